/*
 * Shows recharge report entries as cards, one per element of the raw Vector, each of which must be
 * an ElementoReporte because binding casts it. Each card shows the amount, date, operator, state,
 * destination, authorization and reference. Two buttons appear when the entry has a receipt. The
 * print button asks for confirmation and then picks one of two Bluetooth print tasks by operator
 * name. The mail button asks for an address and runs the mail resend task, whose result string is
 * shown in a Toast. The adapter reads the vector and writes back only the receipt field.
 */
package com.sydelio.mired.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.AsyncTask.TareaImpresionBluetooth;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetoothPega3;
import com.sydelio.mired.AsyncTask.TareaReenvioReciboCorreo;
import com.sydelio.mired.Class.ElementoEnvioCorreo;
import com.sydelio.mired.Class.ElementoReporte;
import com.sydelio.mired.R;

import java.util.Locale;
import java.util.Vector;

public class AdpListadoMuestraReporteRecargaRV extends RecyclerView.Adapter<AdpListadoMuestraReporteRecargaRV.MyViewHolder>
{
    /**
     * Backing list, with no type parameter. Its size is the item count, and every element is cast
     * to ElementoReporte at bind time.
     */
    private Vector vrpt;
    /**
     * Used to build every dialog, to create the print and mail tasks, and to show the result
     * Toast.
     */
    private Context context;
    public AdpListadoMuestraReporteRecargaRV(Context context, Vector vrpt)
    {
        this.vrpt = vrpt;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent is passed only for layout parameters with attach set to false, because
        // RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_muestrareporterecarga,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        final ElementoReporte objReporte = (ElementoReporte)vrpt.get(position);
        // The counter is one-based, so position 0 shows "1" and position 4 shows "5".
        holder.contador.setText(String.format("%s", (position + 1)));
        // The amount arrives as a string and is parsed to float. For example, "12.5" shows as "$
        // 12.50", with the decimal separator of the device locale. A non-numeric value throws
        // NumberFormatException and a null one throws NullPointerException.
        holder.txrptrecValor.setText(String.format(Locale.getDefault(), "$ %.2f", Float.parseFloat(objReporte.getValor())));
        holder.txrptrecFecha.setText(String.format("Fecha: %s", objReporte.getFecha()));
        holder.txrptrecOpe.setText(String.format("%s", objReporte.getOperadora()));
        holder.txrptrecEstado.setText(String.format("Estado: %s",objReporte.getEstado()));
        holder.txrptrecDestino.setText(String.format("Destino: %s", objReporte.getDestino()));
        holder.txrptrecAutorizacion.setText(String.format("Aut.: %s", objReporte.getAutorizacion()));
        // A null reference shows as "Ref.: " with nothing after it, not as "null".
        holder.txrptrecReferencia.setText(String.format("Ref.: %s",objReporte.getReferencia()==null?"":objReporte.getReferencia()));
        // Rows alternate by position parity: even rows are white and odd rows are light gray. The
        // colour is set on every bind because holders are reused for other positions.
        holder.cardView.setCardBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.LTGRAY);
        // Both buttons depend only on the receipt being non-null when the row is bound. An
        // empty-string receipt still shows them, and the click handler covers that case.
        holder.iv_imprimir.setVisibility(objReporte.getRecibo()==null?View.GONE:View.VISIBLE);
        holder.iv_reenviar.setVisibility(objReporte.getRecibo()==null?View.GONE:View.VISIBLE);
        holder.iv_imprimir.setBackgroundResource(R.drawable.ic_printer);
        holder.iv_imprimir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Null is turned into "" and stored back into the report element. The check below
                // can then call equals safely, and an empty receipt leads to the error dialog
                // instead of a print.
                objReporte.setRecibo((objReporte.getRecibo()==null?"":objReporte.getRecibo()));
                if (!objReporte.getRecibo().equals(""))
                {
                    new AlertDialog.Builder(context)
                            .setTitle("Notificacion")
                            .setMessage("¿Deseas realizar la reimpresion del recibo?")
                            .setCancelable(false)
                            .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // A "contains" match on the operator name chooses the
                                    // alternate print task; every other operator goes to the
                                    // general task. Both receive the receipt text and an empty
                                    // third argument.
                                    if (objReporte.getOperadora().contains("PEGA3") || objReporte.getOperadora().contains("PEGA 3") || objReporte.getOperadora().contains("PEGA3-RECARGA"))
                                        new TareaImpresionBluetoothPega3(context,objReporte.getRecibo(), "").run();
                                    else new TareaImpresionBluetooth(context,objReporte.getRecibo(), "").run();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else {
                    // Shown when the receipt is empty. The only choice is Ok, which dismisses the
                    // dialog.
                    new AlertDialog.Builder(context)
                            .setTitle("Notificacion")
                            .setCancelable(false)
                            .setIcon(android.R.drawable.stat_notify_error)
                            .setMessage("No se pudo generar recibo. Por favor contactese con Redexa.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
        holder.iv_reenviar.setBackgroundResource(R.mipmap.mail);
        // Resend flow. A fresh EditText is built on each tap, and its text is read only when the
        // positive button is pressed.
        holder.iv_reenviar.setOnClickListener(v -> {
                final EditText input = new EditText(context);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(context)
                        .setTitle("Notificacion")
                        .setCancelable(false)
                        .setMessage("Ingrese correo.")
                        .setView(input)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing validates the typed address; whatever was entered,
                                // including an empty string, goes into the request.
                                ElementoEnvioCorreo correo=new ElementoEnvioCorreo();
                                correo.setCorreo(input.getText().toString());
                                // The request is keyed by the report's id converted to an Integer.
                                correo.setId(Integer.valueOf(objReporte.getId()));
                                // Unlike the print choice, this uses exact equality against three
                                // operator names. Only those names set the type to "SHOP"; every
                                // other operator sends an empty type.
                                if(objReporte.getOperadora().equals("SYDELIO_SHOP") || objReporte.getOperadora().equals("SYDELIO_SHOP-RECARGA") || objReporte.getOperadora().equals("SYDELIO_SHOP-RECARGAS"))correo.setTipo("SHOP");
                                else correo.setTipo("");
                                // The task reports back a string, which is shown as a short Toast
                                // on the same context.
                                new TareaReenvioReciboCorreo(context, correo, result ->
                                        Toast.makeText(context,result,Toast.LENGTH_SHORT).show())
                                        .execute();
                            }
                        })
                        .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
        });
    }

    /**
     * Builds an appcompat dialog titled "Atención" with the given message and a neutral OK button
     * that only dismisses it.
     */
    private void mostrarDialog(String mensaje)
    {
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        dialog.setTitle("Atención");
        dialog.setMessage(mensaje);
        dialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() { return vrpt.size(); }

    /**
     * Caches the card's views, which are looked up once per inflated row and reused on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {

        private View view;
        private TextView contador;
        private ImageButton iv_imprimir,iv_reenviar;
        private CardView cardView;
        private TextView txrptrecFecha;
        private TextView txrptrecOpe;
        private TextView txrptrecDestino;

        private TextView txrptrecEstado;
        private TextView txrptrecValor;
        private TextView txrptrecAutorizacion;
        private TextView txrptrecReferencia;

        /**
         * The ids come from ly_muestrareporterecarga. Each cast assumes that layout declares a
         * view of that exact type under the id.
         */
        public MyViewHolder(View view)
        {
            super(view);
            this.view = view;
            contador=(TextView)view.findViewById(R.id.tv_indice);
            iv_imprimir=(ImageButton)view.findViewById(R.id.iv_imprimir);
            iv_reenviar=(ImageButton)view.findViewById(R.id.iv_reenviar);
            cardView=(CardView)view.findViewById(R.id.cv_reporte_recarga);
            txrptrecFecha=(TextView)view.findViewById(R.id.txrptrecFecha);
            txrptrecOpe=(TextView)view.findViewById(R.id.txrptrecOpe);
            txrptrecDestino=(TextView)view.findViewById(R.id.txrptrecDestino);
            txrptrecEstado=(TextView)view.findViewById(R.id.txrptrecEstado);
            txrptrecValor=(TextView)view.findViewById(R.id.txrptrecValor);
            txrptrecAutorizacion=(TextView)view.findViewById(R.id.txrptrecAutorizacion);
            txrptrecReferencia=(TextView)view.findViewById(R.id.txrptrecReferencia);
        }
    }

}
