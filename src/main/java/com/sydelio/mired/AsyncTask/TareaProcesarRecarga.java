/*
 * Sends a RequestRecarga to the web service on a background thread while a non-cancellable
 * "Procesando recarga..." dialog blocks the screen. The returned Vector goes to the caller's
 * AsyncResponse. When the service returns null, a generic error notification is shown and the
 * delegate is never invoked. The same instance runs once, through execute(request).
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestRecarga;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

public class TareaProcesarRecarga extends AsyncTask<RequestRecarga, Void, Vector>
{
    private ProgressDialog objProcesar;
    private Context context;

    public TareaProcesarRecarga (Context context, AsyncResponse delegate) {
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
        objProcesar.setMessage("Procesando recarga..." );
        objProcesar.show();
    }

    @Override
    protected Vector doInBackground(RequestRecarga... params)
    {
        WSMiRed wsMiRed = new WSMiRed();
        // Only the first argument passed to execute() is sent to the service.
        Vector response = wsMiRed.ProcesarRecarga(params[0]);
        return response;
    }

    @Override
    protected void onPostExecute(Vector result) {


        // Dismissing first guarantees that the progress dialog never outlives the task, whatever
        // the result.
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
