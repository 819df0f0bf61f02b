/*
 * Runs a screen where a point-of-sale user buys license packages for a customer, identified by the
 * sale-point number passed in the launching intent. onCreate binds the views, starts an
 * asynchronous catalog load that fills the package spinner, and wires listeners that recompute the
 * total as unit price times quantity. The spinner listener stores the chosen package in
 * elementoLicenciasFirmas, and the pay handler later reads it. The pay handler validates every
 * field, asks for confirmation and sends the payment asynchronously. On success it stores the new
 * balance in the session and in the activity result, and offers to print the receipt.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaConsultarCatLicencias;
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
import java.util.Locale;

public class DatosLicencias extends AppCompatActivity {
    private TextView TextView;
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private TextView txvJuegoTitulo;
    private TextView tx_tituloCelularMensaje;
    private TextView tv_mensajeurl;
    private TextView tv_leyendaAviso1;
    private TextView tv_leyendaAviso2;
    private Spinner sp_tipo_licencia;
    private Spinner sp_tipo_documentos;
    private Button btn_pagar_licencia;
    private Button btn_cancelar_licencia;
    private TextInputLayout til_cantidad;
    private TextInputEditText etCantidad;
    private TextInputLayout tilValorUnitario;
    private TextInputEditText etValorUnitario;
    private TextInputLayout tilTotalPago;
    private TextInputEditText etTotalPago;
    private TextInputLayout til_identificacion_pago;
    private TextInputEditText etCedulaPago;
    private TextInputLayout til_nombre_pago;
    private TextInputEditText etNombrePago;
    private TextInputLayout til_apellido_pago;
    private TextInputEditText etApellidoPago;
    private TextInputLayout til_direccion_pago;
    private TextInputEditText etDireccionPago;
    private TextInputLayout til_email_pago;
    private TextInputEditText etEmailPago;
    private TextInputLayout til_celular_pago;
    private TextInputEditText etCelularPago;
    private TextInputLayout til_ClaveDebito;
    private TextInputEditText tie_ClaveDebito;
    private String idProveedor;
    private String nombreProducto;
    private String celularOrigen;
    private String usuario;
    private String tipoIdentificacion;
    private String[] correoDivido;
    private String idCatProduct;
    private ElementoProductoJuego elementoProductoJuego;
    /**
     * Null until the spinner reports a selection in onItemSelected; pagar reads its product name,
     * provider code and product code when building the confirmation text and the payment request.
     */
    private ElementoLicenciasFirmas elementoLicenciasFirmas;
    private ElementoRecarga menuRecarga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_datos_licencias);
        txvTitulo1 = findViewById(R.id.txvJuegoCelularTitulo);
        txvTitulo2 = findViewById(R.id.txvJuegoSaldoTitulo);
        txvJuegoTitulo = findViewById(R.id.txvJuegoTitulo);
        tx_tituloCelularMensaje = findViewById(R.id.tx_tituloCelular);
        sp_tipo_licencia = findViewById(R.id.sp_tipo_licencia);
        til_identificacion_pago = findViewById(R.id.til_identificacion_pago);
        etCedulaPago = findViewById(R.id.etCedulaPago);
        til_nombre_pago = findViewById(R.id.til_nombre_pago);
        etNombrePago = findViewById(R.id.etNombrePago);
        til_apellido_pago = findViewById(R.id.til_apellido_pago);
        etApellidoPago = findViewById(R.id.etApellidoPago);
        til_celular_pago = findViewById(R.id.til_celular_pago);
        etCelularPago = findViewById(R.id.tie_celular_pago);
        til_email_pago = findViewById(R.id.til_email_pago);
        etEmailPago = findViewById(R.id.tie_email_pago);
        tilTotalPago = findViewById(R.id.tilTotalPago);
        etTotalPago = findViewById(R.id.etTotalPago);
        til_cantidad = findViewById(R.id.til_cantidad);
        etCantidad = findViewById(R.id.etCantidad);
        tilValorUnitario = findViewById(R.id.tilValorUnitario);
        etValorUnitario = findViewById(R.id.etValorUnitario);
        til_ClaveDebito = findViewById(R.id.til_ClaveDebito);
        tie_ClaveDebito = findViewById(R.id.tie_ClaveDebito);

        // The unit price is never typed by the user; it is written only by the spinner listener
        // from the selected package.
        etValorUnitario.setEnabled(false);
        btn_cancelar_licencia = findViewById(R.id.btn_cancelar_licencia);
        btn_pagar_licencia = findViewById(R.id.btn_pagar_licencia);

        // Precondition: the starting intent carries the "celular", "nombreProveedor" and
        // "idProveedor" extras, because getExtras returns null when an intent has none.
        Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");

        nombreProducto = extras.getString("nombreProveedor");

        // The balance shown in the header comes from the stored session, not from a server call.
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        String saldo = sessionManager.ConsultarSaldo();

        idProveedor = extras.getString("idProveedor");

        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
        txvTitulo2.setText(saldo);
        txvJuegoTitulo.setText(nombreProducto);

        // Moves the cursor to the end of the quantity text; the quantity watcher repeats this
        // after every change.
        etCantidad.setSelection((etCantidad.getText().length()));

        Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        appBar.setTitle("Compra de licencias");
        setSupportActionBar(appBar);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow goes through onSupportNavigateUp to onBackPressed, so it ends the screen
        // with RESULT_CANCELED.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        etCedulaPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the document error only when the field is emptied or reaches exactly 10
                // characters; at any other length an error set earlier stays visible.
                if (s.toString().length() == 0) {
                    til_identificacion_pago.setError(null);
                } else if (s.toString().length() == 10) {
                    til_identificacion_pago.setError(null);
                }
            }
        });

        // Tapping the end icon of the document field validates the typed document and, if it
        // passes, looks up the customer's name on the server.
        til_identificacion_pago.setEndIconOnClickListener(view -> {
            til_nombre_pago.setError(null);
            til_apellido_pago.setError(null);
            Editable texto = etCedulaPago.getText();

            if (texto.toString().isEmpty()) {
                til_identificacion_pago.setError("Por favor ingresar cedula");
            } else {
                ValidadorCedula validar = new ValidadorCedula(etCedulaPago.getText().toString());
                // A true result from ValidarIdentificacion leads to the "invalid" error here, so
                // the lookup runs only when the validator returns false.
                if (validar.ValidarIdentificacion()) {
                    til_identificacion_pago.setError("Documento inválido.");
                } else {
                    RequestClienteFactura requestClienteFactura = new RequestClienteFactura();
                    requestClienteFactura.setDocumento(etCedulaPago.getText().toString());
                    // The lookup is asynchronous; the lambda runs with the returned customer
                    // record once the request completes.
                    new TareaConsultarCedula(this, info -> {
                        // the generic document number means the customer was not found
                        if (info.getDocumento().equals("9999999999")) {
                            MostrarMensajeErrorOK(this, "No se encuentra sus datos favor ingresarlos");
                            til_nombre_pago.setEnabled(true);
                            til_apellido_pago.setEnabled(true);
                        } else {
                            // For a known customer, the document, name and surname fields are
                            // disabled, so the values sent with the payment are the ones returned
                            // by the lookup.
                            til_identificacion_pago.setEnabled(false);
                            til_nombre_pago.setEnabled(false);
                            til_apellido_pago.setEnabled(false);
                            // Normalizes the returned names before display, for example "Muñoz"
                            // becomes "Munoz".
                            info.setNombre(reemplazarCaracteres(info.getNombre()));
                            info.setApellido(reemplazarCaracteres(info.getApellido()));
                            etNombrePago.setText(info.getNombre());
                            etApellidoPago.setText(info.getApellido());

                        }
                    }).execute(requestClienteFactura);
                }
            }
        });

        // Starts loading the catalog before the quantity watcher is registered; the spinner
        // listener is also set inside this call.
        consultarPaquetesLicencias();

        etCantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A leading zero resets the field to "1", so typing "05" gives "1". The setText
                // call runs this watcher again with the new text, and the local s is updated so
                // the rest of this pass uses "1".
                if (s.toString().startsWith("0")) {
                    etCantidad.setText("1");
                    s = "1";
                }

                // Without a unit price (no package loaded) the total stays 0.00.
                if (s.toString().length() > 0 && !s.toString().equals("0") && etValorUnitario.length() > 0) {
                    til_cantidad.setError(null);
                    // For example, a unit price of 2.50 and a quantity of 4 gives 10.0, shown as
                    // "10.00". Locale.US keeps a dot as the decimal separator, so pagar can read
                    // the total back with Double.parseDouble.
                    double valorUnitario = Double.parseDouble(etValorUnitario.getText().toString());
                    double cantidad = Integer.parseInt(etCantidad.getText().toString());
                    Double total = valorUnitario * cantidad;
                    etTotalPago.setText(String.format(Locale.US, "%.2f", total));

                } else {
                    til_cantidad.setError(null);
                    etTotalPago.setText(String.format(Locale.US, "%.2f", 0.00));
                }
                // Setting the text programmatically can move the cursor, so it is placed back at
                // the end.
                etCantidad.setSelection((etCantidad.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                etCantidad.setSelection((etCantidad.getText().length()));
            }
        });
        Cancelar();
        pagar();
    }

    /**
     * Requests the package catalog asynchronously and registers the spinner listener that turns a
     * selected package into the unit price and total.
     */
    public void consultarPaquetesLicencias() {
        TareaConsultarCatLicencias tareaConsultarCatLicencias = new TareaConsultarCatLicencias(this, respuesta -> {
            // A null response is treated as a failed request. The customer fields and total are
            // disabled and two dialogs open; the non-cancelable error dialog is shown last, so it
            // appears on top.
            if (respuesta == null) {
                mostrarDialog("No se cargó el catálogo por favor notificar");
                til_identificacion_pago.setEnabled(false);
                til_nombre_pago.setEnabled(false);
                til_apellido_pago.setEnabled(false);
                tilTotalPago.setEnabled(false);
                til_celular_pago.setEnabled(false);
                til_email_pago.setEnabled(false);
                MostrarMensajeErrorOK(DatosLicencias.this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
            } else if (respuesta.getSuccess() == 0 && respuesta.getListaCatalogo() != null) {
                if (respuesta.getListaCatalogo().size() == 0) {
                    mostrarDialog("No se cargó el catálogo por favor notificar");
                    til_identificacion_pago.setEnabled(false);
                    til_nombre_pago.setEnabled(false);
                    til_apellido_pago.setEnabled(false);
                    tilTotalPago.setEnabled(false);
                    til_celular_pago.setEnabled(false);
                    til_email_pago.setEnabled(false);
                    MostrarMensajeErrorOK(DatosLicencias.this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
                } else {
                    // ArrayAdapter shows each package using its toString text, in both the closed
                    // spinner and the dropdown.
                    ArrayList<ElementoLicenciasFirmas> listaPaquetes = respuesta.getListaCatalogo();
                    ArrayAdapter<ElementoLicenciasFirmas> adapterLicenciasFirmas = new ArrayAdapter<ElementoLicenciasFirmas>(DatosLicencias.this, R.layout.item_spinner, listaPaquetes);
                    adapterLicenciasFirmas.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    sp_tipo_licencia.setAdapter(adapterLicenciasFirmas);
                    // The total is only ever computed, so it stays disabled once the catalog is
                    // loaded.
                    tilTotalPago.setEnabled(false);
                }
            } else if (respuesta.getSuccess() == -1) {
                mostrarDialog("No se cargó el catálogo por favor notificar");
                til_identificacion_pago.setEnabled(false);
                til_nombre_pago.setEnabled(false);
                til_apellido_pago.setEnabled(false);
                tilTotalPago.setEnabled(false);
                til_celular_pago.setEnabled(false);
                til_email_pago.setEnabled(false);
                MostrarMensajeErrorOK(DatosLicencias.this, "Se produjo un error al cargar catálogo, inténtelo más tarde");
            }
        });
        // execute returns at once, so the listener below is registered before the catalog arrives;
        // it fires once the adapter is set and the first item becomes selected.
        tareaConsultarCatLicencias.execute();

        sp_tipo_licencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item at the spinner's current selection, which is the item passed as
                // position in this callback.
                elementoLicenciasFirmas = (ElementoLicenciasFirmas) sp_tipo_licencia.getItemAtPosition(sp_tipo_licencia.getSelectedItemPosition());
                // The package's price string becomes the unit price and is parsed as a double a
                // few lines below.
                etValorUnitario.setText(elementoLicenciasFirmas.getValorBnet());
                // An empty or "0" quantity becomes "1", so the first selection shows the price of
                // one package; this setText also triggers the quantity watcher.
                if (etCantidad.getText().length() == 0) {
                    etCantidad.setText("1");
                } else if (etCantidad.getText().toString().equals("0")) {
                    etCantidad.setText("1");
                }
                double valorUnitario = Double.parseDouble(etValorUnitario.getText().toString());
                double cantidad = Integer.parseInt(etCantidad.getText().toString());
                Double total = valorUnitario * cantidad;
                // This overwrites any total the quantity watcher has just written, in the same
                // two-decimal form, so 12.5 × 3 shows here as "37.50".
                etTotalPago.setText(String.format(Locale.US, "%.2f", total));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Strips "$", removes the acute accent from each vowel in both cases, maps Ñ and ñ to N and n,
     * and replaces "&" with "y". For example, "Peña & Díaz" becomes "Pena y Diaz". Characters not
     * listed, such as "ü", pass through unchanged.
     */
    public String reemplazarCaracteres(String strCadena) {
        strCadena = strCadena.replace("$", "");
        strCadena = strCadena.replace("á", "a");
        strCadena = strCadena.replace("é", "e");
        strCadena = strCadena.replace("í", "i");
        strCadena = strCadena.replace("ó", "o");
        strCadena = strCadena.replace("ú", "u");
        strCadena = strCadena.replace("Á", "A");
        strCadena = strCadena.replace("É", "E");
        strCadena = strCadena.replace("Í", "I");
        strCadena = strCadena.replace("Ó", "O");
        strCadena = strCadena.replace("Ú", "U");
        strCadena = strCadena.replace("Ñ", "N");
        strCadena = strCadena.replace("ñ", "n");
        strCadena = strCadena.replace("&", "y");
        return strCadena;
    }
    /**
     * Shows a dialog that the back key cannot dismiss, so the user must press OK; used for error
     * messages.
     */
    private void MostrarMensajeErrorOK(Context pContext, String message) {

        new AlertDialog.Builder(pContext)
                .setTitle("Mensaje")//TITULO DEL MENSAJE
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Cancel closes the screen without setting a result of its own.
     */
    private void Cancelar() {
        btn_cancelar_licencia.setOnClickListener(view -> finish());
    }

    /**
     * Sends the toolbar up action through onBackPressed, so both paths report RESULT_CANCELED.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Unlike MostrarMensajeErrorOK, this dialog keeps the builder's default cancelable setting and
     * uses a neutral OK button.
     */
    private void mostrarDialog(String mensaje) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Atención");
        dialog.setMessage(mensaje);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    /**
     * Registers the pay button handler. It validates the form, builds the payment request from the
     * fields and the selected package, and sends it only after the user confirms.
     */
    private void pagar() {
        btn_pagar_licencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Every check below runs even after one fails, so all invalid fields show their
                // errors together; flag only records whether any check failed.
                boolean flag = true;
                // Clears errors left from the previous attempt before re-checking.
                til_nombre_pago.setError(null);
                til_apellido_pago.setError(null);
                til_email_pago.setError(null);
                til_identificacion_pago.setError(null);
                tilTotalPago.setError(null);
                til_ClaveDebito.setError(null);
                til_cantidad.setError(null);
                til_celular_pago.setError(null);
                if (etCedulaPago.getText().toString().equals("")) {
                    til_identificacion_pago.setError("El campo no puede estar vacío");
                    flag = false;
                }

                if (etNombrePago.getText().toString().equals("")) {
                    til_nombre_pago.setError("El campo no puede estar vacío");
                    flag = false;
                }

                if (etApellidoPago.getText().toString().equals("")) {
                    til_apellido_pago.setError("El campo no puede estar vacío");
                    flag = false;
                }

                if (etEmailPago.getText().toString().equals("")) {
                    til_email_pago.setError("El campo no puede estar vacío");
                    flag = false;
                }

                // Quantity must be non-empty and not zero; the watcher already turns a leading
                // zero into "1".
                if (etCantidad.length() == 0) {
                    til_cantidad.setError("El valor no puede estar vacío");
                    flag = false;
                } else if (Integer.parseInt(etCantidad.getText().toString()) == 0) {
                    til_cantidad.setError("Valor mínimo de cantidad es de 1");
                    flag = false;
                }

                // The watcher writes "0.00" when no package price is loaded, and that value is
                // rejected here.
                if (etTotalPago.length() == 0) {
                    tilTotalPago.setError("El valor no puede estar vacío");
                    flag = false;
                } else if (Double.parseDouble(etTotalPago.getText().toString()) == 0.0) {
                    tilTotalPago.setError("Valor a pagar no puede ser 0.00");
                    flag = false;
                }

                if (tie_ClaveDebito.getText().toString().equals("")) {
                    til_ClaveDebito.setError("El campo no puede estar vacío");
                    flag = false;
                }

                // The number is trimmed before its length is checked, so fewer than 10 non-blank
                // characters is rejected; longer numbers are not rejected here.
                if (etCelularPago.getText().toString().isEmpty()) {
                    til_celular_pago.setError("Campo celular no puede estar vacío");
                    flag = false;
                } else if (etCelularPago.getText().toString().trim().length() < 10) {
                    til_celular_pago.setError("Su celular debe contener 10 caracteres");
                    flag = false;
                }


                // Reached only when every check above passed.
                if (flag) {
                    String mensaje = String.format("¿Estás seguro de realizar la compra de %s por el valor de $ %s?",
                            elementoLicenciasFirmas.getNombreProducto(), etTotalPago.getText().toString());

                    // Only the first word of the name and of the surname is used. For example,
                    // "Ana Maria" and "Lopez Vera" with document 1234567890 give "Ana
                    // Lopez|1234567890". A leading space produces an empty first word.
                    String[] nomCompleto = etNombrePago.getText().toString().split(" ");
                    String[] apeCompleto = etApellidoPago.getText().toString().split(" ");
                    PagoPS pagoPS = new PagoPS();
                    pagoPS.setPuntoVenta(celularOrigen); // celular punto venta juego
                    pagoPS.setClave(tie_ClaveDebito.getText().toString()); // clave saldo punto venta
                    pagoPS.setOperadora(elementoLicenciasFirmas.getCodProvBnet()); // codigo proveedor
                    pagoPS.setCedula(etCedulaPago.getText().toString()); // cedula cliente recarga
                    pagoPS.setValor(etTotalPago.getText().toString());
                    pagoPS.setSbdireccion(etEmailPago.getText().toString()); // email cliente
                    pagoPS.setSbtelefono(etCelularPago.getText().toString()); // telefono cliente
                    pagoPS.setNombrecontrapartida(nomCompleto[0] + " " + apeCompleto[0] + "|" + etCedulaPago.getText().toString()); // nombre
                    pagoPS.setCelular(etCelularPago.getText().toString());
                    pagoPS.setReferencia(elementoLicenciasFirmas.getCodigoProducto()); // codigo producto ps
                    // The quantity travels in the additional reference field, while the value
                    // field carries the total for all units.
                    pagoPS.setReferenciaAdicional(etCantidad.getText().toString());

                    // The request is built before the dialog opens, so it uses the field values at
                    // the moment the pay button was pressed.
                    new android.app.AlertDialog.Builder(DatosLicencias.this)
                            .setTitle("Confirmación de recarga")
                            .setCancelable(false)
                            .setMessage(mensaje)
                            .setPositiveButton("SI", (dialog, which) -> {
                                dialog.dismiss();

                                // The payment runs asynchronously; the callback reads only the
                                // first element of the returned list.
                                TareaProcesarPagoPS tareaProcesarPagoPS = new TareaProcesarPagoPS(DatosLicencias.this, respuesta -> {
                                    RespuestaPS respuestaPS = respuesta.get(0);
                                    // "OK" and "00" are both accepted as success; any other code
                                    // shows the server message and closes the screen.
                                    if (respuestaPS.getRespuesta().equals("OK") || respuestaPS.getRespuesta().equals("00")) {
                                        String nuevoSaldo = respuestaPS.getSaldo();
                                        // The new balance is returned to the caller under "data"
                                        // and also saved in the session, so screens that read the
                                        // session see the updated value.
                                        Intent intent = new Intent();
                                        intent.putExtra("data", nuevoSaldo);
                                        setResult(RESULT_OK, intent);
                                        SessionManager sessionManager = new SessionManager(DatosLicencias.this);
                                        sessionManager.ActualizarSaldo(nuevoSaldo);

                                        // An empty receipt means there is nothing to print, so
                                        // only the message is shown before finishing.
                                        if (respuestaPS.getRecibo().equals("")) {
                                            new AlertDialog.Builder(DatosLicencias.this)
                                                    .setTitle("Confirmación ")
                                                    .setMessage(respuestaPS.getMensaje())
                                                    .setPositiveButton("OK", (dialog12, which1) -> {
                                                        finish();
                                                        dialog12.dismiss();
                                                    })
                                                    .create()
                                                    .show();
                                        } else {
                                            new AlertDialog.Builder(DatosLicencias.this)
                                                    .setTitle("Confirmación")
                                                    .setMessage(respuestaPS.getMensaje() + "\n¿Desea imprimir?")
                                                    .setPositiveButton("SI", (dialogInterface, i) -> {
                                                        // Prints the receipt text returned by the server,
                                                        // then closes the screen.
                                                        TareaImpresionBluetooth tareaImpresionBluetooth = new TareaImpresionBluetooth(DatosLicencias.this, respuestaPS.getRecibo(), "");
                                                        tareaImpresionBluetooth.run();
                                                        finish();
                                                        dialogInterface.dismiss();
                                                    })
                                                    .setNegativeButton("NO", (dialogInterface, i) -> {
                                                        finish();
                                                        dialogInterface.dismiss();
                                                    })
                                                    .create()
                                                    .show();
                                        }

                                    } else {
                                        // On failure no result is set here, so the caller receives
                                        // the default RESULT_CANCELED unless a result was set
                                        // earlier.
                                        new AlertDialog.Builder(DatosLicencias.this)
                                                .setTitle("Confirmación")
                                                .setMessage(respuestaPS.getMensaje())
                                                .setNeutralButton("OK", (dialog1, which1) -> {
                                                    finish();
                                                    dialog1.dismiss();
                                                })
                                                .create()
                                                .show();
                                    }
                                });
                                tareaProcesarPagoPS.execute(pagoPS);
                            })
                            .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                            .create()
                            .show();

                }
            }
        });
    }

    /**
     * Hides the keyboard only when a view has focus, because the window token comes from that
     * view.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reports RESULT_CANCELED before closing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
