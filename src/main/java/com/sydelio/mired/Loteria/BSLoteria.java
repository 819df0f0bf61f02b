/*
 * Shows a bottom sheet where the user picks lottery tickets from a previous query, enters buyer
 * details and pays for the reservation. The query result feeds an AdpBoletoLoteria list, and that
 * adapter calls back into notify() so the sheet can recompute the total price and ticket count.
 * The document icon looks up the buyer by ID number and fills the name fields. Pressing pay
 * validates every field and rebuilds the total and ticket list from the adapter's selection. It
 * then copies buyer and reservation data into the shared RequestLoteria and, after a confirmation
 * dialog, sends it with TareaPagoLoteria; the result dialog ends the hosting activity.
 */
package com.sydelio.mired.Loteria;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaConsultarCedula;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.ResponseClienteFactura;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Class.ValidadorCedula;
import com.sydelio.mired.Interface.Observer;
import com.sydelio.mired.Loteria.Adapter.AdpBoletoLoteria;
import com.sydelio.mired.Loteria.AsyncTask.TareaPagoLoteria;
import com.sydelio.mired.Loteria.Class.Consulta;
import com.sydelio.mired.Loteria.Class.DatosLoteria.Boletos;
import com.sydelio.mired.Loteria.Class.Figuras;
import com.sydelio.mired.Loteria.Class.RequestLoteria;
import com.sydelio.mired.Loteria.Class.Sorteos;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered with the adapter as its Observer, so selection changes in the list reach notify()
 * while the sheet is open.
 */
public class BSLoteria extends BottomSheetDialogFragment implements Observer {

    private TextInputLayout til_loteria_nombre,til_loteria_correo,til_loteria_celular;
    private TextInputLayout til_valor_pago,til_num_boletos,til_loteria_apellido,til_loteria_documento;
    private TextInputEditText tie_valor_pago,tie_num_boletos,tie_loteria_celular,tie_loteria_nombre;
    private TextInputEditText tie_loteria_apellido,tie_loteria_correo,tie_loteria_documento;
    private RecyclerView rv_loteria_opciones;
    private MaterialButton btnCancelar;
    /**
     * Query result whose getConsulta2() supplies both the ticket rows shown in the list and the
     * reservation number sent with the payment.
     */
    private Consulta result;
    private Context context;
    /**
     * Payment request shared with the adapter and changed in place by the pay button before it is
     * passed to TareaPagoLoteria.
     */
    private RequestLoteria loteria;
    private MaterialButton btnPagar;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Draw whose getPvp() string is the unit price used in every total computed here.
     */
    private Sorteos.sorteos sorteo;
    /**
     * Figure list handed to the adapter; the pay button reads it back from the adapter to name
     * each ticket's figure.
     */
    private List<Figuras.figuras> figura;


    /**
     * Keeps references only; nothing is read until onCreateDialog, which needs context, result and
     * loteria to be non-null.
     */
    public BSLoteria(Context context, RequestLoteria loteria, Sorteos.sorteos sorteo, Consulta result, List<Figuras.figuras> figura) {
        this.context = context;
        this.loteria = loteria;
        this.sorteo = sorteo;
        this.result = result;
        this.figura = figura;
    }

    // The framework recreates the sheet through this constructor after a rotation or a process
    // restore, without the query it showed; onCreate then closes it.
    public BSLoteria() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With showsDialog false, DialogFragment does not call onCreateDialog, which would
        // dereference the null result when it builds the adapter.
        super.onCreate(savedInstanceState);
        if (result == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates the sheet layout with the stored context, wires views, the list adapter and all
        // listeners, and returns the dialog. Every listener closes over the fields assigned here.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(context, R.layout.loteria_sheet,null);
        bottomSheetDialog.setContentView(view);

        //BottomSheetBehavior
        bottomSheetBehavior =  BottomSheetBehavior.from((View) view.getParent());
        //Views
        til_num_boletos = view.findViewById(R.id.til_num_boletos);
        tie_num_boletos = view.findViewById(R.id.tie_num_boletos);

        til_loteria_correo = view.findViewById(R.id.til_loteria_correo);
        til_loteria_nombre = view.findViewById(R.id.til_loteria_nombre);
        til_loteria_apellido = view.findViewById(R.id.til_loteria_apellido);
        til_loteria_celular = view.findViewById(R.id.til_loteria_celular);
        til_loteria_documento = view.findViewById(R.id.til_loteria_documento);
        til_valor_pago = view.findViewById(R.id.til_valor_pago);
        rv_loteria_opciones = view.findViewById(R.id.rv_loteria_opciones);
        btnPagar = view.findViewById(R.id.btn_loteria_pagar);
        btnCancelar = view.findViewById(R.id.btn_loteria_cancelar);
        tie_valor_pago = view.findViewById(R.id.tie_valor_pago);
        tie_loteria_celular = view.findViewById(R.id.tie_loteria_celular);
        tie_loteria_documento = view.findViewById(R.id.tie_loteria_documento);
        tie_loteria_nombre = view.findViewById(R.id.tie_loteria_nombre);
        tie_loteria_apellido = view.findViewById(R.id.tie_loteria_apellido);
        tie_loteria_correo = view.findViewById(R.id.tie_loteria_correo);


        // Passing this sheet as the last argument is what lets the adapter call notify() when a
        // selection changes.
        AdpBoletoLoteria adapter = new AdpBoletoLoteria(result.getResultado().getConsulta2(),figura , loteria, BSLoteria.this);

        rv_loteria_opciones.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_loteria_opciones.setAdapter(adapter);

        tie_loteria_documento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the error only when the field is empty or exactly 10 characters long; at
                // any other length an error set by the lookup or pay checks stays visible.
                if (editable.toString().length() == 0) { // if no text in edit text
                    til_loteria_documento.setError(null);
                } else if(editable.toString().length() == 10) {
                    til_loteria_documento.setError(null);
                }
            }
        });


        // Lookup icon on the document field: it checks the text first and only queries
        // TareaConsultarCedula when it is non-empty and the validator does not flag it.
        til_loteria_documento.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                til_loteria_nombre.setError(null);
                til_loteria_apellido.setError(null);
                if (tie_loteria_documento.getText().toString().isEmpty()) {
                    til_loteria_documento.setError("Por favor ingresar cedula");
                }
                else if(new ValidadorCedula(tie_loteria_documento.getText().toString()).ValidarIdentificacion()){
                    til_loteria_documento.setError("Documento inválido.");
                }else{
                    RequestClienteFactura cliente = new RequestClienteFactura();
                    cliente.setDocumento(tie_loteria_documento.getText().toString());
                    new TareaConsultarCedula(getActivity(), new TareaConsultarCedula.AsyncResponse() {
                        @Override
                        public void processFinish(ResponseClienteFactura output) {
                            // A non-empty message means no buyer was returned: the message is
                            // shown and the name fields are enabled for manual entry.
                            if (!output.getMensaje().isEmpty()) {
                                Toast.makeText(getActivity(),output.getMensaje(),Toast.LENGTH_SHORT).show();
                                til_loteria_nombre.setEnabled(true);
                                til_loteria_apellido.setEnabled(true);
                            }else{
                                // On a found buyer the document and name fields are locked, so the
                                // filled values cannot be edited again while this sheet is open.
                                til_loteria_documento.setEnabled(false);
                                til_loteria_nombre.setEnabled(false);
                                til_loteria_apellido.setEnabled(false);
                                tie_loteria_nombre.setText(output.getNombre());
                                tie_loteria_apellido.setText(output.getApellido());
                            }

                        }
                    }).execute(cliente);
                }
            }})  ;


        btnCancelar.setOnClickListener(v -> dismiss());

        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs, even after one fails, so all field errors show at once; errors
                // from an earlier press are cleared first.
                boolean isValid = true;
                til_loteria_correo.setError(null);
                til_loteria_nombre.setError(null);
                til_loteria_apellido.setError(null);
                til_loteria_celular.setError(null);
                til_loteria_documento.setError(null);
                til_valor_pago.setError(null);

                if (tie_loteria_celular.getText().toString().isEmpty()) {
                    til_loteria_celular.setError("Campo Celular no puede estar vacío.");
                    isValid = false;
                }

                if (tie_loteria_documento.getText().toString().isEmpty()) {
                    til_loteria_documento.setError("Campo Documento no puede estar vacío.");
                    isValid = false;
                } else if (tie_loteria_documento.getText().toString().trim().length() != 10 && tie_loteria_documento.getText().toString().trim().length() != 13 ) {
                    til_loteria_documento.setError("Identificacion debe contener 10 (Cedula) o 13 (RUC) caracteres");
                    isValid = false;
                } else if(new ValidadorCedula(tie_loteria_documento.getText().toString()).ValidarIdentificacion()){
                    til_loteria_documento.setError("Documento inválido.");
                    isValid = false;
                }

                if (tie_loteria_nombre.getText().toString().isEmpty()) {
                    til_loteria_nombre.setError("Campo Nombre no puede estar vacío.");
                    isValid = false;
                }

                if (tie_loteria_apellido.getText().toString().isEmpty()) {
                    til_loteria_apellido.setError("Campo Apellido no puede estar vacío.");
                    isValid = false;
                }

                if (tie_loteria_correo.getText().toString().isEmpty()) {
                    til_loteria_correo.setError("Campo Correo no puede estar vacío.");
                    isValid = false;
                }

                // The text comes from notify() in the form $%.2f with the default locale, so a
                // comma separator is turned into a dot: "$2,50" becomes 2.50.
                Double valorPagar = Double.parseDouble(tie_valor_pago.getText().toString().replace("$","").replace(",","."));
                if(valorPagar == 0){
                    til_valor_pago.setError("Debes seleccionar boletos a comprar");
                    isValid = false;
                }

                // Coupons need at least $1 and at least 4 units; for example, 3 coupons at $0.25
                // give $0.75 and fail both limits.
                if(loteria.getLoteria().getMarca().equals("cupon")){
                    if(valorPagar < 1.00 || Double.parseDouble(tie_num_boletos.getText().toString()) < 4.00) {
                        til_valor_pago.setError("Compra mínimo de cupones es de 4 unidades ($1).");
                        isValid = false;
                    }

                }

                if (isValid) {
                    // From here on loteria is changed in place, so its values reflect the latest
                    // press of the button even if the user declines the confirmation.
                    loteria.getLoteria().setNumReserva(result.getResultado().getConsulta2().getReserva());

                    ArrayList<Boletos> listaBoletos = new ArrayList<>();
                    AdpBoletoLoteria adapter = (AdpBoletoLoteria) rv_loteria_opciones.getAdapter();
                    List<Figuras.figuras> mascotas = adapter.figura;
                    int numFilas= adapter.getItemCount();
                    double total = 0;
                    int NumBoletos = 0;
                    // The selection is read from the adapter's own rows, not from the query
                    // result, so it matches what the user toggled in the list.
                    List<Consulta.Resultado.numeros> numeros = adapter.operacion.numeros;
                    for(int i=0;i<numFilas;i++){
                        Boletos boleto = new Boletos();

                        if(numeros.get(i).isSelected()){
                            // A whole purchase takes its quantity from the getCant() string, a
                            // fractional one from getCant_frac(). With a price "1.00" and
                            // getCant() "2", the total grows by 2.00 and the count by 2.
                            if(numeros.get(i).isCompraEntero()){
                                total += (Double.parseDouble(sorteo.getPvp()) * Double.parseDouble(numeros.get(i).getCant()));
                                boleto.setCantidad(Integer.parseInt(numeros.get(i).getCant()));
                                NumBoletos += (1*Integer.parseInt(numeros.get(i).getCant()));
                            }else{
                                total += (Double.parseDouble(sorteo.getPvp()) * numeros.get(i).getCant_frac());
                                boleto.setCantidad(numeros.get(i).getCant_frac());
                                NumBoletos += (1*numeros.get(i).getCant_frac());
                            }

                            // Finds the figure whose id equals the row's getNum3(); if several
                            // match the last one wins, and with no match the name stays empty. The
                            // name is set only when a figure list exists.
                            if(mascotas != null){
                                String nombreMascota = "";
                                for (Figuras.figuras m:mascotas) {
                                    if(numeros.get(i).getNum3().equals(m.getId())){
                                        nombreMascota = m.getNombrecorto();
                                    }

                                }
                                boleto.setNombreMascota(nombreMascota);
                            }

                            boleto.setNumeroSorteo(numeros.get(i).getSort());
                            boleto.setNumeroBoleto(numeros.get(i).getNum());
                            listaBoletos.add(boleto);
                        }
                    }
                    // The total sent here is recomputed from the selection with full precision via
                    // String.valueOf, not the rounded text shown in the price field.
                    loteria.getLoteria().setNumBoletos(NumBoletos);
                    loteria.getLoteria().setListaBoletos(listaBoletos);
                    loteria.getLoteria().setValorTotal(String.valueOf(total));
                    loteria.getPago().setCorreo(tie_loteria_correo.getText().toString());
                    loteria.getPago().setCelular(tie_loteria_celular.getText().toString());
                    String nombre = tie_loteria_nombre.getText().toString() + " " + tie_loteria_apellido.getText().toString();
                    // Builds "name surname|document" and "reservation|count", for example "R1|3"
                    // for reservation R1 with 3 tickets.
                    String datosCliente = String.format("%s|%s",nombre,tie_loteria_documento.getText().toString());
                    String datosReserva = String.format("%s|%s",result.getResultado().getConsulta2().getReserva(),NumBoletos);
                    // Left-aligns the buyer part in 50 characters and the reservation part in 15,
                    // padding with spaces; longer strings are kept whole, so the fields then
                    // shift.
                    loteria.getPago().setNombrecontrapartida(String.format("%-50s%-15s",datosCliente,datosReserva));
                    // Replaces the {correo} placeholder in the stored address with the entered
                    // email.
                    loteria.getPago().setSbdireccion(loteria.getPago().getSbdireccion().replace("{correo}",tie_loteria_correo.getText().toString()));
                    loteria.getPago().setValor(String.valueOf(total));

                    new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                            .setTitle("Confirmacion de pago")
                            .setMessage("AL EFECTUAR LA COMPRA NO SE PUEDEN REALIZAR CAMBIOS EN EL BOLETO SELECCIONADO ¿DESEA CONTINUAR?")
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Runs the payment with the filled request; the response code
                                    // "00" is treated as success and anything else shows the
                                    // server message.
                                    new TareaPagoLoteria(getActivity(), new TareaPagoLoteria.AsyncResponse() {
                                        @Override
                                        public void processFinish(RespuestaPS trx) {
                                            if(trx.getRespuesta().equals("00")) {
                                                String saldo = trx.getSaldo();
                                                Intent resultado = new Intent();
                                                resultado.putExtra("data", saldo);

                                                // Stores the returned balance in the session so
                                                // other screens read the updated value.
                                                SessionManager sessionManager = new SessionManager(getActivity());
                                                sessionManager.ActualizarSaldo(saldo);

                                                // An empty receipt means there is nothing to print,
                                                // so only the message is shown before the activity
                                                // closes.
                                                if (trx.getRecibo().equals("")) {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle("Confirmacion")
                                                            .setMessage(trx.getMensaje())
                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    getActivity().finish();
                                                                    dismiss();
                                                                }
                                                            })
                                                            .create();
                                                    alertDialog.show();
                                                } else {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle("Confirmacion")
                                                            .setMessage(trx.getMensaje() + "\n¿Desea imprimir?")
                                                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Prints the receipt with TareaImpresionBluetooth
                                                                    // and then closes the hosting activity and this
                                                                    // sheet.
                                                                    new TareaImpresionBluetooth(getActivity(), trx.getRecibo(), "").run();
                                                                    getActivity().finish();
                                                                    dismiss();
                                                                }
                                                            })
                                                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    getActivity().finish();
                                                                    dismiss();
                                                                }
                                                            })
                                                            .create();
                                                    alertDialog.show();
                                                }
                                            } else {
                                                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle("Confirmacion")
                                                        .setMessage(trx.getMensaje())
                                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // On a failed payment the sheet and activity close
                                                                // as well, so the user starts again from the calling
                                                                // screen.
                                                                dismiss();
                                                                getActivity().finish();
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .create();
                                                alertDialog.show();
                                            }
                                        }
                                    }).execute(loteria);

                                }
                            })
                            .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                            .create()
                            .show();

                }

            }
        });

        return bottomSheetDialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Keeps the sheet from being swiped away while still draggable; it opens expanded with a
        // peek height of 100 pixels.
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setDraggable(true);
        bottomSheetBehavior.setPeekHeight(100, true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void notify(Object data) {
        //notificado desde adapter Recyclerview para calcular valor a pagar.
        AdpBoletoLoteria adapter = (AdpBoletoLoteria) rv_loteria_opciones.getAdapter();
        // Uses the same pricing rules as the pay button: whole rows use getCant(), fractional rows
        // use getCant_frac(), each times the draw price. The data argument is ignored.
        double total = 0;
        int numBoletos = 0;
        int numFilas= adapter.getItemCount();
        List<Consulta.Resultado.numeros> numeros = adapter.operacion.numeros;
        for(int i=0;i<numFilas;i++){
            if(numeros.get(i).isSelected()){
                if(numeros.get(i).isCompraEntero()){
                    total += (Double.parseDouble(sorteo.getPvp()) * Double.parseDouble(numeros.get(i).getCant()));
                    numBoletos += (1*Integer.parseInt(numeros.get(i).getCant()));
                }else{
                    total += (Double.parseDouble(sorteo.getPvp()) * numeros.get(i).getCant_frac());
                    numBoletos += (1*numeros.get(i).getCant_frac());
                }

            }
        }
        // These two fields are what the pay button parses back for the amount and coupon count, so
        // their format must stay in step with that parsing.
        tie_valor_pago.setText(String.format(Locale.getDefault(),"$%.2f", total));
        tie_num_boletos.setText(String.valueOf(numBoletos));
    }
}
