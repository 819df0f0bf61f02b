/*
 * Fetches the gaming product catalog for one String argument from WSMiRed, behind a progress
 * dialog the user cannot cancel. onPostExecute dismisses the dialog first. A null result shows a
 * fixed error. A success code other than "0" shows the server's getMensaje text. Only a response
 * with code "0" reaches the delegate, so the callback never handles failure.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaCatalogoGamming;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarPaisProductoGamming extends AsyncTask<String, Void, ResponseConsultaCatalogoGamming> {

    public TareaConsultarPaisProductoGamming(Context context, AsyncResponse delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    /**
     * Receives only non-null responses with success "0", always on the UI thread.
     */
    public interface AsyncResponse {
        void processFinish(ResponseConsultaCatalogoGamming output);

    }

    @Override
    protected ResponseConsultaCatalogoGamming doInBackground(String... params) {

        WSMiRed service = new WSMiRed();
        // Only params[0] is sent, so execute must be given at least one String.
        return service.consultarCatalogoGamming(params[0]);
    }

    @Override
    protected void onPostExecute(ResponseConsultaCatalogoGamming response) {

        objProcesar.dismiss();
        if (response == null) {
            Notificacion.MostrarMensajeOK(context, "Mensaje", "Existió un error con el autorizador, vuelva a intentar más tarde.");

        } else {
            // String comparison, for example "0" passes and "1" shows the message.
            if (response.getSuccess().equals("0")) {
                delegate.processFinish(response);
            } else {
                Notificacion.MostrarMensajeOK(context, "Mensaje", response.getMensaje());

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
