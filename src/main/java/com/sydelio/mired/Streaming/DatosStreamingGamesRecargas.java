/*
 * Collects buyer and billing details for one product chosen from a catalogue list, then saves the
 * purchase and charges it in two background steps. onCreate reads the launching intent, starts
 * TareaConsultarProductoEspecificoStreaming to fill the product spinner, and wires the
 * document-type spinner, the ID lookup icon and the pay and cancel buttons. The spinner listeners
 * write elementoProductoJuego and tipoIdentificacion, which the pay handler later reads. Pay
 * validates the form, runs TareaGuardarDatosCompra, then asks for confirmation and runs
 * TareaProcesarPagoPS. A successful payment stores the new balance in SessionManager, returns it
 * to the caller and may print a receipt over Bluetooth.
 */
package com.sydelio.mired.Streaming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaConsultarCedula;
import com.sydelio.mired.AsyncTask.TareaConsultarProductoEspecificoStreaming;
import com.sydelio.mired.AsyncTask.TareaGuardarDatosCompra;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ElementoStreamingGamesRecargas;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.RequestGuardarDatosCompra;
import com.sydelio.mired.Class.ResponseConsultaCatalogoStreamingHijos;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Class.ValidadorCedula;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each step runs from a listener or task callback registered in onCreate; nothing runs the
 * purchase until the pay button is pressed.
 */
public class DatosStreamingGamesRecargas extends AppCompatActivity {

    private LinearLayout parentLayout;
    private Button btn_cancelar_juego, btn_pagar_juego;
    private TextInputEditText etCedulaPago, etNombrePago, etApellidoPago, etCelularPago, etDireccionPago, etEmailPago, tie_ClaveDebito, etTotalPago;
    private TextInputLayout til_identificacion_pago, til_ClaveDebito, til_nombre_pago, til_apellido_pago, til_celular_pago, til_direccion_pago, til_email_pago, tilTotalPago;
    private TextView tx_tituloCelularMensaje, tv_leyendaAviso1, tv_leyendaAviso2, tv_mensajeurl;
    private Spinner sp_tipo_juego, sp_tipo_documentos;
    /**
     * Intent values and spinner state shared by the handlers; tipoIdentificacion stays null until
     * the document spinner reports a selection.
     */
    private String celularOrigen, integrador, idProveedor, nombreProveedor, idCatProduct, nombreProducto, codigoBr, codigoProducto, tipoIdentificacion;
    /**
     * Product picked in sp_tipo_juego; it is null until the catalogue task fills the spinner, and
     * the pay handler refuses to continue while it is null.
     */
    private ElementoStreamingGamesRecargas elementoProductoJuego;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_juegos);

        TextView txvCelular = findViewById(R.id.txvJuegoCelularTitulo);
        TextView txvSaldo = findViewById(R.id.txvJuegoSaldoTitulo);
        TextView txvTitulo = findViewById(R.id.txvJuegoTitulo);
        tx_tituloCelularMensaje = findViewById(R.id.tx_tituloCelular);
        tv_mensajeurl = findViewById(R.id.tv_mensajeurl);

        sp_tipo_juego = findViewById(R.id.sp_tipo_juego);
        sp_tipo_documentos = findViewById(R.id.sp_tipo_documentos);

        tv_leyendaAviso1 = findViewById(R.id.tv_leyendaAviso1);
        tv_leyendaAviso2 = findViewById(R.id.tv_leyendaAviso2);

        til_identificacion_pago = findViewById(R.id.til_identificacion_pago);
        etCedulaPago = findViewById(R.id.etCedulaPago);

        til_nombre_pago = findViewById(R.id.til_nombre_pago);
        etNombrePago = findViewById(R.id.etNombrePago);

        til_apellido_pago = findViewById(R.id.til_apellido_pago);
        etApellidoPago = findViewById(R.id.etApellidoPago);

        til_celular_pago = findViewById(R.id.til_celular_pago);
        etCelularPago = findViewById(R.id.tie_celular_pago);

        til_direccion_pago = findViewById(R.id.til_direccion_pago);
        etDireccionPago = findViewById(R.id.tie_direccion_pago);

        til_email_pago = findViewById(R.id.til_email_pago);
        etEmailPago = findViewById(R.id.tie_email_pago);

        tilTotalPago = findViewById(R.id.tilTotalPago);
        etTotalPago = findViewById(R.id.etTotalPago);

        til_ClaveDebito = findViewById(R.id.til_ClaveDebito);
        tie_ClaveDebito = findViewById(R.id.tie_ClaveDebito);

        parentLayout = findViewById(R.id.parentLayout);

        btn_cancelar_juego = findViewById(R.id.btn_cancelar_juego);
        btn_pagar_juego = findViewById(R.id.btn_pagar_juego);

        // Every later step reads these extras, so the activity expects to be started with a
        // non-null bundle; a missing key just yields a null field.
        final Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        // Balance as last stored in the session, shown as-is in the header.
        String saldo = sessionManager.ConsultarSaldo();
        codigoProducto = (String) extras.get("codigoProducto");
        codigoBr = (String) extras.get("codigoBR");
        integrador = (String) extras.get("integrador");
        nombreProducto = (String) extras.get("nombreProducto");
        // With a celular extra of X the header reads "Cliente No.: X".
        txvCelular.setText(String.format("Cliente No.: %s", celularOrigen));

        txvSaldo.setText(saldo);
        txvTitulo.setText(nombreProducto);

        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Compra de producto");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The assert only helps in debug runs; the calls below assume the toolbar set just above
        // supplies an action bar.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //ESCUCHAR EL CAMBIO EN EL EDIT TEXTE
        etCedulaPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clears the ID error only when the field is emptied or holds exactly 10 characters;
            // any other length leaves an earlier error such as "Documento inválido." in place
            // until the next lookup.
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() == 0){
                    til_identificacion_pago.setError(null);
                }else if(s.toString().length() == 10){
                    til_identificacion_pago.setError(null);
                }
            }
        });
        // Lookup starts from the end icon, not from typing: an empty ID gets an error, a number
        // rejected by ValidadorCedula gets "Documento inválido.", and any other number is queried
        // remotely.
        til_identificacion_pago.setEndIconOnClickListener(v -> {
            // Name errors from an earlier pay attempt are cleared so they don't linger beside a
            // fresh lookup result.
            til_nombre_pago.setError(null);
            til_apellido_pago.setError(null);
            Editable cedula = etCedulaPago.getText();
            if(cedula.toString().isEmpty()){
                til_identificacion_pago.setError("Por favor ingresar cedula");
            }else {
                ValidadorCedula validadorCedula = new ValidadorCedula(etCedulaPago.getText().toString());
                if(validadorCedula.ValidarIdentificacion()){
                    til_identificacion_pago.setError("Documento inválido.");
                }else {
                    if(tipoIdentificacion.contains("CONSUMIDOR FINAL")){
                        til_identificacion_pago.setEnabled(false);
                        til_nombre_pago.setEnabled(false);
                        til_apellido_pago.setEnabled(false);
                        til_identificacion_pago.setEndIconVisible(false);
                    }else {
                        // The request carries only the typed document; the callback below fills or
                        // unlocks the name fields from the reply.
                        RequestClienteFactura requestClienteFactura = new RequestClienteFactura();
                        requestClienteFactura.setDocumento(etCedulaPago.getText().toString());
                        new TareaConsultarCedula(this, clienteFactura -> {
                            // When the reply's document equals this fixed value, the user is told
                            // to type the data and the name fields are unlocked; any other reply
                            // locks the ID and names so they match the looked-up record.
                            if(clienteFactura.getDocumento().equals("9999999999")){
                                MostrarMensajeErrorOK(this,"No se encuentra sus datos favor ingresarlos");
                                til_nombre_pago.setEnabled(true);
                                til_apellido_pago.setEnabled(true);
                            }else {
                                til_identificacion_pago.setEnabled(false);
                                til_nombre_pago.setEnabled(false);
                                til_apellido_pago.setEnabled(false);
                                // Accents, ñ, $ and & are normalised before display, so the fields
                                // hold the same text that reemplazarCaracteres would send later.
                                clienteFactura.setNombre(reemplazarCaracteres(clienteFactura.getNombre()));
                                clienteFactura.setApellido(reemplazarCaracteres(clienteFactura.getApellido()));
                                etNombrePago.setText(clienteFactura.getNombre());
                                etApellidoPago.setText(clienteFactura.getApellido());
                            }
                        }).execute(requestClienteFactura);
                    }
                }
            }
        });
        // The catalogue request starts first so it loads while the spinners and buttons are wired.
        // A Spinner reports its first item on layout, so the form opens in the CONSUMIDOR FINAL
        // state.
        cargarProductoEspecificoStreaming(codigoProducto, integrador);
        llenarTipo();
        guardarEnBase();
        Cancelar();
    }
    /**
     * Fills the document-type spinner with four fixed entries and keeps the identity fields in
     * step with the choice.
     */
    private void llenarTipo(){
        ArrayList<String> tiposDocumento = new ArrayList<>();
        tiposDocumento.add("CONSUMIDOR FINAL");
        tiposDocumento.add("CEDULA");
        tiposDocumento.add("RUC");
        tiposDocumento.add("PASAPORTE");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner,tiposDocumento);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_documentos.setAdapter(adapter);
        sp_tipo_documentos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the label of the chosen entry, e.g. "CONSUMIDOR FINAL" or "RUC".
                tipoIdentificacion = (String) sp_tipo_documentos.getItemAtPosition(sp_tipo_documentos.getSelectedItemPosition());
                if(tipoIdentificacion.contains("CONSUMIDOR")) {
                    // The consumer choice fills fixed placeholder values and locks the ID, name
                    // and surname fields and hides the lookup icon, so no lookup or typing is
                    // needed.
                    etCedulaPago.setText("9999999999999");
                    etNombrePago.setText("CONSUMIDOR");
                    etApellidoPago.setText("FINAL");
                    til_identificacion_pago.setEnabled(false);
                    til_nombre_pago.setEnabled(false);
                    til_apellido_pago.setEnabled(false);
                    til_identificacion_pago.setEndIconVisible(false);
                }else {
                    // Any other type wipes the fields and unlocks them; switching type therefore
                    // discards names fetched by an earlier lookup.
                    etCedulaPago.setText("");
                    etNombrePago.setText("");
                    etApellidoPago.setText("");
                    til_identificacion_pago.setEnabled(true);
                    til_nombre_pago.setEnabled(true);
                    til_apellido_pago.setEnabled(true);
                    til_identificacion_pago.setEndIconVisible(true);
                }
                // Spaces are stripped after the check above, so "CONSUMIDOR FINAL" is stored and
                // sent as "CONSUMIDORFINAL"; the other three entries have no spaces and stay
                // unchanged.
                tipoIdentificacion = tipoIdentificacion.replace(" ", "");
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Asks the catalogue task for the variants of the product code under the given integrador and
     * shows them in sp_tipo_juego.
     */
    private void cargarProductoEspecificoStreaming(String codigo, String integrador){
        TareaConsultarProductoEspecificoStreaming tareaConsultarProductoEspecificoStreaming =
                new TareaConsultarProductoEspecificoStreaming(this, new TareaConsultarProductoEspecificoStreaming.AsyncResponse() {
                    @Override
                    public void processFinish(ResponseConsultaCatalogoStreamingHijos output) {
                        // Only a success code of "0" fills the spinner; any other code leaves it
                        // empty, so the pay button keeps showing "Seleccione un producto".
                        if(output.getSuccess().equals("0")){
                            ArrayList<ElementoStreamingGamesRecargas> listaProducto = output.getListaProductoDatos();
                            // The adapter shows each element by its toString(), the same text used
                            // in the confirmation question.
                            ArrayAdapter<ElementoStreamingGamesRecargas> productoStreamings = new ArrayAdapter<>(DatosStreamingGamesRecargas.this,
                                    R.layout.item_spinner, listaProducto
                                    );
                            productoStreamings.setDropDownViewResource(R.layout.item_spinner_dropdown);
                            sp_tipo_juego.setAdapter(productoStreamings);
                            // The total field is locked because its value always comes from the
                            // selected product, never from the user.
                            tilTotalPago.setEnabled(false);
                            sp_tipo_juego.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Every selection replaces the shared product and rewrites the
                                    // notice texts and the total, so the amount charged follows
                                    // the latest spinner choice.
                                    elementoProductoJuego = (ElementoStreamingGamesRecargas) sp_tipo_juego.getItemAtPosition(sp_tipo_juego.getSelectedItemPosition());
                                    tv_leyendaAviso1.setText(elementoProductoJuego.toString());
                                    tv_mensajeurl.setText(elementoProductoJuego.descripcion());
                                    tv_leyendaAviso2.setVisibility(View.GONE);
                                    // This total is what PagoPS later sends as the amount, while
                                    // the save request takes the value straight from the product.
                                    etTotalPago.setText(elementoProductoJuego.getValorProducto());
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }
                }
                );
        tareaConsultarProductoEspecificoStreaming.execute(codigo, integrador);
    }
    /**
     * Shows a one-button "Atención" dialog; unlike MostrarMensajeErrorOK it can be dismissed by
     * tapping outside or pressing back.
     */
    private void mostrarDialog(String mensaje){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Atención");
        alertDialog.setMessage(mensaje);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                "OK",
                (dialogInterface, i) -> dialogInterface.dismiss());

        alertDialog.show();
    }
    /**
     * Removes "$", turns the listed accented vowels and Ñ/ñ into plain letters and "&" into "y";
     * for example "Ñandú & Café $5" becomes "Nandu y Cafe 5". Other characters pass through, and a
     * null argument throws at the first replace.
     */
    public String reemplazarCaracteres(String cadena) {
        String textoLimpio = cadena;
        textoLimpio = textoLimpio.replace("$", "");
        textoLimpio = textoLimpio.replace("á", "a");
        textoLimpio = textoLimpio.replace("é", "e");
        textoLimpio = textoLimpio.replace("í", "i");
        textoLimpio = textoLimpio.replace("ó", "o");
        textoLimpio = textoLimpio.replace("ú", "u");
        textoLimpio = textoLimpio.replace("Á", "A");
        textoLimpio = textoLimpio.replace("É", "E");
        textoLimpio = textoLimpio.replace("Í", "I");
        textoLimpio = textoLimpio.replace("Ó", "O");
        textoLimpio = textoLimpio.replace("Ú", "U");
        textoLimpio = textoLimpio.replace("Ñ", "N");
        textoLimpio = textoLimpio.replace("ñ", "n");
        textoLimpio = textoLimpio.replace("&", "y");
        return textoLimpio;
    }

    /**
     * Cancel finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
     */
    private void Cancelar() {
        btn_cancelar_juego.setOnClickListener(view -> finish());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
    /**
     * Wires the pay button: validates the form, builds the save request, and only when every check
     * passes sends it and chains into the payment.
     */
    private void guardarEnBase(){
        btn_pagar_juego.setOnClickListener(view -> {
            // Without a chosen product there is no code or amount to send, so the handler stops
            // before touching the form.
            if(elementoProductoJuego == null){
                mostrarDialog("Seleccione un producto");
                return;
            }
            // Errors are cleared first and valido is only ever set to false, so each empty field
            // is flagged in the same pass instead of stopping at the first one.
            boolean valido = true;
            til_nombre_pago.setError(null);
            til_apellido_pago.setError(null);
            til_direccion_pago.setError(null);
            til_email_pago.setError(null);
            til_ClaveDebito.setError(null);
            til_celular_pago.setError(null);

            HashMap<String, String> hashMap = new HashMap<>();

            if(etNombrePago.getText().toString().equals("")){
                til_nombre_pago.setError("El campo no puede estar vacío");
                valido  = false;
            }

            if(etApellidoPago.getText().toString().equals("")){
                til_apellido_pago.setError("El campo no puede estar vacío");
                valido = false;
            }

            if(etDireccionPago.getText().toString().equals("")){
                til_direccion_pago.setError("El campo no puede estar vacío");
                valido = false;
            }

            if(etEmailPago.getText().toString().equals("")){
                til_email_pago.setError("El campo no puede estar vacío");
                valido = false;
            }

            if(etEmailPago.getText().toString().equals("")){
                til_email_pago.setError("El campo no puede estar vacío");
                valido = false;
            }


            if(tie_ClaveDebito.getText().toString().equals("")){
                til_ClaveDebito.setError("El campo no puede estar vacío");
                valido = false;
            }

            // Empty and short numbers get different messages; the trimmed length must be at least
            // 10, so "099123" fails, while longer input passes.
            if(etCelularPago.getText().toString().isEmpty()){
                til_celular_pago.setError("Campo celular no puede estar vacío");
                valido = false;
            }else if(etCelularPago.getText().toString().trim().length() < 10){
                til_celular_pago.setError("Su celular debe contener 10 caracteres");
                valido = false;
            }

            // Splitting on single spaces keeps only the first given name and first surname for the
            // payment label; an empty field still yields one empty element, so index 0 exists.
            String[] separar = etNombrePago.getText().toString().split(" ");
            String[] separar2 = etApellidoPago.getText().toString().split(" ");

            // The request is built even when validation failed, but it is sent only inside the
            // valido branch below.
            RequestGuardarDatosCompra requestGuardarDatosCompra = new RequestGuardarDatosCompra();
            requestGuardarDatosCompra.setIdProducto(elementoProductoJuego.getCodigoProducto());
            // Names and address are normalised before saving, while the ID is sent exactly as
            // typed.
            requestGuardarDatosCompra.setNombre(reemplazarCaracteres(etNombrePago.getText().toString()));
            requestGuardarDatosCompra.setApellido(reemplazarCaracteres(etApellidoPago.getText().toString()));
            requestGuardarDatosCompra.setDireccion(reemplazarCaracteres(etDireccionPago.getText().toString()));
            requestGuardarDatosCompra.setIdentificion(etCedulaPago.getText().toString());
            requestGuardarDatosCompra.setTipoIdentificacion(tipoIdentificacion);
            requestGuardarDatosCompra.setValorRecargaRG(elementoProductoJuego.getValorProducto());
            // Keys and values come from the same map in one pass each, so the n-th key lines up
            // with the n-th value in the two "|"-joined strings.
            String datosAdicionales = TextUtils.join("|",hashMap.keySet());
            String valoresAdicionales = TextUtils.join("|", hashMap.values());
            requestGuardarDatosCompra.setDatosAdicionales(datosAdicionales);
            requestGuardarDatosCompra.setValorDatosAdicionales(valoresAdicionales);
            if(valido){
                    // A null reply and a non-"0" success code both show the same save error and
                    // stop; only a "0" reply moves on to build the payment.
                    new TareaGuardarDatosCompra(this, responseGuardarDatosCompra -> {
                        if(responseGuardarDatosCompra == null){
                            mostrarDialog("Error al guardar datos en la base");
                        }else{
                            if(responseGuardarDatosCompra.getSuccess().equals("0")){
                                PagoPS pagoPS = new PagoPS();
                                pagoPS.setPuntoVenta(celularOrigen);
                                pagoPS.setClave(tie_ClaveDebito.getText().toString());
                                pagoPS.setOperadora(codigoBr);
                                pagoPS.setCedula(etCedulaPago.getText().toString());
                                pagoPS.setCelular(etCelularPago.getText().toString());
                                // The amount comes from the locked total field, which the product
                                // spinner filled.
                                pagoPS.setValor(etTotalPago.getText().toString());
                                pagoPS.setSbdireccion(etEmailPago.getText().toString());
                                // Builds "first name first surname|ID": with "Ana Maria", "Perez
                                // Lopez" and ID X this gives "Ana Perez|X".
                                pagoPS.setNombrecontrapartida(separar[0]+" "+separar2[0]+"|"+etCedulaPago.getText().toString());
                                // The id returned by the save step becomes the payment reference,
                                // linking the charge to the stored purchase data.
                                pagoPS.setReferencia(responseGuardarDatosCompra.getIdDatos());
                                //TAREA CONCRETAR PAGO
                                realizarPagoFinal(pagoPS);
                            }else{
                                mostrarDialog("Error al guardar datos en la base");
                            }
                        }
                    }).execute(requestGuardarDatosCompra);
            }
        });
    }

    /**
     * Hides the keyboard, asks for confirmation, then runs the payment and reports the outcome in
     * a dialog that ends the activity.
     */
    private void realizarPagoFinal(PagoPS pagoPS){
        hideSoftKeyboard();
        // With a product shown as "P" and a total of "10.00" the question ends "de P por el valor
        // de $ 10.00?".
        String mensaje = String.format("¿Estás seguro de realizar la compra de %s por el valor de $ %s?", elementoProductoJuego.toString(), etTotalPago.getText());
        // The dialog cannot be cancelled by touching outside, so the user must choose SI or NO; NO
        // dismisses it after the purchase data has already been sent by the save step.
        new android.app.AlertDialog.Builder(this)
                .setTitle("Confirmación de recarga").setCancelable(false)
                .setMessage(mensaje)
                .setPositiveButton("SI", (dialog, which) -> {
                    dialog.dismiss();
                    TareaProcesarPagoPS tareaProcesarPagoPS = new TareaProcesarPagoPS(this, respuestas -> {
                        // Only the first response in the list is read.
                        RespuestaPS respuestaPS = respuestas.get(0);
                        // Either "OK" or "00" counts as success; any other answer shows the
                        // returned message and closes the activity without setting a result.
                        if (respuestaPS.getRespuesta().equals("OK") || respuestaPS.getRespuesta().equals("00")) {
                            String saldo = respuestaPS.getSaldo();
                            Intent retIntent = new Intent();
                            // The new balance goes back to the caller under "data" and into the
                            // session, so both the result and later screens use the updated value.
                            retIntent.putExtra("data", saldo);
                            setResult(RESULT_OK, retIntent);
                            SessionManager sessionManager = new SessionManager(this);
                            sessionManager.ActualizarSaldo(saldo);
                            // A non-empty receipt adds a print offer; both answers close the
                            // activity.
                            if (!respuestaPS.getRecibo().equals("")) {
                                new AlertDialog.Builder(this)
                                        .setTitle("Confirmación")
                                        .setCancelable(false)
                                        .setMessage(respuestaPS.getMensaje()+"\n¿Desea imprimir?")
                                        .setPositiveButton("SI", (dlg, which1) -> {
                                            TareaImpresionBluetooth tareaImpresionBluetooth = new TareaImpresionBluetooth(this,
                                                    respuestaPS.getRecibo(),
                                                    "");
                                            // Printing is started with run() right before
                                            // finish(), and the receipt text is passed with an
                                            // empty second argument.
                                            tareaImpresionBluetooth.run();
                                            finish();
                                            dlg.dismiss();
                                        }).setNegativeButton("NO", (dialog1, which12) -> {
                                            finish();
                                            dialog1.dismiss();
                                        }).create().show();
                            } else {
                                new AlertDialog.Builder(this)
                                        .setTitle("Confirmación ")
                                        .setCancelable(false)
                                        .setMessage(respuestaPS.getMensaje())
                                        .setPositiveButton("OK", (dialog12, which13) -> {
                                            finish();
                                            dialog12.dismiss();
                                        }).create().show();
                            }
                        } else {
                            // Failure dialog: OK also finishes, so a failed payment returns to the
                            // caller without a new balance.
                            AlertDialog alertDialog = new AlertDialog.Builder(this)
                                    .setTitle("Confirmación")
                                    .setMessage(respuestaPS.getMensaje())
                                    .setNeutralButton("OK", (dialog13, which14) -> {
                                        finish();
                                        dialog13.dismiss();
                                    }).create();
                            alertDialog.show();
                        }
                    });
                    tareaProcesarPagoPS.execute(pagoPS);
                })
                .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }


    /**
     * Hides the soft keyboard only when a view holds focus, since its window token is what the
     * input method needs.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Non-cancelable OK dialog on the given context, used here for the unmatched-ID message so the
     * user has to acknowledge it.
     */
    private void MostrarMensajeErrorOK(Context context, String mensaje) {
        new AlertDialog.Builder(context)
                .setTitle("Mensaje")
                .setCancelable(false)
                .setMessage(mensaje)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }
}
