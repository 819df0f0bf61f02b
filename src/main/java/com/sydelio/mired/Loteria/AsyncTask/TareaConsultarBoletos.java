/*
 * Runs the ticket query off the main thread behind a non-cancelable progress dialog, then reports
 * on the main thread. A null result or an error code other than "0" shows a message, and only
 * error "0" reaches the delegate. The caller must pass at least one ConsultaRequest to execute,
 * and only the first is used.
 */
package com.sydelio.mired.Loteria.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Loteria.Class.Consulta;
import com.sydelio.mired.Loteria.Class.ConsultaRequest;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WsLoteria;

public class TareaConsultarBoletos extends AsyncTask<ConsultaRequest,Void,Consulta> {
    private Context context;
    private AsyncResponse delegate = null;//Call back interface
    private ProgressDialog objProcesar;

    public TareaConsultarBoletos(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;


    }


    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the main thread, so the dialog is created and shown here before the
        // background call starts.
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();
    }

    @Override
    protected Consulta doInBackground(ConsultaRequest... consultaLoteria) {
        // Indexing [0] means an execute call with no request throws here.
        return new WsLoteria().consultarBoletos(consultaLoteria[0]);
    }

    @Override
    protected void onPostExecute(Consulta result) {

        // Dismissed before branching, so the dialog closes on every outcome.
        objProcesar.dismiss();
        if(result==null){
            Notificacion.MostrarMensajeOK(context,"Mensaje","Error, vuelva a intentar");
        }else{
            // The delegate is called only on success; on failure the caller gets no callback, only
            // the message dialog.
            if(result.getError().equals("0")){
                delegate.processFinish(result);
            }else{
                Notificacion.MostrarMensajeOK(context,"Mensaje",result.getMensaje());

            }
        }
    }

    /**
     * Funciona llamada para el delegate. Cuando se llama a esta funcion
     * en el codigo de salida recibes lo que viene del doInBackground.
     */
    public interface AsyncResponse {
        void processFinish(Consulta output);
    }
}
