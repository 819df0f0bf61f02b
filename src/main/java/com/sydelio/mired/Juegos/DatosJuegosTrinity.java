/*
 * Collects a player code or email, a package and a password for a game top-up, then sends the
 * payment once the user confirms it. onCreate reads the caller's sale-point number and the chosen
 * ElementoRecarga from the intent extras and fits the first field to the operator code. For HQ,
 * KA, KB and KC it loads the package catalogue through consultarPaquetesFreeFire, which fills the
 * dropdown. Picking a package fills the value and stores its provider reference on menuRecarga,
 * and the confirm handler later copies it into a PagoPS. After confirmation, TareaProcesarPagoPS
 * runs the payment; on success the stored balance is updated and returned to the caller as
 * RESULT_OK, and the user is offered a Bluetooth receipt print.
 */
package com.sydelio.mired.Juegos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Adapter.PaquetesAdapter;
import com.sydelio.mired.AsyncTask.TareaConsultarRecargasFF;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ElementoPaquete;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestRecarga;
import com.sydelio.mired.Class.ResponseConsultaFreeFire;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class DatosJuegosTrinity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_recargas);
        context = this;
        btCancelarDatosRecargas = (Button)findViewById(R.id.btCancelarDatoRecarga);
        btConfirmarDatoRecarga = (Button)findViewById(R.id.btConfirmarDatoRecarga);
        txvDRCelular = (TextInputEditText)findViewById(R.id.txvDRCelular);
        txvDRValor = (TextInputEditText)findViewById(R.id.txvDRValor);
        txvDRClave = (TextInputEditText)findViewById(R.id.txvDRClave);
        til_celular = (TextInputLayout)findViewById(R.id.til_numero);
        til_clave = (TextInputLayout)findViewById(R.id.til_clave);
        til_valor = (TextInputLayout)findViewById(R.id.til_valor);
        linearLayout = (LinearLayout)findViewById(R.id.layout_spinner);
        imvdescripcion = (ImageView)findViewById(R.id.imvdescripcion);
        tv_descripcion = findViewById(R.id.tv_descripcion);
        til_denominacion = (TextInputLayout)findViewById(R.id.til_denominacion);
        tie_denominacion= findViewById(R.id.tie_denominacion);
        til_telefono = findViewById(R.id.til_telefono);
        iv_pais = (ImageView)findViewById(R.id.iv_pais);
        iv_producto = (ImageView)findViewById(R.id.iv_producto);
        tv_descripcion_recint = (TextView)findViewById(R.id.tv_descripcion_recint);
        // getExtras() is used without a null check, so the launching intent must carry a "celular"
        // string and a serializable ElementoRecarga under "menu".
        Bundle bundle = getIntent().getExtras();
        celularOrigen = bundle.getString("celular");
        menuRecarga = (ElementoRecarga)bundle.getSerializable("menu");
        // operadora starts as the menu's code and selects the hint, input type, catalogue query
        // and validation below. The package listener later reassigns it from the package id, which
        // consultarPaquetesFreeFire sets to this same code.
        operadora = menuRecarga.getOperadora();
        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Recargas");
        toolbar.setSubtitle(menuRecarga.getNombre());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true);
        getSupportActionBar().setDisplayShowHomeEnabled( true);

        tv_descripcion.setText(menuRecarga.getDescripcion());
        // HQ and KA ask for a game code and KB and KC ask for an email. KA, KB and KC switch the
        // field to plain text input, while HQ keeps the input type from the layout.
        switch (operadora) {
            case "HQ":
                til_celular.setHint("CODIGO");
                placeholder = "al código";
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ElementoPaquete paquete = (ElementoPaquete) parent.getAdapter().getItem(position);
                        menuRecarga.setIdproveedor(paquete.getReferencia());

                    }
                });
                break;
            case "KA":
                til_celular.setHint("CODIGO");
                placeholder = "al código";
                txvDRCelular.setInputType(InputType.TYPE_CLASS_TEXT);
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ElementoPaquete paquete = (ElementoPaquete) parent.getAdapter().getItem(position);
                        menuRecarga.setIdproveedor(paquete.getReferencia());

                    }
                });
                break;
            case "KB":
                til_celular.setHint("CORREO");
                placeholder = "Escriba correctamente su correo";
                txvDRCelular.setInputType(InputType.TYPE_CLASS_TEXT);
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ElementoPaquete paquete = (ElementoPaquete) parent.getAdapter().getItem(position);
                        menuRecarga.setIdproveedor(paquete.getReferencia());

                    }
                });
                break;
            case "KC":
                til_celular.setHint("CORREO");
                placeholder = "Escriba correctamente su correo";
                txvDRCelular.setInputType(InputType.TYPE_CLASS_TEXT);
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ElementoPaquete paquete = (ElementoPaquete) parent.getAdapter().getItem(position);
                        menuRecarga.setIdproveedor(paquete.getReferencia());

                    }
                });
                break;
        }

        // Each supported code maps to the catalogue type sent to the lookup task; for example, KB
        // queries "legends". Any other code hides the package selector.
        if (operadora.equals("HQ")) {
            consultarPaquetesFreeFire("free", "HQ");
        } else if (operadora.equals("KA")) {
            consultarPaquetesFreeFire("call", "KA");
        } else if (operadora.equals("KB")) {
            consultarPaquetesFreeFire("legends", "KB");
        } else if (operadora.equals("KC")) {
            consultarPaquetesFreeFire("roblox", "KC");
        } else {
            linearLayout.setVisibility(View.GONE);
            til_denominacion.setVisibility(View.INVISIBLE);

        }

        // Choosing a package fills the value, description and image. For the four game codes it
        // also copies the package reference and name onto menuRecarga, and the payment request and
        // the confirmation message read them from there.
        tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paqueteSeleccionado = (ElementoPaquete) parent.getAdapter().getItem(position);
                operadora = paqueteSeleccionado.getId();
                tv_descripcion.setVisibility(View.VISIBLE);
                tv_descripcion.setText(paqueteSeleccionado.getDescripcion());
                // Formats with a point as the decimal mark whatever the device locale. For example,
                // "5" becomes "5.00". A non-numeric denominacion throws NumberFormatException.
                txvDRValor.setText(String.format(Locale.US,"%.2f",Float.parseFloat(paqueteSeleccionado.getDenominacion())));
                // getIdentifier turns the icon name set in consultarPaquetesFreeFire, such as
                // "logofreefire", into a drawable id. It returns 0 when no drawable has that name.
                paqueteSeleccionado.setImagen(getApplicationContext().getResources().getIdentifier(paqueteSeleccionado.getIcono(), "drawable", getApplicationContext().getPackageName()));
                imvdescripcion.setImageResource(paqueteSeleccionado.getImagen());
                elementoPaquete = paqueteSeleccionado;
                if (operadora.equals("HQ") || operadora.equals("KA") || operadora.equals("KB") || operadora.equals("KC")) {
                    menuRecarga.setIdproveedor(paqueteSeleccionado.getReferencia());
                    menuRecarga.setDescripcion(paqueteSeleccionado.getDescripcion());

                }
            }
        });

        btCancelarDatosRecargas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launching intent itself goes back as the result data, with RESULT_CANCELED.
                Intent intent = getIntent();
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
        btConfirmarDatoRecarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors left from a previous attempt are cleared first. Every check below still
                // runs after one fails, so all field errors show together.
                til_celular.setError(null);
                til_clave.setError(null);
                til_valor.setError(null);
                boolean valido = true;
                // An empty field (no package chosen) and the exact texts "0", "0.0" and "0.00" are
                // rejected.
                if(txvDRValor.getText().toString().isEmpty() || txvDRValor.getText().toString().equals("0") || txvDRValor.getText().toString().equals("0.0") || txvDRValor.getText().toString().equals("0.00")){

                    til_valor.setError("Ingrese valor valido");
                    valido = false;
                }
                // The trimmed text is used only for the empty check. The request and the payment
                // below read the untrimmed field.
                String numero = txvDRCelular.getText().toString().trim();
                // HQ, KA, KB and KC require a non-empty code or email. Other codes are not checked
                // here.
                switch (operadora){
                    case "HQ":
                    case "KA":
                        if(numero.equals("") || numero.length()==0){
                            til_celular.setError("Debe ingresar Código");
                            valido = false;
                        }
                        break;
                    case "KB":
                        if(numero.equals("") || numero.length()==0){
                            til_celular.setError("Debe ingresar correo");
                            valido = false;
                        }
                        break;
                    case "KC":
                        if(numero.equals("") || numero.length()==0){
                            til_celular.setError("Debe ingresar correo");
                            valido = false;
                        }
                        break;
                }

                // A password is required whatever the operator code.
                if(txvDRClave.getText().toString().isEmpty()){
                    til_clave.setError("Ingrese clave");
                    valido = false;
                }
                if(valido) {
                    RequestRecarga requestRecarga = new RequestRecarga();
                    requestRecarga.setPuntoVenta(celularOrigen);
                    requestRecarga.setOperadora(operadora);
                    requestRecarga.setCelular(txvDRCelular.getText().toString());
                    requestRecarga.setValor(txvDRValor.getText().toString());
                    requestRecarga.setClave(txvDRClave.getText().toString());
                    //PS
                    SessionManager session = new SessionManager(getApplicationContext());
                    if(!session.getSMSMode()
                            && (operadora.equals("HQ")
                            || operadora.equals("KA")
                            || operadora.equals("KB")
                            || operadora.equals("KC"))){

                        PagoPS pagoPS = new PagoPS();
                        pagoPS.setCelular(txvDRCelular.getText().toString());
                        pagoPS.setPuntoVenta(celularOrigen);
                        pagoPS.setClave(txvDRClave.getText().toString());
                        pagoPS.setValor(txvDRValor.getText().toString());
                        // For HQ and KA the typed game code is sent as celular, together with the
                        // provider reference of the chosen package.
                        if(operadora.equals("HQ") || operadora.equals("KA") ) {
                            pagoPS.setReferencia(menuRecarga.getIdproveedor());
                            pagoPS.setOperadora(menuRecarga.getOperadora());
                        }else if(operadora.equals("KB") || operadora.equals("KC")) {
                            // For an email, the text before the first @ goes into celular and the
                            // whole address into nombrecontrapartida; for example, "name@host"
                            // gives "name". A text with no @ is sent whole in both fields.
                            String correo = txvDRCelular.getText().toString().trim();
                            correoDivido = correo.split("@");
                            usuario = correoDivido[0];

                            pagoPS.setCelular(usuario);
                            pagoPS.setReferencia(menuRecarga.getIdproveedor());
                            pagoPS.setOperadora(menuRecarga.getOperadora());
                            pagoPS.setNombrecontrapartida(String.format("%s",correo));

                        }
                        // The dialog text uses menuRecarga's description, which the package
                        // listener set to the chosen package's full catalogue name.
                        AlertDialog.Builder builder = new AlertDialog.Builder(DatosJuegosTrinity.this);
                        builder.setTitle("Confirmación de Pago")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(String.format("%s. ¿Desea realizar el pago?", menuRecarga.getDescripcion()))
                                .setPositiveButton("Pagar", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog closes before the asynchronous task starts,
                                        // and the task receives pagoPS as its only argument.
                                        dialog.dismiss();
                                        //Pago
                                        new TareaProcesarPagoPS(DatosJuegosTrinity.this,new TareaProcesarPagoPS.AsyncResponse() {
                                            @Override
                                            public void processFinish(Vector vector) {
                                                // Only the first element of the result vector is
                                                // read, as a RespuestaPS. A response of either "OK"
                                                // or "00" counts as success.
                                                RespuestaPS trx = (RespuestaPS)vector.get(0);
                                                if(trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {
                                                    String saldo = trx.getSaldo();
                                                    // A new intent carries the new balance under "data".
                                                    // The result is set before any dialog shows, so the
                                                    // caller gets RESULT_OK whichever button then closes
                                                    // the screen.
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", saldo);
                                                    setResult(Activity.RESULT_OK, intent);
                                                    SessionManager session = new SessionManager(getApplicationContext());
                                                    session.ActualizarSaldo(saldo);
                                                    // An empty receipt means there is nothing to print,
                                                    // so a single OK dialog that cannot be cancelled
                                                    // closes the screen.
                                                    if(trx.getRecibo().isEmpty()){
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DatosJuegosTrinity.this);
                                                        builder.setTitle("Confirmación ")
                                                                .setCancelable(false)
                                                                .setMessage(trx.getMensaje())
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                }).create().show();
                                                    }else {
                                                        // The phrase about emailing the payment receipt is
                                                        // removed from the server message before the print
                                                        // question is added.
                                                        trx.setMensaje(trx.getMensaje().replace(", se enviara comprobante de pago al correo:", ""));
                                                        AlertDialog.Builder alertbox = new AlertDialog.Builder(DatosJuegosTrinity.this);
                                                        alertbox.setTitle("Confirmación")
                                                                .setCancelable(false)
                                                                .setMessage(trx.getMensaje() + "\n" + "¿Desea imprimir?")
                                                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        // The receipt text and an empty second argument go
                                                                        // to TareaImpresionBluetooth. Its run() is called
                                                                        // directly, and the screen closes after it returns.
                                                                        TareaImpresionBluetooth tareaImpresionBluetooth = new TareaImpresionBluetooth(DatosJuegosTrinity.this,trx.getRecibo(), "");
                                                                        tareaImpresionBluetooth.run();
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                })
                                                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                }).create().show();
                                                    }
                                                }else{
                                                    // On failure no result is set, so the caller
                                                    // receives the default RESULT_CANCELED. The dialog
                                                    // shows the server's message and closes the screen.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(DatosJuegosTrinity.this);
                                                    builder.setTitle("Confirmación ")
                                                            .setMessage(trx.getMensaje())
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            }).create().show();
                                                }
                                            }
                                        }).execute(pagoPS);
                                    }
                                })
                                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the payment closes the whole screen, not just
                                        // the dialog, and the caller gets the default cancelled
                                        // result.
                                        dialog.dismiss();

                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }

                }
            }
        });


    }
    /**
     * Shows the package selector and asks TareaConsultarRecargasFF for the catalogue of the given
     * type. When the answer arrives, each catalogue item becomes an ElementoPaquete tagged with
     * codigo, and the list feeds the dropdown. codigo is final because the anonymous callback
     * reads it.
     */
    public void consultarPaquetesFreeFire(String tipo, final String codigo){

        tv_descripcion_recint.setText(menuRecarga.getDescripcion());
        tie_denominacion.setVisibility(View.VISIBLE);
        til_denominacion.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        final ArrayList<ElementoPaquete> paquetesFF = new ArrayList<>();
        new TareaConsultarRecargasFF(this, new TareaConsultarRecargasFF.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaFreeFire respuesta) {
                for (ResponseConsultaFreeFire.ItemRecargaFreeFire catalogo : respuesta.getListaCatalogoJuego()) {

                    ElementoPaquete paquete = new ElementoPaquete();
                    // The package id carries the operator code, and the selection listener copies
                    // it back into operadora.
                    paquete.setId(codigo);

                    if(codigo.equals("HQ")){
                        // HQ and KA strip the game prefix from the shown name; for example, "FREE
                        // FIRE - 100 DIAMANTES" is shown as "100 DIAMANTES". KB and KC keep the
                        // full name, and the full name always becomes the description.
                        denominacion = catalogo.getNombre().replace("FREE FIRE - ","");
                        paquete.setIcono("logofreefire");

                    }else if(codigo.equals("KA")){
                        denominacion = catalogo.getNombre().replace("CALL OF DUTY MOBILE - ","");
                        paquete.setIcono("logocall");

                    }else if(codigo.equals("KB")){
                        denominacion = catalogo.getNombre();
                        paquete.setIcono("logolegends");

                    }else if(codigo.equals("KC")){
                        denominacion = catalogo.getNombre();
                        paquete.setIcono("logoroblox");

                    }
                    paquete.setNombre(denominacion);
                    paquete.setDescripcion(catalogo.getNombre());
                    // The catalogue value becomes the denominacion, which the selection listener
                    // parses as a float.
                    paquete.setDenominacion(catalogo.getValor());
                    paquete.setReferencia(catalogo.getCodigo());
                    // Every package is marked active here, so the filter below keeps every
                    // catalogue item.
                    paquete.setEstado(true);

                    paquetesFF.add(paquete);
                }
                ArrayList<ElementoPaquete> listaEstado = new ArrayList<>();
                for (ElementoPaquete elemento:paquetesFF) {
                    if(elemento.isEstado()) {
                        listaEstado.add(elemento);
                    }
                }
                final PaquetesAdapter adapter = new PaquetesAdapter(getApplicationContext(), R.layout.item_spinner, listaEstado);
                tie_denominacion.setAdapter(adapter);

                // On this text view setSelection(0) only moves the cursor, so no package is chosen
                // and the value stays empty until the user picks one. The value field is then
                // locked, so it can only be filled from a package.
                tie_denominacion.setSelection(0);
                txvDRValor.setEnabled(false);
            }
        }
        ).execute(tipo);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Also reached from the toolbar's up arrow through onSupportNavigateUp. It returns
     * RESULT_CANCELED with no data.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    /**
     * Removes every "$", replaces accented vowels and Ñ/ñ with plain letters keeping their case,
     * and turns "&" into "y". For example, "$5 Año & más" becomes "5 Ano y mas".
     */
    public String reemplazarCaracteres(String valor){
        valor = valor.replace("$","");
        valor = valor
                .replace("á","a")
                .replace("é","e")
                .replace("í","i")
                .replace("ó","o")
                .replace("ú","u")
                .replace("Á","A")
                .replace("É","E")
                .replace("Í","I")
                .replace("Ó","O")
                .replace("Ú","U")
                .replace("Ñ","N")
                .replace("ñ","n")
                .replace("&","y");
        return valor;
    }

    Context context;
    private Button btCancelarDatosRecargas,btConfirmarDatoRecarga;
    private TextInputEditText txvDRCelular,txvDRValor, txvDRClave;
    private TextInputLayout til_celular,til_clave,til_valor,til_denominacion,til_telefono;
    private MaterialAutoCompleteTextView tie_denominacion;
    private LinearLayout linearLayout;
    private ImageView imvdescripcion,iv_pais,iv_producto;
    private ElementoPaquete elementoPaquete;
    /**
     * Read from the intent extras in onCreate. The package listener writes the provider reference
     * and description into it, and the payment and confirmation dialog read them back.
     */
    private ElementoRecarga menuRecarga;
    private ArrayList<ElementoPaquete> elementoPaquetes = new ArrayList<>();
    private TextView tv_descripcion,tv_descripcion_recint;
    private ElementoPaquete paqueteSeleccionado = new ElementoPaquete();

    private String placeholder;
    /**
     * Holds the operator code that drives validation and payment routing. It is reassigned on
     * package selection with the same code.
     */
    private String operadora;
    private String celularOrigen;
    private ProgressDialog objProcesar;
    private ViewPager mPager;
    private String denominacion,usuario;
    /**
     * Holds the pieces of the email split at "@". Only the first piece is used, as the user part.
     */
    private String[] correoDivido;
    private Toolbar toolbar;
}
