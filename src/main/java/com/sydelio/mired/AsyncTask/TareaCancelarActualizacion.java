/*
 * Sends a merchant's cancel-update notification in the background and then returns to
 * MenuOperacion. A non-cancelable progress dialog covers the call from onPreExecute to
 * onPostExecute. A null result shows "No hay informacion" and leaves the user on the current
 * screen. Any other result starts the menu, whatever that result holds.
 */
package com.sydelio.mired.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ConsultaComercio;
import com.sydelio.mired.Class.FormularioComercio;
import com.sydelio.mired.MenuOperacion;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.WebService.WsFormulario;

public class TareaCancelarActualizacion extends AsyncTask<String, Void, FormularioComercio> {

    private ProgressDialog objProcesar;
    private Context context;
    private ConsultaComercio comercio;

    public TareaCancelarActualizacion(Context context, ConsultaComercio comercio) {
        this.context = context;
        this.comercio = comercio;
    }

    @Override
    protected void onPreExecute() {
        // Not cancelable, so the user cannot dismiss it mid-request. onPostExecute dismisses it on
        // both branches.
        objProcesar = new ProgressDialog(this.context);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificacion");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();

    }

    @Override
    protected FormularioComercio doInBackground(String... args) {
        WsFormulario formulario = new WsFormulario();
        // The comercio given to the constructor is what is sent. Execute arguments are ignored.
        return formulario.NotificarCancelaActualiza(comercio);

    }

    @Override
    protected void onPostExecute(FormularioComercio formularioComercio) {
        objProcesar.dismiss();
        if (formularioComercio == null) {
            Notificacion.MostrarMensajeOK(context, "Sistema", "No hay informacion");
        } else {
            Intent intent = new Intent(context, MenuOperacion.class);
            // The host activity carries the main menu's extras (usuario, login) with "comercio".
            intent.putExtras(((Activity) context).getIntent());
            // The cast above requires context to be an Activity, since its launching intent
            // supplies the extras.
            context.startActivity(intent);
        }
    }
}
