/*
 * Queries a catalog from WSMiRed with one String argument while a progress dialog the user cannot
 * cancel is shown. onPostExecute dismisses the dialog and forwards every outcome to the delegate.
 * When getSuccess is non-zero it first shows the server's message. Callers therefore receive null
 * and error responses as well, and must inspect them.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RespConsultaCat;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarCatalogoPega3 extends AsyncTask<String, Void, RespConsultaCat> {

    private Context context;

    public TareaConsultarCatalogoPega3(Context context, AsyncResponse delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    /**
     * Final, so the callback is fixed for the task's single run.
     */
    private final AsyncResponse delegate;
    private ProgressDialog objProcesar;

    public interface AsyncResponse {
        /**
         * Implementations can receive null when the service returned nothing.
         */
        void processFinish(RespConsultaCat output);

    }

    @Override
    protected RespConsultaCat doInBackground(String... params) {

        WSMiRed service = new WSMiRed();
        // Only the first argument is read, and at least one is required. execute() with no
        // arguments throws ArrayIndexOutOfBoundsException on the worker thread.
        return service.consultarCatalogoStPega3(params[0]);
    }

    @Override
    protected void onPostExecute(RespConsultaCat response) {

        objProcesar.dismiss();
        if (response == null) {
            delegate.processFinish(response);

        } else {
            // Here the success code is numeric and compared with 0.
            if (response.getSuccess() == 0) {
                delegate.processFinish(response);
            } else {
                Notificacion.MostrarMensajeOK(context, "Mensaje", response.getMessage());
                delegate.processFinish(response);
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
