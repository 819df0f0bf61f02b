/*
 * Fetches the Free Fire top-up list for one argument string behind a blocking progress dialog.
 * doInBackground calls WSMiRed.consultarRecargasFreeFire off the UI thread. onPostExecute then
 * dismisses the dialog and either passes the result on or reports an error in a message dialog.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaFreeFire;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarRecargasFF extends AsyncTask<String, Void, ResponseConsultaFreeFire> {
    private AsyncResponse delegate = null;
    private Context context;
    private ProgressDialog objProcesar;


    public interface AsyncResponse
    {
        void processFinish(ResponseConsultaFreeFire listaRecargasFreeFire);
    }

    public TareaConsultarRecargasFF(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected ResponseConsultaFreeFire doInBackground(String... strings) {
        WSMiRed ws = new WSMiRed();
        return ws.consultarRecargasFreeFire(strings[0]);
    }

    @Override
    protected void onPostExecute(ResponseConsultaFreeFire responseConsultaFreeFire) {
        objProcesar.dismiss();
        if(responseConsultaFreeFire == null){
            Notificacion.MostrarMensajeOK(context,"Mensaje","Existió un error con el autorizador, vuelva a intentar más tarde.");
        }else{
            // Only codigo_respuesta "0" counts as success and reaches the delegate; any other code
            // shows the server's mensaje_respuesta instead, so processFinish never receives a null
            // or failed response.
            if(responseConsultaFreeFire.getCodigo_respuesta().equals("0")){
                delegate.processFinish(responseConsultaFreeFire);
            }else{
                Notificacion.MostrarMensajeOK(context,"Mensaje",responseConsultaFreeFire.getMensaje_respuesta());
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog must exist before onPostExecute dismisses it; AsyncTask runs onPreExecute
        // first, on the UI thread.
        objProcesar = new ProgressDialog( context );
        objProcesar.setCancelable( false );
        objProcesar.setTitle( "Notificacion" );
        objProcesar.setMessage( "Cargando datos, espere un momento..." );
        objProcesar.show();
    }
}
