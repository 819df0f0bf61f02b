/*
 * Asks the web service to resend a receipt by email, using the ElementoEnvioCorreo given to the
 * constructor, while a non-cancellable progress dialog is shown. The task takes no execute()
 * arguments. A null response shows a generic error. Otherwise the first element is read as a
 * ResponseTecnico, and its message is handed to the caller's AsyncResponse as a String.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sydelio.mired.Class.ElementoEnvioCorreo;
import com.sydelio.mired.Class.ResponseTecnico;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

public class TareaReenvioReciboCorreo extends AsyncTask<Void, Void, Vector> {

    private static final String TAG = TareaReenvioReciboCorreo.class.getSimpleName();

    private ProgressDialog objProcesar;
    private Context context;
    private ElementoEnvioCorreo envioCorreo;

    public interface AsyncResponse {
        void processFinish(String result);
    }
    private TareaReenvioReciboCorreo.AsyncResponse delegate = null;

    public TareaReenvioReciboCorreo (Context context,
                                           ElementoEnvioCorreo envioCorreo,
                                           TareaReenvioReciboCorreo.AsyncResponse delegate) {
        this.context=context;
        this.envioCorreo = envioCorreo;
        this.delegate = delegate;
    }

    @Override
    protected Vector doInBackground(Void... params) {
        WSMiRed wsMiRed = new WSMiRed();
        // The request comes from the field set in the constructor, not from the execute()
        // parameters.
        Vector response = wsMiRed.EnviarCorreoRecibo(this.envioCorreo);
        return response;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Enviando correo..." );
        objProcesar.show();
    }

    @Override
    protected void onPostExecute(Vector result) {

        objProcesar.dismiss();
        if(result == null)
        {
            Notificacion.MostrarMensajeOK(context, "Notificacion", "Error al procesar transaccion. Intente mas tarde.");
        }
        else
        {
            // Assumes that a non-null response holds a ResponseTecnico at index 0.
            ResponseTecnico responseTecnico = (ResponseTecnico) result.get(0);
            Log.v(TAG, responseTecnico.getMensaje());
            // Both branches pass the server message, so the delegate gets the same call for code
            // "00" and for any other code and must read the text to tell the outcomes apart.
            if( responseTecnico.getCodigo_respuesta().equals("00")) {
                delegate.processFinish(responseTecnico.getMensaje());
            } else {
                delegate.processFinish(responseTecnico.getMensaje());
            }
        }

    }
}
