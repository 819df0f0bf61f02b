/*
 * Queries one streaming product from WSMiRed using two String arguments, while a progress dialog
 * the user cannot cancel is shown. onPostExecute dismisses the dialog, then shows a fixed error
 * for null. For a success code other than "0" it shows the server's message. It forwards only "0"
 * responses to the delegate. The caller must supply both arguments in the order the service
 * expects.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaCatalogoStreamingHijos;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarProductoEspecificoStreaming extends AsyncTask<String, Void, ResponseConsultaCatalogoStreamingHijos> {

    public TareaConsultarProductoEspecificoStreaming(Context context, AsyncResponse delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    /**
     * Runs on the UI thread only with non-null responses whose success is "0".
     */
    public interface AsyncResponse {
        void processFinish(ResponseConsultaCatalogoStreamingHijos output);

    }

    @Override
    protected ResponseConsultaCatalogoStreamingHijos doInBackground(String... params) {

        WSMiRed service = new WSMiRed();
        // Needs at least two arguments. execute with just one throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        return service.consultarProductoEspecificoStreaming(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(ResponseConsultaCatalogoStreamingHijos response) {

        objProcesar.dismiss();
        if (response == null) {
            Notificacion.MostrarMensajeOK(context, "Mensaje", "Existió un error con el autorizador, vuelva a intentar más tarde.");

        } else {
            // "0" is success. Any other string shows getMessage and skips the callback.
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
