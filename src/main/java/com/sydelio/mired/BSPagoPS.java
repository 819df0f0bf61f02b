/*
 * Shows a bottom sheet where the user confirms a service payment that was looked up earlier, then
 * sends it and reports the outcome. The query, the lookup reply and the chosen service come in
 * through the constructor or the fragment arguments. onCreateDialog builds the sheet, fills the
 * amount fields from the reply and picks the header, notice and editable fields from the service's
 * code and type. The pay button validates, fills a PagoPS, runs TareaProcesarPagoPS and shows the
 * reply. On success the new balance goes to the calling activity and the session.
 */
package com.sydelio.mired;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ConsultaPS;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RespuestaPS;

import java.util.Locale;
import java.util.Vector;

public class BSPagoPS extends BottomSheetDialogFragment {

    /**
     * Taken from the sheet's parent view in onCreateDialog and used in onStart, so onCreateDialog
     * must run first.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private MaterialButton btnPagar, btnCancelar;
    /**
     * Comes from the constructor or, after the framework re-creates the sheet, from getContext();
     * used only to inflate the layout.
     */
    private Context context;
    private ConsultaPS consultaPS;
    private RespuestaPS respuesta;
    private TextInputEditText etValorPago, etTotalPago, etComisionPago, etCedulaPago, etNombrePago, etApellidoPago, etCodigoUnico, tie_telefono_pago;
    private TextInputLayout til_total_pago, til_valor_total, til_identificacion_pago, til_nombre_pago, til_apellido_pago, til_comision, til_codigo, til_telefono_pago;

    private TextView tv_mensaje_pago, tv_leyendaAviso, tv_cabecera_pago;


    /**
     * The service being paid; its CODIGO and TIPO choose the header, the checks and how the
     * payment is filled. The PB branch may change its ABONOS flag.
     */
    private ElementoServicio servicio;
    /**
     * True only for the codes listed in the first switch. For TIPO PB it keeps the total and
     * commission fields visible and sends the full invoice data instead of the consumer-final
     * data.
     */
    private boolean recaudacion;
    /**
     * Starts false for every code; only the PB branch sets it true, when the reply's PS_facturar
     * is "S".
     */
    private boolean factura;

    // Used by the framework to re-create the sheet (rotation, process restore); the data then
    // comes from the arguments.
    public BSPagoPS() {
    }

    /**
     * Keeps the objects in fields for immediate use and also copies them into the arguments, so a
     * re-created instance built with the empty constructor can restore them.
     */
    public BSPagoPS(Context context, ConsultaPS consultaPS, RespuestaPS respuesta, ElementoServicio servicio){
        this.context = context;
        this.consultaPS = consultaPS;
        this.respuesta = respuesta;
        this.servicio = servicio;
        Bundle datos = new Bundle();
        datos.putSerializable("consultaPS", consultaPS);
        datos.putString("correo", consultaPS.getCorreo());
        datos.putSerializable("respuesta", respuesta);
        datos.putSerializable("servicio", servicio);
        setArguments(datos);
    }

    /**
     * Builds the whole sheet here rather than in onCreateView, because the content view is set
     * straight on the BottomSheetDialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // A null reply means the empty constructor was used, so every field is restored from the
        // arguments before any view work reads them.
        if (respuesta == null) {
            // Re-created by the framework: correo is transient in ConsultaPS, so it travels apart.
            context = getContext();
            consultaPS = (ConsultaPS) getArguments().getSerializable("consultaPS");
            consultaPS.setCorreo(getArguments().getString("correo"));
            respuesta = (RespuestaPS) getArguments().getSerializable("respuesta");
            servicio = (ElementoServicio) getArguments().getSerializable("servicio");
        }

        View view = View.inflate(context, R.layout.pago_ps_sheet, null);
        dialog.setContentView(view);
        // The behavior belongs to the dialog's sheet container, which is the parent of the
        // inflated view, so it can be looked up only after setContentView.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());

        tv_leyendaAviso = view.findViewById(R.id.tv_leyendaAviso);
        tv_mensaje_pago = view.findViewById(R.id.tv_mensaje_pago);
        tv_cabecera_pago = view.findViewById(R.id.tv_cabecera_pago);
        til_valor_total = view.findViewById(R.id.til_valor_total);
        til_codigo = view.findViewById(R.id.til_codigo);

        etValorPago = view.findViewById(R.id.etValorPago);
        etCodigoUnico = view.findViewById(R.id.etCodigoUnico);
        etComisionPago = view.findViewById(R.id.etComisionPago);
        etTotalPago = view.findViewById(R.id.etTotalPago);

        LinearLayout ll_datos_factura = view.findViewById(R.id.ll_datos_factura);
        til_telefono_pago = view.findViewById(R.id.til_telefono_pago);
        tie_telefono_pago = view.findViewById(R.id.tie_telefono_pago);

        etValorPago = view.findViewById(R.id.etValorPago);

        btnPagar = view.findViewById(R.id.btn_loteria_pagar);
        btnCancelar = view.findViewById(R.id.btn_loteria_cancelar);

        til_comision = view.findViewById(R.id.til_comision);
        til_total_pago = view.findViewById(R.id.tilTotalPago);

        // Definiendo la cabecera del pago
        if (servicio.getCODIGO().equals("HR") || servicio.getCODIGO().equals("HS") || servicio.getCODIGO().equals("GP") || servicio.getCODIGO().equals("DK") || servicio.getCODIGO().equals("JU") || servicio.getCODIGO().equals("JV")|| servicio.getCODIGO().equals("JW") || servicio.getCODIGO().equals("JY") || servicio.getCODIGO().equals("KF") || servicio.getCODIGO().equals("KK") || servicio.getCODIGO().equals("LB") || servicio.getCODIGO().equals("QI") || servicio.getCODIGO().equals("QK")){
            // This list is checked first, so a code in it gets this header and notice even when
            // its TIPO would match the next branch.
            tv_cabecera_pago.setText(String.format("Pago de %s", servicio.getNOMBRE().toUpperCase()));
            tv_leyendaAviso.setText("AVISO: Los pronósticos deportivos están disponibles las 24h de Lunes a Domingos y no hay reversos de transacciones.");
            tv_leyendaAviso.setVisibility(View.VISIBLE);
        }else if(servicio.getTIPO().equals("W") || servicio.getTIPO().equals("PB") || servicio.getTIPO().equals("F")) {
            tv_cabecera_pago.setText("Pago de Servicio");
            tv_leyendaAviso.setVisibility(View.VISIBLE);
            tv_leyendaAviso.setText(" AVISO: Si su pago se realiza después de las 16:00, fin de semana o feriado, este se hará efectivo con la institución en el transcurso del siguiente día laborable.");
        }else if (servicio.getCODIGO().equals("LZ") || servicio.getCODIGO().equals("LW")){
            tv_cabecera_pago.setText(String.format("Pago de %s", servicio.getNOMBRE()));
            tv_leyendaAviso.setVisibility(View.GONE);
        }else if (servicio.getCODIGO().equals("QM")){
            tv_cabecera_pago.setText(String.format("Pago de %s", servicio.getNOMBRE()));
            tv_leyendaAviso.setVisibility(View.GONE);
        }else{
            tv_cabecera_pago.setText("Pago");
            tv_leyendaAviso.setVisibility(View.GONE);
        }

        //referencia adicional LZ ocultar textInputLayout
        if (!servicio.getCODIGO().equals("LZ")) {
            // The unique-code field is needed only for LZ, and the pay button checks it only for
            // LZ.
            til_codigo.setVisibility(View.GONE);
        }

        // Built from the query, then loaded with the lookup amounts so the fields below can show
        // them; it is filled again when the user pays.
        final PagoPS pago = new PagoPS(consultaPS);
        pago.setValorDeuda(respuesta.getPS_valor());
        pago.setValor(respuesta.getValorPago());
        pago.setComision(respuesta.getPS_comision());
        pago.setNombrecontrapartida(respuesta.getContraPartida());

        // Shows the debt, the commission and the total exactly as the reply gives them; later
        // branches may clear or unlock these fields.
        etValorPago.setText(pago.getValorDeuda());
        etComisionPago.setText(pago.getComision());
        etTotalPago.setText(pago.getValor());

        // Only sets the recaudacion flag; every other code falls to default with both flags false.
        switch (servicio.getCODIGO()) {
            case "GW":
            case "GY":
            case "GZ":
            case "HA":
            case "HB":
            case "HC":
            case "HD":
            case "HE":
            case "HF":
            case "HU":
            case "HV":
            case "HW":
            case "HX":
            case "HY":
            case "HZ":
            case "IA":
            case "IB":
            case "IC":
            case "ID":
            case "IE":
            case "II":
            case "IJ":
            case "IF":
            case "IG":
            case "IH":
            case "IK":
            case "IL":
            case "IM":
            case "IN":
            case "IO":
            case "IP":
            case "IQ":
            case "IR":
            case "IS":
            case "IT":
            case "IU":
            case "IV":
                recaudacion = true;
                factura = false;
                break;
            default:
                recaudacion = false;
                factura = false;
                break;
        }



        // A PB service with no auxiliary code lets the user type the amount; all other services
        // show the looked-up amounts read-only.
        if (servicio.getTIPO().equals("PB") && servicio.getCODIGOAUX() == null) {
            // ABONOS is written back to the shared service object, so the check after this if-else
            // sees it.
            boolean abono = respuesta.getPs_abono().equals("S");
            servicio.setABONOS(abono);

            // An empty invoice document is shown as dashes in the message; the payment still uses
            // the reply's real value.
            String documento = respuesta.getPS_documento_factura();
            if (documento.equals(""))
                documento = "--------";

            String mensaje = String.format("Servicio: %s\nReferencia: %s\nDocumento: %s \nNombres: %s",
                    consultaPS.getNombreOperador(), respuesta.getReferencia(), documento, respuesta.getContraPartida());
            tv_mensaje_pago.setText(mensaje);

            // The debt is cleared and unlocked so the user types the amount, and the value-is-zero
            // check on the pay button then forces a positive entry.
            etValorPago.setEnabled(true);
            etValorPago.setHint("0.00");
            etValorPago.setText("");
            etValorPago.setTextAppearance(getContext(), R.style.valorPago);

            // When the service is not a collection code, the total and commission are hidden,
            // because that path sends only the typed value.
            if (!recaudacion) {
               til_total_pago.setVisibility(View.GONE);
               til_comision.setVisibility(View.GONE);
            }
            if  (respuesta.getPs_facturar().equals("S"))
                factura = true;
        }
        else {
            // The identification line uses the query's phone number field.
            String mensaje = String.format("Pago %s\nIdentificación: %s\nContrapartida:\t%s",
                    servicio.getNOMBRE(), consultaPS.getCelular(), respuesta.getContraPartida());
            // BR is the only code whose total the user may change; the BR check on the pay button
            // covers it.
            if (servicio.getCODIGO().equals("BR"))
                etTotalPago.setEnabled(true);
            else etTotalPago.setEnabled(false);
            tv_mensaje_pago.setText(mensaje);
            etValorPago.setEnabled(false);
            etComisionPago.setEnabled(false);
        }
        // The invoice data block stays hidden on every path, including TIPO F.
        ll_datos_factura.setVisibility(View.GONE);

        // When partial payments are allowed, the value field is unlocked on any path and the total
        // follows it.
        if (servicio.isABONOS()) {
            etValorPago.setEnabled(true);
            // recalcula el total (valor + comisión) al editar el valor
            etValorPago.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    double valorPago, comision, total;
                    // An empty field or a lone "." counts as 0, so the total never drops below the
                    // commission while the user is typing.
                    if (etValorPago.getText().length() == 0 || etValorPago.getText().toString().equals(".")) valorPago = 0;
                    else valorPago = Double.parseDouble(etValorPago.getText().toString());
                    // The commission field must hold text that Double.parseDouble accepts; it is
                    // read again on every keystroke.
                    comision = Double.parseDouble(etComisionPago.getText().toString());
                    total = valorPago + comision;
                    // Formatting uses the device locale and then swaps a comma for a dot, so 10 +
                    // 0.35 gives "10.35" even where the locale writes "10,35".
                    etTotalPago.setText(String.format(Locale.getDefault(), "%.2f", total).replace(",", "."));
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });
        }

        // Cancelling only closes the sheet; the activity stays open and no result is set.
        btnCancelar.setOnClickListener(v -> dismiss());

        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code error is cleared here; the other fields keep any earlier error
                // text until a check sets it again.
                til_codigo.setError(null);

                // Every check below runs even after one fails, so several fields can show errors
                // at once; the payment is sent only if none of them cleared the flag.
                boolean flag = true;

                if (servicio.getCODIGO().equals("LZ") && etCodigoUnico.length() ==0){
                    til_codigo.setError("Código no puede estar vacío");
                    flag = false;
                }
                // A lone "." is caught before parseFloat runs; otherwise it would throw instead of
                // showing the error.
                if(etValorPago.length() == 0 || etValorPago.getText().toString().equals(".") || (Float.parseFloat(etValorPago.getText().toString())<= 0)){
                    til_valor_total.setError("El valor total no puede ser cero");
                    flag = false;
                }

                // - - v a l i d a c i o n  JU - - //
                if (servicio.getCODIGO().equals("JU")) {
                    // Here the total field is the amount to pay and the value field is the upper
                    // limit. For example, 4 is rejected as below 5, and 60 against a value of 50
                    // is rejected as too high.
                    double vpagar = Double.parseDouble(etTotalPago.getText().toString());
                    double vTotal = Double.parseDouble(etValorPago.getText().toString());

                    // Only the lower bound and the value limit are checked for this code.
                    if (vpagar < 5) {
                        til_total_pago.setError("Valor mínimo de recarga es de $5 y máximo de $300");
                        flag = false;
                    }else if (vpagar > vTotal){
                        til_total_pago.setError("El valor a pagar no puede ser mayor al valor total");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  k f - - //
                if (servicio.getCODIGO().equals("KF")) {
                    double valor = Double.parseDouble(etTotalPago.getText().toString());
                    if (valor == 0){
                        til_total_pago.setError("Valor no puede ser 0.00");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  k k - - //
                if (servicio.getCODIGO().equals("KK")) {
                    double valor = Double.parseDouble(etTotalPago.getText().toString());
                    if (valor == 0){
                        til_total_pago.setError("Valor no puede ser 0.00");
                        flag = false;
                    }else if(valor < 1.00){
                        til_total_pago.setError("Valor mínimo de recarga es de $1");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  LB - - //
                if (servicio.getCODIGO().equals("LB")) {
                    double valor = Double.parseDouble(etTotalPago.getText().toString());
                    if (valor == 0){
                        til_total_pago.setError("Valor no puede ser 0.00");
                        flag = false;
                    }else if(valor < 1.00){
                        til_total_pago.setError("Valor mínimo de recarga es de $1");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  JV - - //
                if (servicio.getCODIGO().equals("JV")) {
                    double valor = Double.parseDouble(etTotalPago.getText().toString());
                    if (valor == 0){
                        til_total_pago.setError("Valor no puede ser 0.00");
                        flag = false;
                    }else if(valor < 1.00){
                        til_total_pago.setError("Valor mínimo de recarga es de $1");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  JW y QK- - //
                if (servicio.getCODIGO().equals("JW") || servicio.getCODIGO().equals("QK") ) {
                    // The amount to pay must be between 1 and 300 inclusive and not above the
                    // value field. For example, 350 fails the range, and 40 against a value of 30
                    // fails the limit.
                    double vpagar = Double.parseDouble(etTotalPago.getText().toString());
                    double vTotal = Double.parseDouble(etValorPago.getText().toString());

                    if (vpagar < 1.00 || vpagar >300) {
                        til_total_pago.setError("Valor mínimo de recarga es de $5.00 y máximo de $300");
                        flag = false;
                    }else if (vpagar > vTotal){
                        til_total_pago.setError("El valor a pagar no puede ser mayor al valor total");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  QI - - //
                if (servicio.getCODIGO().equals("QI") ) {
                    // Same value limit as the codes above, with only a minimum of 1.
                    double vpagar = Double.parseDouble(etTotalPago.getText().toString());
                    double vTotal = Double.parseDouble(etValorPago.getText().toString());

                    if (vpagar < 1.00 ) {
                        til_total_pago.setError("Valor mínimo de recarga es de $1.00");
                        flag = false;
                    }else if (vpagar > vTotal){
                        til_total_pago.setError("El valor a pagar no puede ser mayor al valor total");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  JY - - //
                if (servicio.getCODIGO().equals("JY") ) {
                    // Range 10 to 300 inclusive, then the value limit; for example, 9.99 is
                    // rejected.
                    double vpagar = Double.parseDouble(etTotalPago.getText().toString());
                    double vTotal = Double.parseDouble(etValorPago.getText().toString());

                    if (vpagar < 10.0 || vpagar >300) {
                        til_total_pago.setError("Valor mínimo de recarga es de $10 y máximo de $300");
                        flag = false;
                    }else if (vpagar > vTotal){
                        til_total_pago.setError("El valor a pagar no puede ser mayor al valor total");
                        flag = false;
                    }
                }

                // - - v a l i d a c i o n  PB - - //
                if (servicio.getTIPO().equals("PB")){
                    // For PB the empty case gets its own message, and "." or a value of 0 or less
                    // gets another.
                    if (etValorPago.length() == 0) {
                        til_valor_total.setError("El valor no puede estar vacío");
                        flag = false;
                    } else if (etValorPago.getText().toString().equals(".") || Float.parseFloat(etValorPago.getText().toString()) <= 0) {
                        til_valor_total.setError("El campo Valor no puede ser 0");
                        flag = false;
                    }
                }
                // - - v a l i d a c i o n  BR - - //
                if (servicio.getCODIGO().equals("BR")){
                    // BR is the only service whose total is editable, so the total itself is
                    // checked for zero; an empty total or a lone "." counts as zero.
                    if(etValorPago.length() == 0) {
                        til_valor_total.setError("El valor no puede estar vacío");
                        flag = false;
                    }else if (etTotalPago.length() == 0 || etTotalPago.getText().toString().equals(".") || Double.parseDouble(etTotalPago.getText().toString()) == 0) {
                        til_valor_total.setError("Valor no puede ser 0.00");
                        til_total_pago.setError("Valor no puede ser 0.00");
                        flag = false;
                    }
                }

                // The payment is filled in two ways: PB without collection sends only the typed
                // value as a consumer-final sale, and every other case sends the invoice name,
                // document and total.
                if (flag) {
                    // Clears the fields the lookup had set and sets fixed consumer-final values.
                    if (servicio.getTIPO().equals("PB") && !recaudacion) {
                        pago.setNombrecontrapartida("CONSUMIDOR FINAL");
                        pago.setCiudadCliente("F|N");
                        pago.setNombreOperador("");
                        pago.setReferenciaAdicional("");
                        pago.setComision("");
                        pago.setSbtelefono("");
                        pago.setDireccion("");
                        pago.setValorDeuda("");
                        // The amount is the typed value, not the total, because this path hides
                        // the total and commission fields.
                        pago.setValor(etValorPago.getText().toString().replace(",", "."));
                        pago.setReferencia(respuesta.getReferencia());
                        pago.setCedula("9999999999");
                    }
                    else {
                        // Joins the invoice name and surname, trimmed and in upper case, with "|"
                        // for TIPO F and "-" otherwise; for example, "ana" and "rojas" for a non-F
                        // type give "ANA-ROJAS".
                        String nombreCompleto = String.format("%s%s%s", respuesta.getPS_nombre_factura().trim().toUpperCase(),
                                (servicio.getTIPO().equals("F"))?"|":"-", respuesta.getPS_apellido_factura().trim().toUpperCase());
                        // Right-aligns the name in 50 characters and the document in 15, so
                        // "ANA-ROJAS" gets 41 leading spaces. Longer strings are not cut, which
                        // shifts the document.
                        String nombreContraPartida = String.format("%50s%15s", nombreCompleto, respuesta.getPS_documento_factura());
                        pago.setNombrecontrapartida(String.format(nombreContraPartida));
                        // A 10-character document sets "C|N" and a 13-character one sets "R|J";
                        // any other length leaves the value PagoPS already holds.
                        switch (respuesta.getPS_documento_factura().trim().length()) {
                            case 10:
                                pago.setCiudadCliente("C|N");
                                break;
                            case 13:
                                pago.setCiudadCliente("R|J");
                                break;
                        }

                        // Here the total field is sent, so the commission is included, and BR
                        // sends the total the user typed.
                        pago.setValor(etTotalPago.getText().toString().replace(",", "."));
                        // tipo F: se envían correo y teléfono
                        if (servicio.getTIPO().equals("F")){
                            pago.setSbdireccion(consultaPS.getCorreo());
                            pago.setSbtelefono(tie_telefono_pago.getText().toString());
                        }
                        // operadora F1: nombre|documento en contrapartida y nombre de contrapartida en sbdireccion
                        if(consultaPS.getOperadora().equals("F1")){
                            // For operator F1 the document moves into the name part and the
                            // 15-character part is left blank; the name from the query goes in
                            // sbdireccion and the cedula is cleared.
                            nombreCompleto = nombreCompleto + "|" + respuesta.getPS_documento_factura();
                            String nombreContraPartida2 = String.format("%50s%15s", nombreCompleto, "");
                            pago.setNombrecontrapartida(nombreContraPartida2);

                            pago.setSbdireccion(consultaPS.getNombreContrapartida());
                            pago.setCedula("");
                        }
                        // Applied last, so for LZ the code and the query's cedula replace any
                        // contrapartida set above.
                        if(servicio.getCODIGO().equals("LZ")){
                            //Código | Cédula -> en contrapartida
                            pago.setNombrecontrapartida(etCodigoUnico.getText().toString()+"|"+consultaPS.getSbCedula());
                        }
                    }

                    // Runs the payment in the background; the callback gets a Vector whose first
                    // element is the reply.
                    new TareaProcesarPagoPS(getActivity(), new TareaProcesarPagoPS.AsyncResponse() {
                        @Override
                        public void processFinish(Vector output) {
                            // Reads the first element as a RespuestaPS with no type check, so the
                            // task must always put one there.
                            final RespuestaPS trx = (RespuestaPS) output.get(0);
                            // Both "OK" and "00" count as success; any other code takes the error
                            // branch below.
                            if (trx.getRespuesta().equals("OK") || trx.getRespuesta().equals("00")) {
                                String nuevosaldo = trx.getSaldo();
                                // Only on success does the calling activity receive RESULT_OK with
                                // the new balance in the "data" extra; the session also stores
                                // that balance.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("data", nuevosaldo); // Add extra Data which will be returned to calling activity
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                SessionManager sm = new SessionManager(getActivity());
                                sm.ActualizarSaldo(nuevosaldo);

                                // An empty receipt means there is nothing to print, so only the
                                // message is shown.
                                if (trx.getRecibo().equals(""))
                                    new AlertDialog.Builder(getContext())
                                            .setTitle("Confirmación ")
                                            .setMessage(trx.getMensaje())
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dismiss();
                                                    getActivity().finish();
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();
                                else {
                                    // With a receipt, the user chooses whether to print; either
                                    // answer closes the sheet and finishes the activity.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("Confirmación")
                                            .setMessage(trx.getMensaje() + "\n¿Desea imprimir?")
                                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Printing starts with the reply's receipt text
                                                    // before the sheet closes and the activity finishes.
                                                    new TareaImpresionBluetooth(getActivity(), trx.getRecibo(), "").run();
                                                    dismiss();
                                                    getActivity().finish();
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dismiss();
                                            getActivity().finish();
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                }
                            } else {
                                // On failure the server message is shown, and OK also finishes the
                                // activity, without setting a result here.
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Confirmación");
                                alertDialog.setMessage(trx.getMensaje());
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                getActivity().finish();
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }

                        }
                    }).execute(pago);
                }
            }
        });
        // onStart then sets the sheet's drag and expand state through the behavior captured above.
        return dialog;
    }

    /**
     * Runs on every start, so the sheet opens fully expanded each time it becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The sheet cannot be dragged away; it closes only through the buttons or the dialogs
        // after a payment.
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setDraggable(true);
        // The peek height is 100 pixels, applied with animation; it matters only if the sheet is
        // dragged down from expanded.
        bottomSheetBehavior.setPeekHeight(100, true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
