/*
 * Fetches a catalog from WSMiRed on a background thread and hands it to a callback the caller
 * supplies. onPreExecute shows a progress dialog the user cannot cancel. doInBackground makes the
 * web call and ignores its String arguments. onPostExecute dismisses the dialog and then routes
 * the result: a null response or a success code other than "0" only shows a message dialog, so the
 * delegate sees successful responses alone.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaCatalogoMiCabala;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarCatalogoMiCabala extends AsyncTask<String, Void, ResponseConsultaCatalogoMiCabala> {

    public TareaConsultarCatalogoMiCabala(Context context, AsyncResponse delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    /**
     * The callback runs on the UI thread after the dialog is gone, and it is never passed null.
     */
    public interface AsyncResponse {
        void processFinish(ResponseConsultaCatalogoMiCabala output);

    }

    @Override
    protected ResponseConsultaCatalogoMiCabala doInBackground(String... params) {

        WSMiRed service = new WSMiRed();
        return service.consultarCatalogoMiCabala();
    }

    @Override
    protected void onPostExecute(ResponseConsultaCatalogoMiCabala response) {

        // The dialog exists only if onPreExecute ran first, which AsyncTask guarantees when the
        // task is started with execute.
        objProcesar.dismiss();
        if (response == null) {
            Notificacion.MostrarMensajeOK(context, "Mensaje", "Existió un error con el autorizador, vuelva a intentar más tarde.");

        } else {
            // Success is the string "0". Any other code shows the server's own message instead of
            // calling the delegate.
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
        objProcesar.setTitle("Notificación");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();
    }
}
