/*
 * Saves the edited merchant form in the background through WsFormulario.GrabarInfoComercio and
 * then returns to the main menu. onPostExecute reads a RespuestaActualizacion from the first slot
 * of the returned Vector and toasts its message. On code "0" it also starts
 * TareaConsultarComercio, which reloads the merchant and copies its update flag into
 * VariablesGlobales. The Vector arguments given to execute are not read; the form comes from the
 * constructor.
 */
package com.sydelio.mired.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydelio.mired.Class.FormularioComercio;
import com.sydelio.mired.Class.RespuestaActualizacion;
import com.sydelio.mired.MenuOperacion;
import com.sydelio.mired.VariablesGlobales;
import com.sydelio.mired.WebService.WsFormulario;

import java.util.Vector;

public class TareaGrabarActualizacionComercio extends AsyncTask< Vector, Void, Vector > {
    private Context context;
    private ProgressDialog objProcesar;
    private FormularioComercio comercio;

    public TareaGrabarActualizacionComercio(Context context, FormularioComercio comercio) {
        this.context = context;
        this.comercio = comercio;
    }

    @Override
    protected Vector doInBackground(Vector... vectors) {
        WsFormulario ws = new WsFormulario();
        return ws.GrabarInfoComercio(comercio);
    }

    @Override
    protected void onPreExecute() {
        objProcesar = new ProgressDialog( context );
        objProcesar.setCancelable( false );
        objProcesar.setTitle( "Notificacion" );
        objProcesar.setMessage( "Procesando reporte de recargas..." );
        objProcesar.show();
    }

    @Override
    protected void onPostExecute(Vector result ) {
        objProcesar.dismiss();
        // Expects the service to return a non-empty Vector whose first element is a
        // RespuestaActualizacion; an empty vector or another element type throws here.
        RespuestaActualizacion respuesta = (RespuestaActualizacion) result.get(0);

        if(respuesta.getCodigo_respuesta().equals("0")){
            Toast.makeText(context,respuesta.getMensaje(),Toast.LENGTH_LONG).show();
            // The reload runs asynchronously, so processFinish updates the flag only after this
            // method has returned and the menu activity below has been started.
            new TareaConsultarComercio(context, comercio.getId_cliente_distribuidor(), new TareaConsultarComercio.AsyncResponse() {
                @Override
                public void processFinish(FormularioComercio comercioupdate) {
                    VariablesGlobales.flag_actualiza_datos = comercioupdate.getActualizar_datos();
                }
            }).execute();

        }else{
            Toast.makeText(context,respuesta.getMensaje(),Toast.LENGTH_LONG).show();
        }
        // The menu is opened after both the success and the failure toast.
        Intent intent = new Intent(context, MenuOperacion.class);
        // The host activity carries the main menu's extras (usuario, login) with "comercio".
        intent.putExtras(((Activity) context).getIntent());
        context.startActivity(intent);

    }

}
