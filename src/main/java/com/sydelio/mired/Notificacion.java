/*
 * One static helper that builds and shows a titled message dialog with an OK button.
 */
package com.sydelio.mired;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// Shared message dialog with a single OK button; context must be an Activity.
public class Notificacion {

    public static void MostrarMensajeOK(Context context, String titulo, String mensaje) {
        // Builds and shows at once and returns nothing, so the caller keeps no handle; the dialog
        // closes through OK, or through the standard cancel on back or an outside tap.
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensaje)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing is the button's only action; no callback reaches the caller.
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
