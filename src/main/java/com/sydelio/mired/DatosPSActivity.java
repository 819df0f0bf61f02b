/*
 * Collects the input for one service payment or bill query from an ElementoServicio and a
 * point-of-sale value passed in the starting Intent. onCreate shapes the screen in two passes: the
 * campos value picks which fields and spinners are visible, then the provider code sets hints and
 * input types and, for some providers, starts background tasks that fill spinners. When the main
 * button is pressed, the same campos value drives validation and the provider code decides how
 * field and spinner values are packed into a ConsultaPS. A few providers go straight to a payment
 * confirmation; every other provider sends a query first, and a successful answer opens BSPagoPS.
 * The adapter fields, comboSubtipo and validar_cedula are written during setup and read again on
 * submit, so setup must assign them for a provider before its values can be sent.
 */
package com.sydelio.mired;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Adapter.SpinnerAdapter;
import com.sydelio.mired.AsyncTask.TareaConsultarCedula;
import com.sydelio.mired.AsyncTask.TareaConsultarPS;
import com.sydelio.mired.AsyncTask.TareaConsultarRecargasFF;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ConsultaPS;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.Class.ElementoSpinner;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.ResponseClienteFactura;
import com.sydelio.mired.Class.ResponseConsultaCatalogoMiCabala;
import com.sydelio.mired.Class.ResponseConsultaFreeFire;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Class.ValidadorCedula;

import java.util.ArrayList;
import java.util.Vector;
import android.app.Activity;
import com.google.gson.JsonObject;
import com.sydelio.mired.AsyncTask.TareaConsultarCatalogoMiCabala;
import com.sydelio.mired.AsyncTask.TareaConsultarSubtipos;
import com.sydelio.mired.Class.RequestGenerico;

/**
 * Results go back to the caller through setResult: RESULT_OK with the new balance under the "data"
 * key after a successful direct payment, and RESULT_CANCELED when the user leaves with back or up
 * navigation.
 */
public class DatosPSActivity extends AppCompatActivity {

    /**
     * btn_consultar reads Pagar only in layouts 0 and 13 and otherwise keeps its XML text; its
     * listener chooses between direct payment and query by provider code, never by this label.
     */
    private Button btn_consultar, btn_salir;
    /**
     * campo1 to campo4 are generic inputs whose hint and meaning change per provider.
     * til_datos_valor holds the amount. til_datos_clave and til_datos_correo are checked on every
     * submit, whatever layout is visible.
     */
    private TextInputLayout til_datos_campo1, til_datos_campo2, til_datos_campo3, til_datos_campo4, til_identificacion_pago, til_nombre_pago, til_apellido_pago, til_datos_valor, til_datos_clave, til_datos_correo;
    /**
     * tv_referencia_adicional labels the reference spinner and also carries the error mark, set
     * with an empty message, when that spinner has no selection on submit.
     */
    private TextView tv_referencia_adicional, tv_tipo_id;
    private TextView tv_tipo_id2;
    /**
     * etCedulaPago, etNombrePago and etApellidoPago live inside the included identification block;
     * the name fields start disabled and are normally filled by the identification lookup.
     */
    private TextInputEditText tie_datos_clave, tie_datos_correo, tie_datos_campo1, tie_datos_campo2, tie_datos_campo3, tie_datos_campo4, etCedulaPago, etNombrePago, etApellidoPago, tie_datos_valor;
    /**
     * The type of the items in sp_tipo_id depends on the provider: ElementoSpinner for
     * identification types and MI subtypes, recharge items for HQ and catalogue elements for MB,
     * and its listeners cast them accordingly.
     */
    private Spinner sp_referencia_adicional, sp_tipo_id;
    private Spinner sp_tipo_id2;
    /**
     * ly_spinner, ly_spinner2 and ly_spinner3 are containers that start hidden and are shown by
     * the layout switch or by individual provider cases.
     */
    private LinearLayout ly_spinner;

    private LinearLayout ly_spinner2;
    /**
     * celular is the point-of-sale value from the extras and is sent as PuntoVenta, not in the
     * celular slot of the request. codigo_proveedor is the code most branches compare against, and
     * titulo1 is the campo1 hint, rewritten by several spinner listeners.
     */
    private String celular, nombre_producto, categoria, titulo1, codigo_proveedor;
    /**
     * campos picks a layout from 0 to 14 in onCreate and the matching validation case on submit.
     * Any other value leaves campo4, the identification block, the amount and all three spinner
     * containers hidden and skips field validation. Layout 14 also has no validation case.
     */
    private int campos;
    /**
     * ll_cedula is the included identification block; its fields are looked up inside it, so their
     * ids resolve within the block and not across the whole layout.
     */
    private View ll_cedula;
    private Toolbar toolbar;
    /**
     * Submission maps sp_referencia_adicional positions back through this adapter, so it has to be
     * the adapter currently set on that spinner for the codes to match the rows the user saw.
     */
    private SpinnerAdapter adapterReferencia;

    /**
     * adapterTipoId is assigned by llenarTipo (F1, H5, H7), by the generic block for layouts 7 and
     * 8, and by llenarSubtipos for MI; submission reads codes from it by sp_tipo_id position.
     */
    private SpinnerAdapter adapterTipoId;
    /**
     * adapterTipoId2 is assigned only by llenarTipo2, which only H7 calls, and only H7's
     * submission reads from it.
     */
    private SpinnerAdapter adapterTipoId2;
    /**
     * servicio is read once from the "producto" extra and supplies the code, name, campos, type,
     * auxiliary code for subtypes, and the product and identification lists the spinners show.
     */
    private ElementoServicio servicio;

    /**
     * adapterAux keeps the last list delivered by llenarSubtipos and starts empty. H7's listener
     * builds narrower lists from fixed indexes 0 to 3, so those selections need a subtype list of
     * at least four entries.
     */
    private ArrayList<ElementoSpinner> adapterAux = new ArrayList<>();
    /**
     * comboSubtipo is set by the providers that load their list through llenarSubtipos or the MB
     * catalogue. It stops the generic product fill after the provider switch and, on submit, sends
     * campo1 as celular without dashes and also as contrapartida.
     */
    private boolean comboSubtipo ;
    /**
     * validar_cedula defaults to false and is only read in layouts 8 and 9, where true makes an
     * identification of exactly 10 characters mandatory.
     */
    private boolean validar_cedula;

    /**
     * ly_spinner3 is only shown for H7's Identificación choice and for HQ; layouts 10 and 11
     * explicitly keep it hidden.
     */
    private LinearLayout ly_spinner3;

    /**
     * Setup runs in a fixed order: bind views, read extras, build the toolbar, apply the campos
     * layout, apply the provider switch, fill the generic spinners, then attach listeners. The
     * provider switch must come after the layout switch because some provider cases show or hide
     * views the layout switch has already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_ps);

        // Every view is bound before the two switches, since both switches and the listeners below
        // touch these fields directly.
        til_datos_campo1 = findViewById(R.id.til_datos_campo1);
        tie_datos_campo1 = findViewById(R.id.tie_datos_campo1);
        til_datos_campo2 = findViewById(R.id.til_datos_campo2);
        tie_datos_campo2 = findViewById(R.id.tie_datos_campo2);
        til_datos_campo3 = findViewById(R.id.til_datos_campo3);
        tie_datos_campo3 = findViewById(R.id.tie_datos_campo3);
        til_datos_campo4 = findViewById(R.id.til_datos_campo4);
        tie_datos_campo4 = findViewById(R.id.tie_datos_campo4);
        tie_datos_clave = findViewById(R.id.tie_datos_clave);
        tie_datos_correo = findViewById(R.id.tie_datos_correo);
        til_datos_clave = findViewById(R.id.til_datos_clave);
        til_datos_correo = findViewById(R.id.til_datos_correo);
        til_datos_valor = findViewById(R.id.til_datos_valor);
        tie_datos_valor = findViewById(R.id.tie_datos_valor);
        btn_consultar = findViewById(R.id.btn_consultar);
        btn_salir = findViewById(R.id.btn_salir);
        ly_spinner = findViewById(R.id.ly_spinner);
        ly_spinner2 = findViewById(R.id.ly_spinner2);
        ly_spinner3 = findViewById(R.id.ly_spinner3);
        tv_referencia_adicional = findViewById(R.id.tv_referencia_adicional);
        sp_referencia_adicional = findViewById(R.id.sp_referencia_adicional);
        tv_tipo_id = findViewById(R.id.tv_tipo_id);
        sp_tipo_id = findViewById(R.id.sp_tipo_id);
        tv_tipo_id2 = findViewById(R.id.tv_tipo_id2);
        sp_tipo_id2 = findViewById(R.id.sp_tipo_id2);

        // The identification, name and surname widgets are searched inside the included view so
        // they resolve to that block's own widgets.
        ll_cedula = findViewById(R.id.include_cedula);
        til_identificacion_pago = ll_cedula.findViewById(R.id.til_identificacion);
        etCedulaPago = ll_cedula.findViewById(R.id.etCedulaPago);
        til_nombre_pago = ll_cedula.findViewById(R.id.til_nombre_pago);
        til_apellido_pago = ll_cedula.findViewById(R.id.til_apellido_pago);
        etNombrePago = ll_cedula.findViewById(R.id.etNombrePago);
        etApellidoPago = ll_cedula.findViewById(R.id.etApellidoPago);
        toolbar = findViewById(R.id.app_bar);

        // campo4 starts hidden and only layout 12 shows it again. The name fields start read-only;
        // CU and CV enable them for typing, and the lookup callback fills them otherwise.
        til_datos_campo4.setVisibility(View.GONE);
        etNombrePago.setEnabled(false);
        etApellidoPago.setEnabled(false);

        // getExtras is dereferenced directly, so the starting Intent must carry both a "celular"
        // string and a serializable "producto" extra of type ElementoServicio.
        Bundle extras = getIntent().getExtras();
        celular = extras.getString("celular");
        servicio = (ElementoServicio) extras.getSerializable("producto");
        codigo_proveedor = servicio.getCODIGO();
        categoria = servicio.getCATEGORIA();
        nombre_producto = servicio.getNOMBRE();
        campos = servicio.getCAMPOS();
        // categoria ends up holding the service TIPO value, and that is what the toolbar title
        // below maps to a word.
        categoria = servicio.getTIPO();
        setSupportActionBar(toolbar);

        // A null or empty type gives the generic title. Otherwise a fixed group of provider codes
        // gets the sports title whatever their type, and every other provider gets the collection
        // prefix with the type mapped to a word. For example, type "L" with provider "AA" gives
        // "Recaudaciones de servicio : LUZ", and an unmapped type leaves the text after the colon
        // empty.
        String titulo = categoria == null || categoria.equals("")?"Pagos Otros":
                        codigo_proveedor.equals("HR") || codigo_proveedor.equals("HS")
                        || codigo_proveedor.equals("GP") || codigo_proveedor.equals("DK")
                        || codigo_proveedor.equals("JU") || codigo_proveedor.equals("JV")
                        || codigo_proveedor.equals("JW") || codigo_proveedor.equals("JY")
                        || codigo_proveedor.equals("LR") || codigo_proveedor.equals("QI")
                        || codigo_proveedor.equals("QK")?"Pago de Pronósticos Deportivos":

                String.format("Recaudaciones de servicio : %s",
                        categoria.equals("A")? "AGUA":
                                categoria.equals("L")? "LUZ":
                                        categoria.equals("M")? "MUNICIPIOS":
                                                categoria.equals("C")? "COMERCIALES":
                                                        categoria.equals("MV")? "MOVILIDAD":
                                                                categoria.equals("P")? "PLANES":
                                                                        categoria.equals("CB")?"CABLE/INTERNET":
                                                                                categoria.equals("CG")?"CATÁLOGO":
                                                                                    categoria.equals("FN")?"FINANCIEROS":
                                                                                    categoria.equals("EST")?"ESTUDIOS":
                                                                                    categoria.equals("PS")?"PENSIONES":
                                                                                    categoria.equals("ES")?"ESTATALES":
                                                                                    categoria.equals("SRI")?"SRI":
                                                                                    categoria.equals("EX")?"EXEQUIALES":"");


        // The toolbar shows the title and the product name as subtitle; it is installed as the
        // action bar again after the title is set.
        toolbar.setTitle(titulo);
        toolbar.setSubtitle(String.format("Producto %s",nombre_producto));
        setSupportActionBar(toolbar);

        // Up navigation goes through onSupportNavigateUp to onBackPressed, so it reports
        // RESULT_CANCELED exactly like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Optional sections start hidden. Each layout case re-shows only what it needs, so a view
        // a case does not mention stays hidden or keeps its XML state.
        ly_spinner.setVisibility(View.GONE);
        ly_spinner2.setVisibility(View.GONE);
        ly_spinner3.setVisibility(View.GONE);
        ll_cedula.setVisibility(View.GONE);
        til_datos_valor.setVisibility(View.GONE);

        // Layout 0 is an amount plus one field. Layouts 1 to 3 show one to three fields, 4 to 6
        // add the reference spinner, and 7 to 9 add the identification block. Layouts 10 and 11
        // show two spinners (10 with only campo2, 11 with three fields), 12 shows four fields, 13
        // is identification plus amount, and 14 is one field with two spinners.
        switch(campos) {
            case 0 :
                til_datos_valor.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.GONE);
                til_datos_campo3.setVisibility(View.GONE);
                // Relabelling the button only changes its text; whether a payment or a query is
                // sent is still decided by provider code on submit.
                btn_consultar.setText("Pagar");
                break;
            case 1:
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.GONE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                ly_spinner.setVisibility(View.GONE);
                break;
            case 2:
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                ly_spinner.setVisibility(View.GONE);
                break;
            case 3:
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.VISIBLE);
                til_datos_valor.setVisibility(View.GONE);
                ly_spinner.setVisibility(View.GONE);
                break;
            case 4:
                ly_spinner.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.GONE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            case 5:
                ly_spinner.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            case 6:
                ly_spinner.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.VISIBLE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            case 7:
                ly_spinner.setVisibility(View.VISIBLE);
                ly_spinner2.setVisibility(View.VISIBLE);
                ll_cedula.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                tv_tipo_id.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.VISIBLE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            case 8:
                ly_spinner.setVisibility(View.VISIBLE);
                ly_spinner2.setVisibility(View.VISIBLE);
                ll_cedula.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                tv_tipo_id.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.GONE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            case 9:
                ly_spinner.setVisibility(View.VISIBLE);
                ll_cedula.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.GONE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            // campo1 is hidden in layout 10, so its validation checks only campo2 and the
            // reference spinner selection.
            case 10:
                ly_spinner.setVisibility(View.VISIBLE);
                ly_spinner2.setVisibility(View.VISIBLE);
                ly_spinner3.setVisibility(View.GONE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                tv_tipo_id.setVisibility(View.VISIBLE);
                tv_tipo_id2.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.GONE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            case 11:
                ly_spinner.setVisibility(View.VISIBLE);
                ly_spinner2.setVisibility(View.VISIBLE);
                ly_spinner3.setVisibility(View.GONE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                tv_tipo_id.setVisibility(View.VISIBLE);
                tv_tipo_id2.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.VISIBLE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            // Layout 12 is the only layout that shows campo4, and its validation requires all four
            // fields.
            case 12:
                ly_spinner.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.VISIBLE);
                til_datos_campo3.setVisibility(View.VISIBLE);
                til_datos_campo4.setVisibility(View.VISIBLE);
                til_datos_valor.setVisibility(View.GONE);
                break;
            // Layout 13 shows ly_spinner2 but not the reference spinner, and shows the amount so
            // the user types it; its validation checks the identification length and names.
            case 13:
                ly_spinner2.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                ll_cedula.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.GONE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.VISIBLE);
                btn_consultar.setText("Pagar");
                break;
            case 14:
                ly_spinner.setVisibility(View.VISIBLE);
                ly_spinner2.setVisibility(View.VISIBLE);
                tv_referencia_adicional.setVisibility(View.VISIBLE);
                tv_tipo_id.setVisibility(View.VISIBLE);
                til_datos_campo1.setVisibility(View.VISIBLE);
                til_datos_campo2.setVisibility(View.GONE);
                til_datos_campo3.setVisibility(View.GONE);
                til_datos_campo4.setVisibility(View.GONE);
                til_datos_valor.setVisibility(View.GONE);
                break;
        }

        // Textos y tipo de entrada de la pantalla según el proveedor
        String texto_referencia = "";
        // These defaults apply when a provider case leaves them alone: empty label and hints, a
        // single space as the campo4 hint, and text input for campo1.
        String hint_campo2 = "";
        String hint_campo3 = "";
        String hint_campo4 = " ";
        boolean solo_numeros = false;

        // The provider switch only sets labels, input types and provider-specific spinners; it
        // never changes campos, so a provider's visible fields come from the layout switch and
        // their wording from here. Unlisted codes fall to default, which labels the first three
        // fields Identificación.
        switch(codigo_proveedor) {
            case "38": case "39": case "F5": case "H8":
                titulo1 = "Placa/CPN";
                break;

            case "40": case "41": case "CB":
                titulo1 = "Número CEP";
                hint_campo2 = "Código Impuesto";
                hint_campo3 = "Identificación";
                break;

            case "68":
                titulo1 = "Referencia";
                texto_referencia = "Trámite";
                break;

            case "85":
                titulo1 = "Pin";
                break;

            case "92":
                titulo1 = "Referencia";
                break;

            case "93": case "94": case "95":
                titulo1 = "Código de Tarjeta";
                hint_campo2 = "Cédula Pagador";
                hint_campo3 = "Cuotas";
                break;

            case "97":
                titulo1 = "Código";
                hint_campo2 = "Identificación";
                break;

            case "AA": case "AB": case "AC": case "AD": case "AE": case "AF": case "AG": case "AH":
            case "OR": case "PA": case "AZ": case "BA": case "BO":
                titulo1 = "Número de Cédula";
                break;

            case "AI": case "OS": case "PD": case "PH": case "AL": case "AM": case "AN": case "AS":
            case "AT": case "AU": case "AV": case "AW": case "BB": case "FN": case "MN": case "BC":
            case "BD": case "BE": case "BG":
                titulo1 = "Número de Cédula o Ruc";
                break;

            case "AJ":
                titulo1 = "Número de Cédula o ruc o clave";
                break;

            case "AK": case "OU":
                titulo1 = "Clave/Cédula/RUC";
                break;

            case "AO": case "AP": case "AQ":
                titulo1 = "Número de Ruta";
                break;

            case "AR":
                titulo1 = "Cédula/Predio";
                break;

            case "B5":
                titulo1 = "Placa";
                hint_campo2 = "Identificación";
                break;

            case "B9": case "D0": case "BP": case "Q6": case "R0": case "R3": case "I6": case "I7":
            case "S6": case "S7": case "S8": case "S9":
                titulo1 = "Ingrese número de cuenta";
                break;

            case "BF": case "BK": case "BL":
                titulo1 = "Ingrese número de cuenta o cédula";
                break;

            case "BH":
                titulo1 = "Número de Predio O Cédula";
                break;

            case "BI": case "BJ": case "Y5":
                titulo1 = "Número de Predio";
                break;

            case "BM": case "BN":
                titulo1 = "Clave Catastral";
                break;

            case "C0": case "I3": case "I4":
                titulo1 = "Ingrese número de cuenta o planilla";
                break;

            case "C1": case "I8": case "I9": case "J0": case "J5": case "J8":
                titulo1 = "Ingrese número de cuenta o documento";
                break;

            case "C2": case "E3":
                titulo1 = "Ingrese número de cédula";
                break;

            case "C3":
                titulo1 = "Ingrese identificación";
                break;

            case "C4":
                titulo1 = "Número de Cuenta";
                break;

            case "BS": case "K0":
                titulo1 = "CEDULA";
                break;

            case "C5":
                titulo1 = "Cuenta";
                hint_campo2 = "Identificación";
                break;

            case "C6": case "C9": case "BZ": case "D6": case "QG": case "QI":
                titulo1 = "Identificación";
                break;

            case "C7": case "E0": case "E9": case "F0":
                titulo1 = "Cuenta/Contrato";
                break;

            case "CC": case "CD":
                titulo1 = "PLACA";
                break;

            case "CE": case "JF":
                titulo1 = "PLACA/RAMV";
                break;

            case "CF": case "CG":
                titulo1 = "RUC";
                break;

            case "D3": case "D5": case "D7": case "D8": case "D9": case "HG": case "J1": case "J2":
            case "J3": case "J9": case "K3": case "K5": case "JY": case "L1": case "N0": case "N5":
            case "N7": case "V9": case "W0":
                titulo1 = "CUENTA";
                break;

            case "D4":
                titulo1 = "Identificación";
                hint_campo2 = "Nombres";
                break;

            case "CS":
                titulo1 = "Código eléctrico nacional";
                break;

            case "CT":
                titulo1 = "Código eléctrico";
                break;

            case "CU":
                titulo1 = "Número de Cuenta";
                // For CU the identification field is hidden and the name fields become editable
                // depositor names, so they can be typed instead of filled by the lookup.
                til_identificacion_pago.setVisibility(View.GONE);
                til_nombre_pago.setHint("Nombre Depositante");
                til_apellido_pago.setHint("Apellido Depositante");
                etApellidoPago.setEnabled(true);
                etNombrePago.setEnabled(true);
                validar_cedula = false;
                texto_referencia = "Seleccione Cuenta";
                solo_numeros = true;
                break;

            // CV also turns the name fields into editable depositor names, but unlike CU it keeps
            // the identification field visible with a depositor hint.
            case "CV":
                titulo1 = "Número de Cuenta";
                til_identificacion_pago.setHint("Identificación Depositante");
                validar_cedula = true;
                til_nombre_pago.setHint("Nombre Depositante");
                til_apellido_pago.setHint("Apellido Depositante");
                etApellidoPago.setEnabled(true);
                etNombrePago.setEnabled(true);
                validar_cedula = false;
                texto_referencia = "Seleccione Cuenta";
                solo_numeros = true;
                break;

            // For CW and CY, validar_cedula makes a 10-character identification mandatory when the
            // service uses layout 8 or 9; their submission needs adapterTipoId as well.
            case "CW": case "CY":
                titulo1 = "Número de Cuenta";
                til_identificacion_pago.setHint("Identificación Depositante");
                validar_cedula = true;
                texto_referencia = "Seleccione Cuenta";
                solo_numeros = true;
                break;

            case "CZ":
                titulo1 = "Número de Tarjeta";
                hint_campo2 = "Cuotas";
                break;

            case "DA":
                titulo1 = "Código Cliente";
                break;

            case "DB":
                titulo1 = "Cédula o ruc";
                break;

            case "DC": case "DD":
                titulo1 = "Cédula O Ruc";
                break;

            // DE asks for a depositor name in campo2 and a reference in campo3; on submit these,
            // the identification and the chosen account code go into separate request slots.
            case "DE":
                til_identificacion_pago.setHint("Identificación Cliente");
                titulo1 = "Número de Cuenta";
                validar_cedula = true;
                texto_referencia = "Seleccione Cuenta";
                hint_campo2 = "Nombre Depositante";
                hint_campo3 = "Referencia";
                solo_numeros = true;
                break;

            case "DH":
                titulo1 = "Identificación";
                solo_numeros = true;
                break;

            case "DI": case "DJ":
                titulo1 = "Orden de pago";
                break;

            case "E1":
                titulo1 = "Contrato";
                hint_campo2 = "Nombres";
                break;

            case "DR":
                titulo1 = "Cédula o Ruc";
                break;

            case "E4": case "G0": case "G1":
                titulo1 = "Cuenta contrato";
                break;

            case "DS":
                titulo1 = "Ingrese cédula";
                break;

            case "E5": case "E6":
                titulo1 = "Celular";
                solo_numeros = true;
                break;

            case "E7":
                titulo1 = "Telefono";
                break;

            case "E8":
                titulo1 = "Celular";
                break;

            // F1 preloads campo3 with "0001" in the valorPago style, loads its payment types
            // through llenarSubtipos with the service's auxiliary code, and fills sp_tipo_id from
            // the identification list. On submit, the sp_tipo_id position (0, 1 or 2) decides
            // which field becomes the contrapartida.
            case "F1":
                titulo1 = "Nro.Comprobante";
                tie_datos_campo3.setTextAppearance(this, R.style.valorPago);
                tie_datos_campo3.setText("0001");
                comboSubtipo = true;
                llenarSubtipos(servicio.getCODIGOAUX());
                tv_tipo_id.setText("Tipo Cobro");
                llenarTipo();
                texto_referencia = "Tipo de Pago";
                hint_campo2 = "Identificacion";
                hint_campo3 = "Sucursal";
                break;

            case "F3":
                titulo1 = "Número tarjeta";
                break;

            case "F4": case "F8": case "F9":
                titulo1 = "Código/Medidor";
                break;

            case "F7":
                titulo1 = "Código/Cuenta/Suministro";
                break;

            case "FF": case "PJ":
                titulo1 = "Ingrese Cuenta/ruc/clave catrastal";
                break;

            case "FR": case "S1": case "S5": case "T0": case "T2": case "T3": case "T4": case "T5":
            case "T8": case "U0": case "U2": case "U6": case "U7": case "U8": case "U9":
                titulo1 = "Ingrese numero de cuenta";
                break;

            case "FS": case "HI": case "HJ": case "HK": case "HL":
                titulo1 = "CLAVE/CEDULA/RUC";
                break;

            case "FT": case "GT": case "IF": case "IK": case "IL": case "IM": case "IN": case "IO":
            case "IP": case "IQ": case "IR": case "IS": case "IT": case "IU": case "V1":
                titulo1 = "Número de tarjeta";
                break;

            case "FU":
                titulo1 = "Número de crédito";
                break;

            case "FV": case "OP": case "OQ": case "FW": case "FZ": case "GA":
                titulo1 = "CUENTA/CEDULA/RUC";
                break;

            case "GF":
                titulo1 = "CONTRATO/CUENTA";
                break;

            case "GG": case "GW": case "GY": case "GZ": case "N8":
                titulo1 = "Código CIP";
                break;

            case "GH":
                titulo1 = "SUMINISTRO/CEDULA/RUC";
                break;

            case "GI": case "W2": case "W3": case "W4": case "Z2": case "Z3": case "Z4": case "Z5":
            case "Z6": case "Z7": case "Z8":
                titulo1 = "CEDULA/RUC";
                break;

            case "H0":
                titulo1 = " Ingrese código o medidor";
                break;

            case "H1":
                titulo1 = " Ingrese suministro";
                break;

            case "GP":
                titulo1 = "Id retiro";
                break;

            case "H2": case "H3":
                titulo1 = "Código/Cédula";
                break;

            case "H4": case "I0": case "R2": case "R4": case "R5": case "R6":
                titulo1 = "Suministro";
                break;

            // H5 fills sp_tipo_id through llenarTipo and builds its reference adapter from the
            // service products here. The two listeners below keep the campo2 hint and the
            // visibility of ly_spinner2 in step with the selections.
            case "H5": {
                tv_tipo_id.setText("Tipo de Identificación");
                llenarTipo();
                ArrayList<ElementoSpinner> producto = servicio.getProducto();
                adapterReferencia = new SpinnerAdapter(DatosPSActivity.this, R.layout.item_spinner, producto);
                adapterReferencia.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_referencia_adicional.setAdapter(adapterReferencia);
                sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position 0 shows the identification type spinner with a Placa hint,
                        // position 2 hides it and asks for a Solicitud, and any other position
                        // hides it and keeps Placa. On submit, only position 0 sends both codes in
                        // referencia_a.
                        if (i == 0) {
                            ly_spinner2.setVisibility(View.VISIBLE);
                            til_datos_campo2.setHint("Placa");
                        } else if (i == 2){
                            ly_spinner2.setVisibility(View.GONE);
                            til_datos_campo2.setHint("Solicitud");
                        } else {
                            ly_spinner2.setVisibility(View.GONE);
                            til_datos_campo2.setHint("Placa");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Both H5 listeners write the campo2 hint, so whichever spinner changed last wins;
                // position 0 here means Placa and any other position means Identificación.
                sp_tipo_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (i == 0) {
                            til_datos_campo2.setHint("Placa");
                        } else {

                            til_datos_campo2.setHint("Identificación");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                texto_referencia = "Consultar por:";
                hint_campo2 = "Placa";
                break;
            }

            // H6 takes its payment types from llenarSubtipos; on submit the selected subtype code
            // becomes the contrapartida, and the layout 4 generic rule skips H6.
            case "H6":
                titulo1 = "Identificación";
                comboSubtipo = true;
                llenarSubtipos(servicio.getCODIGOAUX());
                texto_referencia = "Tipo de Pago";
                break;

            case "GU":
                titulo1 = "Número de pin";
                break;

            // H7 uses three lists: sp_tipo_id picks the query type, sp_tipo_id2 the identification
            // type, and the reference spinner shows a subset of the subtypes returned by
            // llenarSubtipos.
            case "H7":
                tv_tipo_id.setText("Consultar por:");
                tv_tipo_id2.setText("Tipo de Identificación");
                llenarTipo();
                llenarTipo2();
                comboSubtipo = true;
                llenarSubtipos(servicio.getCODIGOAUX());
                sp_tipo_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 gives Identificación, 1 gives Solicitud, and any other
                        // position gives Placa; the same text becomes the campo2 hint.
                        titulo1 = i == 0?"Identificación": i == 1?"Solicitud":"Placa";
                        til_datos_campo2.setHint(titulo1);
                        // Placa offers only subtype index 1, Solicitud only index 3, and
                        // Identificación indexes 0 to 2 with ly_spinner3 shown. Each branch
                        // installs a new local adapter on the reference spinner and leaves
                        // adapterReferencia unchanged.
                        if (i == 2) {
                            ly_spinner3.setVisibility(View.GONE);
                            ArrayList<ElementoSpinner> lista = new ArrayList<>();
                            lista.add(adapterAux.get(1));
                            SpinnerAdapter adapter = new SpinnerAdapter(DatosPSActivity.this, R.layout.item_spinner, lista);
                            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                            sp_referencia_adicional.setAdapter(adapter);
                        }
                        if (i == 1) {
                            ly_spinner3.setVisibility(View.GONE);
                            ArrayList<ElementoSpinner> lista = new ArrayList<>();
                            lista.add(adapterAux.get(3));
                            SpinnerAdapter adapter = new SpinnerAdapter(DatosPSActivity.this, R.layout.item_spinner, lista);
                            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                            sp_referencia_adicional.setAdapter(adapter);
                        }
                        if (i == 0) {
                            ly_spinner3.setVisibility(View.VISIBLE);
                            // Only the Identificación branch checks adapterAux for entries, which
                            // it lacks until the llenarSubtipos callback stores the list; the
                            // other two branches index it directly.
                            if (adapterAux.size() > 0) {
                                ArrayList<ElementoSpinner> lista = new ArrayList<>();
                                lista.add(adapterAux.get(0));
                                lista.add(adapterAux.get(1));
                                lista.add(adapterAux.get(2));
                                SpinnerAdapter adapter = new SpinnerAdapter(DatosPSActivity.this, R.layout.item_spinner, lista);
                                adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                                sp_referencia_adicional.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                texto_referencia = "Tipo de Trámite";
                break;

            // H9 takes its payment types from llenarSubtipos. On submit, campo2 becomes both
            // celular and contrapartida, and the chosen subtype code joined with campo1 becomes
            // referencia.
            case "H9":
                titulo1 = "No.Tarjeta";
                comboSubtipo = true;
                llenarSubtipos(servicio.getCODIGOAUX());
                tv_tipo_id.setText("Tipo de Pago");
                hint_campo2 = "Identificación";
                break;

            case "HA": case "HB":
                titulo1 = "No.Tarjeta";
                break;

            case "HC":
                titulo1 = "No.Tarjeta";
                hint_campo2 = "Nombre Cliente";
                break;

            case "HD": case "HE":
                titulo1 = "No.Tarjeta";
                hint_campo2 = "Cédula";
                break;

            case "HF":
                titulo1 = "No.Tarjeta";
                hint_campo2 = "Nombre Cliente";
                texto_referencia = "Tipo Identificación";
                break;

            case "HM":
                titulo1 = "Código Único";
                break;

            case "HN": case "KF": case "KK":
                titulo1 = "Número de cuenta";
                break;

            // HQ hides the mail field and fills it with fixed text so the mandatory mail check on
            // submit passes. The amount is read-only and comes from the chosen catalogue item.
            case "HQ":
                titulo1 = "CODIGO";
                til_datos_clave.setVisibility(View.VISIBLE);
                til_datos_correo.setVisibility(View.GONE);
                tie_datos_correo.setText("dumb");
                ly_spinner2.setVisibility(View.VISIBLE);
                tv_tipo_id.setText("Recarga");
                ly_spinner3.setVisibility(View.VISIBLE);
                tv_tipo_id2.setText("Operadora");
                tie_datos_valor.setEnabled(false);
                // The catalogue is fetched in the background; when it returns, sp_tipo_id is
                // filled with the recharge items that the listener below casts back.
                new TareaConsultarRecargasFF(this, new TareaConsultarRecargasFF.AsyncResponse() {
                    @Override
                    public void processFinish(ResponseConsultaFreeFire output) {
                        ArrayList<ResponseConsultaFreeFire.ItemRecargaFreeFire> listaCatalogoJuego = output.getListaCatalogoJuego();
                        llenarCatalogoFreeFire(listaCatalogoJuego);
                    }
                }).execute();
                // Each selection copies the item's value into the amount and makes the item's
                // operator the only entry of sp_tipo_id2.
                sp_tipo_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        ResponseConsultaFreeFire.ItemRecargaFreeFire item = (ResponseConsultaFreeFire.ItemRecargaFreeFire) sp_tipo_id.getItemAtPosition(sp_tipo_id.getSelectedItemPosition());
                        tie_datos_valor.setText(item.getValor());
                        ArrayList lista = new ArrayList<>();
                        lista.add(item.getOperadora());
                        ArrayAdapter adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.item_spinner_dropdown, lista);
                        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                        sp_tipo_id2.setAdapter(adapter);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                break;

            case "HR":
                titulo1 = "Cédula/Id usuario";
                break;

            case "HS":
                titulo1 = "Id Retiro";
                hint_campo2 = "OTP";
                break;

            // HU uses all four fields: on submit campo1 goes to celular, campo2 and campo3 to the
            // address and telephone slots, campo4 becomes the contrapartida, and the reference
            // code becomes referencia_a.
            case "HU":
                titulo1 = "Identificación";
                texto_referencia = "Tipo de identificación";
                hint_campo2 = "Email";
                hint_campo3 = "Teléfono";
                hint_campo4 = "Dirección";
                solo_numeros = true;
                break;

            case "HV": case "HW":
                titulo1 = "PLACA/CPN";
                break;

            // HX makes campo2 and campo3 numeric here, and campo1 through solo_numeros; on submit
            // campo2 is the reference and campo3 the identification.
            case "HX":
                titulo1 = "Número CEP";
                tie_datos_campo2.setInputType(InputType.TYPE_CLASS_NUMBER);
                tie_datos_campo3.setInputType(InputType.TYPE_CLASS_NUMBER);
                hint_campo2 = "Código impuesto";
                hint_campo3 = "Cédula/RUC";
                solo_numeros = true;
                break;

            case "HY":
                titulo1 = "Cédula/RUC";
                hint_campo2 = "PLACA/CPN";
                solo_numeros = true;
                break;

            case "HZ": case "IE":
                titulo1 = "Cédula/RUC";
                solo_numeros = true;
                break;

            case "IA": case "II":
                titulo1 = "Cédula";
                solo_numeros = true;
                break;

            case "IG": case "IH":
                titulo1 = "Placa";
                break;

            case "IJ":
                titulo1 = "Planilla";
                break;

            case "J4": case "K6": case "K7": case "K8": case "L4": case "L5": case "L9": case "M0":
            case "M1": case "M5": case "M6": case "M9": case "N1": case "N2": case "N3": case "N4":
            case "N6": case "N9": case "O0": case "O1": case "O2": case "O3": case "O4": case "O5":
                titulo1 = "CUENTA / DOCUMENTO";
                break;

            case "IV":
                titulo1 = "CUPÓN";
                break;

            case "IW":
                titulo1 = "CÓDIGO";
                break;

            case "IX": case "IY": case "IZ": case "JA": case "JB":
                titulo1 = "Código de instalación";
                break;

            case "JC":
                titulo1 = "Identificación";
                texto_referencia = "Buscar por:";
                solo_numeros = true;
                break;

            // JD fills four fields. On submit, campo2 goes through reemplazarCaracteres into the
            // address slot, campo3 becomes the telephone and campo4 the contrapartida.
            case "JD":
                titulo1 = "Cédula";
                comboSubtipo = true;
                llenarSubtipos(servicio.getCODIGOAUX());
                hint_campo2 = "Direccion";
                hint_campo3 = "Teléfono";
                hint_campo4 = "email del cliente";
                break;

            case "JE":
                titulo1 = "CÓDIGO CIP";
                break;

            case "JH": case "JI": case "JJ": case "JK": case "KU": case "JV":
                titulo1 = "Cédula";
                break;

            case "JU":
                titulo1 = "Cuenta";
                break;

            case "JW": case "QK":
                titulo1 = "Ingrese Id de usuario";
                break;

            // These providers leave titulo1 unset, so their campo1 hint comes from the spinner
            // listeners that the generic block attaches when it runs for their layout.
            case "KG": case "KH": case "L2": case "LQ":
                texto_referencia = "Buscar por:";
                break;

            case "KL": case "MR":
                titulo1 = "Ingrese Cédula/Medidor/Ruc";
                break;

            case "KM":
                titulo1 = "Ingrese Cédula/Patente/Ruc";
                break;

            case "KN":
                titulo1 = "Ingrese Cédula/Placa/Ruc";
                break;

            case "KO":
                titulo1 = "Ingrese Cédula/Ruc";
                break;

            case "KP": case "KQ": case "KR":
                titulo1 = "Ingrese Docuemento";
                break;

            case "KS": case "KT": case "KV": case "LS": case "MD":
                titulo1 = "Ingrese Documento";
                break;

            case "KW":
                titulo1 = "Ingrese su placa";
                break;

            case "KY":
                titulo1 = "Ingrese su placa o boleta";
                break;

            case "KZ":
                titulo1 = "Ingrese su Cédula/RUC/Placa";
                break;

            case "LA":
                titulo1 = "Ingrese su orden de pago";
                break;

            case "LB": case "U3": case "U4": case "U5":
                titulo1 = "Ingrese numero de cedula";
                break;

            case "LR": case "LT": case "LW": case "QM": case "MC":
                titulo1 = "Ingrese Código";
                break;

            case "LZ":
                titulo1 = "Código";
                tie_datos_campo2.setInputType(InputType.TYPE_CLASS_NUMBER);
                hint_campo2 = "Cédula";
                solo_numeros = true;
                break;

            // MB's amount comes from the selected catalogue element and cannot be typed. The
            // catalogue loader below both fills sp_tipo_id and attaches the listener that copies
            // the value.
            case "MB":
                til_identificacion_pago.setHint("Identificación Cliente");
                titulo1 = "Ingrese Celular";
                tie_datos_campo1.setInputType(InputType.TYPE_CLASS_NUMBER);
                tie_datos_campo2.setInputType(InputType.TYPE_CLASS_NUMBER);
                ly_spinner2.setVisibility(View.VISIBLE);
                tv_tipo_id.setText("Seleccione valor recarga:");
                tie_datos_valor.setEnabled(false);
                comboSubtipo = true;
                llenarCatalogoCabala();
                hint_campo2 = "Ingrese Cédula";
                break;

            // ME's payment types come from llenarSubtipos, and this listener changes the campo1
            // hint to match the chosen type.
            case "ME":
                comboSubtipo = true;
                llenarSubtipos(servicio.getCODIGOAUX());
                sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 asks for a document, 1 for a document or plate, and any later
                        // position for a request number.
                        titulo1 = i == 0?"Documento": i == 1?"Documento o Placa":"Número de solicitud";
                        til_datos_campo1.setHint(titulo1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                texto_referencia = "Tipo de Pago";
                break;

            case "MF": case "MG":
                titulo1 = "Ingrese Código de Predio";
                break;

            case "MH":
                titulo1 = "Ingrese cuenta o documento";
                break;

            // MI is the one provider whose subtypes go to sp_tipo_id and adapterTipoId instead of
            // the reference spinner. comboSubtipo stays false, so the generic block may still fill
            // the reference spinner from the service products.
            case "MI":
                tv_tipo_id.setText("Escoga tipo de Pago:");
                llenarSubtipos(servicio.getCODIGOAUX());
                texto_referencia = "Consultar por:";
                break;

            case "MJ": case "MK": case "MO": case "MP": case "MQ": case "MT":
                titulo1 = "Ingrese número de cédula o Ruc";
                break;

            case "ML":
                titulo1 = "Ingrese número de cédula o código de servicio";
                break;

            case "MS":
                titulo1 = "Ingrese número de identificación o cuenta";
                break;

            case "MU": case "MV": case "MW": case "OJ": case "ON": case "OO": case "OT": case "OW":
            case "PB": case "PC": case "PE": case "PF": case "PG":
                titulo1 = "Ingrese número de proforma o cédula o ruc";
                break;

            case "MX":
                titulo1 = "Ingrese su Cédula/RUC/Placa/Solicitud";
                break;

            case "MY": case "OK":
                titulo1 = "Ingrese número de placa";
                break;

            case "OL": case "OV": case "OX": case "OZ": case "R9":
                titulo1 = "Ingrese numero de Cédula o RUC";
                break;

            case "OM": case "R7": case "R8": case "V8":
                titulo1 = "Medidor";
                break;

            case "P5":
                titulo1 = "DOCUMENTO/CUENTA";
                break;

            case "P9":
                titulo1 = "Número de Cuenta";
                til_identificacion_pago.setHint("Identificación Depositante");
                validar_cedula = true;
                texto_referencia = "Seleccione Cuenta";
                solo_numeros = true;
                break;

            case "OY":
                titulo1 = "Número de orden";
                break;

            case "PI": case "PK": case "PL":
                titulo1 = "Ingrese identificación/clave catrastal";
                break;

            case "PM":
                titulo1 = "Ingrese cédula/Ruc";
                break;

            case "PN":
                titulo1 = "Ingrese Cédula/Ruc/Cuenta";
                break;

            case "PO":
                titulo1 = "Ingrese placa";
                break;

            case "PP":
                titulo1 = "Ingrese Cuenta contrato";
                texto_referencia = "Regionales:";
                break;

            // Q4 loads its payment types through llenarSubtipos, and its listener relabels campo1
            // according to the selected type.
            case "Q4":
                comboSubtipo = true;
                llenarSubtipos(servicio.getCODIGOAUX());
                sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 asks for a CEP code, 1 for an identity card, and any later
                        // position for a cadastral code.
                        titulo1 = i == 0?"CODIGO CEP":
                                  i == 1?"CEDULA":"CODIGO CATASTRAL";
                        til_datos_campo1.setHint(titulo1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                texto_referencia = "Tipo de Pago";
                break;

            case "PS":
                titulo1 = "Ingrese referencia";
                break;

            case "Q5": case "Q7": case "Q8": case "Q9":
                titulo1 = "Ingrese numero de cédula o ruc";
                break;

            case "QD": case "QE":
                titulo1 = "Identificación";
                hint_campo2 = "Número de Cuenta";
                break;

            case "QF":
                titulo1 = "Número de operación";
                hint_campo2 = "Identificación";
                break;

            case "R1":
                titulo1 = "Ingrese cédula o Ruc de Suministro";
                break;

            case "QR":
                titulo1 = "Número celular";
                texto_referencia = "Plan Futbol:";
                break;

            case "S0": case "S3":
                titulo1 = "Ingrese numero de Cédula o RUC o Factura";
                break;

            case "S2":
                titulo1 = " Ingrese numero de Cédula o RUC o Factura";
                break;

            case "S4":
                titulo1 = "Número de clave";
                break;

            case "T1":
                titulo1 = "Ingrese numero de cedula o documento";
                break;

            case "T6":
                titulo1 = "Ingrese numero de cuenta o planilla";
                break;

            case "T9":
                titulo1 = "Código de Instalación";
                break;

            case "U1":
                titulo1 = "Ingrese medidor o ruc o cédula";
                break;

            case "V0":
                titulo1 = "Cuenta/Cédula";
                break;

            case "W1":
                titulo1 = "CODIGO DE RUTA/CEDULA/RUC";
                break;

            case "W5": case "W6": case "Y0": case "Y1": case "Z0": case "Z1":
                titulo1 = "Predio/Cédula";
                break;

            case "W7":
                titulo1 = "CIU/Cédula";
                break;

            case "W8": case "W9":
                titulo1 = "Cédula/Código catastral";
                break;

            case "Y2": case "Y3": case "Y4": case "Y6": case "Y7": case "Y8": case "Y9":
                titulo1 = "PREDIO/NOMBRES";
                break;

            case "Z9":
                titulo1 = "Código CIU";
                break;

            // Unlisted provider codes get Identificación as the hint of the first three fields,
            // whichever of them the layout shows.
            default:
                titulo1 = "Identificación";
                hint_campo2 = "Identificación";
                hint_campo3 = "Identificación";
                break;
        }

        // Labels are applied once after the switch; spinner listeners registered above may
        // overwrite the campo1 or campo2 hint whenever a selection event arrives later.
        tv_referencia_adicional.setText(texto_referencia);
        til_datos_campo1.setHint(titulo1);
        // This runs after the switch, so it replaces any input type a case gave campo1 directly.
        // campo2 and campo3 keep their XML type unless a case such as HX, LZ or MB changed them.
        tie_datos_campo1.setInputType(solo_numeros ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        til_datos_campo2.setHint(hint_campo2);
        til_datos_campo3.setHint(hint_campo3);
        til_datos_campo4.setHint(hint_campo4);

        // The product spinner is filled from servicio only for layouts 4 to 9, 12 and 14, and only
        // when comboSubtipo is false. Submission reads codes through adapterReferencia for many
        // providers; it is assigned here, in the H5 case or by llenarSubtipos.
        if(((campos>=4 && campos <=9) || campos == 12 || campos == 14) && !comboSubtipo) {

            // Without a product list the screen cannot offer a reference, so it shows a toast and
            // finishes; the rest of onCreate still runs and attaches its listeners before the
            // activity closes.
            if (servicio.getProducto() == null) {
                Toast.makeText(this, "Producto no disponible", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                // The service list is used in its given order, so that order defines the positions
                // the listeners below and the submit code map to codes.
                ArrayList<ElementoSpinner> producto = servicio.getProducto();
                adapterReferencia = new SpinnerAdapter(getApplicationContext(), R.layout.item_spinner, producto);
                adapterReferencia.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_referencia_adicional.setAdapter(adapterReferencia);

                // KH and KG use the same mapping: position 0 gives Cuenta, 1 gives Codigo, and any
                // later position gives Documento.
                if (codigo_proveedor.equals("KH")) {
                    sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            titulo1 = i == 0?"Cuenta":i == 1?"Codigo":"Documento";
                            til_datos_campo1.setHint(titulo1);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

                if (codigo_proveedor.equals("KG")) {

                    sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            titulo1 = i == 0?"Cuenta":i == 1?"Codigo":"Documento";
                            til_datos_campo1.setHint(titulo1);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

                // For L2 and LQ, position 0 asks for an account and any other position for a
                // document.
                if (codigo_proveedor.equals("L2") || codigo_proveedor.equals("LQ")) {
                    sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            titulo1 = i == 0?"Cuenta":"Documento";
                            til_datos_campo1.setHint(titulo1);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

                // For MI, position 0 asks for a code, 1 for a document, and any later position
                // clears the hint.
                if (codigo_proveedor.equals("MI")) {

                    sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            titulo1 = i == 0?"Escriba codigo":i == 1?"Escriba documento":"";
                            til_datos_campo1.setHint(titulo1);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

                // Only position 2 changes titulo1; other positions set the Placa hint directly and
                // leave titulo1 as the switch set it.
                if (codigo_proveedor.equals("B5")) {
                    sp_referencia_adicional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            if (i == 2) {
                                titulo1 = "Solicitud";
                                til_datos_campo1.setHint(titulo1);
                            } else {

                                til_datos_campo1.setHint("Placa");
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

                //carga de los tipos de identificacion
                if (campos == 8 || campos == 7) {
                    // adapterTipoId is assigned here only for layouts 7 and 8. Submission reads
                    // adapterTipoId for CW, P9, CY, HZ, H5 and MI, so it must be set before the
                    // button is pressed for those providers.
                    ArrayList<ElementoSpinner> tipo_id = servicio.getTipo_id();
                    adapterTipoId = new SpinnerAdapter(getApplicationContext(), R.layout.item_spinner, tipo_id);
                    adapterTipoId.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    sp_tipo_id.setAdapter(adapterTipoId);
                }
            }
        }


        // Typing clears the identification error only when the length is 0 or exactly 10; any
        // other length keeps whatever error the last check left.
        etCedulaPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable statusP) {

                if (statusP.toString().length() == 0) {
                    til_identificacion_pago.setError(null);
                } else if (statusP.toString().length() == 10) {
                    til_identificacion_pago.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // The end icon starts the identity lookup. It clears the name errors, flags an empty
        // identification, and otherwise runs ValidadorCedula before any request is sent.
        til_identificacion_pago.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                til_nombre_pago.setError(null);
                til_apellido_pago.setError(null);
                if (etCedulaPago.getText().toString().isEmpty()) {
                    til_identificacion_pago.setError("Por favor ingresar cedula");
                } else {
                    ValidadorCedula validador = new ValidadorCedula(etCedulaPago.getText().toString());
                    // A true result from ValidarIdentificacion marks the document invalid and
                    // stops here; only a false result builds the lookup request.
                    if (validador.ValidarIdentificacion()) {
                        til_identificacion_pago.setError("Documento inválido.");
                    } else {

                        RequestClienteFactura rcf = new RequestClienteFactura();
                        rcf.setDocumento(etCedulaPago.getText().toString());

                        // The lookup runs in the background with the typed document, and only its
                        // callback touches the name fields.
                        TareaConsultarCedula tcc = new TareaConsultarCedula(DatosPSActivity.this, new TareaConsultarCedula.AsyncResponse() {
                            @Override
                            public void processFinish(ResponseClienteFactura output) {

                                // A non-empty message is treated as a failed lookup: it is shown
                                // and the name layouts are enabled. An empty message locks the
                                // identification and name layouts and fills in the returned names.
                                if (!output.getMensaje().isEmpty()){
                                    Toast.makeText(DatosPSActivity.this, output.getMensaje(), Toast.LENGTH_SHORT).show();
                                    til_nombre_pago.setEnabled(true);
                                    til_apellido_pago.setEnabled(true);
                                }else {
                                    til_identificacion_pago.setEnabled(false);
                                    til_nombre_pago.setEnabled(false);
                                    til_apellido_pago.setEnabled(false);
                                    // Names pass through reemplazarCaracteres, so accents, ñ, $
                                    // and & are replaced before they reach the fields and, from
                                    // there, the request.
                                    output.setNombre(reemplazarCaracteres(output.getNombre()));
                                    output.setApellido(reemplazarCaracteres(output.getApellido()));
                                    etNombrePago.setText(output.getNombre());
                                    etApellidoPago.setText(output.getApellido());

                                }
                            }
                        });
                        tcc.execute(rcf);
                    }
                }
            }
        });

        // Submission clears old errors, validates by campos and then the always-required key and
        // mail, and only if every check passed builds the request by provider code and asks for
        // confirmation.
        btn_consultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors from the previous attempt are cleared first so that only problems found
                // in this pass stay visible.
                til_datos_campo1.setError(null);
                til_datos_campo2.setError(null);
                til_datos_campo3.setError(null);
                til_datos_campo4.setError(null);
                til_datos_valor.setError(null);
                til_datos_correo.setError(null);
                etCedulaPago.setError(null);
                etNombrePago.setError(null);
                etApellidoPago.setError(null);
                // activo starts true and any failed check sets it to false; checks keep running so
                // every invalid field shows its error at once.
                boolean activo = true;
                switch (campos) {
                    case 0:
                        if (tie_datos_valor.length() == 0) {
                            til_datos_valor.setError("El campo Valor no puede estar vacio");
                            activo = false;
                        } else {
                            // The value may have decimals and must be above 0.
                            if (Float.parseFloat(tie_datos_valor.getText().toString()) <= 0) {
                                til_datos_valor.setError("El campo Valor no puede ser 0 o menor a 0.");
                                activo = false;
                            }
                        }

                        // Layout 0 trims campo1 before its empty check, so spaces alone fail; the
                        // other layouts compare raw length, where spaces count as input.
                        if (tie_datos_campo1.getText().toString().trim().isEmpty()) {

                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        break;
                    case 1:
                    case 4:

                        if (tie_datos_campo1.length() == 0) {
                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        // For H6, Q4 and ME the reference list arrives asynchronously; a null
                        // selection means it is not loaded or is empty, so submission is blocked
                        // and the label gets an error mark.
                        if(codigo_proveedor.equals("H6") || codigo_proveedor.equals("Q4")
                                || codigo_proveedor.equals("ME")) {
                            if (sp_referencia_adicional.getSelectedItem() == null) {
                                tv_referencia_adicional.setError("");
                                activo = false;
                            }
                        }

                        break;
                    case 2:
                    case 5:

                        if (tie_datos_campo1.length() == 0) {
                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo2.length() == 0) {
                            til_datos_campo2.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        // H9 and JD load their reference lists through llenarSubtipos, so layouts
                        // 2 and 5 also require a selection for them.
                        if(codigo_proveedor.equals("H9") || codigo_proveedor.equals("JD")) {
                            if (sp_referencia_adicional.getSelectedItem() == null) {
                                tv_referencia_adicional.setError("");
                                activo = false;
                            }
                        }
                        break;
                    case 3:
                    case 6:

                        if (tie_datos_campo1.length() == 0) {
                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo2.length() == 0) {
                            til_datos_campo2.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo3.length() == 0) {
                            til_datos_campo3.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        break;
                    case 7:

                        if (tie_datos_campo1.length() == 0) {
                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo2.length() == 0) {
                            til_datos_campo2.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo3.length() == 0) {
                            til_datos_campo3.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        // Layout 7 always requires exactly 10 identification characters, plus both
                        // names, which the lookup normally fills.
                        if (etCedulaPago.length() != 10) {
                            til_identificacion_pago.setError("Número de cédula no válido");
                            activo = false;
                        }
                        if (etNombrePago.length() == 0) {
                            til_nombre_pago.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (etApellidoPago.length() == 0) {
                            til_apellido_pago.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        break;
                    case 8:
                    case 9:

                        // Layouts 8 and 9 require 10 identification characters only when
                        // validar_cedula is true; names and campo1 are always required.
                        if (etCedulaPago.length() != 10 && validar_cedula) {
                            til_identificacion_pago.setError("Número de cédula no válido");
                            activo = false;
                        }

                        if (etNombrePago.length() == 0) {
                            til_nombre_pago.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (etApellidoPago.length() == 0) {
                            til_apellido_pago.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo1.length() == 0) {
                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        break;
                    // Layout 10 hides campo1, so only campo2 and a selection in the reference
                    // spinner are required.
                    case 10:

                        if (tie_datos_campo2.length() == 0) {
                            til_datos_campo2.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (sp_referencia_adicional.getSelectedItem() == null) {
                            tv_referencia_adicional.setError("");
                            activo = false;
                        }
                        break;
                    case 11:

                        // Layout 11 requires campo1 only when sp_tipo_id is at position 2, and
                        // campo2 only at positions 0 or 1, so the unused field may stay empty.
                        if (tie_datos_campo1.length() == 0 && sp_tipo_id.getSelectedItemPosition() == 2) {
                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }

                        if (tie_datos_campo2.length() == 0 && (sp_tipo_id.getSelectedItemPosition() == 0 || sp_tipo_id.getSelectedItemPosition() == 1)) {
                            til_datos_campo2.setError("Este campo no puede estar vacio");
                            activo = false;
                        }

                        if (tie_datos_campo3.length() == 0) {
                            til_datos_campo3.setError("Este campo no puede estar vacio");
                            activo = false;
                        }

                        // campo2 is rejected when longer than 13 or exactly 11 or 12 characters
                        // long; 10 and 13 pass, as do shorter values. For example, 1234567890123
                        // passes and 123456789012 fails.
                        if(tie_datos_campo2.getText().length() > 13 || tie_datos_campo2.getText().length() > 10 && tie_datos_campo2.getText().length() < 13) {
                            til_datos_campo2.setError("Identificación invalida");
                            activo = false;
                        }

                        if (sp_referencia_adicional.getSelectedItem() == null) {
                            tv_referencia_adicional.setError("");
                            activo = false;
                        }
                        break;
                    case 12:

                        if (tie_datos_campo1.length() == 0) {
                            til_datos_campo1.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo2.length() == 0) {
                            til_datos_campo2.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo3.length() == 0) {
                            til_datos_campo3.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        if (tie_datos_campo4.length() == 0) {
                            til_datos_campo4.setError("Este campo no puede estar vacio");
                            activo = false;
                        }
                        break;
                    case 13:
                        // Layout 13 applies the same length rule to the identification: more than
                        // 13 characters, or 11 and 12, are invalid.
                        if (etCedulaPago.length()> 13)
                        {
                            til_identificacion_pago.setError("Identificación inválida");
                            activo = false;
                        } else{
                            if(etCedulaPago.length()> 10 && etCedulaPago.length()<13)
                            {
                                til_identificacion_pago.setError("Identificación inválida");
                                activo = false;
                            }
                        }
                        // An empty identification passes the length rule above, so this separate
                        // check is what rejects it.
                        if (etCedulaPago.length() == 0) {
                            til_identificacion_pago.setError("Este campo no puede estar vacío");
                            activo = false;
                        }

                        if (etNombrePago.length() == 0) {
                            til_nombre_pago.setError("Este campo no puede estar vacío");
                            activo = false;
                        }
                        if (etApellidoPago.length() == 0) {
                            til_apellido_pago.setError("Este campo no puede estar vacío");
                            activo = false;
                        }

                        if (tie_datos_campo1.length() == 0) {
                            til_datos_campo1.setError("Este campo no puede estar vacío");
                            activo = false;
                        }
                        break;
                    default:
                        break;
                }

                // Key and mail are checked for every layout, including those without a validation
                // case, so a provider that hides the mail field must fill it, as HQ does.
                if (tie_datos_correo.getText().toString().trim().isEmpty()) {
                    til_datos_correo.setError("Campo Correo no puede estar vacio");
                    activo = false;
                }
                if (tie_datos_clave.getText().toString().trim().isEmpty()) {
                    til_datos_clave.setError("Campo Clave no puede estar vacio");
                    activo = false;
                }

                if (activo) {

                    // contrapartida starts as campo2 and referencia and referencia_a start empty.
                    // The provider branches below overwrite them, and when several branches apply
                    // to one provider, the last one to write a value wins.
                    ConsultaPS ps = new ConsultaPS();
                    String contrapartida = (tie_datos_campo2.getText().toString().equals(""))?"":tie_datos_campo2.getText().toString();
                    String referencia = "";
                    String referencia_a = "";

                    // With comboSubtipo, campo1 goes to celular with dashes removed and also
                    // becomes the contrapartida with dashes kept; otherwise campo1 is sent
                    // uppercased and contrapartida stays campo2.
                    if (comboSubtipo) {
                        ps.setCelular(tie_datos_campo1.getText().toString().replace("-",""));
                        contrapartida = tie_datos_campo1.getText().toString();
                    }else {
                        ps.setCelular(tie_datos_campo1.getText().toString().toUpperCase());
                    }

                    // A positive amount is sent exactly as typed, and zero or a negative value is
                    // sent as 0.00.
                    if(Float.parseFloat(tie_datos_valor.getText().toString()) > 0){
                        ps.setValor(tie_datos_valor.getText().toString());
                    }else{
                        ps.setValor("0.00");
                    }

                    // C3 sends the campo1 planilla right-aligned: 36 spaces, a bar, then the value
                    // padded on the left to 13 characters. For example, "12345" gives 36 spaces,
                    // "|", 8 spaces and "12345".
                    if(codigo_proveedor.equals("C3")) {

                        String planilla = tie_datos_campo1.getText().toString();
                        contrapartida = String.format("%36s|%13s", "", planilla);
                    }

                    // tipo de documento según la longitud de la identificación
                    if(codigo_proveedor.equals("DH")) {
                        int len_ced = tie_datos_campo1.length();
                        // A length of 10 gives CED, 13 gives RUC, and any other length gives PASS;
                        // for example, an 11-character entry is sent as PASS.
                        referencia_a = (len_ced==10)?"CED":((len_ced==13)?"RUC":"PASS");
                    }

                    // %35s%15s gives 35 spaces followed by campo2 padded on the left to 15
                    // characters. For example, "987" becomes 35 spaces, then 12 spaces and "987".
                    if(codigo_proveedor.equals("95")) {

                        contrapartida = String.format("%35s%15s", "",tie_datos_campo2.getText().toString());
                        referencia = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                        referencia_a = tie_datos_campo3.getText().toString();
                    }

                    // CW, P9 and CY send referencia as identification|product code, contrapartida
                    // as first name|last name, and the identification type code as referencia_a.
                    if(codigo_proveedor.equals("CW")) {
                        referencia = String.format("%s|%s", etCedulaPago.getText().toString(), adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo());
                        contrapartida = etNombrePago.getText().toString()+"|" + etApellidoPago.getText().toString();
                        referencia_a = adapterTipoId.getItem(sp_tipo_id.getSelectedItemPosition()).getCodigo();
                    }

                    if(codigo_proveedor.equals("P9")) {
                        referencia = String.format("%s|%s", etCedulaPago.getText().toString(), adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo());
                        contrapartida = etNombrePago.getText().toString()+"|" + etApellidoPago.getText().toString();
                        referencia_a = adapterTipoId.getItem(sp_tipo_id.getSelectedItemPosition()).getCodigo();
                    }

                    // QD, QE and QF send campo1 unchanged as celular and campo2 as the
                    // identification slot.
                    if(codigo_proveedor.equals("QD") || codigo_proveedor.equals("QE") ||codigo_proveedor.equals("QF")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        ps.setSbCedula(tie_datos_campo2.getText().toString());
                    }

                    // CY also sends campo1 in the identification slot, alongside the depositor
                    // identification in referencia.
                    if(codigo_proveedor.equals("CY")) {
                        ps.setSbCedula(tie_datos_campo1.getText().toString());
                        referencia = String.format("%s|%s", etCedulaPago.getText().toString(), adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo());
                        contrapartida = etNombrePago.getText().toString()+"|" + etApellidoPago.getText().toString();
                        referencia_a = adapterTipoId.getItem(sp_tipo_id.getSelectedItemPosition()).getCodigo();
                    }

                    // DE puts the chosen account code in the telephone slot and campo2 in the
                    // address slot, so on this path those slots carry these values rather than a
                    // phone number and address.
                    if (codigo_proveedor.equals("DE")) {
                        ps.setSbTelefono(adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo());
                        ps.setSbCedula(etCedulaPago.getText().toString());
                        ps.setSbDireccion(tie_datos_campo2.getText().toString());
                        referencia = tie_datos_campo3.getText().toString();
                        contrapartida = etNombrePago.getText().toString()+"|" + etApellidoPago.getText().toString();
                    }

                    // CU and CV send the identification, the selected account code as referencia,
                    // and the depositor names joined by a bar as contrapartida.
                    if (codigo_proveedor.equals("CU") || codigo_proveedor.equals("CV")) {

                        ps.setSbCedula(etCedulaPago.getText().toString());
                        referencia = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                        contrapartida = etNombrePago.getText().toString()+"|" + etApellidoPago.getText().toString();
                    }

                    // Provider 41 and CB send campo2|campo3, for example tax code "12" and
                    // identification "0900" as "12|0900".
                    if (codigo_proveedor.equals("41")) {
                        referencia = String.format("%s|%s", tie_datos_campo2.getText().toString(), tie_datos_campo3.getText().toString());
                    }

                    if (codigo_proveedor.equals("CB")) {
                        referencia = String.format("%s|%s", tie_datos_campo2.getText().toString(), tie_datos_campo3.getText().toString());
                    }

                    if (codigo_proveedor.equals("95")) {

                        referencia = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                        referencia_a  = tie_datos_campo3.getText().toString();
                    }

                    // KH and KG send campo1 unchanged as celular and the code chosen in the
                    // reference spinner as referencia_a.
                    if (codigo_proveedor.equals("KH")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        referencia_a  = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    if (codigo_proveedor.equals("KG")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        referencia_a  = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // CZ joins campo2 (instalments) with the selected product code; the layout 5
                    // generic rule skips CZ, so referencia_a stays empty.
                    if (codigo_proveedor.equals("CZ")) {
                        referencia = String.format("%s|%s", tie_datos_campo2.getText().toString(),adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo());
                    }

                    // F1 maps its three sp_tipo_id positions to the fixed celular values "001",
                    // "002" and "003", and each position takes the contrapartida from a different
                    // field.
                    if(codigo_proveedor.equals("F1")) {
                        if(sp_tipo_id.getSelectedItemPosition() == 0) {

                            // A 10-character identification gets "092" appended, a 13-character
                            // one is kept as is, and any other length gives an empty value. For
                            // example, branch 0001 with 0912345678 gives "0001|0912345678092".
                            String identificacion = (tie_datos_campo2.getText().length()==10)?tie_datos_campo2.getText()+"092":"";
                            identificacion = (tie_datos_campo2.getText().length()==13)?tie_datos_campo2.getText().toString():identificacion;
                            contrapartida = tie_datos_campo3.getText()+"|"+identificacion;
                            ps.setCelular("001");
                        }
                        if(sp_tipo_id.getSelectedItemPosition() == 1 ) {
                            ps.setCelular("002");
                            contrapartida = tie_datos_campo2.getText().toString();
                        }
                        if(sp_tipo_id.getSelectedItemPosition() == 2 ) {
                            contrapartida = tie_datos_campo1.getText().toString();
                            ps.setCelular("003");
                        }
                        // Whatever the position, referencia is the code selected in F1's subtype
                        // list.
                        referencia = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // For H5, referencia_a is product code|type code when the reference spinner is
                    // at position 0, and otherwise the product code followed by a bare bar.
                    if(codigo_proveedor.equals("H5")) {
                        ps.setCelular(tie_datos_campo2.getText().toString());
                        ElementoSpinner s1 = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition());
                        ElementoSpinner s2 = adapterTipoId.getItem(sp_tipo_id.getSelectedItemPosition());
                        referencia_a = (sp_referencia_adicional.getSelectedItemPosition() == 0)? s1.getCodigo()+"|"+s2.getCodigo():s1.getCodigo()+"|";
                    }

                    // H6 sends the selected subtype code as the contrapartida in place of campo1.
                    if(codigo_proveedor.equals("H6")) {
                        contrapartida = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    if(codigo_proveedor.equals("PP")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        referencia_a = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // H7 sends campo2, the identification, solicitud or plate chosen through
                    // sp_tipo_id, as celular.
                    if(codigo_proveedor.equals("H7")) {
                        ps.setCelular(tie_datos_campo2.getText().toString());
                        // H7 reads the selected item straight from the spinner, not through
                        // adapterReferencia. Its sp_tipo_id listener swaps in a new local
                        // SpinnerAdapter on every selection, so adapterReferencia positions would not
                        // match what is shown.
                        contrapartida = ((ElementoSpinner) sp_referencia_adicional.getSelectedItem()).getCodigo();

                        ElementoSpinner s1 = adapterTipoId.getItem(sp_tipo_id.getSelectedItemPosition());
                        ElementoSpinner s2 = adapterTipoId2.getItem(sp_tipo_id2.getSelectedItemPosition());
                        // H7 reads s1 from adapterTipoId and s2 from adapterTipoId2 and keeps a
                        // two-part "tipo|subtipo" shape. When sp_tipo_id is at position 0 both
                        // codes are joined, for example "A|B". Any other position leaves the
                        // second part empty, as in "A|".
                        referencia_a = (sp_tipo_id.getSelectedItemPosition() == 0)? s1.getCodigo()+"|"+s2.getCodigo():s1.getCodigo()+"|";
                    }

                    if(codigo_proveedor.equals("L2")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        referencia_a = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // For H9, campo2 is both celular and contrapartida, and referencia is subtype
                    // code|campo1, for example "A|4111" for subtype "A" and card "4111".
                    if(codigo_proveedor.equals("H9")) {
                        ps.setCelular(tie_datos_campo2.getText().toString());
                        ElementoSpinner s1 = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition());
                        contrapartida = tie_datos_campo2.getText().toString();
                        referencia = s1.getCodigo()+"|"+tie_datos_campo1.getText().toString();
                    }

                    // In layouts 4 and 5 the selected reference code becomes referencia_a, except
                    // for H6 in layout 4 and CZ and H9 in layout 5. Because it runs after most
                    // provider branches, it overwrites what those branches put in referencia_a.
                    if((campos == 4 && !codigo_proveedor.equals("H6")) || (campos == 5 && !codigo_proveedor.equals("CZ") && !codigo_proveedor.equals("H9"))) {
                        referencia_a = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // A1, 68 and IE move the reference code into referencia and clear
                    // referencia_a, so this must stay after the generic layout 4 and 5 rule.
                    if(codigo_proveedor.equals("A1") || codigo_proveedor.equals("68") || codigo_proveedor.equals("IE")) {

                        referencia = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                        referencia_a = "";
                    }

                    // HS sends the trimmed campo2 as referencia with an empty contrapartida.
                    if(codigo_proveedor.equals("HS")) {
                        referencia = tie_datos_campo2.getText().toString().trim();
                        contrapartida="";
                    }

                    // HX sends campo2 as referencia and campo3 as identification, with an empty
                    // contrapartida.
                    if(codigo_proveedor.equals("HX")) {
                        referencia = tie_datos_campo2.getText().toString();
                        ps.setSbCedula(tie_datos_campo3.getText().toString());
                        contrapartida="";
                    }

                    // HZ needs adapterTipoId, which the generic block assigns only in layouts 7
                    // and 8.
                    if(codigo_proveedor.equals("HZ")) {
                        referencia = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                        referencia_a = adapterTipoId.getItem(sp_tipo_id.getSelectedItemPosition()).getCodigo();
                    }

                    // HU takes the identification type from the reference spinner as referencia_a.
                    if(codigo_proveedor.equals("HU")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        ps.setSbDireccion(tie_datos_campo2.getText().toString());
                        ps.setSbTelefono(tie_datos_campo3.getText().toString());
                        contrapartida = tie_datos_campo4.getText().toString();
                        referencia_a = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // JC and LQ send campo1 unchanged and the reference code as referencia_a.
                    if(codigo_proveedor.equals("JC") || codigo_proveedor.equals("LQ")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        referencia_a = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // JD's address passes through reemplazarCaracteres before it is stored, unlike
                    // the other fields sent here.
                    if(codigo_proveedor.equals("JD")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        ps.setSbDireccion(reemplazarCaracteres(tie_datos_campo2.getText().toString()));
                        ps.setSbTelefono(tie_datos_campo3.getText().toString());
                        contrapartida = tie_datos_campo4.getText().toString();
                        referencia_a = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // This run of branches only moves campo1 unchanged into celular, which undoes
                    // the uppercasing or dash removal applied above.
                    if(codigo_proveedor.equals("JB")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("JA")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("IZ")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("IY")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("IX")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("85")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("DI")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }
                    if(codigo_proveedor.equals("KK") || codigo_proveedor.equals("LB")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("BZ")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("LR")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("N8")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("LT")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("LQ")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("LS")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("JE")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("JF")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("JH")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("JI")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("JJ")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    if(codigo_proveedor.equals("JK") || codigo_proveedor.equals("GU")|| codigo_proveedor.equals("LW")|| codigo_proveedor.equals("QM")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                    }

                    // LZ sets celular and identification here; its contrapartida and both
                    // references are blanked below.
                    if(codigo_proveedor.equals("LZ")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        ps.setSbCedula(tie_datos_campo2.getText().toString());
                    }

                    // ME sends campo1 unchanged and the chosen payment type code as referencia_a.
                    if (codigo_proveedor.equals("ME")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        referencia_a = adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo();
                    }

                    // MB sends the identification as contrapartida and the selected catalogue
                    // element's product code as referencia; both are set directly on ps and again
                    // by the common setters below.
                    if(codigo_proveedor.equals("MB")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        contrapartida = etCedulaPago.getText().toString();
                        ps.setNombreContrapartida(contrapartida);
                        ResponseConsultaCatalogoMiCabala.ElementoMiCabala elemento;
                        elemento = (ResponseConsultaCatalogoMiCabala.ElementoMiCabala) sp_tipo_id.getItemAtPosition(sp_tipo_id.getSelectedItemPosition());
                        referencia = elemento.getCodigoProducto();
                        ps.setReferencia(referencia);
                    }

                    // Common fields for every provider: product name, point of sale, provider
                    // code, key, trimmed mail and an empty city.
                    ps.setNombreOperador(nombre_producto);
                    ps.setPuntoVenta(celular.trim());
                    ps.setOperadora(codigo_proveedor);
                    ps.setClave(tie_datos_clave.getText().toString());
                    ps.setCorreo(tie_datos_correo.getText().toString().trim());
                    ps.setCiudadCliente("");

                    // LZ sends empty contrapartida and references; every other provider sends the
                    // values worked out above.
                    if(codigo_proveedor.equals("LZ")) {

                        ps.setNombreContrapartida("");
                        ps.setReferencia("");
                        ps.setReferenciaAdicional("");
                    }else{
                        ps.setNombreContrapartida(contrapartida);
                        ps.setReferencia(referencia);
                        ps.setReferenciaAdicional(referencia_a);
                    }

                    // This comes after the general setReferenciaAdicional call so that MI's
                    // spinner code replaces referencia_a. It also puts the sp_tipo_id code into
                    // SbDireccion, which is why adapterTipoId must be set for MI.
                    if(codigo_proveedor.equals("MI")) {
                        ps.setCelular(tie_datos_campo1.getText().toString());
                        ps.setReferenciaAdicional(adapterReferencia.getItem(sp_referencia_adicional.getSelectedItemPosition()).getCodigo());
                        ps.setSbDireccion(adapterTipoId.getItem(sp_tipo_id.getSelectedItemPosition()).getCodigo());
                    }

                    // Only these four providers pay directly. Every other provider sends a query
                    // first, and a successful answer opens BSPagoPS with the request, the answer
                    // and the service.
                    if(codigo_proveedor.equals("91") || codigo_proveedor.equals("Q3") || codigo_proveedor.equals("DH") || codigo_proveedor.equals("MB")) {

                        // The payment object is built from the query object, and its amount is
                        // then set from the raw field text that the confirmation message shows.
                        PagoPS ppPS = new PagoPS(ps);
                        ppPS.setValor(tie_datos_valor.getText().toString());
                        new AlertDialog.Builder(DatosPSActivity.this)
                                .setTitle("Confirmación de Pago")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(String.format("\u00BFEsta seguro de  realizar el pago a la contrapartida %s por el monto de $ %s por concepto de pago de %s?",ppPS.getCelular(),ppPS.getValor(),nombre_producto))
                                .setPositiveButton("Pagar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The payment task runs only after the user confirms; its
                                        // callback handles both the error and success dialogs.
                                        TareaProcesarPagoPS tpp = new TareaProcesarPagoPS(DatosPSActivity.this, new TareaProcesarPagoPS.AsyncResponse() {
                                            @Override
                                            public void processFinish(Vector output) {
                                                // Only the first element of the result vector is
                                                // read. A response other than OK or 00 shows the
                                                // message and closes the screen.
                                                RespuestaPS trx = (RespuestaPS) output.get(0);
                                                if (!trx.getRespuesta().equals("OK") && !trx.getRespuesta().equals("00")) {
                                                    new AlertDialog.Builder(DatosPSActivity.this)
                                                            .setTitle("Confirmación ")
                                                            .setMessage(trx.getMensaje())
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            })
                                                            .create()
                                                            .show();
                                                } else {
                                                    // On success the balance is set as the RESULT_OK
                                                    // extra "data" and saved through SessionManager
                                                    // before any dialog appears, so it is kept whichever
                                                    // button the user presses.
                                                    String saldo = trx.getSaldo();
                                                    Intent intent = new Intent();
                                                    intent.putExtra("data", saldo);
                                                    setResult(RESULT_OK, intent);
                                                    new SessionManager(getApplicationContext()).ActualizarSaldo(saldo);
                                                    // With an empty receipt only the message is shown;
                                                    // otherwise the user is offered printing, and the
                                                    // screen closes after either answer.
                                                    if (trx.getRecibo().isEmpty()) {
                                                        new AlertDialog.Builder(DatosPSActivity.this)
                                                                .setTitle("Confirmación ")
                                                                .setMessage(trx.getMensaje())
                                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                })
                                                                .create()
                                                                .show();
                                                    } else {
                                                        new AlertDialog.Builder(DatosPSActivity.this)
                                                                .setTitle("Confirmación")
                                                                .setMessage(trx.getMensaje() + "\n\u00BFDesea imprimir?")
                                                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // The receipt text goes to TareaImpresionBluetooth
                                                                        // with an empty third argument, and the screen
                                                                        // finishes right after run returns.
                                                                        new TareaImpresionBluetooth(DatosPSActivity.this, trx.getRecibo(), "").run();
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
                                                                })
                                                                .create()
                                                                .show();
                                                    }
                                                }
                                            }
                                        });
                                        tpp.execute(ppPS);
                                    }
                                })
                                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    // Cancelling the payment confirmation closes the whole screen,
                                    // not just the dialog.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }else{

                        // The confirmation shows a readable contrapartida: for F1 the part after
                        // the first bar, otherwise every bar replaced by a space. If F1's value
                        // has no bar, arr_cp[1] throws and the catch falls back to the space form.
                        String cp;
                        try {
                            String[] arr_cp = contrapartida.split("\\|");
                            if(codigo_proveedor.equals("F1")) {
                                cp = arr_cp[1];
                            }else{
                                cp = contrapartida.replaceAll("\\|"," ");
                            }
                        } catch (Exception e) {
                            cp = contrapartida.replaceAll("\\|"," ");
                        }

                        // Saying NO to the query confirmation only closes the dialog and keeps the
                        // form filled, unlike Cancelar on the payment path.
                        new AlertDialog.Builder(DatosPSActivity.this)
                                .setTitle("Confirmación de Consulta")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage("\u00BFEsta seguro de realizar la consulta "+nombre_producto+" a la contrapartida "+cp+"?")
                                .setPositiveButton("SI",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The query task receives the same ps object that is
                                                // later handed to BSPagoPS together with the answer.
                                                TareaConsultarPS tcp = new TareaConsultarPS(DatosPSActivity.this, new TareaConsultarPS.AsyncResponse() {
                                                    @Override
                                                    public void processFinish(Vector output) {
                                                        RespuestaPS respuesta = (RespuestaPS) output.get(0);
                                                        // Here only response code 00 counts as success; the
                                                        // direct payment path also accepts OK.
                                                        if(respuesta.getRespuesta().equals("00")) {

                                                            BSPagoPS pagoPS = new BSPagoPS(DatosPSActivity.this, ps, respuesta, servicio);
                                                            pagoPS.show(getSupportFragmentManager(), null);
                                                        }else{

                                                            new AlertDialog.Builder(DatosPSActivity.this)
                                                                    .setTitle("Respuesta Servicio")
                                                                    .setMessage(respuesta.getMensaje())
                                                                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                            finish();
                                                                        }
                                                                    })
                                                                    .create()
                                                                    .show();
                                                        }
                                                    }
                                                });

                                                tcp.execute(ps);
                                            }
                                        })
                                .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                                .create()
                                .show();
                    }
                }
            }
        });

        // Exit closes the screen without setting a result here.
        btn_salir.setOnClickListener(view -> finish());
    }


    /**
     * Back always reports RESULT_CANCELED; a successful payment sets RESULT_OK earlier and closes
     * through its own dialogs, not through this method.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Up navigation reuses onBackPressed so both paths end with the same result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches subtypes for the given code in the background and fills a spinner when the answer
     * arrives; until then the spinner keeps its earlier adapter, or none.
     */
    private void llenarSubtipos(String codigo) {

        RequestGenerico requestGenerico = new RequestGenerico(codigo);

        // The list is created per call and filled inside the callback, so each request delivers
        // its own list.
        ArrayList<ElementoSpinner> spinnerArray = new ArrayList<>();

        TareaConsultarSubtipos tareaConsultarSubtipos = new TareaConsultarSubtipos(this, respuesta -> {
            // Any response code other than "0" shows the message and leaves every adapter and
            // adapterAux unchanged.
            if (!respuesta.getCodigo_respuesta().equals("0")) {
                Toast.makeText(DatosPSActivity.this, respuesta.getMensaje_respuesta(), Toast.LENGTH_SHORT).show();
                return;
            }


            // Each JSON item's "codigo" and "descripcion" become one ElementoSpinner, in the order
            // received, and that order defines the positions used on submit.
            for (JsonObject item : respuesta.getListaSubtipos()) {
                spinnerArray.add(new ElementoSpinner(
                        item.get("codigo").getAsString(),
                        item.get("descripcion").getAsString()));

            }

            // MI's subtypes go to sp_tipo_id through adapterTipoId; every other caller's go to the
            // reference spinner through adapterReferencia. Both paths store the list in
            // adapterAux.
            if (codigo_proveedor.equals("MI")) {
                adapterAux = spinnerArray;
                adapterTipoId = new SpinnerAdapter(
                        this, R.layout.item_spinner, spinnerArray);
                adapterTipoId.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_tipo_id.setAdapter(adapterTipoId);
            } else {
                adapterAux = spinnerArray;
                adapterReferencia = new SpinnerAdapter(
                        this, R.layout.item_spinner, spinnerArray);
                adapterReferencia.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_referencia_adicional.setAdapter(adapterReferencia);
            }
        });
        tareaConsultarSubtipos.execute(requestGenerico);
    }


    /**
     * Replaces adapterTipoId with the service's identification list and sets it on sp_tipo_id; F1,
     * H5 and H7 call it during setup, and their submissions read codes from it by position.
     */
    private void llenarTipo() {
        ArrayList<ElementoSpinner> items = servicio.getTipo_id();
        adapterTipoId = new SpinnerAdapter(
                getApplicationContext(), R.layout.item_spinner, items);
        adapterTipoId.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_id.setAdapter(adapterTipoId);
    }

    /**
     * Fills sp_tipo_id2 from the service's second identification list; only H7 calls it, and its
     * submission reads adapterTipoId2 by position.
     */
    private void llenarTipo2() {
        ArrayList<ElementoSpinner> items = servicio.getTipo_id2();
        adapterTipoId2 = new SpinnerAdapter(
                this, R.layout.item_spinner, items);
        adapterTipoId2.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_id2.setAdapter(adapterTipoId2);
    }

    /**
     * The catalogue items themselves become spinner entries, so ArrayAdapter displays their
     * toString, and HQ's listener casts the selection back to the item type.
     */
    private void llenarCatalogoFreeFire(ArrayList<ResponseConsultaFreeFire.ItemRecargaFreeFire> listaCatalogoFreeFire) {

        ArrayAdapter<ResponseConsultaFreeFire.ItemRecargaFreeFire> adapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.item_spinner, listaCatalogoFreeFire);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_id.setAdapter(adapter);
    }

    /**
     * Starts the catalogue request and attaches the selection listener at once; the spinner gets
     * its catalogue elements only when the callback runs.
     */
    private void llenarCatalogoCabala() {
        new TareaConsultarCatalogoMiCabala(this, new TareaConsultarCatalogoMiCabala.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaCatalogoMiCabala output) {
                ArrayList<ResponseConsultaCatalogoMiCabala.ElementoMiCabala> listaCatalogo = output.getListaCatalogo();

                ArrayAdapter<ResponseConsultaCatalogoMiCabala.ElementoMiCabala> adapter = new ArrayAdapter<>(DatosPSActivity.this,
                        R.layout.item_spinner, listaCatalogo);
                adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_tipo_id.setAdapter(adapter);
            }
        }).execute();

        // Each selection copies the element's ValorBnet into the read-only amount, which is what
        // the MB payment confirmation shows.
        sp_tipo_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ResponseConsultaCatalogoMiCabala.ElementoMiCabala elementoSpinner = (ResponseConsultaCatalogoMiCabala.ElementoMiCabala) sp_tipo_id.getItemAtPosition(sp_tipo_id.getSelectedItemPosition());
                tie_datos_valor.setText(elementoSpinner.getValorBnet());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Quita el signo $ y cambia vocales acentuadas, eñes y & por caracteres simples
    public String reemplazarCaracteres(String cadena) {
        // Replacements run one after another over the whole string; for example, "Añejo & Café $"
        // becomes "Anejo y Cafe ". Characters without a rule, such as ü, are left as they are.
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
}
