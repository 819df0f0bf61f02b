/*
 * Registers the device's phone number and carrier. The user checks a carrier in a radio group,
 * types a 10-character number and taps Registrar. The number and carrier name go to
 * TareaRegistrarCelularMiRed. On a non-null reply, the number and a one-letter carrier code are
 * written through ConfiguracionDS, and the user is then sent to MainActivity. The click handler
 * fills the operadora and conf fields, and the asynchronous callback reads them later, so both are
 * set before the task starts. Back must be pressed twice within two seconds to leave for the home
 * screen.
 */
package com.sydelio.mired;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.sydelio.mired.AsyncTask.TareaRegistrarCelularMiRed;
import com.sydelio.mired.Class.RequestLogin;
import com.sydelio.mired.DataSource.ConfiguracionDS;

import java.util.ArrayList;

public class MenuRegistro extends AppCompatActivity {
    private MaterialButton btRegistrar, btSalir;
    private TextInputEditText txCelular;
    private String operadora, conf;
    /**
     * Set by the first Back press and cleared by a delayed Runnable after 2000 ms. A second press
     * while it is true leaves for the home screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Result of the local write. Only the success branch of the registration callback sets it and
     * reads it.
     */
    private boolean rbase = false;

    @Override
    public void onBackPressed() {
        // On a second press inside the window, an ACTION_MAIN/CATEGORY_HOME intent brings up the
        // launcher. Because super.onBackPressed() is never called, this activity is not finished
        // and stays on its task.
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Presione REGRESAR nuevamente para salir", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the reset runs on the UI thread. Example:
        // two presses 1.5 s apart leave the app, while presses 2.5 s apart only show the toast
        // twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);

        final RadioGroup rdg_operadora = (RadioGroup) findViewById(R.id.rdg_operadora);
        txCelular = (TextInputEditText) findViewById(R.id.txCelular);
        btRegistrar = (MaterialButton) findViewById(R.id.btRegistrar);
        btSalir = (MaterialButton) findViewById(R.id.btSalir);
        // Salir simply finishes this activity, with no confirmation.
        btSalir.setOnClickListener(v -> finish());

        btRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The carrier name is taken from whichever button is checked when Registrar is tapped,
                // and this value goes into the request. If no button is checked it stays null.
                switch (rdg_operadora.getCheckedRadioButtonId())
                {
                    case R.id.rdMovistar:
                        operadora="MOVISTAR";
                        break;
                    case R.id.rdClaro:
                        operadora="CLARO";
                        break;
                    case R.id.rdCnt:
                        operadora="CNT";
                        break;
                    case R.id.rdTue:
                        operadora="TUENTI";
                        break;
                }

                // A second switch on the same checked id gives the code that is stored locally:
                // Movistar and Tuenti both map to M, Claro to C and CNT to X. With no button
                // checked, conf keeps its earlier value, which is null on the first tap.
                switch (rdg_operadora.getCheckedRadioButtonId())
                {
                    case R.id.rdMovistar:
                    case R.id.rdTue:
                        conf="M";
                        break;
                    case R.id.rdClaro:
                        conf="C";
                        break;
                    case R.id.rdCnt:
                        conf="X";
                        break;
                }

                Boolean valido = true;

                // Only the length is tested, so any entry of exactly ten characters passes. A
                // nine-character entry shows the message, and no request is sent.
                if (txCelular.getText().length() != 10) {
                    Notificacion.MostrarMensajeOK(MenuRegistro.this, "Notificacion", "Ingrese toda la informacion. MIN invalido");
                    valido = false;
                }

                if(valido)
                {
                    RequestLogin object = new RequestLogin();
                    object.setCelular(txCelular.getText().toString());
                    object.setOperadora(operadora);

                    // The request runs off the UI thread, and processFinish receives the task's
                    // list afterwards. A null list is treated as a failed registration.
                    new TareaRegistrarCelularMiRed(MenuRegistro.this, new TareaRegistrarCelularMiRed.AsyncResponse() {
                        @Override
                        public void processFinish(ArrayList resp) {

                            if (resp == null)
                            {
                                // Continuar only closes the dialog, so the user can correct the
                                // number and tap Registrar again. Salir also finishes this
                                // activity.
                                AlertDialog dialog = new AlertDialog.Builder(MenuRegistro.this)
                                        .setTitle("Notificacion")
                                        .setMessage("Inicializacion fallida, Verifique conexion/numero de registro.")
                                        .setPositiveButton("Continuar", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .create();
                                dialog.show();
                            }
                            else
                            {
                                // The database is opened only for this one write and is closed
                                // right after. rbase holds the result of the write, and a failed
                                // write is reported as a failed start.
                                ConfiguracionDS ds = new ConfiguracionDS(MenuRegistro.this);
                                ds.open();
                                rbase = ds.pRegistrarDatosMired(conf, txCelular.getText().toString());
                                ds.close();

                                // The message depends on rbase, but OK opens MainActivity whether
                                // or not the write succeeded. With FLAG_ACTIVITY_CLEAR_TOP, if
                                // MainActivity is already in the task, the activities above it are
                                // closed, including this one.
                                AlertDialog dialog = new AlertDialog.Builder(MenuRegistro.this)
                                        .setTitle("Notificacion")
                                        .setMessage(rbase ? "Inicializacion exitosa. Por favor reiniciar miRed App" : "Inicializacion fallida, Verifique conexion/numero de registro.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                startActivity(new Intent(MenuRegistro.this, MainActivity.class)
                                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            }
                                        }).create();
                                dialog.show();
                            }
                        }
                    }).execute(object);
                }

            }
        });
    }
}
