/*
 * Queries one streaming product through the WSMiRed Recobsa method using two String arguments,
 * behind a progress dialog the user cannot cancel. After dismissal, onPostExecute reports a null
 * response with a fixed error text. A non-"0" success code shows the server's message. Only a "0"
 * response is handed to the delegate. The callback therefore gets validated data, and failures are
 * reported to the user here.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaCatalogoStreamingHijosRecobsa;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarProductoEspecificoStreamingRecobsa extends AsyncTask<String, Void, ResponseConsultaCatalogoStreamingHijosRecobsa> {

    public TareaConsultarProductoEspecificoStreamingRecobsa(Context context, AsyncResponse delegate) {

        this.context = context;
        this.delegate = delegate;
    }

    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    /**
     * Implementations receive only non-null responses with success "0", always on the UI thread
     * after the dialog closes.
     */
    public interface AsyncResponse {
        void processFinish(ResponseConsultaCatalogoStreamingHijosRecobsa output);

    }

    @Override
    protected ResponseConsultaCatalogoStreamingHijosRecobsa doInBackground(String... params) {

        WSMiRed service = new WSMiRed();
        // Reads params[0] and params[1] in that order. Fewer than two arguments throws
        // ArrayIndexOutOfBoundsException before any request is made.
        return service.consultarProductoEspecificoStreamingRecobsa(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(ResponseConsultaCatalogoStreamingHijosRecobsa response) {

        objProcesar.dismiss();
        if (response == null) {
            Notificacion.MostrarMensajeOK(context, "Mensaje", "Existió un error con el autorizador, vuelva a intentar más tarde.");

        } else {
            // A string comparison: "0" forwards the response, and any other value displays
            // getMessage.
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
