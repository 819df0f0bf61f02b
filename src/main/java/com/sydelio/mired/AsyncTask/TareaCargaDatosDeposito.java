/*
 * Loads the banks available for deposits in the background, under a non-cancelable progress
 * dialog, and hands the list to the caller. The delegate is called only for a non-empty result. A
 * null result is reported as a connection error, and an empty one as having no deposit banks
 * assigned, both through Notificacion.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

public class TareaCargaDatosDeposito extends AsyncTask<String, Void, Vector> {
    AsyncResponse delegate = null;//Call back interface
    Context context;
    private ProgressDialog objProcesar;

    public TareaCargaDatosDeposito(Context context, AsyncResponse asyncResponse) {
        delegate = asyncResponse;//Assigning call back interface through constructor
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(this.context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();
    }

    @Override
    protected Vector doInBackground(String... args) {

        WSMiRed webServices = new WSMiRed();
        // The first execute argument is sent together with the fixed code "DP", so execute needs
        // at least one argument.
        return webServices.ObtenerBancos(args[0], "DP");
    }

    @Override
    protected void onPostExecute(Vector objResultado) {
        objProcesar.dismiss();
        // Null and empty are handled apart. Null means the call itself failed, while an empty
        // Vector means it succeeded with no banks.
        if (objResultado == null) {

            Notificacion.MostrarMensajeOK(context, "Error", "No se pudo establecer conexion con el Host Remoto. Intente mas tarde");
        } else if (objResultado.size() == 0)
            Notificacion.MostrarMensajeOK(context, "Error", "No tiene bancos para depositos asignados. Comuniquese con su distribuidor.");
        else
            delegate.processFinish(objResultado);

    }

    public interface AsyncResponse {
        void processFinish(Vector output);
    }
}
