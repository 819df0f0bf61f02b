/*
 * Runs a PS query for a ConsultaPS object through WSMiRed while a "Procesando consulta" dialog the
 * user cannot cancel is shown. The resulting Vector goes to the delegate once the dialog is
 * dismissed. A null result instead shows a generic error message and leaves the delegate uncalled.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ConsultaPS;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

/**
 * The result is a raw Vector, so callers cast its elements themselves.
 */
public class TareaConsultarPS extends AsyncTask<ConsultaPS, Void, Vector> {

    private AsyncResponse delegate;
    private Context context;
    private ProgressDialog objProcesar;

    public interface AsyncResponse {
        void processFinish(Vector response);
    }

    public TareaConsultarPS(Context context, AsyncResponse delegate) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Procesando consulta...");
        objProcesar.show();
    }

    @Override
    protected Vector doInBackground(ConsultaPS... params) {
        WSMiRed service = new WSMiRed();
        // Only the first ConsultaPS is processed.
        return service.ProcesarConsultaPS(params[0]);
    }

    @Override
    protected void onPostExecute(Vector response) {
        objProcesar.dismiss();
        // Null is the only failure checked here. An empty Vector still reaches the delegate.
        if (response == null) {
            Notificacion.MostrarMensajeOK(context, "Notificacion", "Error al procesar transaccion. Intente mas tarde");
        } else
            delegate.processFinish(response);
    }
}
