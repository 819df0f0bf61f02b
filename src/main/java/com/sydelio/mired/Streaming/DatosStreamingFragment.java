/*
 * Runs the screen where a point-of-sale user buys a streaming package for a customer and pays for
 * it from the session balance. onCreate reads the launching extras and starts an asynchronous
 * catalog lookup, then wires the Cancel and Confirm buttons. The lookup fills the spinner, and its
 * selection listener writes the chosen price and package code into fields that the Confirm handler
 * reads later. Confirm validates the form and builds a PagoPS. It asks for confirmation and then
 * runs the payment task. On success it stores and returns the new balance and may print the
 * receipt over Bluetooth.
 */
package com.sydelio.mired.Streaming;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaConsultarProductoEspecificoStreamingRecobsa;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.ElementoStreaming;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.ResponseConsultaCatalogoStreamingHijosRecobsa;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The caller gets RESULT_OK with the new balance under the "data" extra after a successful
 * payment, and RESULT_CANCELED when the user leaves through Back or the Up arrow.
 */
public class DatosStreamingFragment extends AppCompatActivity {

    Context context ;
    private ElementoPuntoVenta comercio;
    private Spinner sp_paquete;
    private ImageView imagenProducto;
    /**
     * The balance text read from SessionManager when the screen is created. It is shown only in
     * the second title.
     */
    private String saldoOrigen;
    /**
     * The value of the "celular" extra. It appears in the first title and is sent as the payment's
     * point of sale.
     */
    private String celularOrigen;
    private String perfilmired;
    /**
     * pdvProducto and codigoProductoSeleccionado stay null until the spinner reports a selection
     * that matches a catalog item by name. Confirm rejects the purchase while
     * codigoProductoSeleccionado is null.
     */
    private String nombreProducto, operadoraSeleccionada, pdvProducto,  codigoProducto,codigoProductoSeleccionado, codigoBr, mensaje, integrador;
    private TextView tv_pais, txvTitulo1, txvTitulo2;
    private Bundle bundle;
    private Button CancelarBtnStreaming, ConfirmarBtnStreaming;
    private TextInputEditText tie_ClaveDebito, tie_cedula, tie_celular, tie_totalpagar;
    private TextInputLayout til_ClaveDebito, til_cedula, til_celular, til_totalpagar;
    private View vw_cajero_clave;
    private LinearLayout ly_botones;
    private Toolbar toolbar;
    /**
     * Elapsed-realtime milliseconds of the last Confirm tap that passed validation and reached the
     * payment dialog. It starts at 0, so the first such tap is always accepted once the device has
     * been up for more than a second.
     */
    private long mLastClickTime = 0;

    boolean modelo = Build.MODEL.equals("NEW9220");

    public DatosStreamingFragment() {
        // Required empty public constructor
    }

    public DatosStreamingFragment(Bundle bundle){
        this.bundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_datos_streaming);
        context = this;

        sp_paquete = (Spinner) findViewById(R.id.sp_paquete);
        txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        ConfirmarBtnStreaming = (Button) findViewById(R.id.ConfirmarBtnStreamming);
        CancelarBtnStreaming = (Button) findViewById(R.id.CancelarBtnStreaming);
        tie_totalpagar = (TextInputEditText) findViewById(R.id.tie_totalpagar);
        til_totalpagar = (TextInputLayout) findViewById(R.id.til_totalpagar) ;
        tie_cedula = (TextInputEditText) findViewById(R.id.tie_cedula);
        til_cedula = (TextInputLayout) findViewById(R.id.til_cedula);
        tie_celular = (TextInputEditText) findViewById(R.id.tie_celular);
        til_celular = (TextInputLayout) findViewById(R.id.til_celular) ;
        til_ClaveDebito = (TextInputLayout) findViewById(R.id.til_ClaveDebito);
        tie_ClaveDebito = (TextInputEditText) findViewById(R.id.tie_ClaveDebito);
        tie_totalpagar = (TextInputEditText) findViewById(R.id.tie_totalpagar);
        til_totalpagar = (TextInputLayout) findViewById(R.id.til_totalpagar) ;
        ly_botones = (LinearLayout) findViewById(R.id.ly_botones);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Streaming:");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The total cannot be typed by the user. It shows the "0.00" hint until a spinner
        // selection writes the package value here, and Confirm later sends this text as the
        // payment amount.
        tie_totalpagar.setEnabled(false);
        tie_totalpagar.setHint("0.00");
        tie_totalpagar.setText("");
        tie_totalpagar.setTextAppearance(this, R.style.valorPago);




        // codigoProducto and integrador drive the catalog lookup. codigoBR becomes the payment's
        // operator. nombreProducto is read here but not used further on this screen.
        Bundle bundle = getIntent().getExtras();
        celularOrigen = bundle.getString("celular");
        // The balance is read fresh from the session each time the screen is created, so it
        // reflects any update saved by an earlier payment.
        saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        perfilmired = bundle.getString("perfil");
        codigoProducto = (String) bundle.get("codigoProducto");
        codigoBr = (String) bundle.get("codigoBR");
        integrador = (String) bundle.get("integrador");
        nombreProducto = (String) bundle.get("nombreProducto");

        txvTitulo1.setText(String.format("Cliente No.: %s",celularOrigen));
        txvTitulo2.setText(saldoOrigen);


        // The lookup is asynchronous, so the spinner stays empty for a moment. A Confirm tap made
        // before the result arrives ends with the "Seleccione un paquete" message.
        cargarProductoEspecificoStreaming(codigoProducto, integrador);

        // Both listeners are attached at once and do not wait for the catalog lookup to finish.
        Cancelar();
        Confirmar();


    }

    /**
     * Passes {codigoP, integrador} as the task parameters and receives the parsed response in
     * processFinish. The spinner is filled only when getSuccess() equals "0". Any other code
     * leaves it empty with no message, so the user cannot get past the package check.
     */
    private void cargarProductoEspecificoStreaming(String codigoP, String integrador) {
        new TareaConsultarProductoEspecificoStreamingRecobsa(DatosStreamingFragment.this,new TareaConsultarProductoEspecificoStreamingRecobsa.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaCatalogoStreamingHijosRecobsa output) {

                if (output.getSuccess().equals("0")) {

                    final ArrayList<ElementoStreaming> arrayStreamingEspecifico = output.getListaProductoDatos();
                    // The adapter shows each ElementoStreaming through its toString, and the
                    // selection listener relies on that text.
                    ArrayAdapter adaptador = new ArrayAdapter(DatosStreamingFragment.this, R.layout.item_spinner,arrayStreamingEspecifico);
                    adaptador.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    sp_paquete.setAdapter(adaptador);
                    // A Spinner normally reports its first item as selected once an adapter is
                    // set, so the first package's price usually appears without any tap.
                    sp_paquete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The selected item is matched by text: its String.valueOf form is
                            // compared with getNombrePorducto of every item. A selection registers
                            // only if toString yields that name. The loop does not stop early, so
                            // with duplicate names the last match wins. For example, choosing the
                            // second of two items named "Plan A" and "Plan B" copies Plan B's
                            // value into the total field and its code into
                            // codigoProductoSeleccionado.
                            String valorSeleccionado =String.valueOf(sp_paquete.getItemAtPosition(sp_paquete.getSelectedItemPosition()));
                            for (ElementoStreaming elemento : arrayStreamingEspecifico) {
                                if(valorSeleccionado.equals(elemento.getNombrePorducto())){
                                    pdvProducto = elemento.getValorProducto();
                                    codigoProductoSeleccionado = elemento.getCodigoProducto();
                                    tie_totalpagar.setText(elemento.getValorProducto());

                                }

                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }
        }).execute(new String[]{codigoP, integrador});
    }

    /**
     * Cancel just finishes the screen and leaves whatever result is currently set, which is
     * RESULT_CANCELED unless a payment already succeeded.
     */
    private void Cancelar(){
        CancelarBtnStreaming.setOnClickListener((view) -> finish());
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Installs the Confirm handler that validates the form, asks for confirmation, runs the
     * payment and shows the outcome. Each branch of the outcome ends by closing the screen.
     */
    private void Confirmar() {
        ConfirmarBtnStreaming.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean estado = true;
                til_ClaveDebito.setError(null);
                til_cedula.setError(null);
                til_celular.setError(null);
                // The rules are: if both fields are empty, the error goes on the phone field; a
                // non-blank phone needs at least 10 trimmed characters, and longer input is
                // accepted; otherwise a non-blank cedula/email field is enough. For example, a
                // phone of "  " and an empty second field skips the first test, because "  " is
                // not empty, then fails both trimmed checks and reaches the final branch.
                if (tie_celular.getText().toString().isEmpty() && tie_cedula.getText().toString().isEmpty()) {
                    til_celular.setError("Campo celular o correo no puede estar vacío");
                    estado = false;
                } else if (tie_celular.getText().toString().trim().length() > 0) {
                    if (tie_celular.getText().toString().trim().length()<10) {
                        til_celular.setError("Su celular debe contener 10 caracteres");
                        estado = false;
                    }
                } else if(tie_cedula.getText().toString().trim().length() > 0) {

                } else {
                    til_celular.setError("Campo correo no puede estar vacío");
                    estado = false;
                }

                // Every check runs even after one fails, so all field errors and the package
                // message appear from a single tap.
                if (tie_ClaveDebito.getText().toString().isEmpty()) {
                    til_ClaveDebito.setError("Ingrese clave");
                    estado = false;
                }
                if (codigoProductoSeleccionado == null) {
                    Notificacion.MostrarMensajeOK(DatosStreamingFragment.this, "Mensaje", "Seleccione un paquete");
                    estado = false;
                }

                // The one-second guard is applied only after validation passes, so failed taps
                // never move mLastClickTime.
                if (estado) {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The confirmation text quotes pdvProducto, the value of the selected package,
                    // which is the same value copied into the total field.
                    mensaje = String.format(
                            "¿Estás seguro de realizar la compra del paquete escogido por el valor total de $ %s?",
                            pdvProducto);


                    // The payment carries the "celular" extra as point of sale, codigoBR as
                    // operator, the phone field, the total field as amount and the typed key. The
                    // cedula/email field goes into direccion and the selected package code into
                    // referencia.
                    PagoPS pagoPS = new PagoPS();
                    pagoPS.setPuntoVenta(celularOrigen);
                    pagoPS.setOperadora(codigoBr);
                    pagoPS.setCelular(tie_celular.getText().toString());
                    pagoPS.setValor(tie_totalpagar.getText().toString());
                    pagoPS.setClave(tie_ClaveDebito.getText().toString());
                    pagoPS.setSbdireccion("");
                    pagoPS.setDireccion(tie_cedula.getText().toString());
                    pagoPS.setReferencia(codigoProductoSeleccionado);
                    pagoPS.setReferenciaAdicional("");


                    // The payment starts only from "Pagar". "Cancelar" closes the whole screen,
                    // not just the dialog.
                    new AlertDialog.Builder(DatosStreamingFragment.this)
                            .setTitle("Confirmación de Pago")

                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(mensaje)
                            .setPositiveButton("Pagar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The task returns a Vector whose first element is read as the
                                    // RespuestaPS for this payment.
                                    new TareaProcesarPagoPS(DatosStreamingFragment.this, new TareaProcesarPagoPS.AsyncResponse() {
                                        @Override
                                        public void processFinish(Vector resp) {
                                            final RespuestaPS trx = (RespuestaPS) resp.get(0);
                                            // "OK" and "00" both count as success. The result
                                            // intent and the stored session balance are set before
                                            // any dialog appears, so the caller receives the new
                                            // balance however the screen is then closed.
                                            if (trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {
                                                String saldo = trx.getSaldo();
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra("data", saldo);
                                                setResult(Activity.RESULT_OK, returnIntent);
                                                new SessionManager(getApplicationContext()).ActualizarSaldo(saldo);

                                                // With no receipt text there is nothing to print, so
                                                // a non-cancelable dialog shows the server message
                                                // and finishes the screen on OK.
                                                if (trx.getRecibo().isEmpty()) {
                                                    new AlertDialog.Builder(DatosStreamingFragment.this)
                                                            .setTitle("Confirmación ")
                                                            .setCancelable(false)
                                                            .setMessage(trx.getMensaje())
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            })
                                                            .create().show();
                                                } else {
                                                    // Removes that exact phrase from the server message
                                                    // before it is shown. If the phrase is absent, the
                                                    // message is left unchanged.
                                                    String mensajePSEnviarCorreo= trx.getMensaje().replace(", se enviara comprobante de pago al correo:","");
                                                    trx.setMensaje(mensajePSEnviarCorreo);
                                                    new AlertDialog.Builder(DatosStreamingFragment.this)
                                                            .setTitle("Confirmación")
                                                            .setCancelable(false)
                                                            .setMessage(trx.getMensaje() + "\n" + "¿Desea imprimir?")
                                                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    // Printing is invoked with a direct run() call
                                                                    // inside this click handler, so the dialog is
                                                                    // dismissed and the screen finished only after run()
                                                                    // returns.
                                                                    new TareaImpresionBluetooth(DatosStreamingFragment.this, trx.getRecibo(), "").run();
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Declining to print still closes the screen. The
                                                            // payment and the balance update above have already
                                                            // taken effect.
                                                            dialog.dismiss();
                                                            finish();

                                                        }
                                                    })
                                                            .create().show();
                                                }
                                            } else {
                                                // On any other response code, the server message is
                                                // shown in a cancelable dialog. The balance and the
                                                // result intent are left untouched, and tapping OK
                                                // closes the screen.
                                                new AlertDialog.Builder(DatosStreamingFragment.this)
                                                        .setTitle("Confirmación ")
                                                        .setMessage(trx.getMensaje())
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                finish();
                                                            }
                                                        })
                                                        .create().show();
                                            }
                                        }
                                    }).execute(pagoPS);

                                }
                            })
                            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .create().show()
                    ;
                }

            }
        });

    }

}
