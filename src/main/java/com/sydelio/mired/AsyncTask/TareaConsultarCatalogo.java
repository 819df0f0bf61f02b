/*
 * Fetches the catalogue named in the constructor through ConsultarCatalogoAct in the background,
 * with a non-cancelable progress dialog shown meanwhile. A null result shows "No hay informacion"
 * and skips the delegate. Any Vector, even an empty one, is passed on to the delegate.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WsFormulario;

import java.util.Vector;

public class TareaConsultarCatalogo extends AsyncTask<String, Void, Vector> {

    private Context context;
    private String catalogo;
    private AsyncResponse delegate = null;
    private ProgressDialog objProcesar;

    public TareaConsultarCatalogo(Context context, String catalogo, AsyncResponse delegate) {
        this.context = context;
        this.catalogo = catalogo;
        this.delegate = delegate;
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
    protected Vector doInBackground(String... strings) {
        WsFormulario formulario = new WsFormulario();
        // catalogo comes from the constructor. Execute arguments are not read.
        return formulario.ConsultarCatalogoAct(catalogo);
    }

    @Override
    protected void onPostExecute(Vector vecCatalogo) {
        objProcesar.dismiss();
        // Only null is treated as failure, so an empty Vector still reaches the delegate, which
        // has to handle it.
        if (vecCatalogo == null) {
            Notificacion.MostrarMensajeOK(context, "Sistema", "No hay informacion");
        } else {
            delegate.processFinish(vecCatalogo);
        }
    }

    public interface AsyncResponse {
        void processFinish(Vector vecCatalogos);
    }


}
