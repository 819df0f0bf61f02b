/*
 * Collects the details of a top-up or package payment (target number, code or email, value and
 * password), checks them per operator code, and submits them either over the network or by SMS.
 * onCreate reads the launching intent's extras, shapes the form for the operator, and fills the
 * package dropdown either from the menu's product list or from an asynchronous catalogue query. It
 * also wires the buttons. Confirming builds a RequestRecarga or PagoPS and, after a dialog, runs
 * TareaProcesarRecarga or TareaProcesarPagoPS; in SMS mode it sends a text instead and waits for
 * the reply through the SmsRetriever broadcast receiver. A successful reply stores the new balance
 * through SessionManager, returns it as the "data" extra with RESULT_OK, and can print the
 * receipt. The operadora field is shared state: the dropdown and the duplicate buttons rewrite it,
 * and validation and submission read it, so what is sent depends on the last selection.
 */
package com.sydelio.mired;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Adapter.PaquetesAdapter;
import com.sydelio.mired.AsyncTask.TareaConsultarRecargasFF;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.AsyncTask.TareaProcesarRecarga;
import com.sydelio.mired.Class.ElementoDatosPublicidad;
import com.sydelio.mired.Class.ElementoPaquete;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.Class.ElementoTrx;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestRecarga;
import com.sydelio.mired.Class.ResponseConsultaFreeFire;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Recobsa.Class.ResponseConsultaCatalogo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class DatosRecargas extends AppCompatActivity {
    protected static final String TAG= "com.sydelio.mired.DatosRecargas";
    /**
     * operadora is the operator code that drives the setup switch, the validation switch and the
     * request's operator. It starts from the intent or menu, is replaced by the picked package's
     * id, and is set to "CMBD" by either duplicate button.
     */
    private String operadora,nombreProveedor,celularOrigen,idProveedor,idCatProduct,id_reff;
    private Button btCancelarDatosRecargas;
    private Button btConfirmarDatoRecarga;
    private MaterialButton btn_duplicar ,btn_duplicar2;
    /**
     * Duplicate combos offered for the currently selected package. Each duplicate button reads its
     * own index, 0 or 1, so this list must hold at least that many entries when the button is
     * visible.
     */
    private ArrayList<ElementoDatosPublicidad> combos_duplicidad;
    private MaterialCardView cv_descripcionDuplicidad,cv_descripcionDuplicidad2;
    private ArrayList<ElementoPaquete> elementoPaquetes= new ArrayList<>();
    /**
     * Last package picked in the dropdown. The duplicate buttons reuse it only as a holder for the
     * resolved drawable id of the combo icon.
     */
    private ElementoPaquete paquete= new ElementoPaquete();
    private TextInputEditText txvDRCelular,txvDRClave,txvDRValor;
    private TextInputLayout til_celular,til_clave,til_valor;
    private TextView tv_descripcion, tv_descripcion_recint,txv_numero, txv_numero2;
    private LinearLayout linearLayout,ly_duplicidad;
    private ImageView imvdescripcion;
    private String nombreoperadora,denominacion,usuario;
    private ElementoRecarga menuRecarga;
    /**
     * Progress dialog shown while an SMS reply is awaited. It is created in the SMS confirmation
     * flow before the receiver is registered, and the receiver dismisses it on its first
     * broadcast.
     */
    private ProgressDialog objProcesar;
    /**
     * Stays null until a dropdown item is picked. The SMS flow then prefers this package's SMS
     * code over the menu's.
     */
    private ElementoPaquete elementoPaquete;
    /**
     * Phrase placed between the operator name and the target in the confirmation text. For example
     * "al celular" gives "¿Esta seguro de realizar la recarga X al celular 0990000000 ...".
     */
    private String placeholder;
    /**
     * Boxed so that a package without duplicate information yields null; the dropdown listener
     * treats null the same as false and hides the duplicate panel.
     */
    private Boolean duplicidad;
    private TextInputLayout til_denominacion,til_idrecobsa,til_telefono;
    private MaterialAutoCompleteTextView tie_denominacion;
    private TextInputEditText tie_idrecobsa,tie_telefono;
    private ImageView iv_pais,iv_producto;
    /**
     * Pieces of the email typed for KB/KC after splitting at "@"; only the first piece is used.
     */
    private String[] correoDivido;
    private Toolbar toolbar;
    private ViewPager mPager;
    Context context;
    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(RecargaReceiver);
            RecargaReceiver = null;
        }catch (Exception EX){
            Log.v("RecargaReceiver",EX.getMessage());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(RecargaReceiver);
            RecargaReceiver = null;
        }catch (Exception EX){
            Log.v("RecargaReceiver",EX.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_recargas);
        context=this;
        ly_duplicidad = findViewById(R.id.ly_duplicidad);
        // The duplicate panel starts hidden. Only the dropdown listener shows it, and only for a
        // package whose duplicate flag is true and whose combo list is non-empty.
        ly_duplicidad.setVisibility(View.GONE);
        btCancelarDatosRecargas= findViewById(R.id.btCancelarDatoRecarga);
        btConfirmarDatoRecarga= findViewById(R.id.btConfirmarDatoRecarga);

        txvDRCelular= findViewById(R.id.txvDRCelular);
        txvDRValor= findViewById(R.id.txvDRValor);
        btn_duplicar = findViewById(R.id.btn_duplicar);
        btn_duplicar2 = findViewById(R.id.btn_duplicar2);

        txv_numero= findViewById(R.id.txv_numero);
        txv_numero2= findViewById(R.id.txv_numero2);

        txvDRClave= findViewById(R.id.txvDRClave);
        til_celular=findViewById(R.id.til_numero);
        til_clave=findViewById(R.id.til_clave);
        til_valor=findViewById(R.id.til_valor);

        linearLayout= findViewById(R.id.layout_spinner);
        imvdescripcion= findViewById(R.id.imvdescripcion);
        tv_descripcion= findViewById(R.id.tv_descripcion);

        til_denominacion=  findViewById(R.id.til_denominacion);
        tie_denominacion=  findViewById(R.id.tie_denominacion);

        tie_idrecobsa= (TextInputEditText)findViewById(R.id.txv_idrecobsa);
        tie_telefono= (TextInputEditText)findViewById(R.id.txv_telefono);

        til_idrecobsa=  findViewById(R.id.til_idrecobsa);
        til_telefono=  findViewById(R.id.til_telefono);

        iv_pais= findViewById(R.id.iv_pais);
        iv_producto= findViewById(R.id.iv_producto);

        tv_descripcion_recint=  findViewById(R.id.tv_descripcion_recint);


        // The extras carry the seller's number ("celular"), an optional provider id, a serialized
        // ElementoRecarga ("menu") and, for RECO, a serialized catalogue item ("item").
        Bundle bundle=this.getIntent().getExtras();
        celularOrigen=bundle.getString("celular");
        idProveedor=(String) bundle.get("idProveedor");
        menuRecarga =(ElementoRecarga) bundle.getSerializable("menu");


        // A provider id of HQ, KA, KB or KC replaces the menu with a fresh ElementoRecarga that
        // holds only the operator code. The reference, name and category then come from their own
        // extras. Without a provider id, the operator code and display name are read from the
        // serialized menu.
        if (idProveedor!=null) {//FreeFire, CallOfDuty, Legends y ROBLOX
            if (idProveedor.equals("HQ") || idProveedor.equals("KA") || idProveedor.equals("KB") || idProveedor.equals("KC")) {
                id_reff=(String) bundle.get("id_reff");
                nombreProveedor =(String) bundle.get("nombreProveedor");
                idProveedor =(String) bundle.get("idProveedor");
                idCatProduct=(String) bundle.get("idCatProduct");

                // For these four codes the provider id itself is the operator code, and setup,
                // validation and submission all switch on it.
                operadora= idProveedor;
                nombreoperadora= nombreProveedor;

                menuRecarga= new ElementoRecarga();
                menuRecarga.setOperadora(operadora);
            }}else{
                if (menuRecarga!=null) {
                    operadora = menuRecarga.getOperadora();
                    nombreoperadora = menuRecarga.getNombre();
                }
            }

        cv_descripcionDuplicidad = findViewById(R.id.cv_descripcionDuplicidad);
        cv_descripcionDuplicidad2 = findViewById(R.id.cv_descripcionDuplicidad2);

        MaterialCardView cardview_descripcion = findViewById(R.id.mcv_descripcion);
        // The description card is hidden by default. Only the RPKT and RECO branches below make it
        // visible again.
        cardview_descripcion.setVisibility(View.GONE);
        // The identification and contact-phone fields belong only to RECO, which turns them on
        // below.
        til_idrecobsa.setVisibility(View.GONE);
        til_telefono.setVisibility(View.GONE);

        //***********************RECARGA INTERNACIONAL*********************************************************

        ResponseConsultaCatalogo.ItemRecargaInternacional item = (ResponseConsultaCatalogo.ItemRecargaInternacional) bundle.getSerializable("item");

        // RPKT sells a fixed value taken from the menu's denominacion. The value is formatted with
        // Locale.US so the decimal separator is a dot, for example "5" becomes "5.00", and the
        // field is disabled so the amount cannot be edited.
        if(operadora.equals("RPKT"))
        {
            tv_descripcion.setText(String.format("RECARGA %s", menuRecarga.getDescripcion()));
            iv_producto.setImageResource(getResources().getIdentifier(menuRecarga.getIcono(), "drawable", getPackageName()));
            String nombreRecarga = menuRecarga.getDescripcion();
            tv_descripcion_recint.setText(nombreRecarga);
            cardview_descripcion.setVisibility(View.VISIBLE);
            // With the country flag hidden, the product image is stretched to fill its parent with
            // small margins.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT );
            params.setMargins(20, 10, 20, 10);
            iv_producto.setLayoutParams(params);
            iv_pais.setVisibility(View.GONE);
            til_denominacion.setVisibility(View.VISIBLE);
            txvDRValor.setEnabled(false);
            tv_descripcion.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            // Float.parseFloat throws NumberFormatException when denominacion is not numeric, so
            // the menu must carry a numeric value for this operator.
            txvDRValor.setText(String.format(Locale.US, "%.2f",Float.parseFloat(menuRecarga.getDenominacion())));
        }


        // RECO needs the "item" extra. Its country and operator names are turned into drawable
        // names: a country of "XY" becomes "xy_flag", and an operator "Foo Bar" becomes
        // "foobar_rec". getIdentifier returns 0 when no drawable has that name.
        if (menuRecarga.getOperadora().equals("RECO")) {


            til_idrecobsa.setVisibility(View.VISIBLE);
            til_telefono.setVisibility(View.VISIBLE);

            String pais = item.getPais();
            String pais_format = pais.toLowerCase()+"_flag";

                iv_pais.setImageResource(getResources().getIdentifier(pais_format, "drawable", getPackageName()));

            String operadora_format = item.getOperadora().toLowerCase().replace(" ","")+"_rec";

            iv_producto.setImageResource(getResources().getIdentifier(operadora_format, "drawable", getPackageName()));

            String nombreRecarga = menuRecarga.getDescripcion();
            tv_descripcion_recint.setText(nombreRecarga);
            cardview_descripcion.setVisibility(View.VISIBLE);

            til_denominacion.setVisibility(View.VISIBLE);
            txvDRValor.setEnabled(false);
            tv_descripcion.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            // As for RPKT, the amount is fixed by the menu and shown with two decimals in a
            // disabled field.
            txvDRValor.setText(String.format(Locale.US, "%.2f",Float.parseFloat(menuRecarga.getDenominacion())));

        }


        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Recargas");
        toolbar.setSubtitle(menuRecarga.getNombre());
        // This overwrites the "RECARGA ..." text set for RPKT above, although that view is hidden
        // in that case.
        tv_descripcion.setText(menuRecarga.getDescripcion());
        setSupportActionBar(toolbar);
        // The up arrow goes through onSupportNavigateUp, which calls onBackPressed, so it ends
        // with RESULT_CANCELED like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Per operator code, this sets the target field's hint, the placeholder phrase for the
        // confirmation text and the counter's maximum length. The counter length only changes what
        // the counter displays; the actual length rules are applied when the confirm button is
        // tapped.
        switch (operadora) {
            case "HQ":
                til_celular.setHint("CODIGO");
                placeholder = "al código";
                // Stores the picked package's reference on the menu, which the payment request
                // later sends as referencia for HQ/KA.
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ElementoPaquete item = (ElementoPaquete) adapterView.getAdapter().getItem(i);
                        menuRecarga.setIdproveedor(item.getReferencia());
                    }
                });


                break;
            case "KA":
                til_celular.setHint("CODIGO");
                placeholder = "al código";
                // Codes for KA may contain letters, so the numeric input type from the layout is
                // replaced with plain text.
                txvDRCelular.setInputType(InputType.TYPE_CLASS_TEXT);
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ElementoPaquete item = (ElementoPaquete) adapterView.getAdapter().getItem(i);
                        menuRecarga.setIdproveedor(item.getReferencia());
                    }
                });


                break;
            case "KB":
                til_celular.setHint("CORREO");
                placeholder = "Escriba correctamente su correo";
                // KB and KC take an email address as the target, so text input is allowed; at
                // submission the part before "@" is sent as celular.
                txvDRCelular.setInputType(InputType.TYPE_CLASS_TEXT);
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ElementoPaquete item = (ElementoPaquete) adapterView.getAdapter().getItem(i);
                        menuRecarga.setIdproveedor(item.getReferencia());
                    }
                });


                break;
            case "KC":
                til_celular.setHint("CORREO");
                placeholder = "Escriba correctamente su correo";
                txvDRCelular.setInputType(InputType.TYPE_CLASS_TEXT);
                tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ElementoPaquete item = (ElementoPaquete) adapterView.getAdapter().getItem(i);
                        menuRecarga.setIdproveedor(item.getReferencia());
                    }
                });
                break;
            // Phone-number operators share a 10-character counter. For many of these codes the
            // confirm check also requires exactly 10 characters, but codes missing from that
            // check, such as AKI or PCNT, get no length check at all.
            case "CNT":
            case "AKI":
            case "CAKI":
            case "PCNT":
            case "NCNT":
            case "SCNT":
            case "CTUE":
            case "TUE":
            case "MOV":
            case "BNY":
            case "BNR":
            case "WCNT":
            case "HCNT":
            case "CL1":
            case "CLF":
            case "CLR":
            case "CLA":
            case "CLP":
            case "CNTI":
            case "CNTA":
            case "CMB":
            case "CMBD":
            case "CMAX":
            case "CAGB":
            case "CLTV":
            case "CLMU":
            case "MAX":
            case "CNTP":
            case "YCNT":
            case "TUEV":
            case "TUEY":
            case "TCNT":
            case "TNOC":
                placeholder = "al celular";
                til_celular.setHint("Celular");
                til_celular.setCounterMaxLength(10);
                break;
            // ICNT takes an alphanumeric code of up to 20 characters. It is not listed in the
            // confirm switch, so it only needs to be non-empty implicitly through the other
            // checks.
            case "ICNT":
                til_celular.setHint("CODIGO");
                til_celular.setCounterMaxLength(20);
                txvDRCelular.setInputType(InputType.TYPE_CLASS_TEXT);
                placeholder = "al código";
                break;
            // Smartcard operators show a counter of 12. On confirm, DTV and UNI require exactly 12
            // characters while CTV only requires at least 10.
            case "CTV":
            case "DTV":
            case "UNI":
                placeholder = "al smartcard";
                til_celular.setHint("Smartcard");
                til_celular.setCounterMaxLength(12);
                break;
            // TVC accepts a 10-character cédula or a 13-character RUC, so the counter is set to
            // the longer of the two.
            case "TVC":
                placeholder = "a la cédula";
                til_celular.setHint("Cedula o RUC");
                til_celular.setCounterMaxLength(13);
                break;
            case "RPKT":
                placeholder = "a la cédula";
                til_celular.setHint("Cédula");
                til_celular.setCounterMaxLength(20);
                break;
            // RECO allows up to 20 characters in each of its three text fields. The watchers below
            // clear their errors once the text is 1 to 20 characters long.
            case "RECO":

                placeholder = "al celular";
                til_celular.setHint("Celular");
                til_celular.setCounterMaxLength(20);
                til_idrecobsa.setCounterMaxLength(20);
                til_telefono.setCounterMaxLength(20);
                break;

            default:
                break;
        }
        // A menu with a product list gets a dropdown of only the packages whose estado is true.
        // The value field is disabled because the price comes from the picked package.
        // setSelection here is the EditText cursor call, so no package counts as picked until the
        // user taps one.
        if(menuRecarga.getProducto()!=null){
            linearLayout.setVisibility(View.VISIBLE);
            til_denominacion.setVisibility(View.VISIBLE);
            txvDRValor.setEnabled(false);
            tv_descripcion.setVisibility(View.GONE);

            ArrayList<ElementoPaquete> activos = new ArrayList<>();
            for (ElementoPaquete equipo : menuRecarga.getProducto()) {
                if (equipo.isEstado()) {
                    activos.add(equipo);
                }
            }
            PaquetesAdapter adapter = new PaquetesAdapter(getApplicationContext(), R.layout.item_spinner, activos);
            tie_denominacion.setAdapter(adapter);
            tie_denominacion.setSelection(0);


        }else{
            // Without a product list, the four game codes fetch their catalogue asynchronously,
            // and the dropdown stays empty until the reply fills it. Every other operator hides
            // the dropdown and leaves the value field editable for a free amount.
            if (operadora.equals("HQ"))//Consulta a los paquetes de FreeFire
                consultarPaquetesFreeFire("free", "HQ");
            else if (operadora.equals("KA"))//Consulta a los paquetes de Call of Duty
                consultarPaquetesFreeFire("call", "KA");
            else if (operadora.equals("KB"))//Consulta a los paquetes de Legends
                consultarPaquetesFreeFire("legends", "KB");
            else if (operadora.equals("KC"))//Consulta a los paquetes de Roblox
                consultarPaquetesFreeFire("roblox", "KC");
            else{
                linearLayout.setVisibility(View.GONE);
                til_denominacion.setVisibility(View.INVISIBLE);
            }
        }

        // Picking a package rewrites operadora with the package id, so validation and the request
        // use the package's code. For example, a package with id "CMB" switches the check to 10
        // digits and enables the three-dollar offer. It also fills the formatted value,
        // description and icon, and remembers the package for the SMS code.
        tie_denominacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                paquete= (ElementoPaquete) adapterView.getAdapter().getItem(i);

                operadora = paquete.getId();
                tv_descripcion.setVisibility(View.VISIBLE);
                tv_descripcion.setText(paquete.getDescripcion());
                txvDRValor.setText(String.format(Locale.US, "%.2f",Float.parseFloat(paquete.getDenominacion())));
                paquete.setImagen(getApplicationContext().getResources().getIdentifier(paquete.getIcono(), "drawable", getApplicationContext().getPackageName()));
                imvdescripcion.setImageResource(paquete.getImagen());
                elementoPaquete=paquete;

                // For game packages, the reference and description move onto the menu. The payment
                // request sends the reference as referencia, and the confirmation dialog shows the
                // description.
                if (operadora.equals("HQ") || operadora.equals("KA") || operadora.equals("KB") || operadora.equals("KC")) {//FreeFire, CallOfDuty, Legends y ROBLOX
                    menuRecarga.setIdproveedor(paquete.getReferencia());
                    menuRecarga.setDescripcion(paquete.getDescripcion());
                }

                // The duplicate panel is shown only when the flag is true and at least one combo
                // exists. With one combo only the first card is visible; with two, both cards are
                // shown with their "+ $" amounts, for example "+ $1". With three or more, the
                // second card keeps whatever visibility it had before.
                duplicidad=paquete.getDuplicidad();
                combos_duplicidad=paquete.getCombos_duplicidad();


                if (duplicidad == null){
                    ly_duplicidad.setVisibility(View.GONE);
                }else if (duplicidad && combos_duplicidad.size()>0){

                    ly_duplicidad.setVisibility(View.VISIBLE);
                    cv_descripcionDuplicidad.setCardBackgroundColor(Color.parseColor("#F3F3F3"));

                    if (combos_duplicidad.size()==1){
                        txv_numero.setText("+ $" +combos_duplicidad.get(0).getAgregado());
                        cv_descripcionDuplicidad2.setVisibility(View.GONE);
                    }else if (combos_duplicidad.size()==2){
                        cv_descripcionDuplicidad2.setVisibility(View.VISIBLE);
                        txv_numero.setText("+ $" +combos_duplicidad.get(0).getAgregado());
                        txv_numero2.setText("+ $" +combos_duplicidad.get(1).getAgregado());

                    }
                }else{
                    ly_duplicidad.setVisibility(View.GONE);
                }

            }
        });


        //*********VALIDACION CAMPOS RECARGA RECOBSA***********
        tie_idrecobsa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The error is cleared as soon as the text is 1 to 20 characters long. An error is
                // only set again on the next confirm, which also clears errors first.
                if (s.toString().length()>0 && s.toString().length()<21) {

                    til_idrecobsa.setError(null);
                }
            }
        });
        tie_telefono.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule for the contact phone: an error is cleared once the text is 1 to 20
                // characters long.
                if (s.toString().length()>0 && s.toString().length()<21) {

                    til_telefono.setError(null);
                }
            }
        });

        // Only RECO gets live clearing of the target-field error. For other operators the error
        // stays until the next tap on confirm.
        if (operadora.equals("RECO")) {
            txvDRCelular.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.toString().length()>0 && s.toString().length()<21) {

                        til_celular.setError(null);
                    }
                }
            });

        }


        btCancelarDatosRecargas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is returned unchanged with RESULT_CANCELED, so the caller
                // gets no new balance.
                Intent intent=getIntent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        // Swaps the current package for the first duplicate combo. operadora becomes "CMBD", which
        // the confirm check treats as a 10-digit phone. The combo's name appears in the dropdown
        // text and in the confirmation message through nombreoperadora.
        btn_duplicar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nombreoperadora = combos_duplicidad.get(0).getNombre();
                tv_descripcion.setText(String.format("RECARGA %s", nombreoperadora));
                tv_descripcion.setText(combos_duplicidad.get(0).getDescripcion());
                operadora = "CMBD";
                tie_denominacion.setText(combos_duplicidad.get(0).getNombre());

                // A combo without a value keeps the amount and icon of the originally picked
                // package. Otherwise its value is formatted to two decimals and its icon is
                // resolved by name.
                if (combos_duplicidad.get(0).getValor() != null) {
                    txvDRValor.setText(String.format(Locale.US, "%.2f", Float.parseFloat(combos_duplicidad.get(0).getValor())));
                    paquete.setImagen(getApplicationContext().getResources().getIdentifier(combos_duplicidad.get(0).getIcono(), "drawable", getApplicationContext().getPackageName()));
                    imvdescripcion.setImageResource(paquete.getImagen());
                }


                // Hiding the panel prevents a second swap; picking a package in the dropdown again
                // shows it anew.
                ly_duplicidad.setVisibility(View.GONE);

            }
        });

        // Second combo. Its card is visible only when the package has exactly two combos, so index
        // 1 exists whenever this button can be tapped.
        btn_duplicar2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                nombreoperadora = combos_duplicidad.get(1).getNombre();
                tv_descripcion.setText(String.format("RECARGA %s", nombreoperadora));
                tv_descripcion.setText(combos_duplicidad.get(1).getDescripcion());
                operadora = "CMBD";
                tie_denominacion.setText(combos_duplicidad.get(1).getNombre());

                if (combos_duplicidad.get(1).getValor() != null) {
                    txvDRValor.setText(String.format(Locale.US, "%.2f", Float.parseFloat(combos_duplicidad.get(1).getValor())));
                    paquete.setImagen(getApplicationContext().getResources().getIdentifier(combos_duplicidad.get(1).getIcono(), "drawable", getApplicationContext().getPackageName()));
                    imvdescripcion.setImageResource(paquete.getImagen());
                }

                ly_duplicidad.setVisibility(View.GONE);

            }
        });

        // Effectively final copy of the RECO catalogue item, read by the confirm listener for the
        // product code.
        ResponseConsultaCatalogo.ItemRecargaInternacional finalItem = item;
        // Clears old errors, then checks the value, the target for the current operadora and the
        // password. Only if all pass does it build the request and choose one of three paths: a
        // PagoPS payment, the three-dollar CMB offer, or a plain recharge. In SMS mode all of
        // these are replaced by the SMS flow.
        btConfirmarDatoRecarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Limpiar mensajes de error
                til_celular.setError(null);
                til_clave.setError(null);
                til_valor.setError(null);

                boolean valido=true;

                // The value is compared as text against exactly four zero forms. A formatted
                // "0.00" from a package is rejected, while any other text reaches the server as
                // typed.
                if (txvDRValor.getText().toString().isEmpty() || txvDRValor.getText().toString().equals("0") || txvDRValor.getText().toString().equals("0.0") || txvDRValor.getText().toString().equals("0.00")) {
                    til_valor.setError("Ingrese valor valido");
                    valido=false;
                }
                // The length checks use this trimmed copy, while the request below reads the field
                // text exactly as typed, including any spaces.
                String celular = txvDRCelular.getText().toString().trim();
                // Switches on the current operadora, which the dropdown or duplicate buttons may
                // have changed since setup. Codes not listed here reach the default branch and get
                // no check on the target.
                switch (operadora) {
                    case "CNT":
                    case "CAKI":
                    case "MOV":
                    case "TUE":
                    case "CTUE":
                    case "BNY":
                    case "BNR":
                    case "CLA":
                    case "CLI":
                    case "CLP":
                    case "CMB":
                    case "CMBD":
                    case "CMAX":
                    case "CLMU":
                    case "CNTP":
                    case "TUEV":
                    case "TUEY":
                    case "TNOC":
                        //Validacion de celular
                        if (celular.length() != 10) {
                            til_celular.setError("Longitud invalida de numero celular");
                            valido = false;
                        }
                        break;
                    case "CTV":
                        // Validación para CTV: Debe tener al menos 10 dígitos
                        if (celular.length() < 10) {
                            til_celular.setError("Longitud invalida SMARTCARD");
                            valido = false;
                        }
                        break;
                    case "DTV":
                    case "UNI":
                        // Validación para DTV y UNI: Debe tener 12 dígitos
                        if (celular.length() != 12) {
                            til_celular.setError("Longitud invalida SMARTCARD");
                            valido = false;
                        }
                        break;
                    case "RPKT":
                        // Validación para RPKT: Debe tener 10 dígitos
                        if (celular.length() != 10) {
                            til_celular.setError("Longitud invalida de número de cédula");
                            valido = false;
                        }
                        break;

                    case "TVC":

                        // TVC accepts exactly 10 or exactly 13 characters; for example, 11
                        // characters fail.
                        if (celular.length() != 10 && celular.length() != 13) {
                            til_celular.setError("Longitud invalida de identificacion");
                            valido = false;
                        }
                        break;
                    // Game codes only need a non-empty target, because codes and emails have no
                    // fixed length.
                    case "HQ":
                    case "KA":
                        if (celular.equals("")) {
                            til_celular.setError("Debe ingresar Código");
                            valido = false;
                        }
                        break;
                    case "KB":
                        if (celular.equals("")) {
                            til_celular.setError("Debe ingresar correo");
                            valido = false;
                        }
                        break;
                    case "KC":
                        if (celular.equals("")) {
                            til_celular.setError("Debe ingresar correo");
                            valido = false;
                        }
                        break;
                    // RECO checks its three fields for emptiness on the raw text. A target of only
                    // spaces therefore passes this check, even though its trimmed copy is empty.
                    case "RECO":
                        //Validacion de campos
                        if (txvDRCelular.getText().toString().isEmpty()) {
                            til_celular.setError("Número de celular no puede estar vacío");
                            valido=false;
                        }
                        if (tie_idrecobsa.getText().toString().isEmpty()) {
                            til_idrecobsa.setError("La identificación no puede estar vacía");
                            valido=false;
                        }
                        if (tie_telefono.getText().toString().isEmpty()) {
                            til_telefono.setError("El telefono del contacto no puede estar vacío");
                            valido=false;
                        }
                        break;
                    default:
                        break;
                }

                // The password is required for every operator, including those with no target
                // check.
                if (txvDRClave.getText().toString().isEmpty()) {
                    til_clave.setError("Ingrese clave");
                    valido=false;
                }

                // The seller's number from the "celular" extra is sent as the point of sale. This
                // request is used by both the network recharge path and the SMS path.
                if (valido) {
                    final RequestRecarga request= new RequestRecarga();
                    request.setPuntoVenta(celularOrigen);
                    request.setOperadora(operadora);
                    request.setCelular(txvDRCelular.getText().toString());
                    request.setValor(txvDRValor.getText().toString());
                    request.setClave(txvDRClave.getText().toString());
                    SessionManager sessionManager = new SessionManager(getApplicationContext());

                    // With SMS mode off, the request goes over the network through an async task.
                    // With it on, the request is sent as a text message.
                    if (!sessionManager.getSMSMode()) {

                        // RECO and RPKT are recognised by the menu's operator, while the four game
                        // codes are recognised by the current operadora. All of them go through
                        // TareaProcesarPagoPS instead of the recharge task.
                        if (menuRecarga.getOperadora().equals("RECO") ||  menuRecarga.getOperadora().equals("RPKT") || operadora.equals("HQ") || operadora.equals("KA") || operadora.equals("KB") || operadora.equals("KC")) {

                            final PagoPS requestps= new PagoPS();
                            requestps.setCelular(txvDRCelular.getText().toString());
                            requestps.setPuntoVenta(celularOrigen);
                            requestps.setClave(txvDRClave.getText().toString());
                            requestps.setValor(txvDRValor.getText().toString());

                            // RECO sends the identification and contact phone joined by "|", for
                            // example "ABC123|0990000000". It also sends the catalogue item's
                            // product code as the reference and the menu's provider id as the
                            // operator.
                            if (menuRecarga.getOperadora().equals("RECO")) {
                                requestps.setNombrecontrapartida(tie_idrecobsa.getText().toString()+"|"+tie_telefono.getText().toString());
                                requestps.setReferencia(finalItem.getCodigoProducto());
                                requestps.setOperadora(menuRecarga.getIdproveedor());
                            }else {
                                // HQ and KA send the reference of the picked package, stored on
                                // the menu by the dropdown listener, together with the game's own
                                // operator code.
                                if (operadora.equals("HQ") || operadora.equals("KA")){
                                    requestps.setReferencia(menuRecarga.getIdproveedor());
                                    requestps.setOperadora(menuRecarga.getOperadora());
                                }else if(operadora.equals("KB") || operadora.equals("KC")){
                                    String escrito=txvDRCelular.getText().toString().trim();
                                    correoDivido=escrito.split("@");
                                    usuario=correoDivido[0];
                                    requestps.setCelular(usuario);
                                    requestps.setReferencia(menuRecarga.getIdproveedor());
                                    requestps.setOperadora(menuRecarga.getOperadora());
                                    requestps.setNombrecontrapartida(String.format("%s",escrito));
                                }else{
                                    requestps.setNombrecontrapartida("");
                                    requestps.setReferencia(menuRecarga.getIdproveedor());

                                    if (menuRecarga.getId_operadora().equals("1"))
                                        requestps.setOperadora("EZ");
                                    else
                                        requestps.setOperadora("HH");
                                }
                            }

                            // Unlike the recharge dialogs, "Cancelar" here also closes the
                            // activity. The payment runs only after "Pagar".
                            new AlertDialog.Builder(DatosRecargas.this)
                                    .setTitle("Confirmación de Pago")
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage(String.format("%s. ¿Desea realizar el pago?", menuRecarga.getDescripcion()))
                                    .setPositiveButton("Pagar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            final TareaProcesarPagoPS objTrx= new TareaProcesarPagoPS(DatosRecargas.this, new TareaProcesarPagoPS.AsyncResponse() {
                                                @Override
                                                public void processFinish(Vector respuesta) {

                                                    // The task's reply is the first element of the
                                                    // Vector. Both "OK" and "00" count as success.
                                                    final RespuestaPS trx= (RespuestaPS) respuesta.get(0);

                                                    if (trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {

                                                        // The balance is stored and returned exactly as
                                                        // received, unlike the recharge path, which removes
                                                        // commas first.
                                                        final String saldoLimpio=trx.getSaldo();

                                                        Intent returnIntent = new Intent();
                                                        returnIntent.putExtra("data",saldoLimpio);

                                                        // The result is set before any dialog is shown, so
                                                        // every later finish() returns RESULT_OK with the
                                                        // balance.
                                                        setResult(RESULT_OK, returnIntent);

                                                        SessionManager sessionManager= new SessionManager(getApplicationContext());
                                                        sessionManager.ActualizarSaldo(saldoLimpio);

                                                        // An empty receipt means there is nothing to print,
                                                        // so only the message is shown. Otherwise a fixed
                                                        // phrase about emailing the receipt is removed from
                                                        // the message and the user is offered printing.
                                                        if (trx.getRecibo().isEmpty()) {
                                                            new AlertDialog.Builder(DatosRecargas.this)
                                                                    .setTitle("Confirmación ")
                                                                    .setMessage(trx.getMensaje())
                                                                    .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                            finish();
                                                                        }
                                                                    }).create().show();
                                                        } else {
                                                            trx.setMensaje(trx.getMensaje().replace(", se enviara comprobante de pago al correo:",""));
                                                            new AlertDialog.Builder(DatosRecargas.this)
                                                                    .setTitle("Confirmación")
                                                                    .setMessage(trx.getMensaje() + "\n¿Desea imprimir?")
                                                                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                            // Printing runs before the activity finishes, and
                                                                            // then the activity closes whether the user printed
                                                                            // or not.
                                                                            new TareaImpresionBluetooth(DatosRecargas.this, trx.getRecibo(), "").run();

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
                                                    } else{
                                                        // Failure shows the server message and closes the
                                                        // activity. No result is set on this path, so the
                                                        // caller sees the default RESULT_CANCELED.
                                                        new AlertDialog.Builder(DatosRecargas.this)
                                                                .setTitle("Confirmación ")
                                                                .setMessage(trx.getMensaje())
                                                                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                }).create().show();
                                                    }
                                                }
                                            });
                                            // Starts the payment task with the built PagoPS; the
                                            // callback above handles the reply.
                                            objTrx.execute(requestps);
                                        }
                                    }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();

                        }else if (operadora.equals("CMB") && txvDRValor.getText().toString().equals("3.00")) {

                            new AlertDialog.Builder(DatosRecargas.this)
                                    .setTitle("Notificación")
                                    .setMessage("TE RECOMENDAMOS EL COMBO DE $4,TIENE UNA DURACIÓN DE 10 DÍAS, 2GB PARA NAVEGAR, WHATSAPP GRATIS, LLAMADAS ILIMITADAS A MOVISTAR, 40 MINUTOS A OTRAS OPERADORAS Y MÁS..")
                                    .setPositiveButton("SI, recargar el combo $4", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The menu name, denominacion and value field switch
                                            // to the four-dollar combo before the confirmation
                                            // text is formatted, so the text shows "4.00".
                                            menuRecarga.setNombre("COMBO MOVISTAR");
                                            menuRecarga.setDenominacion("4");
                                            nombreoperadora = menuRecarga.getNombre();
                                            txvDRValor.setText("4.00");
                                            new AlertDialog.Builder(DatosRecargas.this)
                                                    .setTitle("Confirmación de recarga")
                                                    .setMessage(String.format("¿Esta seguro de realizar la recarga %s %s %s por el valor de $ %s?", nombreoperadora, placeholder, txvDRCelular.getText().toString(), txvDRValor.getText().toString()))
                                                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            final TareaProcesarRecarga objTrx = new TareaProcesarRecarga(DatosRecargas.this, new TareaProcesarRecarga.AsyncResponse() {
                                                                @Override
                                                                public void processFinish(Vector respuesta) {

                                                                    final ElementoTrx trx = (ElementoTrx) respuesta.get(0);

                                                                    if (trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {

                                                                        // Commas are removed before storing the balance, for
                                                                        // example "1,234.50" becomes "1234.50".
                                                                        final String saldoLimpio=trx.getSaldo().replaceAll("\\,","");

                                                                        Intent returnIntent = new Intent();
                                                                        returnIntent.putExtra("data",saldoLimpio);
                                                                        setResult(RESULT_OK, returnIntent);

                                                                        SessionManager sessionManager= new SessionManager(getApplicationContext());
                                                                        sessionManager.ActualizarSaldo(saldoLimpio);

                                                                        if (trx.getRecibo().equals("")) {
                                                                            new AlertDialog.Builder(DatosRecargas.this)
                                                                                    .setTitle("Confirmacion")
                                                                                    .setMessage(trx.getMensaje())
                                                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                            dialog.dismiss();
                                                                                            finish();
                                                                                        }

                                                                                    }).create().show();
                                                                        } else {

                                                                            new AlertDialog.Builder(DatosRecargas.this)
                                                                                    .setTitle("Confirmacion de recarga")
                                                                                    .setMessage(trx.getMensaje().replace("\r", "").replace(",", "\n") + "\n¿Desea Imprimir la Recarga?")
                                                                                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                                            new TareaImpresionBluetooth(DatosRecargas.this, trx.getRecibo(), "").run();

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
                                                                        // A failed recharge shows the server message and
                                                                        // closes the activity without setting a result.
                                                                        new AlertDialog.Builder(DatosRecargas.this)
                                                                                .setTitle("Confirmación")
                                                                                .setMessage(trx.getMensaje())
                                                                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                        finish();
                                                                                    }

                                                                                }).create().show();
                                                                    }
                                                                }
                                                            });
                                                            // The combo was chosen, so the request carries its value
                                                            request.setValor("4.00");
                                                            objTrx.execute(request);
                                                        }
                                                    }).setNegativeButton("NO", (dialog1, i) ->

                                                    {
                                                        // "NO" only dismisses this dialog; the form stays
                                                        // open for changes.
                                                        dialog1.dismiss();
                                                    })
                                                    .create().show();
                                            // show() does not block, so these resets run while the
                                            // confirmation dialog is still open. The field goes
                                            // back to "3.00", but the request value was already
                                            // fixed to "4.00" inside the SI handler.
                                            menuRecarga.setDenominacion("3");
                                            txvDRValor.setText("3.00");

                                        }
                                    }).setNegativeButton("NO, continuar con $3", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new AlertDialog.Builder(DatosRecargas.this)
                                            .setTitle("Confirmación de recarga")
                                            .setMessage(String.format("¿Esta seguro de realizar la recarga %s %s %s por el valor de $ %s?", nombreoperadora, placeholder, txvDRCelular.getText().toString(), txvDRValor.getText().toString()))
                                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    final TareaProcesarRecarga objTrx = new TareaProcesarRecarga(DatosRecargas.this, new TareaProcesarRecarga.AsyncResponse() {
                                                        @Override
                                                        public void processFinish(Vector respuesta) {

                                                            final ElementoTrx trx = (ElementoTrx) respuesta.get(0);

                                                            if (trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {

                                                                final String saldoLimpio=trx.getSaldo().replaceAll("\\,","");

                                                                Intent returnIntent = new Intent();
                                                                returnIntent.putExtra("data",saldoLimpio);
                                                                setResult(RESULT_OK, returnIntent);

                                                                SessionManager sessionManager= new SessionManager(getApplicationContext());
                                                                sessionManager.ActualizarSaldo(saldoLimpio);

                                                                if (trx.getRecibo().equals("")) {
                                                                    new AlertDialog.Builder(DatosRecargas.this)
                                                                            .setTitle("Confirmacion")
                                                                            .setMessage(trx.getMensaje())
                                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    dialog.dismiss();
                                                                                    finish();
                                                                                }

                                                                            }).create().show();
                                                                } else {

                                                                    new AlertDialog.Builder(DatosRecargas.this)
                                                                            .setTitle("Confirmacion de recarga")
                                                                            .setMessage(trx.getMensaje().replace("\r", "").replace(",", "\n") + "\n¿Desea Imprimir la Recarga?")
                                                                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {

                                                                                    new TareaImpresionBluetooth(DatosRecargas.this, trx.getRecibo(), "").run();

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
                                                                new AlertDialog.Builder(DatosRecargas.this)
                                                                        .setTitle("Confirmación")
                                                                        .setMessage(trx.getMensaje())
                                                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                                finish();
                                                                            }

                                                                        }).create().show();
                                                            }
                                                        }
                                                    });
                                                    // Sends the request as built, carrying the "3.00"
                                                    // value and the CMB operator.
                                                    objTrx.execute(request);
                                                }
                                            })
                                            .setNegativeButton("NO", (dialog1, i) ->

                                            {
                                                dialog1.dismiss();
                                            })
                                            .create().show();
                                }
                            })
                                    .create().show();
                        } else {
                            if (operadora.equals("CMB") && txvDRValor.getText().toString().equals("3.00")) {

                                return;

                            } else {
                                // Plain recharge for every other operator: one confirmation
                                // dialog, then TareaProcesarRecarga with the built request.
                                new AlertDialog.Builder(DatosRecargas.this)
                                        .setTitle("Confirmación de recarga")
                                        .setMessage(String.format("¿Esta seguro de realizar la recarga %s %s %s por el valor de $ %s?", nombreoperadora, placeholder, txvDRCelular.getText().toString(), txvDRValor.getText().toString()))
                                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final TareaProcesarRecarga objTrx = new TareaProcesarRecarga(DatosRecargas.this, new TareaProcesarRecarga.AsyncResponse() {
                                                    @Override
                                                    public void processFinish(Vector respuesta) {

                                                        final ElementoTrx trx = (ElementoTrx) respuesta.get(0);

                                                        if (trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {

                                                            // As in the other recharge replies, commas are
                                                            // stripped from the balance before it is stored and
                                                            // returned.
                                                            final String saldoLimpio = trx.getSaldo().replaceAll("\\,", "");

                                                            Intent returnIntent = new Intent();
                                                            returnIntent.putExtra("data", saldoLimpio);
                                                            setResult(RESULT_OK, returnIntent);

                                                            SessionManager sessionManager = new SessionManager(getApplicationContext());
                                                            sessionManager.ActualizarSaldo(saldoLimpio);

                                                            if (trx.getRecibo().equals("")) {
                                                                new AlertDialog.Builder(DatosRecargas.this)
                                                                        .setTitle("Confirmacion")
                                                                        .setMessage(trx.getMensaje())
                                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                                finish();
                                                                            }

                                                                        }).create().show();
                                                            } else {

                                                                new AlertDialog.Builder(DatosRecargas.this)
                                                                        .setTitle("Confirmacion de recarga")
                                                                        .setMessage(trx.getMensaje().replace("\r", "").replace(",", "\n") + "\n¿Desea Imprimir la Recarga?")
                                                                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {

                                                                                new TareaImpresionBluetooth(DatosRecargas.this, trx.getRecibo(), "").run();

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
                                                            new AlertDialog.Builder(DatosRecargas.this)
                                                                    .setTitle("Confirmación")
                                                                    .setMessage(trx.getMensaje())
                                                                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                            finish();
                                                                        }

                                                                    }).create().show();
                                                        }
                                                    }
                                                });
                                                // Starts the recharge task; its callback handles
                                                // success, printing and failure exactly as in the
                                                // CMB paths.
                                                objTrx.execute(request);
                                            }
                                        })
                                        .setNegativeButton("NO", (dialog, i) ->

                                        {
                                            // "NO" only dismisses the dialog; no request is sent
                                            // and the form stays open.
                                            dialog.dismiss();
                                        })
                                        .create().show();
                            }
                        }
                    } else {

                        // The SMS confirmation always says "al celular", whatever placeholder the
                        // operator set.
                        new AlertDialog.Builder(DatosRecargas.this)
                                .setTitle("Confirmacion de recarga SMS")
                                .setMessage(String.format("¿Esta seguro de realizar la recarga %s al celular %s por el valor de $ %s?", nombreoperadora, txvDRCelular.getText().toString(), txvDRValor.getText().toString()))
                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The progress dialog stays up until the receiver gets a
                                        // broadcast. Because it is cancelable, the user can still
                                        // close it with back.
                                        objProcesar = new ProgressDialog(DatosRecargas.this);
                                        objProcesar.setCancelable(true);
                                        objProcesar.setTitle("Notificación");
                                        objProcesar.setMessage("Procesando transacción...");
                                        objProcesar.show();

                                        // A picked package's SMS code takes priority; without one,
                                        // the menu's code is used.
                                        String smsCode=elementoPaquete!=null?elementoPaquete.getSms_code():menuRecarga.getSms_code();

                                        // The text follows the format "#<code> <valor> <celular>
                                        // <clave>", for example "#CODE 5.00 0990000000 1234". The
                                        // values come from the request, so the celular is the
                                        // untrimmed field text.
                                        String sms = String.format("#%s %s %s %s", smsCode, request.getValor(), request.getCelular(), request.getClave());
                                        // The password is masked in the log
                                        Log.v("SMS", String.format("#%s %s %s ****", smsCode, request.getValor(), request.getCelular()));
                                        SmsManager smsManager = SmsManager.getDefault();
                                         // No sent or delivery intents are passed, so a failed
                                         // send is not reported here. The outcome arrives only
                                         // through the reply SMS or the retriever's timeout.
                                         smsManager.sendTextMessage(getString(R.string.short_code_sms),null ,sms,null ,null);

                                        IntentFilter filter = new IntentFilter();
                                        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                                        // The receiver is registered before the retriever starts
                                        // so that the broadcast of the reply is not missed.
                                        registerReceiver(RecargaReceiver, filter);

                                        // The success listener only means that listening for the
                                        // reply began. The recharge result comes later through
                                        // RecargaReceiver.
                                        Task<Void> task = SmsRetriever.getClient(DatosRecargas.this).startSmsRetriever();
                                        task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void unused) {
                                                Toast.makeText(DatosRecargas.this, "Mensaje enviado", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        // If the retriever cannot start, the user is told the
                                        // transaction failed, even though the outgoing SMS was
                                        // already sent.
                                        task.addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {

                                                Notificacion.MostrarMensajeOK(DatosRecargas.this, "Notificacion", "Transacción No Exitosa, por favor vuelve a intentarlo");
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("NO", (dialog, i) -> dialog.dismiss())
                                .create().show();
                    }
                }
            }
        });


    }
    /**
     * Shows the dropdown and starts TareaConsultarRecargasFF with the given catalogue keyword.
     * When the reply arrives, each catalogue item becomes an ElementoPaquete for the dropdown. The
     * id argument is copied into every package, so picking one keeps operadora on the game's code.
     */
    public void consultarPaquetesFreeFire(String descripcion, String id){
        tv_descripcion_recint.setText(menuRecarga.getDescripcion());
        tie_denominacion.setVisibility(View.VISIBLE);
        til_denominacion.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        // Filled only inside the callback, so the dropdown stays empty until the reply arrives.
        ArrayList<ElementoPaquete> aux= new ArrayList<>();

        TareaConsultarRecargasFF objFF = new TareaConsultarRecargasFF(this, new TareaConsultarRecargasFF.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaFreeFire response) {

                for (ResponseConsultaFreeFire.ItemRecargaFreeFire item : response.getListaCatalogoJuego()) {
                    ElementoPaquete elemento= new ElementoPaquete();
                    // Each package's id is the game code passed in, which the dropdown listener
                    // copies back into operadora.
                    elemento.setId(id);

                    if (id.equals("HQ")){//FreeFire

                        // For HQ and KA, the leading title and dash are removed from the item
                        // name, so "TITLE - 100 units" shows as "100 units". KB and KC keep the
                        // name as given.
                        denominacion=item.getNombre().replace("FREE FIRE - ","");
                        elemento.setIcono("logofreefire");

                    }else if (id.equals("KA")){//CallOfDuty

                        denominacion=item.getNombre().replace("CALL OF DUTY MOBILE - ","");
                        elemento.setIcono("logocall");

                    }else if (id.equals("KB")){//Legends

                        denominacion=item.getNombre();
                        elemento.setIcono("logolegends");

                    }else if (id.equals("KC")){//Roblox

                        denominacion=item.getNombre();
                        elemento.setIcono("logoroblox");

                    }

                    // denominacion is a shared field used here as a temporary. For a code other
                    // than the four handled, it keeps whatever value the previous item set.
                    elemento.setNombre(denominacion);
                    elemento.setDescripcion(item.getNombre());
                    // The catalogue value becomes the package price. The dropdown listener parses
                    // it with Float.parseFloat, so it must be numeric.
                    elemento.setDenominacion(item.getValor());
                    elemento.setReferencia(item.getCodigo());
                    // Every catalogue item is marked active, so the filter below keeps all of
                    // them.
                    elemento.setEstado(true);

                    aux.add(elemento);
                }

                ArrayList<ElementoPaquete> activos = new ArrayList<>();
                for (ElementoPaquete equipo : aux) {
                    if (equipo.isEstado()) {
                        activos.add(equipo);
                    }
                }

                PaquetesAdapter adapter= new PaquetesAdapter(getApplicationContext(),R.layout.item_spinner,activos);
                tie_denominacion.setAdapter(adapter);
                tie_denominacion.setSelection(0);
                // The price now comes only from the picked package, so manual entry is turned off.
                txvDRValor.setEnabled(false);



            }
        });
        objFF.execute(descripcion);

    }



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Handles the SmsRetriever broadcast for the reply to an SMS recharge. Any other action is
     * ignored after the progress dialog is closed. SUCCESS parses and shows the message, TIMEOUT
     * and ERROR show a toast, and any other status code throws IllegalStateException.
     */
    private BroadcastReceiver RecargaReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            // Dismisses before checking the action, relying on objProcesar having been created in
            // the SMS flow that registered this receiver.
            objProcesar.dismiss();
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.d("OTP_Message", message);

                        // Removes the retriever marker "<#>" and a fixed token from the reply,
                        // then trims the text and shortens "Su Saldo es:" to "Saldo:" for display.
                        String mensaje = message.replace("<#>", "");
                        mensaje = mensaje.replace("dN1hLqxaEj2", "");
                        mensaje = mensaje.trim();
                        String buff = mensaje.replace("Su Saldo es:", "Saldo:");
                        String[] vec;
                        // The reply is split at commas. Fields 4 and 5 are read by position, so an
                        // "OK" reply needs at least six fields or an
                        // ArrayIndexOutOfBoundsException follows.
                        vec = buff.split(",");

                        // The "OK" check runs on the raw message. On success, fields 4 and 5 are
                        // joined with a space and stored as the balance, so "a,b,c,d,10.00,X"
                        // stores "10.00 X".
                        if (message.contains("OK")) {
                            String valorTotalRecarga = vec[4];
                            String operadoraRecarga = vec[5];

                            SessionManager sessionManager = new SessionManager(context);
                            sessionManager.ActualizarSaldo(String.format("%s %s",valorTotalRecarga,operadoraRecarga));

                        }

                        AlertDialog.Builder objMensaje = new AlertDialog.Builder(context);
                        objMensaje.setTitle("Respuesta SMS");
                        objMensaje.setMessage(mensaje);
                        // Closing the reply dialog ends the activity without setting a result, so
                        // the caller gets the default RESULT_CANCELED.
                        objMensaje.setNeutralButton("OK", (dialog, which) -> {finish();});
                        objMensaje.create();
                        objMensaje.show();
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        Toast.makeText(context, "Tiempo de espera agotado, por favor vuelva a intentarlo.", Toast.LENGTH_SHORT).show();
                        break;
                    case CommonStatusCodes.ERROR:
                        Toast.makeText(context, "Proceso Fallido.", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        // Status codes other than success, timeout and error throw from inside
                        // onReceive.
                        throw new IllegalStateException("Unexpected value: " + status.getStatusCode());
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns a copy of the text with "$" removed, accented vowels and Ñ folded to plain ASCII
     * letters, and "&" replaced by "y". For example, "Cañón & $5" becomes "Canon y 5". Other
     * characters, including other accented letters, are left as they are.
     */
    public String reemplazarCaracteres(String input) {
        // Reemplaza caracteres específicos con otros caracteres
        return input.replace("$", "")
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")
                .replace("Á", "A")
                .replace("É", "E")
                .replace("Í", "I")
                .replace("Ó", "O")
                .replace("Ú", "U")
                .replace("Ñ", "N")
                .replace("ñ", "n")
                .replace("&","y");
    }
}
