/*
 * Sends one PagoPS to the web service on a background thread while a non-cancellable progress
 * dialog is shown. A non-null Vector of results is passed to the caller's AsyncResponse. A null
 * result shows a generic error message instead, and the delegate is not called. The task is
 * started with execute(pago), and its callbacks follow AsyncTask's order: pre-execute, background,
 * post-execute.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

public class TareaProcesarPagoPS extends AsyncTask<PagoPS, Void, Vector<RespuestaPS>>
{
    private ProgressDialog objProcesar;
    private Context context;

    public TareaProcesarPagoPS (Context context, AsyncResponse delegate) {
        this.context=context;
        this.delegate = delegate;
    }

    public interface AsyncResponse {
        void processFinish(Vector<RespuestaPS> result);
    }
    private AsyncResponse delegate = null;

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Procesando Pago..." );
        objProcesar.show();
    }

    @Override
    protected Vector doInBackground(PagoPS... params)
    {
        WSMiRed wsMiRed = new WSMiRed();
        // Only params[0] is sent. Extra arguments are ignored, and calling execute() with none
        // throws ArrayIndexOutOfBoundsException.
        Vector response = wsMiRed.procesarPagoPS(params[0]);
        return response;
    }

    @Override
    protected void onPostExecute(Vector result) {


        // The dialog is dismissed before branching, so it closes on both success and failure.
        objProcesar.dismiss();
        if(result == null)
        {
            Notificacion.MostrarMensajeOK(context, "Notificacion", "Error al procesar transaccion. Intente mas tarde");
        }
        else
        {
            delegate.processFinish(result);
        }

    }
}
