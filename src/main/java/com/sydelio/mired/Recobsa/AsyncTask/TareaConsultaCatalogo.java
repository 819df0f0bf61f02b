/*
 * Fetches the international top-up catalog off the UI thread, showing a non-cancelable progress
 * dialog from onPreExecute until onPostExecute dismisses it. The caller's AsyncResponse receives
 * the response only when its code is "0". A null response or any other code shows a message
 * instead, and the callback is not called.
 */
package com.sydelio.mired.Recobsa.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Notificacion;
import com.sydelio.mired.Recobsa.Class.ResponseConsultaCatalogo;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultaCatalogo extends AsyncTask<Void, Void, ResponseConsultaCatalogo> {

    public interface AsyncResponse {
        void processFinish(ResponseConsultaCatalogo output);
    }

    private ProgressDialog objProcesar;
    private Context context;
    private AsyncResponse delegate = null;

    public TareaConsultaCatalogo(Context ctx, AsyncResponse response){
        context = ctx;
        delegate = response;
    }

    @Override
    protected ResponseConsultaCatalogo doInBackground(Void... voids) {
        // Runs on a worker thread; a null return is treated as a failure to reach the service.
        return new WSMiRed().ConsultarCatalogoRInternacional();
    }

    @Override
    protected void onPostExecute(ResponseConsultaCatalogo objResponse) {
        objProcesar.dismiss();
        if (objResponse == null) {
            Notificacion.MostrarMensajeOK(context, "Mensaje", "Existió un error con el autorizador, vuelva a intentar más tarde.");
        } else {
            if (objResponse.getCodigo_respuesta().equals("0")) {
                delegate.processFinish(objResponse);
            }
            else{
                Notificacion.MostrarMensajeOK(context, "Mensaje", objResponse.getMensaje_respuesta());
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created here, so onPostExecute relies on onPreExecute having run first,
        // which execute guarantees.
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();
    }
}
