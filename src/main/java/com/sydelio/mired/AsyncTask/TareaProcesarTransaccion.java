/*
 * Submits a RequestTransaccion to the web service on a background thread, showing a
 * non-cancellable progress dialog for the duration. A non-null Vector reaches the caller through
 * AsyncResponse. A null one shows a "Transaccion no realizada con exito" confirmation message, and
 * the delegate is not called. The request must be passed as the first execute() argument.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestTransaccion;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

public class TareaProcesarTransaccion extends AsyncTask<RequestTransaccion, Void, Vector>
{
    private ProgressDialog objProcesar;
    private Context context;

    public TareaProcesarTransaccion (Context context, AsyncResponse delegate) {
        this.context=context;
        this.delegate = delegate;
    }

    public interface AsyncResponse {
        void processFinish(Vector result);
    }
    private AsyncResponse delegate = null;

   @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Procesando transaccion..." );
        objProcesar.show();
    }

    @Override
    protected Vector doInBackground(RequestTransaccion... params)
    {
        WSMiRed wsMiRed = new WSMiRed();
        // Additional execute() arguments are ignored, and calling execute() with none fails with
        // an index exception.
        Vector response = wsMiRed.ProcesarTransaccion(params[0]);
        return response;
    }

    @Override
    protected void onPostExecute(Vector result) {


        // The dialog is closed before the result is examined, so it disappears on both paths.
        objProcesar.dismiss();
        if(result == null)
        {
            Notificacion.MostrarMensajeOK(context, "Confirmacion", "Transaccion no realizada con exito");
        }
        else
        {
            delegate.processFinish(result);
        }

    }
}
