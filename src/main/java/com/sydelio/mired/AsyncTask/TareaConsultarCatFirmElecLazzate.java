/*
 * Requests a signature catalogue through ConsultarCatalogoFirmasLazzate in the background, under a
 * non-cancelable progress dialog, and always passes the outcome to the delegate. A null response
 * reaches the delegate as null. A success code of 0 goes through silently. Any other code first
 * shows the server's message and then still passes the response on, so the delegate has to check
 * both null and getSuccess.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RespConsultaCatalogoLicenciasFirmas;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarCatFirmElecLazzate extends AsyncTask<Void, Void, RespConsultaCatalogoLicenciasFirmas> {
    private final AsyncResponse delegate;
    private Context context;
    private ProgressDialog objProcesar;

    public TareaConsultarCatFirmElecLazzate(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected RespConsultaCatalogoLicenciasFirmas doInBackground(Void... voids) {
        WSMiRed webServices = new WSMiRed();
        return webServices.ConsultarCatalogoFirmasLazzate();
    }

    @Override
    protected void onPostExecute(RespConsultaCatalogoLicenciasFirmas respuesta) {
        // objProcesar is created in onPreExecute, which runs before doInBackground, so it is set
        // by now.
        objProcesar.dismiss();
        if (respuesta == null) {
            delegate.processFinish(null);
        } else if (respuesta.getSuccess() == 0) {
            delegate.processFinish(respuesta);
        } else {
            Notificacion.MostrarMensajeOK(context, "Mensaje", respuesta.getMessage());
            delegate.processFinish(respuesta);
        }
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(this.context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificación");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();
    }

    public interface AsyncResponse {
        void processFinish(final RespConsultaCatalogoLicenciasFirmas output);
    }
}
