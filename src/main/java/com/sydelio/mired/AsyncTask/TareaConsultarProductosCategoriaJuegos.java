/*
 * Runs a single product lookup off the UI thread behind a progress dialog the user cannot cancel.
 * doInBackground asks WSMiRed.ConsultarProductoId for the category and product id. onPostExecute
 * closes the dialog and passes the result to the caller's AsyncResponse. The delegate is called
 * whether or not a response arrived, so the caller must handle null itself.
 */
package com.sydelio.mired.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ResponseConsultaJuego;
import com.sydelio.mired.WebService.WSMiRed;

public class TareaConsultarProductosCategoriaJuegos extends AsyncTask< String, Void, ResponseConsultaJuego > {

    AsyncResponse    delegate = null;
    private Context context;
    private ProgressDialog objProcesar;

    public TareaConsultarProductosCategoriaJuegos(Context context, AsyncResponse asyncResponse) {
        this.context = context;
        delegate = asyncResponse;
    }

    public interface AsyncResponse
    {
        void processResponse(ResponseConsultaJuego respuesta);
    }

    @Override
    protected void onPreExecute()
    {
        objProcesar = new ProgressDialog( context );
        objProcesar.setCancelable( false );
        objProcesar.setTitle( "Consultando" );
        objProcesar.setMessage( "Espere..." );
        objProcesar.show();
    }

    @Override
    protected ResponseConsultaJuego  doInBackground(String... args ) {
        WSMiRed ws = new WSMiRed();

        // Arguments are positional, as execute(categoria, id_producto); fewer than two strings
        // throws ArrayIndexOutOfBoundsException on the background thread.
        String categoria = args[0];
        String id_producto = args[1];

        ResponseConsultaJuego responseConsultaJuegos = ws.ConsultarProductoId( categoria, id_producto );
        return responseConsultaJuegos;
    }

    protected void onPostExecute( ResponseConsultaJuego responseConsultaJuegos ) {
        objProcesar.dismiss();

        if(responseConsultaJuegos==null){
            delegate.processResponse(responseConsultaJuegos);
        }else{
            delegate.processResponse(responseConsultaJuegos);

        }
    }



}
