/*
 * Sends a lottery payment request off the main thread behind a non-cancelable progress dialog. Any
 * non-null response goes to the delegate, and the caller checks its codes. A null response shows a
 * generic error message, and then the delegate is not called.
 */
package com.sydelio.mired.Loteria.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ConsultaPS;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Loteria.Class.RequestLoteria;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaPagoLoteria extends AsyncTask<RequestLoteria,Void, RespuestaPS> {
    public interface AsyncResponse {
        void processFinish(RespuestaPS salida);
    }

    Context context;
    ConsultaPS consultaPS;
    AsyncResponse delegate = null;//Call back interface
    private ProgressDialog objProcesar;


    public TareaPagoLoteria(Context context,AsyncResponse delegate) {
        this.context = context;
        this.delegate=delegate;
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
    protected RespuestaPS doInBackground(RequestLoteria... requests) {
        // Only the first request passed to execute is sent.
        return new WSMiRed().ProcesarPagoLoteria(requests[0]);
    }

    @Override
    protected void onPostExecute(RespuestaPS salida) {

        // Dismissed first so the dialog closes whether or not a response arrived.
        objProcesar.dismiss();

        if(salida==null){
            Notificacion.MostrarMensajeOK(context,"Notificacion","Error al procesar transaccion. Intente mas tarde");
        }else{
          delegate.processFinish(salida);
        }

    }
}
