/*
 * Shows report entries as numbered cards with date, bank, receipt number, amount and
 * authorization, striped white and light gray. Items come from a raw Vector, and each entry is
 * cast to ElementoReporte on every bind. The adapter only displays the entries and sets no click
 * handlers.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoReporte;
import com.sydelio.mired.R;

import java.util.Vector;

public class AdpListadoMuestraReporteRV extends RecyclerView .Adapter<AdpListadoMuestraReporteRV.MyViewHolder> {


    private Context context;
    /**
     * Raw Vector; every entry must be an ElementoReporte or binding throws ClassCastException.
     */
    private Vector vrpt;


    public AdpListadoMuestraReporteRV(Context context, Vector vrpt) {
        this.context = context;
        this.vrpt = vrpt;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the constructor's context rather than the parent's.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.ly_muestrareporte, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        ElementoReporte rpt=(ElementoReporte) vrpt.get(i);

        // The shown index is one-based: position 0 shows "1".
        holder.tv_indice.setText(String.format("%s", (i+1)));
        holder.txrptFecha.setText(String.format("Fecha: %s", rpt.getFecha()));
        holder.txrptBanco.setText(String.format("Banco: %s", rpt.getBanco()));
        holder.txrptComprobante.setText(String.format("Comprobante: %s", rpt.getComprobante()));
        // The value is printed as returned, after a dollar sign, with no number formatting applied
        // here.
        holder.txrptValor.setText(String.format("Valor: $%s", rpt.getValor()));
        holder.txrptAutorizacion.setText(String.format("Autorizacion: %s", rpt.getAutorizacion()));

        // Even positions are white and odd ones light gray, so the first three cards show white,
        // gray, white. The color is set on every bind because recycled holders keep their old
        // color.
        holder.cardView.setCardBackgroundColor((i%2==0) ? Color.WHITE:Color.LTGRAY);


    }

    @Override
    public int getItemCount() {
        return vrpt.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        private View view;

        CardView cardView;


        private TextView tv_indice, txrptFecha, txrptBanco, txrptComprobante, txrptValor, txrptAutorizacion;


        MyViewHolder(View v) {
            super(v);

            view = v;

            cardView= (CardView)  v.findViewById(R.id.cardView);

            tv_indice= (TextView) v.findViewById(R.id.tv_indice);

            txrptFecha= (TextView) v.findViewById(R.id.txrptFecha);
            txrptBanco= (TextView) v.findViewById(R.id.txrptBanco);
            txrptComprobante= (TextView) v.findViewById(R.id.txrptComprobante);
            txrptValor= (TextView) v.findViewById(R.id.txrptValor);
            txrptAutorizacion= (TextView) v.findViewById(R.id.txrptAutorizacion);
        }

    }
}
