/*
 * Serves as the launch screen that routes the user. After Dexter reports on the INTERNET
 * permission, it reads the stored configuration through ConfiguracionDS. With no usable record it
 * opens MenuRegistro for request 9, and onActivityResult finishes this activity when that screen
 * returns. With a record, SMS mode goes straight to MenuOperacion. Otherwise
 * TareaRegistrarCelularMiRed sends the phone and operator, and its callback either saves the
 * returned configuration and opens MenuOperacion, or shows a failure dialog that offers to close
 * the app or to delete the user and start over.
 */
package com.sydelio.mired;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sydelio.mired.AsyncTask.TareaRegistrarCelularMiRed;
import com.sydelio.mired.Class.ElementoConfiguracion;
import com.sydelio.mired.Class.ElementoFlags;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.RequestLogin;
import com.sydelio.mired.DataSource.ConfiguracionDS;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    /**
     * Filled only when the configuration table holds exactly one row; while it stays null the user
     * is sent to registration.
     */
    private ElementoConfiguracion rbaseverif;
    private ElementoFlags elemFlags;
    private ConfiguracionDS ds;
    private ImageView imgTomasito;
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case (9):
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
		setContentView(R.layout.activity_main);
        imgTomasito = (ImageView) findViewById(R.id.imgTomasito);
        ds = new ConfiguracionDS(this);

        // onSameThread makes Dexter call the listener on the thread that calls check, which here
        // is the UI thread; the dialogs and activity starts inside run directly on it.
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.INTERNET)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent intent;
                            ds.open();
                            // The count must be exactly 1. Zero rows, or more than one, leave
                            // rbaseverif unset, which leads to registration.
                            if (ds.CuentaConfiguracion() == 1){
                                rbaseverif = ds.pObtieneDatosMiRed();
                            }
                            ds.close();
                            if (rbaseverif == null) {
                                intent = new Intent(MainActivity.this, MenuRegistro.class);
                                startActivityForResult(intent,9);
                            } else {
                                String Celular = rbaseverif.getCelular();
                                String Operadora = rbaseverif.getOperadora();

                                // Declared final so the asynchronous callback below can capture it
                                // and forward the same login to MenuOperacion.
                                final RequestLogin requestLogin = new RequestLogin(Celular, Operadora);

                                SessionManager sessionmanager = new SessionManager(getApplicationContext());
                                // SMS mode makes no network call. MenuOperacion receives an
                                // otherwise empty ElementoPuntoVenta that carries only the stored
                                // configuration, and the data-use authorization is reset to "0".
                                if (sessionmanager.getSMSMode()) {
                                    intent = new Intent(MainActivity.this, MenuOperacion.class);
                                    ElementoPuntoVenta e = new ElementoPuntoVenta();
                                    e.setConfiguracion(rbaseverif.getConfiguracion());
                                    intent.putExtra("usuario", e);
                                    intent.putExtra("login", requestLogin);
                                    sessionmanager.ActualizarAutorizacionUsoDeDatos("0");
                                    startActivity(intent);
                                } else {
                                    TareaRegistrarCelularMiRed.AsyncResponse asyncResponse = new TareaRegistrarCelularMiRed.AsyncResponse() {
                                        @Override
                                        public void processFinish(final ArrayList elementos) {
                                            // A null list means the registration call produced
                                            // nothing. OK closes the app, and "Cerrar sesion"
                                            // deletes the stored user.
                                            if (elementos == null) {
                                                new AlertDialog.Builder(MainActivity.this)
                                                        .setTitle("Notificacion")
                                                        .setMessage("Inicializacion fallida, Verifique conexion/numero de registro.")
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                                finish();
                                                            }
                                                        }).setNegativeButton("Cerrar sesion", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        ConfiguracionDS configuracionDS = new ConfiguracionDS(getApplicationContext());
                                                        configuracionDS.open();
                                                        // MainActivity is restarted with CLEAR_TOP only when
                                                        // the delete reports at least one row removed; with
                                                        // zero rows the dialog simply closes and nothing
                                                        // else happens.
                                                        if (configuracionDS.pEliminarUsuario() > 0) {
                                                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                        configuracionDS.close();
                                                    }
                                                }).create().show();
                                            } else {
                                                // The first element is taken as the point of sale.
                                                // Its configuration is written back to storage
                                                // before navigating, so the next launch reads the
                                                // refreshed values.
                                                ElementoPuntoVenta usuario = (ElementoPuntoVenta) elementos.get(0);
                                                ConfiguracionDS ds = new ConfiguracionDS(MainActivity.this);
                                                ds.open();
                                                ds.ActualizarConfiguracion(usuario.getConfiguracion());
                                                ds.close();

                                                Intent intent = new Intent(MainActivity.this, MenuOperacion.class);
                                                intent.putExtra("usuario", usuario);
                                                intent.putExtra("login", requestLogin);
                                                SessionManager ses = new SessionManager(getApplicationContext());
                                                // Example: saldo "150.00" and comision "3.50" are
                                                // stored as "Saldo: $ 150.00 Comision: $ 3.50".
                                                ses.ActualizarSaldo(String.format("Saldo: $ %s Comision: $ %s", usuario.getSaldo(), usuario.getComision()));
                                                startActivity(intent);
                                            }
                                        }
                                    };
                                    TareaRegistrarCelularMiRed t = new TareaRegistrarCelularMiRed(MainActivity.this, asyncResponse);
                                    // The task runs in the background, and its result reaches
                                    // processFinish above.
                                    t.execute(requestLogin);
                                }
                            }
                        }

                        // This check runs after the granted branch rather than in place of it. It
                        // offers to open this app's settings page; that screen returns with code
                        // 101, which onActivityResult passes on without acting.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this)
                                    .setTitle("Need Permissions")
                                    .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                                    .setPositiveButton("Ir a Ajustes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, 101);
                                        }
                                    })
                                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request goes ahead without showing the user any rationale.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // A Dexter error only shows a toast. No navigation follows, so the screen stays
                // open.
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }
	
	
}
