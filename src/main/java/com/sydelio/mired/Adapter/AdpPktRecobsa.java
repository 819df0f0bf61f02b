/*
 * Shows one card per ElementoRecarga package, built from paquete_card_recobsa, with the package's
 * icon, a price taken from its denomination and its description. Binding resolves the icon name to
 * a drawable id and stores it on the element with setImagen before the card reads it back. Tapping
 * a card opens DatosRecargas with the "celular" value from the Bundle and the package at the bound
 * position.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.DatosRecargas;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpPktRecobsa extends RecyclerView.Adapter<AdpPktRecobsa.MyViewHolder> {

    private ArrayList<ElementoRecarga> arrayList;
    private Context context;
    /**
     * Read only when a card is tapped, for the "celular" value, so it must be non-null by then.
     */
    private Bundle bundle;

    public AdpPktRecobsa(ArrayList<ElementoRecarga> paquetesArrayList, Bundle pBundle, Context pContext) {
        arrayList = paquetesArrayList;
        context = pContext;
        bundle = pBundle;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        View rootview;
        MaterialCardView cardView;
        ImageView imgRecargas;
        TextView valorpkt;
        TextView descripcion;

        public MyViewHolder(View rootview) {
            super(rootview);
            this.rootview=rootview;
            cardView = rootview.findViewById(R.id.cv_paquete_recobsa);
            imgRecargas = rootview.findViewById(R.id.img_paquete_recobsa);
            valorpkt = rootview.findViewById(R.id.valorpktRecobsa);
            descripcion = rootview.findViewById(R.id.textpktRecobsa);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paquete_card_recobsa, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ElementoRecarga objRecargas = arrayList.get(position);

        // The resolved id is written onto the package itself and recomputed on every bind; a name
        // with no drawable gives 0, and the card shows no image.
        objRecargas.setImagen(context.getResources().getIdentifier(objRecargas.getIcono(), "drawable", context.getPackageName())); //Obtiene id del icono a partir de su nombre
        holder.imgRecargas.setImageResource(objRecargas.getImagen());
        // Prefixes a dollar sign to the denomination, so a denomination of 10 shows as "$10".
        holder.valorpkt.setText("$" + objRecargas.getDenominacion());
        holder.descripcion.setText(objRecargas.getDescripcion());


        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, DatosRecargas.class);
                // Read with getSerializable, so the extra keeps whatever type the value was stored
                // under; a missing key gives null.
                intent.putExtra("celular", bundle.getSerializable("celular"));
                // The package is read again by position when the card is tapped, not taken from
                // objRecargas.
                intent.putExtra("menu", arrayList.get(position));
                // No NEW_TASK flag is added here, so context must be able to start an activity by
                // itself, as an Activity can.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
