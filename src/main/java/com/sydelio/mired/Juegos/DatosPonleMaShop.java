/*
 * Runs a screen for buying a game top-up in three chained lookups: countries, then the catalogue
 * for the chosen country, then the detail of the chosen product. Each lookup is a background task
 * whose callback fills the next spinner and installs that spinner's selection listener. The
 * listeners write shared fields (country ISO, product id and name, and the PVP, IVA, gain and
 * denomination strings), and the confirm button reads them to build a PagoPS payment request. A
 * payment answer of "OK" or "00" stores the new balance in the session and sets it as the activity
 * result before a receipt can be printed.
 */
package com.sydelio.mired.Juegos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.sydelio.mired.AsyncTask.TareaConsultarPaisGamming;
import com.sydelio.mired.AsyncTask.TareaConsultarPaisProductoGamming;
import com.sydelio.mired.AsyncTask.TareaCosultarProductoEspecificoGamming;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.ResponseConsultaCatalogoGamming;
import com.sydelio.mired.Class.ResponseConsultaPaisGamming;
import com.sydelio.mired.Class.ResponseConsultaProductoEspecificoGamming;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.DatosRecargas;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;
import com.squareup.picasso.Picasso;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds the selection state between the asynchronous callbacks, so the confirm handler can rely
 * only on fields whose callbacks have already run.
 */
public class DatosPonleMaShop extends AppCompatActivity {
    protected static final String TAG = DatosRecargas.class.getName();
    private Toolbar toolbar;
    Context context;
    private SearchableSpinner sp_pais, sp_producto;
    private Spinner sp_denominacion;
    private LinearLayout ly_denominacion, ly_producto, ly_imagen, ly_botones, linearLayout;
    private TextInputLayout til_nombres, til_apellidos, til_correo, til_ClaveDebito, til_totalpagar;
    private TextInputEditText tie_nombres, tie_apellidos, tie_correo, tie_ClaveDebito, tie_totalpagar;
    private ImageView imagenProducto;
    private TextView txvTitulo1, txvTitulo2;
    private Button ConfirmarBtnGamming, CancelarBtnGamming;
    /**
     * Selection and payment values shared between the spinner listeners and the confirm handler.
     * Each stays null until its listener has run, and the price values are String.valueOf of a
     * Double, e.g. "5.0" rather than "5.00".
     */
    private String saldoOrigen, celularOrigen, nombrePaiSeleccionado, nombreProductoSeleccionado, nombreProducto, perfilmired, mensaje, isoPaisProducto, ivaProducto, pdvProducto, gananciaProducto, rlProducto, productoEspecificoId;
    //dialog de carga
    private ProgressDialog objProcesar;
    /**
     * Set only by onActivityResult after a RESULT_OK for request code 1. Once set, finish()
     * returns the displayed balance to the caller.
     */
    private boolean flagRetorno = false;
    /**
     * Time of the last accepted confirm click, in SystemClock.elapsedRealtime milliseconds. Zero
     * lets the first click through.
     */
    private long mLastClickTime = 0;

    /**
     * Binds the views, hides the product, denomination and image sections until their data
     * arrives, and then starts the country lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_datos_gamming);
        context = this;

        sp_pais = findViewById(R.id.sp_pais);
        sp_producto = findViewById(R.id.sp_producto);
        sp_denominacion = findViewById(R.id.sp_denominacion);
        til_nombres = findViewById(R.id.til_nombres);
        tie_nombres = findViewById(R.id.tie_nombres);
        til_apellidos = findViewById(R.id.til_apellidos);
        tie_apellidos = findViewById(R.id.tie_apellidos);
        til_correo = findViewById(R.id.til_correo);
        tie_correo = findViewById(R.id.tie_correo);

        ly_denominacion = findViewById(R.id.ly_denominacion);
        ly_producto = findViewById(R.id.ly_producto);
        ly_imagen= findViewById(R.id.ly_imagen);
        // These sections become visible only inside the catalogue and product-detail callbacks, so
        // the user cannot pick a product or denomination before the lists exist.
        ly_imagen.setVisibility(View.GONE);
        ly_producto.setVisibility(View.GONE);
        ly_denominacion.setVisibility(View.GONE);

        imagenProducto = findViewById(R.id.improducto);

        til_ClaveDebito = findViewById(R.id.til_ClaveDebito);
        tie_ClaveDebito = findViewById(R.id.tie_ClaveDebito);
        tie_totalpagar = findViewById(R.id.tie_totalpagar);
        til_totalpagar = findViewById(R.id.til_totalpagar);

        txvTitulo1 = findViewById(R.id.txvMnuGamCelularTitulo);
        txvTitulo2 = findViewById(R.id.txvMnugGamSaldoTitulo);

        ly_botones = findViewById(R.id.ly_botones);
        ConfirmarBtnGamming = findViewById(R.id.ConfirmarBtnGamming);
        CancelarBtnGamming = findViewById(R.id.CancelarBtnGamming);

        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Recargas de Juegos");
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // campo de total a pagar, solo lectura
        tie_totalpagar.setEnabled(false);
        tie_totalpagar.setHint("0.00");
        tie_totalpagar.setText("");
        tie_totalpagar.setTextAppearance(this, R.style.valorPago);

        // The phone number and profile come from the caller's intent extras, but the balance is
        // read from the session instead.
        Bundle bundle = this.getIntent().getExtras();
        celularOrigen = bundle.getString("celular");
        SessionManager session = new SessionManager(getApplicationContext());
        saldoOrigen = session.ConsultarSaldo();
        perfilmired = bundle.getString("perfil");

        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
        txvTitulo2.setText(saldoOrigen);
        // Cancelar and Confirmar only register click listeners. cargarPaises starts the first
        // network lookup, and its callback drives the rest of the chain.
        Cancelar();
        cargarPaises();
        Confirmar();
    }


    /**
     * Fetches the available countries in the background and fills sp_pais with their names. The
     * selection listener maps a chosen name back to its country to load that country's catalogue.
     */
    private void cargarPaises() {
        new TareaConsultarPaisGamming(this,  new TareaConsultarPaisGamming.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaPaisGamming result) {
                // A success code of "0" means the response carries data. Any other code shows the
                // service message, and the spinner stays empty.
                if (result.getSuccess().equals("0")) {
                    final ArrayList<ResponseConsultaPaisGamming.ElementoPais> paisesDisponibles = result.getPais();
                    final ArrayList<String> nombresPaises = new ArrayList<>();

                    //obtener solo los nombres de los paises en tipo string
                    for (ResponseConsultaPaisGamming.ElementoPais elementoPais : paisesDisponibles) {
                        nombresPaises.add(elementoPais.getNombre());
                    }

                    // The adapter holds only the names, so paisesDisponibles is kept as a final
                    // local for the listener to look up the ISO code from a selected name.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(DatosPonleMaShop.this, R.layout.item_spinner, nombresPaises);
                    dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    sp_pais.setAdapter(dataAdapter);

                    sp_pais.setTitle("Seleccione país");
                    sp_pais.setPositiveButton("Cancelar");

                    // Android reports the first item as selected once the adapter is laid out, so
                    // the first country's catalogue is requested without a tap.
                    sp_pais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View selectedItemView, int i, long l) {
                            // Reads the item at the current selection rather than using the
                            // callback position. The name is then the only key used to find the
                            // country.
                            String paisSeleccionado = (String) sp_pais.getItemAtPosition(sp_pais.getSelectedItemPosition());

                            for (ResponseConsultaPaisGamming.ElementoPais pais : paisesDisponibles) {
                                if (pais.getNombre().equals(paisSeleccionado)) {
                                    isoPaisProducto = pais.getIso();
                                    nombrePaiSeleccionado = pais.getNombre();
                                    // Each country whose name equals the selection triggers its
                                    // own catalogue request, and isoPaisProducto keeps the ISO
                                    // code of the last match. That code is later sent as the
                                    // payment's additional reference.
                                    cargarProductoPorPais(isoPaisProducto);

                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });


                } else {
                    Notificacion.MostrarMensajeOK(DatosPonleMaShop.this, "Respuesta Servicio", result.getMensaje());
                }
            }
        }).execute();
    }

    /**
     * Loads the product catalogue for one country ISO code and fills sp_producto with product
     * names. Selecting a name clears the old price and requests that product's detail.
     */
    private void cargarProductoPorPais(String iso) {

        new TareaConsultarPaisProductoGamming(this,  new TareaConsultarPaisProductoGamming.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaCatalogoGamming result) {
                if (result.getSuccess().equals("0")) {
                    // The product section is revealed only after a successful response, so the
                    // product spinner is never shown empty from a failed lookup.
                    ly_producto.setVisibility(View.VISIBLE);

                    final ArrayList<ResponseConsultaCatalogoGamming.ElementoCatalogo> listCatalogo = result.getProductos();
                    final ArrayList<String> nombresProductos = new ArrayList<>();

                    //obtener solo los nombres de productos en tipo string
                    for (ResponseConsultaCatalogoGamming.ElementoCatalogo elementoCatalogo : listCatalogo) {
                        nombresProductos.add(elementoCatalogo.getNombreProducto());
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(DatosPonleMaShop.this, R.layout.item_spinner, nombresProductos);
                    dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    sp_producto.setAdapter(dataAdapter);

                    sp_producto.setTitle("Seleccione producto");
                    sp_producto.setPositiveButton("Cancelar");

                    // Replacing the listener on each new catalogue means a selection always looks
                    // up the product in the latest listCatalogo for the current country.
                    sp_producto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View selectedItemView, int i, long l) {
                            String productoSeleccionado = (String) sp_producto.getItemAtPosition(sp_producto.getSelectedItemPosition());
                            for (ResponseConsultaCatalogoGamming.ElementoCatalogo catalogo : listCatalogo) {
                                if (catalogo.getNombreProducto().equals(productoSeleccionado)) {
                                    // The numeric product id is turned into a string because the
                                    // detail task and PagoPS.setCelular both take it in that form.
                                    String idProductoSeleccionado = String.valueOf(catalogo.getIdProducto());
                                    // The product detail loads asynchronously. The name and id
                                    // fields below are assigned right away, before that result
                                    // arrives, so the previous product's price and denominations
                                    // are cleared until it does.
                                    pdvProducto = null;
                                    tie_totalpagar.setText("");
                                    ly_denominacion.setVisibility(View.GONE);
                                    // Starts the detail request, which shows the progress dialog
                                    // and later fills the denomination spinner.
                                    cargarInfoProductoEspecifico(idProductoSeleccionado);
                                    nombreProductoSeleccionado = catalogo.getNombreProducto();
                                    nombreProducto= productoSeleccionado;
                                    // The product id is sent as the PagoPS celular field when
                                    // paying.
                                    productoEspecificoId=idProductoSeleccionado;

                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                } else {
                    Notificacion.MostrarMensajeOK(DatosPonleMaShop.this, "Respuesta Servicio", result.getMensaje());
                }
            }
        }).execute(iso);

    }

    /**
     * Fetches one product's detail. It shows its first logo with Picasso and fills sp_denominacion
     * with the product's Rl values. Choosing a value copies the IVA, gain and PVP at the same
     * index into the shared fields and the total field.
     */
    private void cargarInfoProductoEspecifico(String idProducto) {
        // The progress dialog is not tied to this request. showProgress dismisses it after a fixed
        // delay, whether or not the response has arrived.
        showProgress();
        new TareaCosultarProductoEspecificoGamming(this,  new TareaCosultarProductoEspecificoGamming.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaProductoEspecificoGamming result) {
                if (result.getSuccess().equals("0")) {
                    final ResponseConsultaProductoEspecificoGamming.ElementoProductoEspecifico detalleProducto = result.getDetalleProducto();
                    final List<String> logoUrls = detalleProducto.getLogoUrls();
                    // Only the first logo URL is loaded. Picasso fetches it off the main thread
                    // and sets it on imagenProducto.
                    Picasso.get().load(logoUrls.get(0)).into(imagenProducto);
                    ly_imagen.setVisibility(View.VISIBLE);
                    ly_denominacion.setVisibility(View.VISIBLE);

                    // The four lists are parallel: index n in the PVP, IVA, gain and Rl lists all
                    // describe the same denomination. They are copied so the listener works on
                    // fixed lists.
                    final ArrayList<Double> preciosPvp = new ArrayList<>();
                    preciosPvp.addAll(detalleProducto.getListaValoresPVP());

                    final ArrayList<Double> preciosIva = new ArrayList<>();
                    preciosIva.addAll(detalleProducto.getListaValoresIVA());

                    final ArrayList<Double> preciosGanancia = new ArrayList<>();
                    preciosGanancia.addAll(detalleProducto.getListaValoresGanancia());

                    final ArrayList<Double> preciosDenominacion = new ArrayList<>();
                    preciosDenominacion.addAll(detalleProducto.getListaValoresRl());


                    // The user picks from the Rl values, shown through Double.toString, and the
                    // matching PVP is what gets charged.
                    final ArrayAdapter<Double> dataAdapter = new ArrayAdapter<>(DatosPonleMaShop.this, R.layout.item_spinner, preciosDenominacion);
                    dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    sp_denominacion.setAdapter(dataAdapter);

                    sp_denominacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View selectedItemView, int i, long l) {
                            // The selected Double and every list entry go through String.valueOf,
                            // so equal values produce equal text, e.g. 10.0 and 10.0 both become
                            // "10.0".
                            String precioSeleccionado = String.valueOf(sp_denominacion.getItemAtPosition(sp_denominacion.getSelectedItemPosition()));
                            for (Double precio : detalleProducto.getListaValoresRl()) {
                                String nuevoPrecio = String.valueOf(precio);
                                if (nuevoPrecio.equals(precioSeleccionado)) {
                                    rlProducto = precioSeleccionado;

                                    // indexOf returns the first position with an equal value. That
                                    // position is used to read the IVA, gain and PVP from the
                                    // parallel lists.
                                    int posIndice = detalleProducto.getListaValoresRl().indexOf(precio);

                                    Double precioIva = preciosIva.get(posIndice);
                                    Double precioGanancia = preciosGanancia.get(posIndice);
                                    Double precioFinal = preciosPvp.get(posIndice);

                                    ivaProducto = parsearAString(precioIva);
                                    gananciaProducto = parsearAString(precioGanancia);
                                    // pdvProducto becomes non-null only here, and the confirm
                                    // handler treats that as proof that a denomination was chosen.
                                    // For example, picking 5.0 with PVP 5.6 sets the total field
                                    // to "5.6".
                                    pdvProducto = parsearAString(precioFinal);
                                    tie_totalpagar.setText(pdvProducto);

                                }
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                } else {
                    Notificacion.MostrarMensajeOK(DatosPonleMaShop.this, "Respuesta Servicio", result.getMensaje());
                }
            }
        }).execute(idProducto);

    }

    /**
     * Converts with Java's default Double formatting, so 5.0 becomes "5.0" and 0.125 stays
     * "0.125". No rounding to two decimals is applied.
     */
    private String parsearAString(Double valorDouble) {
        return String.valueOf(valorDouble);
    }

    /**
     * When flagRetorno is set, the result is replaced with RESULT_OK and the balance text
     * currently in the header, whatever result was set before.
     */
    @Override
    public void finish() {
        if (flagRetorno) {
            Intent intent = getIntent();
            intent.putExtra("data", txvTitulo2.getText().toString());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Only request code 1 with RESULT_OK is handled. It updates the header balance and marks that
     * the new balance must be returned on finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                flagRetorno = true;
                String result = data.getStringExtra("data");
                txvTitulo2.setText(result);
            }
        }
    }

    /**
     * The toolbar's up arrow behaves like the system back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Re-reads the balance from the session on return to the screen, since a payment or another
     * screen may have updated it there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SessionManager session = new SessionManager(getApplicationContext());
        txvTitulo2.setText(session.ConsultarSaldo());
    }

    // Cancelar operación gamming
    private void Cancelar() {
        // Sets RESULT_CANCELED before closing, but finish() turns this into RESULT_OK when
        // flagRetorno is true.
        CancelarBtnGamming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    // Confirmar compra de producto gamming
    private void Confirmar() {
        ConfirmarBtnGamming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs, even after one fails, so all empty fields show their errors at
                // the same time.
                boolean CamposOK = true;

                // Clears the previous errors of these three fields first, so an error goes away
                // once its field has been filled.
                til_ClaveDebito.setError(null);
                til_nombres.setError(null);
                til_apellidos.setError(null);

                // Selection is checked by name and by the price of the chosen denomination. The
                // names are set by the spinner listeners once the catalogue responses arrive, and
                // the price once the product's detail has arrived.
                if (nombrePaiSeleccionado == null || nombreProductoSeleccionado == null || pdvProducto == null) {
                    CamposOK = false;
                    mostrarDialog("verifique que haya seleccionado el país o producto");
                }

                if (tie_nombres.getText().toString().isEmpty()) {
                    til_nombres.setError("Debe ingresar sus nombres");
                    CamposOK = false;
                }

                if (tie_apellidos.getText().toString().isEmpty()) {
                    til_apellidos.setError("Debe ingresar sus apellidos");
                    CamposOK = false;
                }

                if (tie_correo.getText().toString().isEmpty()) {
                    til_correo.setError("Debe ingresar su correo");
                    CamposOK = false;
                }

                if (tie_ClaveDebito.getText().toString().isEmpty()) {
                    til_ClaveDebito.setError("Ingrese clave");
                    CamposOK = false;
                }

                if (CamposOK) {
                    // Clicks less than 1000 ms after the last accepted one are ignored. For
                    // example, a click at 5000 ms is accepted and one at 5600 ms returns, since
                    // 600 < 1000. The check runs only after validation passes.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The price in the question is the PVP string as stored, e.g. "$ 5.6", not a
                    // value formatted to two decimals.
                    mensaje = String.format("¿Estás seguro de realizar la compra del producto %s por el valor total de $ %s?", nombreProducto, pdvProducto);
                    // All spaces are removed, so "abc def" becomes "abcdef" before the
                    // 12-character limit. For example, "abcdef ghijklmn" becomes "abcdefghijkl".
                    String nombres = tie_nombres.getText().toString().replace(" ", "");
                    String apellidos = tie_apellidos.getText().toString().replace(" ", "");

                    // se limita cada parte del nombre a 12 caracteres
                    if (nombres.length() > 12) {
                        nombres = nombres.substring(0, 12);
                    }
                    if (apellidos.length() > 12) {
                        apellidos = apellidos.substring(0, 12);
                    }

                    int nombresLength = nombres.length();
                    int apellidosLength = apellidos.length();
                    // Names and surnames are upper-cased and joined with "|", e.g. "ABCDEF|GHIJ".
                    String nombreCompleto = (nombres.toUpperCase() + "|" + apellidos.toUpperCase());


                    // The request is built before the dialog opens, so it carries the selection as
                    // it stood at confirm time. Changes made while the dialog is open are not
                    // included.
                    final PagoPS pagoPS = new PagoPS();
                    pagoPS.setPuntoVenta(celularOrigen);
                    pagoPS.setOperadora("JG");
                    // The product id goes in the celular field and the fixed operator code "JG"
                    // marks the purchase type.
                    pagoPS.setCelular(productoEspecificoId);
                    pagoPS.setValor(pdvProducto);
                    pagoPS.setClave(tie_ClaveDebito.getText().toString());
                    pagoPS.setSbdireccion(tie_correo.getText().toString());
                    pagoPS.setNombrecontrapartida(String.format(nombreCompleto));
                    // Packs gain, IVA and denomination with "|" separators, e.g. "0.5|0.1|5.0" for
                    // gain 0.5, IVA 0.1 and Rl 5.0.
                    pagoPS.setReferencia(gananciaProducto + "|" + ivaProducto + "|" + rlProducto);
                    pagoPS.setReferenciaAdicional(isoPaisProducto);

                    // The dialog only confirms: choosing Cancelar closes the whole screen, not
                    // just the dialog.
                    new AlertDialog.Builder(DatosPonleMaShop.this)
                            .setTitle("Confirmación de Pago")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(mensaje)
                            .setPositiveButton("Pagar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // The payment runs in a background task, and its callback
                                    // receives a Vector whose first element is cast to
                                    // RespuestaPS.
                                    new TareaProcesarPagoPS(DatosPonleMaShop.this, new TareaProcesarPagoPS.AsyncResponse() {
                                        @Override
                                        public void processFinish(Vector respuestas) {
                                            final RespuestaPS trx = (RespuestaPS) respuestas.get(0);
                                            // Both "OK" and "00" count as a successful payment.
                                            // Any other code shows the returned message and closes
                                            // the screen.
                                            if (trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {
                                                String saldo = trx.getSaldo();
                                                Intent intent = new Intent();
                                                intent.putExtra("data", saldo);
                                                // The new balance is set as the activity result and
                                                // saved in the session, so onRestart of this or any
                                                // other screen can read it.
                                                setResult(RESULT_OK, intent);
                                                SessionManager session = new SessionManager(getApplicationContext());
                                                session.ActualizarSaldo(saldo);

                                                // An empty receipt means there is nothing to print,
                                                // so only the message is shown before closing.
                                                if (trx.getRecibo().isEmpty()) {
                                                    AlertDialog dialog = new AlertDialog.Builder(DatosPonleMaShop.this)
                                                            .setTitle("Confirmación ")
                                                            .setMessage(trx.getMensaje())
                                                            .setPositiveButton("OK",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                            finish();
                                                                        }
                                                                    })
                                                            .create();
                                                    dialog.show();
                                                } else {
                                                    String comprobante = trx.getRecibo();
                                                    // The phrase about sending the receipt by e-mail is
                                                    // removed from the message before asking whether to
                                                    // print.
                                                    trx.setMensaje(trx.getMensaje().replace(", se enviara comprobante de pago al correo:", ""));
                                                    new AlertDialog.Builder(DatosPonleMaShop.this)
                                                            .setTitle("Confirmación")
                                                            .setMessage(trx.getMensaje() + "\n" + "¿Desea imprimir?")
                                                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                    // Printing is started with run() on the current
                                                                    // thread, before the dialog closes and the activity
                                                                    // finishes.
                                                                    new TareaImpresionBluetooth(DatosPonleMaShop.this, comprobante, "").run();
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            })
                                                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            }).create().show();
                                                }
                                            } else {
                                                // Failure path. The OK button closes the screen, so
                                                // the user has to reopen it to try again.
                                                AlertDialog dialog = new AlertDialog.Builder(DatosPonleMaShop.this)
                                                        .setTitle("Confirmación ")
                                                        .setMessage(trx.getMensaje())
                                                        .setPositiveButton("OK",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                })
                                                        .create();
                                                dialog.show();
                                            }
                                        }
                                    }).execute(pagoPS);
                                }
                            })
                            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                // Declining the payment closes the activity without setting a
                                // result here.
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                }
            }
        });
    }

    /**
     * Shows a non-cancelable loading dialog and stores it in objProcesar. The dialog captured in
     * progreso is the one closed after the delay, even if a later call has replaced the field.
     */
    public void showProgress() {

        objProcesar = new ProgressDialog(this);
        objProcesar.setCancelable(false);
        objProcesar.setTitle("Notificación");
        objProcesar.setMessage("Cargando datos, espere un momento...");
        objProcesar.show();

        // this will dismiss the dialog after 3 seconds
        final ProgressDialog progreso = objProcesar;
        // The Handler is created on the calling thread, which here is the main thread, so the
        // dismissal runs there as well.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progreso.dismiss();
            }
        }, 3000);
    }

    /**
     * Shows a one-button warning dialog that only closes itself. The confirm handler uses it when
     * the country, product or denomination is missing.
     */
    private void mostrarDialog(String mensajeDialog) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Atención");
        alertDialog.setMessage(mensajeDialog);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
}
