/*
 * Fetches client data from the web service for a RequestLogin while a non-cancellable welcome
 * dialog is shown, then hands the resulting ArrayList to the caller's AsyncResponse. Unlike the
 * other tasks, it passes the result to the delegate even when it is null, so the caller must
 * handle that case.
 */
package com.sydelio.mired.AsyncTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.RequestLogin;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.ArrayList;

public class TareaRegistrarCelularMiRed extends AsyncTask<RequestLogin, Void, ArrayList> {

    /**
     * Holds a ProgressDialog through its AlertDialog supertype, which is enough for the title,
     * message and show/dismiss calls made here.
     */
    private AlertDialog objCargando;
    private Context context;

    public TareaRegistrarCelularMiRed (Context context, AsyncResponse delegate) {
        this.context=context;
        this.delegate = delegate;
    }

    public interface AsyncResponse {
        void processFinish(ArrayList result);
    }
    private AsyncResponse delegate = null;

    @Override
    protected void onPreExecute() {
        objCargando = new ProgressDialog(context);
        objCargando.setCancelable(false);
        objCargando.setTitle("Bienvenido AppMiRed");
        objCargando.setMessage("Inicializando..." );
        objCargando.show();
    }

    @Override
    protected void onPostExecute(ArrayList result) {

        objCargando.dismiss();
        // No null check here, so the delegate also receives a null result.
        delegate.processFinish(result);
    }

    @Override
    protected ArrayList doInBackground(RequestLogin... params)
    {
        WSMiRed wsMiRed = new WSMiRed();
        // Only params[0] is used as the login request.
        ArrayList response = wsMiRed.ObtenerDatosCliente(params[0]);
        return response;
    }
}
