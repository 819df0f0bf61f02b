/*
 * Requests the package list for an operator off the UI thread, blocking the screen with a
 * non-cancelable progress dialog while the call runs. Any non-null response goes to the delegate
 * whatever its response code, so the caller has to check that code. A null response shows a
 * generic error instead.
 */
package com.sydelio.mired.Recobsa.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestGenerico;
import com.sydelio.mired.Class.ResponseGenerico;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarPktRecobsa extends AsyncTask<RequestGenerico, Void, ResponseGenerico> {
    private ProgressDialog objProcesar;
    private Context context;
    private AsyncResponse delegate = null;

    public interface AsyncResponse {
        void processFinish(ResponseGenerico output);
    }

    public TareaConsultarPktRecobsa(Context context, AsyncResponse delegate){
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute(){
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificación");
        objProcesar.setMessage("Consultando...");
        objProcesar.show();
    }
    @Override
    protected ResponseGenerico doInBackground(RequestGenerico... requests) {
        // Only the first request is used, so execute must be given at least one.
        return new WSMiRed().ObtenerPaquetesRecobsa(requests[0]);
    }

    @Override
    protected void onPostExecute(ResponseGenerico responseGenerico) {
        // Dismissed before either branch, so the dialog never outlives the task.
        objProcesar.dismiss();
        if (responseGenerico == null){
            Notificacion.MostrarMensajeOK(context, "Notificación", "Error al realizar consulta. Intente más tarde");
        }else {
            delegate.processFinish(responseGenerico);
        }
    }

}
