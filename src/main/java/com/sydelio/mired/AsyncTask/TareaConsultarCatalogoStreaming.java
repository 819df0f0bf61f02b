/*
 * Loads the streaming catalog from WSMiRed without input and delivers it to a callback.
 * onPreExecute shows a progress dialog the user cannot cancel, and doInBackground performs the
 * call off the UI thread. onPostExecute closes the dialog and then branches. A null response shows
 * a fixed error message. A success code other than "0" shows the server's message. Only a "0"
 * response reaches the delegate, so callers never handle failures themselves.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaCatalogoStreaming;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

/**
 * The Void parameter type means the task is started with execute() and no arguments.
 */
public class TareaConsultarCatalogoStreaming extends AsyncTask<Void, Void, ResponseConsultaCatalogoStreaming> {

    public TareaConsultarCatalogoStreaming(Context context, AsyncResponse delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    /**
     * Called on the UI thread only for non-null responses whose success code is "0".
     */
    public interface AsyncResponse {
        void processFinish(ResponseConsultaCatalogoStreaming output);

    }

    @Override
    protected ResponseConsultaCatalogoStreaming doInBackground(Void... params) {

        WSMiRed service = new WSMiRed();
        return service.consultarCatalogoStreaming();
    }

    @Override
    protected void onPostExecute(ResponseConsultaCatalogoStreaming response) {

        objProcesar.dismiss();
        if (response == null) {
            Notificacion.MostrarMensajeOK(context, "Mensaje", "Existió un error con el autorizador, vuelva a intentar más tarde.");

        } else {
            // Success is compared as a string, so "0" must match exactly.
            if (response.getSuccess().equals("0")) {
                delegate.processFinish(response);
            } else {
                Notificacion.MostrarMensajeOK(context, "Mensaje", response.getMessage());

            }
        }
    }


    @Override
    protected void onPreExecute() {

        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();
    }
}
