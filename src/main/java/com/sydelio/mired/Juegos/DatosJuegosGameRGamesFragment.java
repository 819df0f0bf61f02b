/*
 * Collects buyer and product data for a game-product purchase and runs it through two server
 * steps. The catalog for the provider and category loads asynchronously into a spinner, and
 * picking a product builds extra input fields from that product's required-info list. The pay
 * button validates every field, saves the purchase data, then asks for confirmation before
 * submitting the payment. The selected product and the document type are set by spinner callbacks
 * and read later by the pay handler. On a successful payment the new balance goes into the session
 * and back to the caller with RESULT_OK, while back and toolbar-up return RESULT_CANCELED.
 */
package com.sydelio.mired.Juegos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaConsultarCedula;
import com.sydelio.mired.AsyncTask.TareaConsultarProductosCategoriaJuegos;
import com.sydelio.mired.AsyncTask.TareaGuardarDatosCompra;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ElementoProductoJuego;
import com.sydelio.mired.Class.ElementoinfoRequerida;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.RequestGuardarDatosCompra;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Class.ValidadorCedula;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class DatosJuegosGameRGamesFragment extends AppCompatActivity {
    private TextInputEditText etCedulaPago,etNombrePago,etApellidoPago,etCelularPago,etDireccionPago,etEmailPago,etTotalPago,tie_ClaveDebito;
    private Button btn_cancelar_juego, btn_pagar_juego;
    private String idCatProduct;
    /**
     * Product chosen in the catalog spinner; it stays null until the catalog has loaded and the
     * spinner reports a selection, which is why the pay handler checks it first.
     */
    private ElementoProductoJuego elementoProductoJuego;
    /**
     * tipoIdentificacion is written by the document-type spinner with its spaces removed and
     * copied into the save request.
     */
    private String celularOrigen, nombreProveedor,idProveedor, tipoIdentificacion;
    private TextView tv_leyendaAviso1,tv_leyendaAviso2,tx_tituloCelularMensaje, tv_mensajeurl;
    private Spinner sp_tipo_juego,sp_tipo_documentos;
    private LinearLayout parentLayout;
    private TextInputLayout til_identificacion_pago,til_nombre_pago,til_apellido_pago,til_celular_pago,til_direccion_pago,til_email_pago,tilTotalPago,til_ClaveDebito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_juegos);

        TextView tx_celularTitulo = findViewById(R.id.txvJuegoCelularTitulo);
        TextView tx_saldoTitulo = findViewById(R.id.txvJuegoSaldoTitulo);
        TextView tx_tituloDataCompra = findViewById(R.id.txvJuegoTitulo);
        tx_tituloCelularMensaje = findViewById(R.id.tx_tituloCelular);

        tv_mensajeurl = findViewById(R.id.tv_mensajeurl);

        sp_tipo_juego = findViewById(R.id.sp_tipo_juego);
        sp_tipo_documentos = findViewById(R.id.sp_tipo_documentos);


        tv_leyendaAviso1 = findViewById(R.id.tv_leyendaAviso1);
        tv_leyendaAviso2 = findViewById(R.id.tv_leyendaAviso2);



        //clave debito
        til_ClaveDebito = findViewById(R.id.til_ClaveDebito);
        tie_ClaveDebito = findViewById(R.id.tie_ClaveDebito);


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


        parentLayout = findViewById(R.id.parentLayout);


        btn_cancelar_juego = findViewById(R.id.btn_cancelar_juego);
        btn_pagar_juego = findViewById(R.id.btn_pagar_juego);

        // The launching intent must carry extras with the keys read below ("celular",
        // "idCatProduct", "id_reff", "nombreProveedor", "idProveedor"), since the bundle is
        // dereferenced directly.
        Bundle bundle = getIntent().getExtras();

        celularOrigen = bundle.getString("celular");
        idCatProduct = bundle.getString("idCatProduct");
        SessionManager sessionManager =new SessionManager(getApplicationContext());
        String saldoSession =  sessionManager.ConsultarSaldo();

        //DatosORIGEN
        String idRegional = (String) bundle.get("id_reff");
        nombreProveedor = (String) bundle.get("nombreProveedor");
        idProveedor = (String) bundle.get("idProveedor");
        // Re-reads the same key already read from the bundle above, so idCatProduct keeps that
        // value.
        idCatProduct = (String) bundle.get("idCatProduct");

        String tituloTXT= "Cliente No.: "+celularOrigen;
        tx_celularTitulo.setText(tituloTXT);
        tx_saldoTitulo.setText(saldoSession);
        tx_tituloDataCompra.setText(nombreProveedor);

        Toolbar toolbar =  findViewById(R.id.app_bar);
        String tituloCompra ="Compra de producto";
        toolbar.setTitle(tituloCompra);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the previous line, so it is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
                // The error is cleared only when the field is empty or has exactly 10 characters;
                // typing the tenth digit, for example, removes a previous "Por favor ingresar
                // cedula".
                if(s.toString().length()==0){

                    til_identificacion_pago.setError(null);
                }
                else if(s.toString().length()==10){

                    til_identificacion_pago.setError(null);

                }

            }
        });


        // The end icon on the identification field starts the customer lookup; name errors are
        // cleared first so stale messages do not stay beside data that may be refilled.
        til_identificacion_pago.setEndIconOnClickListener(view -> {
            til_nombre_pago.setError(null);
            til_apellido_pago.setError(null);

            Editable cedula = etCedulaPago.getText();
            // An empty field stops here with an error, and no validation or network call is made.
            if(cedula.toString().isEmpty()){
                til_identificacion_pago.setError("Por favor ingresar cedula");
            }
            else{
                ValidadorCedula validadorCedula = new ValidadorCedula(etCedulaPago.getText().toString());

                // An error is shown when ValidarIdentificacion returns true; only a false result
                // continues to the lookup below.
                if (validadorCedula.ValidarIdentificacion()) {
                    til_identificacion_pago.setError("Documento inválido.");
                }
                else {
                    // For the generic consumer type, the fields are only locked and no remote
                    // lookup is made.
                    if(tipoIdentificacion.contains("CONSUMIDOR FINAL")){
                        til_identificacion_pago.setEnabled(false);
                        til_nombre_pago.setEnabled(false);
                        til_apellido_pago.setEnabled(false);
                        til_identificacion_pago.setEndIconVisible(false);
                    }
                    else{
                        RequestClienteFactura reqCliente = new RequestClienteFactura();
                        reqCliente.setDocumento(etCedulaPago.getText().toString());
                        // The callback runs when the lookup finishes; a returned document of
                        // "9999999999" leads to a message and unlocked name fields so the user
                        // types them by hand.
                        TareaConsultarCedula tareaConsultaCedula = new TareaConsultarCedula(DatosJuegosGameRGamesFragment.this, cliente -> {
                            if(cliente.getDocumento().equals("9999999999"))
                            {
                                MostrarMensajeErrorOK(DatosJuegosGameRGamesFragment.this, "No se encuentra sus datos favor ingresarlos");
                                til_nombre_pago.setEnabled(true);
                                til_apellido_pago.setEnabled(true);
                            }else{
                                // A found customer locks identification and name fields so the
                                // looked-up data is sent as received.
                                til_identificacion_pago.setEnabled(false);
                                til_nombre_pago.setEnabled(false);
                                til_apellido_pago.setEnabled(false);

                                // The name is normalised before display, so the text shown matches
                                // what reemplazarCaracteres will produce again at save time.
                                cliente.setNombre(reemplazarCaracteres(cliente.getNombre()));
                                cliente.setApellido(reemplazarCaracteres(cliente.getApellido()));

                                etNombrePago.setText(cliente.getNombre());
                                etApellidoPago.setText(cliente.getApellido());



                            }

                        });
                        // The request carries only the document number typed in the field.
                        tareaConsultaCedula.execute(reqCliente);

                    }


                }

            }
        });



        // Each call only sets adapters or listeners, and the catalog itself arrives later through
        // its async callback. The pay handler can therefore run before a product exists, which its
        // null check covers.
        consultarPaquetesJuegos(idRegional);
        llenarTipo();
        guardarEnBase();
        Cancelar();


    }



    /**
     * Fills the document-type spinner. Setting the adapter makes the spinner report position 0
     * ("CONSUMIDOR FINAL") once laid out, so the form starts with the generic consumer data filled
     * in and locked.
     */
    private void llenarTipo(){
        ArrayList<String> lisDocumentos = new ArrayList<String>();
        lisDocumentos.add("CONSUMIDOR FINAL");
        lisDocumentos.add("CEDULA");
        lisDocumentos.add("RUC");
        lisDocumentos.add("PASAPORTE");


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, lisDocumentos);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_documentos.setAdapter(adapter);

        sp_tipo_documentos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the item at the selected position rather than using the callback's index;
                // both point at the same entry.
                tipoIdentificacion =(String) sp_tipo_documentos.getItemAtPosition(sp_tipo_documentos.getSelectedItemPosition());

                if(tipoIdentificacion.contains("CONSUMIDOR")){
                    // The consumer-final type fills a fixed 13-digit identification and the name
                    // "CONSUMIDOR FINAL", then locks the fields and hides the lookup icon.
                    etCedulaPago.setText("9999999999999");

                    etNombrePago.setText("CONSUMIDOR");
                    etApellidoPago.setText("FINAL");
                    til_identificacion_pago.setEnabled(false);
                    til_nombre_pago.setEnabled(false);
                    til_apellido_pago.setEnabled(false);
                    til_identificacion_pago.setEndIconVisible(false);
                }
                else{
                    // Any other type clears all three fields and unlocks them, so data from the
                    // consumer-final default never carries over to a real document type.
                    etCedulaPago.setText("");

                    etNombrePago.setText("");
                    etApellidoPago.setText("");
                    til_identificacion_pago.setEnabled(true);
                    til_nombre_pago.setEnabled(true);
                    til_apellido_pago.setEnabled(true);
                    til_identificacion_pago.setEndIconVisible(true);
                }

                // Spaces are removed only after the checks above, so "CONSUMIDOR FINAL" is stored
                // as "CONSUMIDORFINAL", and that form is what goes into the save request.
                tipoIdentificacion =  tipoIdentificacion.replace(" ", "");


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    /**
     * Starts the async catalog query for a provider code and the category, and registers the
     * product-selection listener that rebuilds the dynamic fields and the total.
     */
    public void consultarPaquetesJuegos(String codigoProveedor){

        TareaConsultarProductosCategoriaJuegos  productosJuegoAsyn = new TareaConsultarProductosCategoriaJuegos(this,
                consulta -> {



                    // The service reports success with the string "0"; a null result or any other
                    // code shows the error dialog and leaves the spinner empty.
                    if(consulta!=null && consulta.getSuccess().equals("0")){


                        ArrayList<ElementoProductoJuego> listaElementosProductoArrayList =consulta.getListaProductos();
                        // ArrayAdapter shows each product with its toString, so the spinner text
                        // comes from ElementoProductoJuego.
                        ArrayAdapter<ElementoProductoJuego> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, listaElementosProductoArrayList);

                        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                        sp_tipo_juego.setAdapter(adapter);
                        // The total is locked because it is filled from the selected product's
                        // price, not typed.
                        tilTotalPago.setEnabled(false);

                    }
                    else{
                        // Shown when the catalog fails to load; the product spinner then has no
                        // items, and paying stops at the "Seleccione un producto" check.
                        mostrarDialog("No se cargó el catálogo porfavor notificar");

                    }

                });
        // Arguments go in the order provider code, then category id.
        productosJuegoAsyn.execute(codigoProveedor,idCatProduct);

        sp_tipo_juego.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {//Seteo informacion del Spinner
                // Every selection replaces the shared product that the pay handler reads later.
                elementoProductoJuego =(ElementoProductoJuego) sp_tipo_juego.getItemAtPosition(sp_tipo_juego.getSelectedItemPosition());

                tv_leyendaAviso1.setText(elementoProductoJuego.getDescripcion());
                tv_mensajeurl.setText(elementoProductoJuego.getLinkCanje());
                tv_leyendaAviso2.setText("Valor a acreditar: "+elementoProductoJuego.getNombre());

                // The previous product's dynamic fields are removed first, so switching products
                // never piles up fields.
                parentLayout.removeAllViews();
                // Products with no required info hide the container, and the pay handler then
                // skips the dynamic-field loop.
                if(elementoProductoJuego.getInfoRequerida().size()>0){
                    parentLayout.setVisibility(View.VISIBLE);
                    for (ElementoinfoRequerida elemento:elementoProductoJuego.getInfoRequerida()) {
                        // Builds one outlined input per required item. The hint is set to
                        // getValor, and the pay handler later uses that hint to match each field
                        // back to its item.
                        TextInputLayout textInputLayout = new TextInputLayout(DatosJuegosGameRGamesFragment.this,null, R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are in pixels: 16 on top and none on the other sides.
                        params.setMargins(0, 16, 0, 0);
                        textInputLayout.setLayoutParams(params);

                        textInputLayout.setHint(elemento.getValor());


                        EditText editText = new EditText(DatosJuegosGameRGamesFragment.this);
                        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


                        // Only the type "text_number" gets a numeric keyboard; any other type
                        // value falls back to plain text.
                        if(elemento.getTipoDato().equals("text_number")){
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        else{
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        }


                        textInputLayout.addView(editText);

                        parentLayout.addView(textInputLayout);
                    }

                }
                else{
                    parentLayout.setVisibility(View.GONE);

                }

                // The displayed total comes from getPrecioBroadnet, and this same text later
                // becomes the payment value and appears in the confirmation message.
                etTotalPago.setText(elementoProductoJuego.getPrecioBroadnet());



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    //region Mostrar Mensaje OK
    private void mostrarDialog(String mensaje)
    {


        // Plain dialog with one neutral OK that only closes it; it does not change the form.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Atención");
        alertDialog.setMessage(mensaje);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }
    //endregion



    //region  Guardar Todo a Objeto
    private void guardarEnBase()
    {
        // With a product selected, every check runs, even after one fails, so all empty fields get
        // their error at once. The request is sent only if all of them passed.
        btn_pagar_juego.setOnClickListener(v -> {
            // Without a selected product no validation or request runs.
            if(elementoProductoJuego==null){
                mostrarDialog("Seleccione un producto");
                return;
            }
            // Only these three errors are cleared up front; each one is set again below if its
            // field is still empty.
            til_nombre_pago.setError(null);
            til_apellido_pago.setError(null);
            til_direccion_pago.setError(null);

            // Maps each required item's getCampo to the text entered for it, and is later
            // flattened into the two pipe-joined strings.
            HashMap<String, String> elementosDinamicos = new HashMap<String, String>();
            boolean esValido = true;

            if(elementoProductoJuego.getInfoRequerida().size()>0){
                // Looks up the same container held in the parentLayout field; the local name
                // shadows that field inside this lambda.
                LinearLayout parentLayout = findViewById(R.id.parentLayout);
                for (int i = 0; i < parentLayout.getChildCount(); i++) {
                    View childView = parentLayout.getChildAt(i);

                    if (childView instanceof TextInputLayout) {
                        TextInputLayout textInputLayout = (TextInputLayout) childView;
                        EditText editText = textInputLayout.getEditText();
                        // Each child field is compared against every required item, and an item
                        // counts only where the field's hint equals the item's getValor.
                        for (ElementoinfoRequerida elemento:elementoProductoJuego.getInfoRequerida()) {


                            if (Objects.equals(textInputLayout.getHint(), elemento.getValor())) {
                                String textoIngresado = editText.getText().toString();
                                // An empty dynamic field gets its error and fails the whole
                                // submission, but the loop goes on, so every empty field is
                                // flagged in one pass.
                                if (TextUtils.isEmpty(textoIngresado)) {
                                    textInputLayout.setError("Este campo no puede estar vacío");

                                    esValido =false;

                                } else {
                                    // Only non-empty values are stored, so the map has entries
                                    // only for filled fields.
                                    elementosDinamicos.put(elemento.getCampo(), textoIngresado);
                                }
                            }
                        }
                    }
                }
            }




            if(etNombrePago.getText().toString().equals("")){


                til_nombre_pago.setError("El campo no puede estar vacío");

                esValido=false;
            }
            if(etApellidoPago.getText().toString().equals("")){


                til_apellido_pago.setError("El campo no puede estar vacío");

                esValido=false;
            }
            if(etDireccionPago.getText().toString().equals("")){


                til_direccion_pago.setError("El campo no puede estar vacío");

                esValido =false;
            }

            if(etEmailPago.getText().toString().equals("")){


                til_email_pago.setError("El campo no puede estar vacío");

                esValido=false;
            }

            //correo
            if(etEmailPago.getText().toString().equals("")){


                til_email_pago.setError("El campo no puede estar vacío");

                esValido=false;
            }


            //--------------------------------------------------------
            if(tie_ClaveDebito.getText().toString().equals("")){


                til_ClaveDebito.setError("El campo no puede estar vacío");

                esValido=false;
            }
            //----------------------------Celular
            if(etCelularPago.getText().toString().isEmpty()){
                til_celular_pago.setError("Campo celular no puede estar vacío");

                esValido=false;
            }
            else if(etCelularPago.getText().toString().trim().length()<10){
                til_celular_pago.setError("Su celular debe contener 10 caracteres");
                esValido = false;
            }
            //region Referencia
            String[] auxreferencia1 = etNombrePago.getText().toString().split(" ");
            String nombre = auxreferencia1[0];
            String[] auxreferencia2 = etApellidoPago.getText().toString().split(" ");
            String apellido = auxreferencia2[0];
            //endregion

            RequestGuardarDatosCompra request = new RequestGuardarDatosCompra();
            // The request is built whether or not validation passed, but it is sent only when
            // esValido is still true.
            request.setIdProducto(elementoProductoJuego.getId());


            // Name, surname and address go through reemplazarCaracteres before saving;
            // identification and phone are sent as typed.
            request.setNombre(reemplazarCaracteres(etNombrePago.getText().toString()));
            request.setApellido(reemplazarCaracteres(etApellidoPago.getText().toString()));
            request.setDireccion(reemplazarCaracteres(etDireccionPago.getText().toString()));

            request.setIdentificion(etCedulaPago.getText().toString());
            request.setTipoIdentificacion(tipoIdentificacion);
            // The saved value comes from getPrecioGameRecar, while the payment value is the
            // displayed total taken from getPrecioBroadnet.
            request.setValorRecargaRG(elementoProductoJuego.getPrecioGameRecar());
            // keySet and values of an unchanged HashMap iterate in the same order, so keys and
            // values stay paired by position. For example, {campo1=123, campo2=5} gives
            // "campo1|campo2" and "123|5", though the order between entries is not fixed.
            String mDatosAdicionales = TextUtils.join("|", elementosDinamicos.keySet());
            String mValoresAdicionales = TextUtils.join("|", elementosDinamicos.values());
            request.setDatosAdicionales(mDatosAdicionales);
            request.setValorDatosAdicionales(mValoresAdicionales);
            // The save task runs only if every check passed; otherwise the user sees the errors
            // and nothing is sent.
            if(esValido){
                TareaGuardarDatosCompra guardarDatosCompraAsyn = new TareaGuardarDatosCompra(this, responseGuardarDatosCompra -> {



                    // The payment starts only after the save succeeds with "0", so every payment
                    // has a saved record to refer to.
                    if(responseGuardarDatosCompra!=null && responseGuardarDatosCompra.getSuccess().equals("0")){

                        // The payment fields are read from the form when the save callback runs,
                        // not when the button was pressed.
                        PagoPS pagoPS = new PagoPS();
                        pagoPS.setPuntoVenta(celularOrigen);
                        pagoPS.setClave(tie_ClaveDebito.getText().toString());
                        pagoPS.setOperadora(elementoProductoJuego.getCodigoBnet());
                        pagoPS.setCedula(etCedulaPago.getText().toString());
                        pagoPS.setCelular(etCelularPago.getText().toString());
                        pagoPS.setValor(etTotalPago.getText().toString());
                        // The email text is sent in the sbdireccion field.
                        pagoPS.setSbdireccion(etEmailPago.getText().toString());
                        // Combines the first name word, the first surname word and the
                        // identification, e.g. "Ana Lopez|0102030405".
                        pagoPS.setNombrecontrapartida(nombre+" "+apellido+"|"+etCedulaPago.getText().toString());
                        // The id returned by the save links the payment to the saved purchase
                        // record.
                        pagoPS.setReferencia(responseGuardarDatosCompra.getIdDatos());


                        //Llamar Pago POS
                        realizarPagoFinal(pagoPS);



                    }
                    else{
                        mostrarDialog("Error al guardar datos en la base");

                    }

                });
                // Sends the request built above; its callback leads to realizarPagoFinal.
                guardarDatosCompraAsyn.execute(request);
            }

        });

    }

    //region Pagar
    private void realizarPagoFinal(PagoPS pagoPS)
    {
        // Hides the keyboard before the confirmation dialog, so the dialog is not covered.
        hideSoftKeyboard();

        //region confirmación
        String mesajeConfirmacionPAgo = "¿Estás seguro de realizar la compra de %s por el valor de $ %s?";
        // Fills the product name and the displayed total into the template, e.g. "...compra de
        // Pack 100 por el valor de $ 5.00?".
        String mensajeConfirmacion = String.format(mesajeConfirmacionPAgo, elementoProductoJuego.getNombre(),etTotalPago.getText());
        // The dialog cannot be dismissed by tapping outside it, so the payment is sent only
        // through an explicit SI.
        new android.app.AlertDialog.Builder(this)
                .setTitle("Confirmación de recarga")
                .setCancelable(false)
                .setMessage(mensajeConfirmacion)
                .setPositiveButton("SI", (dialog, which) -> {

                    // Once the dialog closes, the payment task sends the PagoPS built from the
                    // saved record.
                    dialog.dismiss();
                    // Acciones a realizar en caso de SI
                    TareaProcesarPagoPS procesarPagoPS = new TareaProcesarPagoPS(DatosJuegosGameRGamesFragment.this, response -> {
                        //Validamos el Response
                        RespuestaPS respuestaPS = response.get(0);
                        // Only the first element of the response is read; "OK" or "00" count as
                        // success, and anything else shows the service message and closes the
                        // screen.
                        if (respuestaPS.getRespuesta().equals("OK") || respuestaPS.getRespuesta().equals("00"))
                        {


                            // The balance from the response is used both as the returned result
                            // and as the new session balance.
                            String saldoActualizado = respuestaPS.getSaldo();
                            //Todo OK.

                            Intent intent = new Intent();
                            intent.putExtra("data", saldoActualizado);
                            // The result is set before any dialog opens, so the caller gets
                            // RESULT_OK with the balance whichever button later finishes the
                            // screen.
                            setResult(RESULT_OK,intent);
                            //ACTUALIZAMOS EL SALDO EN LA SESSION
                            SessionManager sessionManager = new SessionManager(DatosJuegosGameRGamesFragment.this);
                            // Updates the balance stored in the session to the value returned by
                            // the payment response.
                            sessionManager.ActualizarSaldo(saldoActualizado);
                            String mensajeExitoso = "¿Desea imprimir?";
                            // An empty receipt string leads to a message-only dialog with no print
                            // offer.
                            if (respuestaPS.getRecibo().equals(""))
                            {
                                //Sin recibo, no se ofrece imprimir

                                new AlertDialog.Builder(DatosJuegosGameRGamesFragment.this)
                                        .setTitle("Confirmación ")
                                        .setCancelable(false)
                                        .setMessage(respuestaPS.getMensaje())
                                        .setPositiveButton("OK", (dialog1, which1) -> {

                                            // OK closes the screen after a payment without a
                                            // receipt.
                                            finish();
                                            dialog1.dismiss();
                                        }).create().show();



                            }
                            else
                            {
                                //Con recibo, se pregunta si se imprime
                                new AlertDialog.Builder(DatosJuegosGameRGamesFragment.this)
                                        .setTitle("Confirmación")
                                        .setCancelable(false)
                                        .setMessage(respuestaPS.getMensaje() + "\n" + mensajeExitoso)
                                        .setPositiveButton("SI", (dialog12, which12) -> {


                                            // The receipt text from the response is handed to the
                                            // print task and run() is called directly, before
                                            // finish.
                                            TareaImpresionBluetooth tareaImpresionBluetooth = new TareaImpresionBluetooth(DatosJuegosGameRGamesFragment.this, respuestaPS.getRecibo(), "");
                                            tareaImpresionBluetooth.run();



                                            // The screen closes after printing is started, and the
                                            // result set above is kept.
                                            finish();
                                            dialog12.dismiss();
                                        })
                                        .setNegativeButton("NO", (dialog13, which13) -> {
                                            // Declining printing still closes the screen with the
                                            // success result already set.
                                            finish();
                                            dialog13.dismiss();

                                        }).create().show();
                            }


                        }
                        else
                        {
                            //Error
                            new AlertDialog.Builder(DatosJuegosGameRGamesFragment.this)
                                    .setTitle("Confirmación")
                                    .setMessage(respuestaPS.getMensaje())
                                    .setNeutralButton("OK", (dialog14, which14) -> {
                                        // On a failed payment the screen closes without calling
                                        // setResult, so the caller gets Android's default
                                        // RESULT_CANCELED.
                                        finish();
                                        dialog14.dismiss();
                                    }).create().show();
                        }
                    });
                    // Sends the PagoPS built in the save callback.
                    procesarPagoPS.execute(pagoPS);
                })
                .setNegativeButton("NO", (dialog, which) -> {

                    // NO only closes the dialog and the form stays open; nothing here undoes the
                    // save that ran before this dialog.
                    dialog.dismiss();
                    // Acciones a realizar en caso de NO
                })
                .create().show();
        //endregion

    }
    //endregion


    public void hideSoftKeyboard() {

        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard for.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Removes "$", swaps the listed accented vowels and Ñ/ñ for plain letters, and turns "&" into
     * "y"; e.g. "Peña & Díaz $5" becomes "Pena y Diaz 5". Other characters, such as "ü", pass
     * through unchanged, and the input must not be null.
     */
    public String reemplazarCaracteres(String textoEntrada)
    {

        textoEntrada = textoEntrada.replace("$", "");
        textoEntrada = textoEntrada.replace("á", "a");
        textoEntrada = textoEntrada.replace("é", "e");
        textoEntrada = textoEntrada.replace("í", "i");
        textoEntrada = textoEntrada.replace("ó", "o");
        textoEntrada = textoEntrada.replace("ú", "u");
        textoEntrada = textoEntrada.replace("Á", "A");
        textoEntrada = textoEntrada.replace("É", "E");
        textoEntrada = textoEntrada.replace("Í", "I");
        textoEntrada = textoEntrada.replace("Ó", "O");
        textoEntrada = textoEntrada.replace("Ú", "U");
        textoEntrada = textoEntrada.replace("Ñ", "N");
        textoEntrada = textoEntrada.replace("ñ", "n");


        textoEntrada = textoEntrada.replace("&", "y");

        return textoEntrada;
    }

    /**
     * Error dialog that can only be closed with its OK button; it does not finish the screen.
     */
    private void MostrarMensajeErrorOK(Context context, String mensaje)
    {
        new AlertDialog.Builder(context)
                .setTitle("Mensaje")
                .setCancelable(false)
                .setMessage(mensaje)
                .setPositiveButton("OK", (dialog, which) -> {

                    dialog.dismiss();
                }).create().show();
    }


    /**
     * Cancel closes the screen without setting a result, so the caller gets Android's default
     * RESULT_CANCELED.
     */
    private void Cancelar(){
        btn_cancelar_juego.setOnClickListener(view -> {
            finish();
        });


    }


    //Para el boton back del toolbar
    @Override
    public boolean onSupportNavigateUp(){
        // Toolbar up goes through the same path as the back button, so both return the same
        // canceled result.
        onBackPressed();
        return true;

    }
    @Override
    public void onBackPressed(){
        // Sets RESULT_CANCELED explicitly and finishes; the superclass back handling is not
        // called.
        setResult(RESULT_CANCELED);
        finish();
    }


    // endregion




}
