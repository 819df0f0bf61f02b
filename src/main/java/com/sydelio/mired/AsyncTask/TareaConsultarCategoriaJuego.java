/*
 * Fetches game categories for one String argument from WSMiRed while a "Consultando catálogo"
 * dialog the user cannot cancel is shown. onPostExecute dismisses the dialog and passes the result
 * to processResponse in both of its branches. The delegate therefore gets null when the service
 * returns nothing, and it must judge success itself.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultarCategoriasJuego;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarCategoriaJuego extends AsyncTask<String, Void, ResponseConsultarCategoriasJuego> {

    public interface AsyncResponse {
        void processResponse(ResponseConsultarCategoriasJuego output);
    }

    private Context context;
    private ProgressDialog objProcesar;
    /**
     * Package-private and set by the constructor. The null default only matters if the constructor
     * is given null.
     */
    AsyncResponse delegate = null;

    /*PROCESOR ASINCRONO*/
    public TareaConsultarCategoriaJuego(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Consultando catálogo");
        objProcesar.setMessage("Espere...");
        objProcesar.show();
    }

    @Override
    protected ResponseConsultarCategoriasJuego doInBackground(String... params) {
        WSMiRed service = new WSMiRed();
        // Uses the first argument only, so execute needs at least one String.
        return service.ConsultarCategorias(params[0]);
    }

    @Override
    protected void onPostExecute(ResponseConsultarCategoriasJuego response) {
        objProcesar.dismiss();

        // The null and non-null branches do the same thing.
        if (response == null) {
            delegate.processResponse(response);
        } else {
            delegate.processResponse(response);
        }
    }
}
