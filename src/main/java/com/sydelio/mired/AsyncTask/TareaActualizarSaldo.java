/*
 * Fetches a point of sale's data in the background and hands its balance and commission, formatted
 * as one line, to the caller through AsyncResponse. On failure the user sees an alert instead and
 * the delegate is not called, so the caller hears nothing in that case.
 */
package com.sydelio.mired.AsyncTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.RequestLogin;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.ArrayList;

public class TareaActualizarSaldo extends AsyncTask<String, Void, ArrayList> {
    private static final String TAG = "TareaActualizarSaldo";
    private Context context;
    private AsyncResponse delegate = null;
    private ProgressDialog objCargando;

    public TareaActualizarSaldo(Context context, AsyncResponse delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(ArrayList retorno) {
        // A null list is the only failure case handled here. The dialog is built on context, so
        // context has to be able to show dialogs, as an Activity can.
        if (retorno == null)
            new AlertDialog.Builder(context).setTitle("Notificacion")
                    .setMessage("Error al cargar tu saldo, por favor vuelve a intentarlo más tarde.")
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        else {
            // Only the first element is read, and it is cast to ElementoPuntoVenta.
            ElementoPuntoVenta punto = (ElementoPuntoVenta) retorno.get(0);
            // Example: saldo "25.00" and comision "1.20" give "Saldo: $25.00 - Comision: $1.20".
            // The values are inserted with %s, so no rounding or number formatting happens here.
            delegate.processFinish(String.format("Saldo: $%s - Comision: $%s", punto.getSaldo(), punto.getComision()));
        }
    }

    @Override
    protected ArrayList doInBackground(String... strings) {
        // The first execute argument becomes the RequestLogin's first field, and the second field
        // is left empty.
        RequestLogin request = new RequestLogin(strings[0], "");
        WSMiRed webServicesMiRed = new WSMiRed();
        return webServicesMiRed.ObtenerDatosCliente(request);

    }

    public interface AsyncResponse {
        void processFinish(String output);
    }
}
