/*
 * Requests package data for a RequestGenerico from WSMiRed while a "Consultando" dialog the user
 * cannot cancel is shown. After the dialog is dismissed, a null result produces an error message.
 * Any non-null ResponseGenerico goes to the delegate without its success being checked, so the
 * callback must inspect it.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestGenerico;
import com.sydelio.mired.Class.ResponseGenerico;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarPktFF extends AsyncTask<RequestGenerico, Void, ResponseGenerico> {

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    public interface AsyncResponse{
        /**
         * Never called with null, because that case ends in the error dialog instead.
         */
        void processFinish(ResponseGenerico output);
    }

    public TareaConsultarPktFF(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificación");
        objProcesar.setMessage("Consultando...");
        objProcesar.show();
    }

    @Override
    protected ResponseGenerico doInBackground(RequestGenerico... params) {

        WSMiRed service = new WSMiRed();
        // Only the first RequestGenerico passed to execute is used.
        return service.ObtenerPaquetesFreeFire(params[0]);
    }

    @Override
    protected void onPostExecute(ResponseGenerico response) {
        objProcesar.dismiss();
        // The only check here is null. Server-side error codes pass through to the delegate.
        if (response == null){
            Notificacion.MostrarMensajeOK(context, "Notificación", "Error al realizar consulta. Intente más tarde");
        }
        else
            delegate.processFinish(response);
    }

}
