/*
 * Looks up billing customer data for a typed request through WSMiRed, showing a "Consultando
 * cédula" progress dialog the user cannot cancel. The request object passed to execute goes to the
 * service on the worker thread. In onPostExecute, a null result shows a generic error and skips
 * the delegate. Any non-null response is forwarded unchecked.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.ResponseClienteFactura;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarCedula extends AsyncTask<RequestClienteFactura, Void, ResponseClienteFactura> {

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    public interface AsyncResponse {
        /**
         * Never receives null, because null is handled with a message before this is called.
         */
        void processFinish(ResponseClienteFactura output);
    }

    public TareaConsultarCedula(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Consultando cédula...");
        objProcesar.show();
    }

    @Override
    protected ResponseClienteFactura doInBackground(RequestClienteFactura... params) {
        WSMiRed service = new WSMiRed();
        // Only the first request object is sent, and others passed to execute are ignored.
        return service.ConsultarCedulaFacturacion(params[0]);
    }

    @Override
    protected void onPostExecute(ResponseClienteFactura response) {
        objProcesar.dismiss();
        // The delegate is not called on failure, so callers waiting on it get no signal.
        if(response == null){
            Notificacion.MostrarMensajeOK(context,"Notificacion","Error al procesar transaccion. Intente mas tarde");
        }
        else
            delegate.processFinish(response);
    }
}
