/*
 * Registers a bank deposit for a customer line, using one of two channels picked from the
 * session's SMS-mode flag. In SMS mode the bank list comes from the bundled menu_depositos
 * resource. After confirmation, the deposit goes out as a text message, and the reply is caught by
 * an SMS Retriever broadcast receiver and shown in a dialog. Otherwise a background task loads the
 * banks for the customer and attaches payment types from the same resource. After confirmation, a
 * second task submits a RequestTransaccion, and its result updates the shown balance. The receiver
 * field is registered only when an SMS is sent and is unregistered in onDestroy.
 */
package com.sydelio.mired;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.sydelio.mired.AsyncTask.TareaCargaDatosDeposito;
import com.sydelio.mired.AsyncTask.TareaProcesarTransaccion;
import com.sydelio.mired.Class.ElementoBanco;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.ElementoTipoDePago;
import com.sydelio.mired.Class.ElementoTrx;
import com.sydelio.mired.Class.RequestTransaccion;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuDeposito extends AppCompatActivity {

    private SearchableSpinner spnBancoDeposito;
    private TextInputEditText edValorDeposito,edNoComprobante, txvClaveDeposito, tie_deposito_fecha;
    private TextInputLayout tilValorDeposito, tilNoComprobante, tilClaveDeposito, til_deposito_fecha;
    private Button btCancelarDeposito, btConfirmarDeposito;
    private TextView txCelularDepositoTitulo, txSaldoDepositoTitulo, textInformacion;
    private CardView cvDepositos;
    private LinearLayout lytTipoPago;
    private Spinner spnTipoPago;
    /**
     * Customer line taken from the launching intent; it is shown in the title, passed to the
     * bank-loading task and placed in every request.
     */
    private String celularOrigen;
    private String saldoOrigen;
    /**
     * Read once in onCreate and used only to choose where the bank list comes from; the confirm
     * handler reads the session flag again.
     */
    private boolean sms_mode;
    private String TAG = "DepositoReceiver";
    /**
     * Created only in the SMS confirm handler, then dismissed by the receiver or by the retriever
     * failure listener.
     */
    ProgressDialog objProcesar;

    /**
     * Handles SMS_RETRIEVED_ACTION broadcasts and is live only after the SMS confirm handler
     * registers it, so the progress dialog it closes already exists by then.
     */
    private BroadcastReceiver DepositoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            String action = intent.getAction();
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(action)) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Dismissed before the status switch so the progress dialog closes for every
                // status, including codes the switch does not handle.
                objProcesar.dismiss();
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.d("OTP_Message", message);
                        // Strips the "<#>" marker and a fixed token, then trims the text before
                        // showing it; pressing OK closes the activity, which ends the deposit
                        // flow.
                        new AlertDialog.Builder(context)
                                .setTitle("Respuesta SMS")
                                .setMessage(message.replace("<#>","").replace("dN1hLqxaEj2","").trim())
                                .setNeutralButton("OK", (dialog, which) -> finish())
                                .create()
                                .show();

                        break;
                    // Arrives when the retriever gets no matching message within its wait window;
                    // the activity stays open so the user can confirm again.
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        Toast.makeText(context, "Tiempo de espera agotado, por favor vuelva a intentarlo.", Toast.LENGTH_SHORT).show();
                        break;
                    case CommonStatusCodes.ERROR:
                        Toast.makeText(context, "Proceso Fallida.", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, which happens whenever no SMS deposit was confirmed; the catch logs it
            // instead of crashing the teardown.
            unregisterReceiver(DepositoReceiver);
            DepositoReceiver = null;
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposito);

        til_deposito_fecha = (TextInputLayout) findViewById(R.id.til_deposito_fecha);
        tie_deposito_fecha = (TextInputEditText) findViewById(R.id.tie_deposito_fecha);

        tilValorDeposito = (TextInputLayout) findViewById(R.id.tilValorDeposito);
        tilNoComprobante = (TextInputLayout) findViewById(R.id.tilNoComprobante);
        tilClaveDeposito = (TextInputLayout) findViewById(R.id.tilClaveDeposito);

        btCancelarDeposito = (Button) findViewById(R.id.btCancelarDeposito);
        btConfirmarDeposito = (Button) findViewById(R.id.btConfirmarDeposito);

        spnBancoDeposito = (SearchableSpinner) findViewById(R.id.spnBancoDeposito);
        spnBancoDeposito.setTitle("Seleccione banco");
        spnBancoDeposito.setPositiveButton("Salir");

        txCelularDepositoTitulo = (TextView) findViewById(R.id.txCelularDepositoTitulo);
        txSaldoDepositoTitulo = (TextView) findViewById(R.id.txSaldoDepositoTitulo);

        edValorDeposito = (TextInputEditText) findViewById(R.id.edValorDeposito);
        txvClaveDeposito = (TextInputEditText) findViewById(R.id.txvClaveDeposito);
        edNoComprobante = (TextInputEditText) findViewById(R.id.edNoComprobante);
        spnTipoPago = (Spinner) findViewById(R.id.sp_tipo_pago);
        textInformacion = (TextView) findViewById(R.id.text_informacion);
        lytTipoPago = (LinearLayout) findViewById(R.id.lytTipoPago);
        cvDepositos = (CardView) findViewById(R.id.cvDepositos);
        ImageView imageView = (ImageView) findViewById(R.id.iv_TipoDePago);

        textInformacion.setVisibility(View.GONE);
        lytTipoPago.setVisibility(View.GONE);
        cvDepositos.setVisibility(View.GONE);

        // Picks the bank source below: the bundled "bancos_sms" list when true, the remote load
        // task when false.
        sms_mode = new SessionManager(this).getSMSMode();

        Bundle bundle = getIntent().getExtras();
        // The launcher must supply a "celular" string and a serializable "usuario"; with no extras
        // at all, getExtras returns null and this line throws.
        this.celularOrigen = bundle.getString("celular");
        ElementoPuntoVenta usuario = (ElementoPuntoVenta) bundle.getSerializable("usuario");

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        saldoOrigen = sessionManager.ConsultarSaldo();

        txCelularDepositoTitulo.setText(String.format("Cliente No.: %s", celularOrigen));
        txSaldoDepositoTitulo.setText(saldoOrigen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Registro Depósito");


        // In SMS mode no selection listeners are attached, so the payment-type row and the card
        // stay hidden, and the bank id is all that is sent.
        if(sms_mode){

            ArrayList<ElementoBanco> arrayBancos = new ArrayList<>();

            JSONParser jsonDepositos = new JSONParser();
            JSONObject jsonObjectDepositos = jsonDepositos.createJSONFromFile(R.raw.menu_depositos, getApplicationContext());
            try {
                // A JSONException here is only logged, so the spinner shows whatever banks were
                // parsed before the failure, possibly none.
                JSONArray jsonArrayDepositos = jsonObjectDepositos.getJSONArray("bancos_sms");

                for (int i = 0; i < jsonArrayDepositos.length(); i++) {
                    ElementoBanco elementoBanco = new Gson().fromJson(jsonArrayDepositos.getJSONObject(i).toString(),ElementoBanco.class);
                    arrayBancos.add(elementoBanco);
                }

            } catch (JSONException e) {
                Log.v("TAG", e.toString());
            }

            // Orders banks by name ignoring case, so "banco b" sorts before "Banco C".
            Collections.sort(arrayBancos, new Comparator<ElementoBanco>() {
                @Override
                public int compare(ElementoBanco o1, ElementoBanco o2) {
                    return o1.getNombreBanco().compareToIgnoreCase(o2.getNombreBanco());
                }
            });

            ArrayAdapter<ElementoBanco> arrayAdapter = new ArrayAdapter<ElementoBanco>(this, R.layout.item_spinner, arrayBancos);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            // The deposit card stays hidden in this mode; the spinner is filled straight away from
            // the local list.
            cvDepositos.setVisibility(View.GONE);
            spnBancoDeposito.setAdapter(arrayAdapter);
            spnBancoDeposito.setTitle("Seleccione banco");
            spnBancoDeposito.setPositiveButton("Cancelar");

        }else {

            // The callback runs once the load finishes; until then the bank spinner has no
            // adapter.
            TareaCargaDatosDeposito tareaCargaDatosDeposito = new TareaCargaDatosDeposito(this, new TareaCargaDatosDeposito.AsyncResponse() {
                @Override
                public void processFinish(Vector vResultado) {

                    // Sorted in place, and the adapter below wraps this same Vector, so the
                    // spinner shows the banks in alphabetical order.
                    Collections.sort(vResultado, new Comparator<ElementoBanco>() {
                        @Override
                        public int compare(ElementoBanco o1, ElementoBanco o2) {
                            return o1.getNombreBanco().compareToIgnoreCase(o2.getNombreBanco());
                        }
                    });

                    ArrayList<ElementoBanco> arrayBancos = new ArrayList<>();

                    JSONParser jsonDepositos = new JSONParser();
                    JSONObject jsonObjectDepositos = jsonDepositos.createJSONFromFile(R.raw.menu_depositos, getApplicationContext());
                    try {
                        // The "bancos_deposito" entries act as name keys that carry payment-type
                        // lists onto the loaded banks.
                        JSONArray jsonArrayDepositos = jsonObjectDepositos.getJSONArray("bancos_deposito");

                        for (int i = 0; i < jsonArrayDepositos.length(); i++) {
                            ElementoBanco elementoBanco = new Gson().fromJson(jsonArrayDepositos.getJSONObject(i).toString(),ElementoBanco.class);
                            arrayBancos.add(elementoBanco);
                        }

                    } catch (JSONException e) {
                        Log.v("TAG", e.toString());
                    }
                    // Every loaded bank is checked against every menu entry. A loaded bank named
                    // "BANCO X AHORROS" contains the menu name "BANCO X", so it receives that
                    // entry's payment types. When several entries match, the last one processed
                    // wins because each match overwrites the list.
                    for (Object vBancosElemento: vResultado) {
                        for (ElementoBanco bancoMenu : arrayBancos){
                            ElementoBanco banco = (ElementoBanco) vBancosElemento;
                            if (banco.getNombreBanco().contains(bancoMenu.getNombreBanco())){
                                banco.setTipoDePago(bancoMenu.getTipoDePago());
                            }
                        }
                    }
                    // The adapter wraps the loaded Vector rather than the menu list, so only banks
                    // returned by the task can be chosen.
                    ArrayAdapter<ElementoBanco> arrayAdapter = new ArrayAdapter<ElementoBanco>(MenuDeposito.this, R.layout.item_spinner, vResultado);
                    arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    spnBancoDeposito.setAdapter(arrayAdapter);
                    spnBancoDeposito.setTitle("Seleccione banco");
                    spnBancoDeposito.setPositiveButton("Cancelar");
                }
            });

            // The customer line is the task's only parameter; the result arrives asynchronously in
            // processFinish above.
            tareaCargaDatosDeposito.execute(celularOrigen);
            // The payment-type listeners are attached only when the user's getEsPadre value equals
            // "S". For other users the payment-type row and the deposit card never become visible.
            if(usuario.getEsPadre().equals("S")) {
                spnBancoDeposito.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the current selection from the spinner itself, which points to the
                        // same item as the position argument.
                        ElementoBanco elementoBanco = (ElementoBanco) spnBancoDeposito.getItemAtPosition(spnBancoDeposito.getSelectedItemPosition());
                        ArrayList<ElementoTipoDePago> arrayTiposDePago = elementoBanco.getTipoDePago();
                        // Banks with payment types show the row and the card and fill the second
                        // spinner. Banks without them hide both, reset the receipt hint and show
                        // an empty information line.
                        if (arrayTiposDePago != null) {
                            lytTipoPago.setVisibility(View.VISIBLE);
                            cvDepositos.setVisibility(View.VISIBLE);
                            ArrayAdapter<ElementoTipoDePago> tipoDePagoArrayAdapter = new ArrayAdapter<ElementoTipoDePago>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayTiposDePago);
                            tipoDePagoArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnTipoPago.setAdapter(tipoDePagoArrayAdapter);
                        } else {
                            textInformacion.setVisibility(View.VISIBLE);
                            lytTipoPago.setVisibility(View.GONE);
                            cvDepositos.setVisibility(View.GONE);
                            tilNoComprobante.setHint("No. Comprobante");
                            textInformacion.setText("");
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Clears the payment-type choices so no types from a previous bank remain.
                        spnTipoPago.setAdapter(null);
                    }
                });

                spnTipoPago.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ElementoTipoDePago elementoTipoDePago = (ElementoTipoDePago)
                                spnTipoPago.getItemAtPosition(spnTipoPago.getSelectedItemPosition());
                        // The receipt field's hint becomes the label for the chosen payment type,
                        // telling the user which reference to type.
                        tilNoComprobante.setHint(elementoTipoDePago.getComprobante());
                        textInformacion.setVisibility(View.VISIBLE);
                        textInformacion.setText(elementoTipoDePago.getDescripcion());
                        String imagen = elementoTipoDePago.getImagen();
                        // Looks up a drawable by the name stored in the payment type and shows it
                        // next to the selector.
                        imageView.setImageResource(getApplicationContext()
                                .getResources()
                                .getIdentifier(imagen, "drawable", getApplicationContext()
                                        .getPackageName()));
                        // Descriptions containing this marker text get a " CLIC AQUÍ" suffix and a
                        // click that opens a fixed web page in a specific browser package, started
                        // as a new task.
                        if (elementoTipoDePago.getDescripcion().contains("CHAT PONLE +")) {
                            textInformacion.setText(textInformacion.getText() + " CLIC AQUÍ");
                            textInformacion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/clicktointeract/chat.aspx?oneContactInstance=instancia&motive=widget_ch&lang=es"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setPackage("com.android.chrome");
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // An empty listener replaces any earlier one, so the information text
                            // set for a previous payment type no longer opens the page.
                            textInformacion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The date field cannot be edited and is prefilled with today's date in yyyy/MM/dd form,
        // so the empty-date check below normally passes.
        tie_deposito_fecha.setFocusable(false);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        tie_deposito_fecha.setText(simpleDateFormat.format(calendar.getTime()));

        btCancelarDeposito.setOnClickListener(v -> finish());

        btConfirmarDeposito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clears old errors first so only the failures from this tap remain shown.
                tilValorDeposito.setError(null);
                tilNoComprobante.setError(null);
                tilClaveDeposito.setError(null);
                til_deposito_fecha.setError(null);

                String sValor = edValorDeposito.getText().toString();
                String sNoComprobante = edNoComprobante.getText().toString();
                String sClave = txvClaveDeposito.getText().toString();
                String sFecha = tie_deposito_fecha.getText().toString();

                boolean valido = true;

                // Every check runs even after one fails, so all invalid fields show their errors
                // together and valido ends false.
                if (spnBancoDeposito.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                    Snackbar.make(view, "Selecciona un banco.", Snackbar.LENGTH_SHORT).show();
                    valido = false;
                }
                if (sFecha.isEmpty()) {
                    til_deposito_fecha.setError("Seleccione una fecha.");
                    valido = false;
                }
                if (sClave.isEmpty()) {
                    tilClaveDeposito.setError("Campo Clave no puede estar vacio.");
                    valido = false;
                }

                if (sNoComprobante.isEmpty()) {
                    tilNoComprobante.setError("Campo Numero de comprobante no puede estar vacio.");
                    valido = false;
                }

                if (sValor.isEmpty()) {
                    tilValorDeposito.setError("Campo Valor no puede estar vacio.");
                    valido = false;
                }else if (!sValor.matches("\\d+\\.?\\d*|\\.\\d+") || Float.parseFloat(sValor) < 5){
                    tilValorDeposito.setError("Valor mínimo es de $5.");
                    valido = false;
                }


                if(valido){


                    final RequestTransaccion transaccion = new RequestTransaccion();

                    // "DP" is the operation code sent for a deposit; the destination and comment
                    // are fixed placeholders.
                    transaccion.setOperacion("DP");
                    transaccion.setCelular(celularOrigen);
                    transaccion.setDestino("0");//No tiene destino la operaion
                    transaccion.setValor(sValor);
                    transaccion.setClave(sClave);
                    transaccion.setComentario("S/C");//No tiene comentario la operacion
                    // Sends the selected bank's id; the validation above guarantees that a bank is
                    // selected.
                    transaccion.setBanco(((ElementoBanco)spnBancoDeposito.getSelectedItem()).getId());
                    transaccion.setComprobante(sNoComprobante);
                    // Slashes are removed, so a yyyy/MM/dd value becomes eight digits in yyyyMMdd
                    // order.
                    transaccion.setFecha(sFecha.replace("/", ""));

                    SessionManager sessionManager = new SessionManager(MenuDeposito.this);

                    // The session flag is read again at confirm time rather than taken from
                    // sms_mode, and it decides between sending an SMS and calling the task.
                    if(sessionManager.getSMSMode()){

                        new AlertDialog.Builder(MenuDeposito.this)
                                .setTitle("Confirmacion de deposito")
                                .setMessage(String.format("¿Esta seguro de realizar el registro de deposito a %s por el valor de $ %s?", ((ElementoBanco) spnBancoDeposito.getSelectedItem()).getNombreBanco(), edValorDeposito.getText().toString()))
                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // Not cancelable, so the user cannot dismiss it while
                                        // waiting; only the receiver or the failure listener
                                        // closes it.
                                        objProcesar = new ProgressDialog(MenuDeposito.this);
                                        objProcesar.setCancelable(false);
                                        objProcesar.setTitle("Notificacion");
                                        objProcesar.setMessage("Procesando transaccion...");
                                        objProcesar.show();

                                        // Builds "#PG", then the amount, bank id, receipt number
                                        // and key, separated by spaces; an amount of 20, bank id 7
                                        // and receipt 998 give "#PG 20 7 998 " followed by the
                                        // key.
                                        String smsMessage = String.format("#%s %s %s %s %s", "PG", transaccion.getValor(), transaccion.getBanco(), transaccion.getComprobante(), transaccion.getClave());

                                        IntentFilter intentFilter = new IntentFilter();
                                        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                                        // The receiver is registered before the SMS is sent and
                                        // the retriever is started, so a reply cannot arrive while
                                        // nothing is listening.
                                        registerReceiver(DepositoReceiver, intentFilter);

                                        SmsManager smsManager = SmsManager.getDefault();
                                        // Goes to the short code held in a string resource; the
                                        // null intents mean send and delivery results are not
                                        // tracked, and progress depends only on the retriever.
                                        smsManager.sendTextMessage(getString(R.string.short_code_sms), null, smsMessage, null, null);

                                        // Starts listening for the reply; a matching message later
                                        // reaches DepositoReceiver as an SMS_RETRIEVED_ACTION
                                        // broadcast.
                                        Task<Void> task = SmsRetriever.getClient(MenuDeposito.this).startSmsRetriever();

                                        // Listen for success/failure of the start Task.
                                        task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void unused) {
                                                // Successfully started retriever, expect broadcast intent
                                                Toast.makeText(MenuDeposito.this, "Mensaje enviado", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        // The SMS has already been sent by this point; only
                                        // starting the reply listener failed, so the dialog closes
                                        // and the user sees a failure notice.
                                        task.addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                            // Failed to start retriever
                                                objProcesar.dismiss();
                                                Notificacion.MostrarMensajeOK(MenuDeposito.this, "Notificacion", "Transacción No Exitosa, por favor vuelve a intentarlo");
                                            }
                                        });
                                    }
                                })
                            .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                            .create().show();

                    }else {
                        new AlertDialog.Builder(MenuDeposito.this)
                                .setTitle("Confirmacion de deposito")
                                .setMessage(String.format("¿Esta seguro de realizar el registro de deposito a %s por el valor de $ %s?", ((ElementoBanco) spnBancoDeposito.getSelectedItem()).getNombreBanco(), edValorDeposito.getText().toString()))
                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The response handler runs after the transaction task
                                        // completes, with the server result as a Vector.
                                        TareaProcesarTransaccion tareaProcesarTransaccion = new TareaProcesarTransaccion(MenuDeposito.this, new TareaProcesarTransaccion.AsyncResponse() {
                                            @Override
                                            public void processFinish(Vector vResultado) {
                                                // The first element of the result is taken as the
                                                // transaction outcome, which holds the new balance
                                                // and the message to show.
                                                ElementoTrx Elementotrx = (ElementoTrx) vResultado.get(0);

                                                // Updates the header balance and clears the key and
                                                // amount; the receipt number and date are kept.
                                                txSaldoDepositoTitulo.setText(Elementotrx.getSaldo());
                                                txvClaveDeposito.setText("");
                                                edValorDeposito.setText("");

                                                new AlertDialog.Builder(MenuDeposito.this)
                                                        .setTitle("Confirmacion de deposito")
                                                        .setMessage(Elementotrx.getMensaje())
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                                // Closing the result dialog also closes the
                                                                // activity, which ends the deposit flow.
                                                                finish();
                                                            }
                                                        })
                                                        .create()
                                                        .show();
                                            }
                                        });

                                        // The request built above is the task's single parameter.
                                        tareaProcesarTransaccion.execute(transaccion);

                                    }
                                })
                            .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                            .create().show();
                    }

                }
            }
        });
    }
}
