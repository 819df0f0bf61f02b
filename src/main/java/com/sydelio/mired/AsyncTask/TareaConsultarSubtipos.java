/*
 * Requests the subtypes of a product with the first RequestGenerico passed to execute. A
 * non-cancelable progress dialog stays up while WSMiRed.ObtenerSubtiposProducto runs in the
 * background. A null response shows a fixed error message; any non-null response, whatever its
 * content, goes to the caller's processFinish.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestGenerico;
import com.sydelio.mired.Class.ResponseGenerico;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarSubtipos extends AsyncTask< RequestGenerico, Void, ResponseGenerico> {

    private AsyncResponse    delegate = null;
    private Context context;
    private ProgressDialog objProcesar;

    public interface AsyncResponse
    {
        void processFinish(ResponseGenerico respuesta);
    }

    /**
     * The context must be able to host dialogs, since both the progress dialog and the error
     * notice are built from it.
     */
    public TareaConsultarSubtipos(Context context, AsyncResponse asyncResponse){
        this.context = context;
        delegate = asyncResponse;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog( context );
        objProcesar.setCancelable( false );
        objProcesar.setTitle( "Notificación" );
        objProcesar.setMessage( "Consultando..." );
        objProcesar.show();
    }

    @Override
    protected ResponseGenerico doInBackground(RequestGenerico... requestGenericos) {
        WSMiRed ws = new WSMiRed();
        // Only the first request is used; extra arguments are ignored and an empty call throws
        // ArrayIndexOutOfBoundsException.
        return ws.ObtenerSubtiposProducto(requestGenericos[0]);
    }

    @Override
    protected void onPostExecute(ResponseGenerico responseGenerico) {
        objProcesar.dismiss();
        if(responseGenerico == null){
            Notificacion.MostrarMensajeOK(context,"Notificación","Error al realizar consulta. Intente más tarde");
        }else{
            delegate.processFinish(responseGenerico);
        }
    }
}
