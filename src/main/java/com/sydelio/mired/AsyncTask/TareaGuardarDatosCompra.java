/*
 * Records a purchase: the first RequestGuardarDatosCompra given to execute is sent to
 * WSMiRed.guardarDatosCompra off the UI thread while a non-cancelable dialog is visible. When the
 * call ends the dialog is closed. The response, even when null, is then delivered unchanged to the
 * caller's processResponse, which must tell success from failure.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestGuardarDatosCompra;
import com.sydelio.mired.Class.ResponseGuardarDatosCompra;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaGuardarDatosCompra extends AsyncTask<RequestGuardarDatosCompra, Void, ResponseGuardarDatosCompra> {
    private final AsyncResponse delegate;
    private Context context;
    private ProgressDialog objProcesar;

    public TareaGuardarDatosCompra(Context context, AsyncResponse delegate){
        this.context = context;
        this.delegate=delegate;
    }

    public interface AsyncResponse
    {
        void processResponse(ResponseGuardarDatosCompra respuesta );
    }

    @Override
    protected ResponseGuardarDatosCompra doInBackground(RequestGuardarDatosCompra... requestGuardarDatosCompra) {
        WSMiRed ws = new WSMiRed();
        // Extra requests passed to execute are not sent.
        return ws.guardarDatosCompra(requestGuardarDatosCompra[0]);
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog( context );
        objProcesar.setCancelable( false );
        objProcesar.setTitle( "Notificacion" );
        objProcesar.setMessage( "Relizando Pago espere..." );
        objProcesar.show();
    }

    @Override
    protected void onPostExecute(ResponseGuardarDatosCompra responseGuardarDatosCompra) {
        // Dismissed before the delegate runs, so the callback can show its own dialogs without the
        // progress dialog on top.
        objProcesar.dismiss();
        if(responseGuardarDatosCompra==null){
            delegate.processResponse(responseGuardarDatosCompra);
        }else{
            delegate.processResponse(responseGuardarDatosCompra);

        }
    }
}
