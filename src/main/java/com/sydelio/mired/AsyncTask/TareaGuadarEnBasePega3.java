/*
 * Stores a Pega 3 purchase by sending the first RequestGuardarDatosCompraPega3 to
 * WSMiRed.guardarDatosCompraPega3 in the background. A progress dialog the user cannot cancel
 * stays up meanwhile. onPostExecute closes the dialog and passes the response, null included,
 * straight to the caller's processResponse, so all success and error handling lives in the
 * delegate.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseGuardarDatosCompra;
import com.sydelio.mired.Loteria.Class.RequestGuardarDatosCompraPega3;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaGuadarEnBasePega3 extends AsyncTask<RequestGuardarDatosCompraPega3, Void, ResponseGuardarDatosCompra> {
    /**
     * Final and set only by the constructor, so the finished task always reports to the callback
     * it was created with.
     */
    private final AsyncResponse delegate;
    private Context context;
    private ProgressDialog objProcesar;

    public TareaGuadarEnBasePega3(Context context, AsyncResponse delegate){
        this.context = context;
        this.delegate=delegate;
    }

    public interface AsyncResponse
    {
        void processResponse(ResponseGuardarDatosCompra respuesta );
    }

    @Override
    protected ResponseGuardarDatosCompra doInBackground(RequestGuardarDatosCompraPega3... requestGuardarDatosCompra) {
        WSMiRed ws = new WSMiRed();
        // Only the first request is sent; any additional requests passed to execute are ignored.
        return ws.guardarDatosCompraPega3(requestGuardarDatosCompra[0]);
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
        objProcesar.dismiss();
        if(responseGuardarDatosCompra==null){
            delegate.processResponse(responseGuardarDatosCompra);
        }else{
            delegate.processResponse(responseGuardarDatosCompra);

        }
    }
}
