/*
 * Fetches a Vector of flags for a RequestFlags from WSMiRed, with no loading UI. When the Vector
 * has at least one element, onPostExecute casts the first one to ElementoFlags and stores its
 * data-use authorization value through SessionManager. It then hands the whole Vector to the
 * delegate. Null or empty results update nothing and do not call the delegate.
 */
package com.sydelio.mired.AsyncTask;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ElementoFlags;
import com.sydelio.mired.Class.RequestFlags;
import com.sydelio.mired.SessionManager;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

public class TareaConsultarFlags extends AsyncTask<RequestFlags, Void, Vector> {
    public interface AsyncResponse {
        void processFinish(Vector output);
    }
    private final Context context;
    private AsyncResponse delegate = null;
    private AlertDialog objCargando;
    public TareaConsultarFlags(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }
    @Override
    protected void onPreExecute() {}
    @Override
    protected void onPostExecute(Vector response) {
        if(response == null){
            //aqui crea el objeto sin nada
            ElementoFlags objeto = new ElementoFlags("");
        } else {
            // An empty Vector follows the same path as null: no session change and no callback.
            if(response.size() == 0){
                //aqui crea el objeto sin nada
                ElementoFlags objeto = new ElementoFlags("");
            }else{
                //crea elementoFlag obteniendo el registro 0 de vector y actualiza el valor de objeto autorizacionUsoDeDatos
                ElementoFlags objeto = (ElementoFlags) response.get(0);
                // The session is written before the delegate runs, so code in the callback that
                // reads the session sees the new authorization value.
                SessionManager sesion=new SessionManager(context);
                sesion.ActualizarAutorizacionUsoDeDatos(objeto.getFlagUsoDeDatos());
                //luego regresa el vector
                delegate.processFinish(response);
            }
        }
    }
    @Override
    protected Vector doInBackground(RequestFlags... params) {
        WSMiRed service = new WSMiRed();
        // Sends only the first RequestFlags passed to execute.
        return service.ObtenerFlags(params[0]);
    }
}
