/*
 * Lists game and streaming products, each with an upper-cased name and a provider logo. Tapping a
 * product opens either DatosRecargas or DatosJuegosGameRGamesFragment. The phone number given to
 * the constructor is forwarded on every tap, and the category id only on the second path. Binding
 * also writes the resolved logo id back into each ElementoJuegoComerce, so showing the list
 * changes its elements.
 */
package com.sydelio.mired.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoJuegoComerce;
import com.sydelio.mired.DatosRecargas;
import com.sydelio.mired.Juegos.DatosJuegosGameRGamesFragment;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpListadoGammingRV extends RecyclerView.Adapter<AdpListadoGammingRV.MyViewHolder> {

    private ArrayList<ElementoJuegoComerce> operacion;
    /**
     * Used both as the Context for resource lookups and as the activity that launches the next
     * screen.
     */
    private AppCompatActivity context;
    private String telefono;
    /**
     * Forwarded only to the game screen, under "idCatProduct".
     */
    private String idCatProduct;


    public AdpListadoGammingRV(ArrayList<ElementoJuegoComerce> operacion, AppCompatActivity context, String telefono, String idCatProduct) {
        this.operacion = operacion;
        this.context = context;
        this.telefono = telefono;
        this.idCatProduct = idCatProduct;
    }

    @NonNull
    @Override
    public AdpListadoGammingRV.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdpListadoGammingRV.MyViewHolder viewHolder = new AdpListadoGammingRV.MyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstrecargas, parent, false)
        );

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdpListadoGammingRV.MyViewHolder holder, int i) {
        final ElementoJuegoComerce objOperacion = operacion.get(i);

        // The name is shown upper-cased; the stored name is left unchanged and is forwarded as
        // "nombreProveedor" on tap.
        holder.txvNombre.setText(objOperacion.getName().toUpperCase());
        // The logo name is the provider id in lower case plus "_pkt". For example, idProveedor
        // "ABC" looks up drawable abc_pkt. getIdentifier returns 0 when no such drawable exists.
        int identifier = context.getResources().getIdentifier(objOperacion.getIdProveedor().toLowerCase() + "_pkt", "drawable", context.getPackageName());
        if (identifier != 0) {
            objOperacion.setImagen(identifier);
        } else {
            // Fallback logo, used whenever the provider-specific drawable is missing.
            objOperacion.setImagen(context.getResources().getIdentifier("logoponlemas_streaming_pkt", "drawable", context.getPackageName()));
        }

        // Shows the id just stored on the element, so the row and the element stay in step.
        holder.imgOperacion.setImageResource(objOperacion.getImagen());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ids HQ, KA, KB and KC go to DatosRecargas with the phone, provider id, provider
                // name and id_reff. Every other id goes to the game screen, which also gets
                // idCatProduct.
                if (objOperacion.getId().equals("HQ") || objOperacion.getId().equals("KA")
                        || objOperacion.getId().equals("KB") || objOperacion.getId().equals("KC")) {
                    Intent dtrg=new Intent(context,DatosRecargas.class);
                    dtrg.putExtra("celular",telefono);
                    dtrg.putExtra("idProveedor",objOperacion.getIdProveedor());
                    dtrg.putExtra("nombreProveedor",objOperacion.getName());
                    dtrg.putExtra("id_reff",objOperacion.getId());
                    dtrg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A negative request code means Android delivers no result to
                    // onActivityResult, so this start behaves like a plain startActivity.
                    context.startActivityForResult(dtrg,-1);
                } else {
                    Intent intent = new Intent(context, DatosJuegosGameRGamesFragment.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("celular", telefono);
                    intent.putExtra("id_reff", objOperacion.getId());
                    intent.putExtra("idProveedor", objOperacion.getIdProveedor());
                    intent.putExtra("nombreProveedor", objOperacion.getName());
                    intent.putExtra("idCatProduct", idCatProduct);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Same negative request code as the other path, so no result comes back from
                    // this screen either.
                    context.startActivityForResult(intent, -1);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return operacion.size();
    }

    /**
     * Finds the ly_lstrecargas views once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;
        TextView txvAux;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            imgOperacion = (ImageView) itemView.findViewById(R.id.imgRecargas);
            txvNombre = (TextView) itemView.findViewById(R.id.txvNombreRecargas);
            txvDescripcion = (TextView) itemView.findViewById(R.id.txvDescripcionRecargas);
            txvAux = (TextView) itemView.findViewById(R.id.txNotVista);
        }

    }
}
