/*
 * Retrieves the list of gaming countries from WSMiRed without input, behind a progress dialog the
 * user cannot cancel. onPostExecute dismisses the dialog and filters the result. A null response
 * shows a fixed error. A success code other than "0" shows the message from getMensaje. Only a "0"
 * response is passed on to the delegate.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaPaisGamming;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

/**
 * The Void parameter type means the task is started with execute() and no arguments.
 */
public class TareaConsultarPaisGamming extends AsyncTask<Void, Void, ResponseConsultaPaisGamming> {

    public TareaConsultarPaisGamming(Context context, AsyncResponse delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    /**
     * Called on the UI thread only with non-null responses whose success is "0".
     */
    public interface AsyncResponse {
        void processFinish(ResponseConsultaPaisGamming output);

    }

    @Override
    protected ResponseConsultaPaisGamming doInBackground(Void... params) {

        WSMiRed service = new WSMiRed();
        return service.consultarPaisGamming();
    }

    @Override
    protected void onPostExecute(ResponseConsultaPaisGamming response) {

        objProcesar.dismiss();
        if (response == null) {
            Notificacion.MostrarMensajeOK(context, "Mensaje", "Existió un error con el autorizador, vuelva a intentar más tarde.");

        } else {
            // Success is the string "0", compared with equals.
            if (response.getSuccess().equals("0")) {
                delegate.processFinish(response);
            } else {
                // This response type exposes its text through getMensaje.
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
