/*
 * Requests license categories for one String argument from WSMiRed while a progress dialog the
 * user cannot cancel is shown. onPostExecute dismisses that dialog and passes the result straight
 * to the delegate, null included. No message is shown here, so the callback decides how to report
 * failures.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultarCategoriasLicencias;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarCategoriasLicencias extends AsyncTask<String, Void, ResponseConsultarCategoriasLicencias> {

    public interface AsyncResponse {
        void processResponse(ResponseConsultarCategoriasLicencias output);
    }

    private Context context;
    private ProgressDialog objProcesar;
    /**
     * Package-private, assigned once by the constructor.
     */
    AsyncResponse delegate = null;

    /*PROCESOR ASINCRONO*/
    public TareaConsultarCategoriasLicencias(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog(context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Consultando Catálogo");
        objProcesar.setMessage("Espere...");
        objProcesar.show();
    }

    @Override
    protected ResponseConsultarCategoriasLicencias doInBackground(String... params) {
        WSMiRed service = new WSMiRed();
        // Reads only params[0]. Calling execute with no arguments fails on the worker thread.
        return service.ConsultarCategoriasLicencias(params[0]);
    }

    @Override
    protected void onPostExecute(ResponseConsultarCategoriasLicencias response) {
        objProcesar.dismiss();
        // Runs after dismiss, so the callback can open its own dialogs without overlap.
        delegate.processResponse(response);
    }
}
