/*
 * Collects the data for buying an electronic signature license and sends the payment. onCreate
 * reads the seller's phone and provider from the launching intent, wires the listeners, and loads
 * the catalog that matches idProveedor: "LV" uses TareaConsultarCatFirmasElectronicas and asks for
 * buyer identity, while "PR" uses TareaConsultarCatFirmElecLazzate and hides the identity fields.
 * Choosing a catalog item stores it in elementoLicenciasFirmas and copies its price into the
 * locked total field. The pay button validates the form, builds a PagoPS from those fields and the
 * stored item, asks for confirmation, and sends it through TareaProcesarPagoPS. On success the new
 * balance is returned to the caller and saved in the session, and a receipt can be printed.
 */
package com.sydelio.mired.pagos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.sydelio.mired.AsyncTask.TareaConsultarCatFirmElecLazzate;
import com.sydelio.mired.AsyncTask.TareaConsultarCatFirmasElectronicas;
import com.sydelio.mired.AsyncTask.TareaConsultarCedula;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ElementoLicenciasFirmas;
import com.sydelio.mired.Class.ElementoProductoJuego;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Class.ValidadorCedula;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

public class DatosFirmasElectronicas extends AppCompatActivity {

    /**
     * celularOrigen comes from the intent extra "celular" and is later sent as the payment's point
     * of sale. idProveedor decides which catalog loads and which fields pagar() checks.
     */
    private String celularOrigen, nombreProducto, usuario, idProveedor,idCatProduct;
    private String[] correoDivido;


    private TextInputLayout til_ClaveDebito, til_direccion_pago,
            til_identificacion_pago, til_nombre_pago, til_apellido_pago,
            til_email_pago, til_celular_pago,
            til_cantidad, tilValorUnitario, tilTotalPago;


    private TextInputEditText tie_ClaveDebito, etCedulaPago, etNombrePago, etApellidoPago,
            etEmailPago, etCelularPago, etCantidad, etValorUnitario,
            etTotalPago, etDireccionPago;

    private Button btn_cancelar_licencia, btn_pagar_licencia;
    private Spinner sp_tipo_licencia, sp_tipo_documentos;

    private TextView txt_factura, tx_tituloCelularMensaje;
    private LinearLayout ly_identificacion_pago, ly_documentos;
    private TextView tv_leyendaAviso1, tv_leyendaAviso2, tv_mensajeurl;
    /**
     * Set by the document-type spinner. Its spaces are removed once the selection has been
     * handled.
     */
    private String tipoIdentificacion;
    private LinearLayout ll_datos_factura;


    private ElementoProductoJuego elementoProductoJuego;
    private ElementoRecarga menuRecarga;
    /**
     * The catalog item selected in sp_tipo_licencia. It is null until the catalog loads and the
     * spinner reports a selection, and pagar() reads it for the product name, operator code,
     * profile and product code.
     */
    private ElementoLicenciasFirmas elementoLicenciasFirmas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_firmas);

        TextView tvCelularTitulo = findViewById(R.id.txvJuegoCelularTitulo);
        TextView tvSaldoTitulo = findViewById(R.id.txvJuegoSaldoTitulo);
        TextView tvJuegoTitulo = findViewById(R.id.txvJuegoTitulo);
        tx_tituloCelularMensaje = findViewById(R.id.tx_tituloCelular);


        sp_tipo_licencia = findViewById(R.id.sp_tipo_licencia);
        sp_tipo_documentos = findViewById(R.id.sp_tipo_documentos);
        ly_identificacion_pago = findViewById(R.id.ll_datos_factura);
        ly_documentos = findViewById(R.id.ly_documentos);

        til_identificacion_pago = findViewById(R.id.til_identificacion_pago);
        etCedulaPago = findViewById(R.id.etCedulaPago);
        til_nombre_pago = findViewById(R.id.til_nombre_pago);
        etNombrePago = findViewById(R.id.etNombrePago);
        til_apellido_pago = findViewById(R.id.til_apellido_pago);
        etApellidoPago = findViewById(R.id.etApellidoPago);
        til_celular_pago = findViewById(R.id.til_celular_pago);
        etCelularPago = findViewById(R.id.tie_celular_pago);

        tilTotalPago = findViewById(R.id.tilTotalPago);
        etTotalPago = findViewById(R.id.etTotalPago);

        txt_factura = findViewById(R.id.txt_factura);
        til_ClaveDebito = findViewById(R.id.til_ClaveDebito);
        tie_ClaveDebito = findViewById(R.id.tie_ClaveDebito);

        btn_cancelar_licencia = findViewById(R.id.btn_cancelar_licencia);
        btn_pagar_licencia = findViewById(R.id.btn_pagar_licencia);


        // The launching intent must carry extras with "celular", "nombreProveedor" and
        // "idProveedor". idProveedor is compared with equals() below, so it must not be null.
        Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        String saldo = sessionManager.ConsultarSaldo();
        nombreProducto = extras.getString("nombreProveedor");
        idProveedor = extras.getString("idProveedor");


        tvCelularTitulo.setText(String.format("Cliente No.: %s", celularOrigen));
        tvSaldoTitulo.setText(saldo);
        tvJuegoTitulo.setText(nombreProducto);

        Toolbar toolbar = findViewById(R.id.app_bar);
        ActionBar supportActionBar;
        toolbar.setTitle("Compra de firmas electrónicas");
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        etCedulaPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0)
                    til_identificacion_pago.setError(null);
                else if (s.toString().length() == 10)
                    til_identificacion_pago.setError(null);
            }
        });

        // The end icon of the identification field starts a lookup. An empty field gets an error.
        // When ValidarIdentificacion() returns true the field gets "Documento inválido." Otherwise
        // a non-consumer type sends the typed document to TareaConsultarCedula.
        til_identificacion_pago.setEndIconOnClickListener(v -> {
            til_nombre_pago.setError(null);
            til_apellido_pago.setError(null);
            assert etCedulaPago.getText() != null;
            if (etCedulaPago.getText().toString().isEmpty()) {
                til_identificacion_pago.setError("Por favor ingresar cedula");
            } else {
                if (new ValidadorCedula(etCedulaPago.getText().toString()).ValidarIdentificacion())
                    til_identificacion_pago.setError("Documento inválido.");
                else {
                    if (tipoIdentificacion.contains("CONSUMIDOR FINAL")) {
                        til_identificacion_pago.setEnabled(false);
                        til_nombre_pago.setEnabled(false);
                        til_apellido_pago.setEnabled(false);
                        til_identificacion_pago.setEndIconVisible(false);
                    } else {
                        RequestClienteFactura requestClienteFactura = new RequestClienteFactura();
                        requestClienteFactura.setDocumento(etCedulaPago.getText().toString());
                        new TareaConsultarCedula(this, clienteFactura -> {
                            // A returned document of ten nines is treated as no record found: the
                            // user is told to type the data, and the name fields are unlocked. Any
                            // other document locks the identity fields and fills them from the
                            // result.
                            if (clienteFactura.getDocumento().equals("9999999999")) {
                                MostrarMensajeErrorOK(this, "No se encuentra sus datos favor ingresarlos");
                                til_nombre_pago.setEnabled(true);
                                til_apellido_pago.setEnabled(true);
                            } else {
                                til_identificacion_pago.setEnabled(false);
                                til_nombre_pago.setEnabled(false);
                                til_apellido_pago.setEnabled(false);

                                // Names pass through reemplazarCaracteres before they are shown,
                                // so accents, eñes, "$" and "&" never reach the form or the
                                // payment.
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

        // Only "LV" and "PR" load a catalog. Any other provider leaves the license spinner empty,
        // so elementoLicenciasFirmas stays null.
        if (idProveedor.equals("LV")) {
            consultarPaquetesFirmasElectronicas();
        } else if (idProveedor.equals("PR")) {
            til_nombre_pago.setVisibility(View.GONE);
            til_apellido_pago.setVisibility(View.GONE);
            ly_documentos.setVisibility(View.GONE);
            til_identificacion_pago.setVisibility(View.GONE);
            txt_factura.setVisibility(View.GONE);
            consultarPaquetesFirmasElectronicasLazzate();
        }


        // Clears the total's error as soon as the text parses to a nonzero number. For example,
        // "25.00" clears it and "0" leaves it.
        etTotalPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    double cantidad = Double.parseDouble(s.toString());
                    if (cantidad != 0)
                        tilTotalPago.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The document-type spinner is filled before the buttons are wired. Its first entry,
        // CONSUMIDOR FINAL, is reported as selected once the spinner lays out, which prefills and
        // locks the identity fields.
        llenarTipo();

        Cancelar();

        pagar();
    }

    /**
     * Loads the "PR" catalog asynchronously. A reply with success 0 and a non-empty list fills the
     * license spinner and locks the total, because the price comes from the selected item. A null
     * reply, an empty list or success -1 shows an error and disables the total and phone fields.
     * Any other success code leaves the form as it is.
     */
    public void consultarPaquetesFirmasElectronicasLazzate() {
        TareaConsultarCatFirmElecLazzate consultarPaquetes = new TareaConsultarCatFirmElecLazzate(this, respLicencias -> {
            if (respLicencias == null) {
                mostrarDialog("No se cargó el catálogo por favor notificar");
                tilTotalPago.setEnabled(false);
                til_celular_pago.setEnabled(false);
            } else {
                if (respLicencias.getSuccess() == 0 && respLicencias.getListaCatalogo() != null) {

                    if (respLicencias.getListaCatalogo().size() == 0) {
                        mostrarDialog("No se cargó el catálogo por favor notificar");
                        tilTotalPago.setEnabled(false);
                        til_celular_pago.setEnabled(false);

                        // This case shows the "Atención" dialog and also this one, so the user
                        // sees two messages.
                        MostrarMensajeErrorOK(this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
                    } else {

                        ArrayList listaLicencias = respLicencias.getListaCatalogo();

                        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner, listaLicencias);
                        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                        sp_tipo_licencia.setAdapter(adapter);
                        etTotalPago.setEnabled(false);
                    }
                } else if (respLicencias.getSuccess() == -1) {
                    mostrarDialog("No se cargó el catálogo por favor notificar");

                    tilTotalPago.setEnabled(false);
                    til_celular_pago.setEnabled(false);


                    MostrarMensajeErrorOK(this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
                }
            }
        });
        consultarPaquetes.execute();


        // The selection listener is registered right after execute(), before the reply arrives.
        // Setting the adapter later triggers the first selection, which fills the total. For
        // example, an item whose getValorBnet() is "25.00" puts "25.00" in etTotalPago.
        sp_tipo_licencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                elementoLicenciasFirmas = (ElementoLicenciasFirmas) sp_tipo_licencia.getItemAtPosition(sp_tipo_licencia.getSelectedItemPosition());
                etTotalPago.setText(elementoLicenciasFirmas.getValorBnet());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the "LV" catalog. It follows the same success and failure rules as the "PR" loader,
     * but on failure it also disables the identification, name and surname fields, and the null
     * case shows the second error dialog too.
     */
    public void consultarPaquetesFirmasElectronicas() {
        TareaConsultarCatFirmasElectronicas consultarPaquetes = new TareaConsultarCatFirmasElectronicas(this, respLicencias -> {
            if (respLicencias == null) {
                mostrarDialog("No se cargó el catálogo por favor notificar");
                til_identificacion_pago.setEnabled(false);
                til_nombre_pago.setEnabled(false);
                til_apellido_pago.setEnabled(false);

                tilTotalPago.setEnabled(false);
                til_celular_pago.setEnabled(false);
                MostrarMensajeErrorOK(this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
            } else {
                if (respLicencias.getSuccess() == 0 && respLicencias.getListaCatalogo() != null) {

                    if (respLicencias.getListaCatalogo().size() == 0) {
                        mostrarDialog("No se cargó el catálogo por favor notificar");
                        til_identificacion_pago.setEnabled(false);
                        til_nombre_pago.setEnabled(false);
                        til_apellido_pago.setEnabled(false);

                        tilTotalPago.setEnabled(false);
                        til_celular_pago.setEnabled(false);
                        MostrarMensajeErrorOK(this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
                    } else {

                        ArrayList listaLicencias = respLicencias.getListaCatalogo();

                        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner, listaLicencias);
                        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                        sp_tipo_licencia.setAdapter(adapter);
                        etTotalPago.setEnabled(false);
                    }
                } else if (respLicencias.getSuccess() == -1) {
                    mostrarDialog("No se cargó el catálogo por favor notificar");
                    til_identificacion_pago.setEnabled(false);
                    til_nombre_pago.setEnabled(false);
                    til_apellido_pago.setEnabled(false);

                    tilTotalPago.setEnabled(false);
                    til_celular_pago.setEnabled(false);
                    MostrarMensajeErrorOK(this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
                }
            }
        });
        consultarPaquetes.execute();


        // Same selection handling as the "PR" catalog: the chosen item becomes
        // elementoLicenciasFirmas and its getValorBnet() fills the total.
        sp_tipo_licencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                elementoLicenciasFirmas = (ElementoLicenciasFirmas) sp_tipo_licencia.getItemAtPosition(sp_tipo_licencia.getSelectedItemPosition());
                etTotalPago.setText(elementoLicenciasFirmas.getValorBnet());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The input must not be null. Worked example: "Peña & Sánchez $" becomes "Pena y Sanchez "
     * after "$" is removed, á and ñ are replaced, and "&" becomes "y".
     */
    public String reemplazarCaracteres(String cadena) {
        // Quita "$", cambia "&" por "y" y reemplaza vocales acentuadas y eñes por sus equivalentes sin acento
        cadena = cadena.replace("$", "");
        cadena = cadena.replace("á", "a");
        cadena = cadena.replace("é", "e");
        cadena = cadena.replace("í", "i");
        cadena = cadena.replace("ó", "o");
        cadena = cadena.replace("ú", "u");
        cadena = cadena.replace("Á", "A");
        cadena = cadena.replace("É", "E");
        cadena = cadena.replace("Í", "I");
        cadena = cadena.replace("Ó", "O");
        cadena = cadena.replace("Ú", "U");
        cadena = cadena.replace("Ñ", "N");
        cadena = cadena.replace("ñ", "n");
        cadena = cadena.replace("&", "y");

        return cadena;
    }

    /**
     * Fills the document-type spinner with four fixed types and reacts to each selection. The
     * consumer-final type writes fixed identification and name values and locks them. Every other
     * type clears and unlocks the fields and shows the lookup icon.
     */
    private void llenarTipo() {
        ArrayList<String> adaptTipoRecarga = new ArrayList<>();


        adaptTipoRecarga.add("CONSUMIDOR FINAL");
        adaptTipoRecarga.add("CEDULA");
        adaptTipoRecarga.add("RUC");
        adaptTipoRecarga.add("PASAPORTE");

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner, adaptTipoRecarga);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

        sp_tipo_documentos.setAdapter(adapter);

        sp_tipo_documentos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tipoIdentificacion = (String) sp_tipo_documentos.getItemAtPosition(sp_tipo_documentos.getSelectedItemPosition());
                if (tipoIdentificacion.contains("CONSUMIDOR")) {
                    etCedulaPago.setText("9999999999999");
                    etNombrePago.setText("CONSUMIDOR");
                    etApellidoPago.setText("FINAL");
                    til_identificacion_pago.setEnabled(false);
                    til_nombre_pago.setEnabled(false);
                    til_apellido_pago.setEnabled(false);
                    til_identificacion_pago.setEndIconVisible(false);
                } else {
                    // Switching away from the consumer type wipes the fixed values, so the user
                    // must type the data or look it up again.
                    etCedulaPago.setText("");
                    etNombrePago.setText("");
                    etApellidoPago.setText("");
                    til_identificacion_pago.setEnabled(true);
                    til_nombre_pago.setEnabled(true);
                    til_apellido_pago.setEnabled(true);
                    til_identificacion_pago.setEndIconVisible(true);
                }
                // After the field states are set, spaces are dropped from the stored type, so
                // "CONSUMIDOR FINAL" is kept as "CONSUMIDORFINAL".
                tipoIdentificacion = tipoIdentificacion.replace(" ", "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A dialog that can't be dismissed by tapping outside or by back; only OK closes it.
     */
    private void MostrarMensajeErrorOK(Context context, String mensaje) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Mensaje")
                .setCancelable(false)
                .setMessage(mensaje)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).create();
        alertDialog.show();
    }

    private void Cancelar() {
        // Cancel closes the activity without setting a result.
        btn_cancelar_licencia.setOnClickListener(view -> finish());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * A cancelable "Atención" dialog with one neutral OK button, used for catalog load failures.
     */
    private void mostrarDialog(String mensaje) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Atención");
        alertDialog.setMessage(mensaje);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Hides the keyboard only when some view has focus, because without a focused view there is no
     * window token to pass.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Wires the pay button. Each click re-validates the whole form, and only a fully valid form
     * leads to the confirmation dialog and the payment request.
     */
    private void pagar() {

        btn_pagar_licencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                boolean datosValidos = true;

                // Errors from the previous attempt are cleared first, so only the failures of this
                // attempt are shown.
                til_nombre_pago.setError(null);
                til_apellido_pago.setError(null);
                til_identificacion_pago.setError(null);
                tilTotalPago.setError(null);
                til_ClaveDebito.setError(null);

                // Only "LV" requires identification, name and surname, because "PR" hides those
                // fields and sends them empty.
                if(idProveedor.equals("LV")) {
                    if (etCedulaPago.getText().toString().equals("")) {
                        til_identificacion_pago.setError("El campo no puede estar vacío");
                        datosValidos = false;
                    }
                    if (etNombrePago.getText().toString().equals("")) {
                        til_nombre_pago.setError("El campo no puede estar vacío");
                        datosValidos = false;
                    }
                    if (etApellidoPago.getText().toString().equals("")) {
                        til_apellido_pago.setError("El campo no puede estar vacío");
                        datosValidos = false;
                    }
                }

                // An empty total and a total equal to zero are both rejected. The text is parsed
                // as a double, so "0.00" counts as zero.
                if (etTotalPago.length() == 0) {
                    tilTotalPago.setError("El valor no puede estar vacío");
                    datosValidos = false;
                } else {
                    double valor = Double.parseDouble(etTotalPago.getText().toString());
                    if (valor == 0) {
                        tilTotalPago.setError("Valor a pagar no puede ser 0.00");
                        datosValidos = false;
                    }
                }
                if (tie_ClaveDebito.getText().toString().equals("")) {
                    til_ClaveDebito.setError("El campo no puede estar vacío");
                    datosValidos = false;
                }
                // The phone check trims before measuring length, so "099123 " fails with the
                // 10-character message. Lengths of 10 or more pass.
                if (etCelularPago.getText().toString().isEmpty()) {
                    til_celular_pago.setError("Campo celular no puede estar vacío");
                    datosValidos = false;
                } else if (etCelularPago.getText().toString().trim().length() < 10) {
                    til_celular_pago.setError("Su celular debe contener 10 caracteres");
                    datosValidos = false;
                }

                if (datosValidos) {
                    // elementoLicenciasFirmas must already hold a selected catalog item here,
                    // because the message and several PagoPS fields read from it.
                    String mensajeConfirmacion = String.format("¿Estás seguro de realizar la compra de %s por el valor de $ %s?", elementoLicenciasFirmas.getNombreProducto(), etTotalPago.getText().toString());
                    // split(" ") on an empty string yields one empty element, so index 0 below
                    // always exists. For "PR" the result is discarded below anyway.
                    String[] nombres = etNombrePago.getText().toString().split(" ");
                    String[] apellidos = etApellidoPago.getText().toString().split(" ");
                    PagoPS pagoPS = new PagoPS();
                    pagoPS.setPuntoVenta(celularOrigen);
                    pagoPS.setClave(tie_ClaveDebito.getText().toString());
                    pagoPS.setOperadora(elementoLicenciasFirmas.getCodProvBnet());
                    // The cedula field carries the identification the buyer typed.
                    pagoPS.setCedula(etCedulaPago.getText().toString());
                    pagoPS.setValor(etTotalPago.getText().toString());
                    pagoPS.setCelular(etCelularPago.getText().toString());
                    // Only the first word of the name and of the surname is sent, joined to the
                    // profile id by "|". For example, "Ana Maria", "Perez Lopez" and profile 3
                    // give "Ana Perez|3".
                    pagoPS.setNombrecontrapartida(nombres[0] + " " + apellidos[0] + "|" + elementoLicenciasFirmas.getIdPerfil());
                    pagoPS.setReferencia(elementoLicenciasFirmas.getCodigoProducto());

                    // For "PR" the identification and counterpart name are blanked after the
                    // shared fields are set, so that provider receives neither.
                    if (idProveedor.equals("PR")) {
                        pagoPS.setCedula("");
                        pagoPS.setNombrecontrapartida("");
                    }

                    // Nothing is sent until the user answers SI, and NO only closes the dialog so
                    // the form can be edited and paid again.
                    new android.app.AlertDialog.Builder(DatosFirmasElectronicas.this)
                            .setTitle("Confirmación de recarga")
                            .setCancelable(false)
                            .setMessage(mensajeConfirmacion)
                            .setPositiveButton("SI", (dialog, which) -> {
                                dialog.dismiss();
                                TareaProcesarPagoPS tareaProcesarPago = new TareaProcesarPagoPS(DatosFirmasElectronicas.this,
                                        resp -> {
                                            // Only the first element of the reply list is read. A
                                            // reply counts as successful when its code is "OK" or
                                            // "00". Any other code shows the message and closes
                                            // the activity on OK without setting a result.
                                            RespuestaPS respuestaPS = resp.get(0);
                                            if (!(respuestaPS.getRespuesta().equals("OK") || respuestaPS.getRespuesta().equals("00"))) {
                                                AlertDialog alertDialog = new AlertDialog.Builder(DatosFirmasElectronicas.this)
                                                        .setTitle("Confirmación")
                                                        .setMessage(respuestaPS.getMensaje())
                                                        .setNeutralButton("OK", (dialog1, which1) -> {
                                                            finish();
                                                            dialog1.dismiss();
                                                        }).create();
                                                alertDialog.show();
                                            } else {
                                                // On success the new balance goes back to the caller
                                                // as extra "data" with RESULT_OK and is also written
                                                // to the session, so both the caller and later
                                                // screens see it.
                                                String saldo = respuestaPS.getSaldo();
                                                Intent intent = new Intent();
                                                intent.putExtra("data", saldo);
                                                setResult(RESULT_OK, intent);
                                                SessionManager sessionManager = new SessionManager(DatosFirmasElectronicas.this);
                                                sessionManager.ActualizarSaldo(saldo);

                                                // An empty receipt means there is nothing to print,
                                                // so only the message is shown. Otherwise the user
                                                // is asked whether to print.
                                                if (respuestaPS.getRecibo().equals("")) {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(DatosFirmasElectronicas.this)
                                                            .setTitle("Confirmación ")
                                                            .setMessage(respuestaPS.getMensaje())
                                                            .setPositiveButton("OK", (dialog1, which1) -> {
                                                                finish();
                                                                dialog1.dismiss();
                                                            }).create();
                                                    alertDialog.show();
                                                } else {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(DatosFirmasElectronicas.this)
                                                            .setTitle("Confirmación")
                                                            .setMessage(respuestaPS.getMensaje() + "\n¿Desea imprimir?")
                                                            .setPositiveButton("SI", (dialog1, which1) -> {


                                                                // run() is called directly, so printing runs in this
                                                                // click handler and finishes before finish() closes
                                                                // the activity.
                                                                TareaImpresionBluetooth tareaImpresionBluetooth = new TareaImpresionBluetooth(DatosFirmasElectronicas.this, respuestaPS.getRecibo(), "");
                                                                tareaImpresionBluetooth.run();

                                                                finish();
                                                                dialog1.dismiss();
                                                            })
                                                            .setNegativeButton("NO", (dialog1, which1) -> {
                                                                finish();
                                                                dialog1.dismiss();
                                                            })
                                                            .create();
                                                    alertDialog.show();

                                                }
                                            }

                                        });
                                tareaProcesarPago.execute(pagoPS);
                            })

                            .setNegativeButton("NO", (dialog, which) -> dialog.dismiss()).create().show();
                }


            }
        });
    }


}
