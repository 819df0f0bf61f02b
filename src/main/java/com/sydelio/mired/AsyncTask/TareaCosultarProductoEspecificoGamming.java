/*
 * Looks up one gaming product by its product code through
 * WSMiRed.consultarProductoEspecificoGamming. A non-cancelable progress dialog is shown from
 * onPreExecute until onPostExecute. The result reaches the caller's processFinish only when it is
 * non-null and its success field equals "0"; otherwise a message dialog explains the failure.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaProductoEspecificoGamming;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaCosultarProductoEspecificoGamming extends AsyncTask<String, Void, ResponseConsultaProductoEspecificoGamming > {

    private AsyncResponse delegate = null;
    private Context context;
    private ProgressDialog objProcesar;

    public TareaCosultarProductoEspecificoGamming(Context context,AsyncResponse delegate){
        this.context = context;
        this.delegate=delegate;
    }

    public interface AsyncResponse
    {
        void processFinish(ResponseConsultaProductoEspecificoGamming respuesta );
    }

    @Override
    protected ResponseConsultaProductoEspecificoGamming doInBackground(String...args) {
        WSMiRed ws = new WSMiRed();
        // execute needs only one argument, the product code; any further strings are ignored.
        String product_code = args[0];
        return ws.consultarProductoEspecificoGamming(product_code);
    }

    @Override
    protected void onPostExecute(ResponseConsultaProductoEspecificoGamming response) {
        objProcesar.dismiss();
        if(response==null){
            Notificacion.MostrarMensajeOK(context,"Mensaje","Existió un error con el autorizador, vuelva a intentar más tarde.");
        }else{
            // success is compared as the string "0"; a value such as "1" shows the response's
            // mensaje and the delegate is not called.
            if(response.getSuccess().equals("0")){
                delegate.processFinish(response);
            }else{
                Notificacion.MostrarMensajeOK(context,"Mensaje",response.getMensaje());
            }
        }
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog( context );
        objProcesar.setCancelable( false );
        objProcesar.setTitle( "Notificacion" );
        objProcesar.setMessage( "Cargando datos, espere un momento..." );
        objProcesar.show();
    }
}
