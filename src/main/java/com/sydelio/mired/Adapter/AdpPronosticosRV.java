/*
 * Lists ElementoServicio entries in ly_pronosticos rows, showing the name and an icon looked up by
 * the entry's image name, and opens DatosPSActivity when one is tapped. The launch carries the
 * caller's "celular" from the Bundle and the tapped entry as "producto". It is started through the
 * activity given at construction with request code 1, so that activity's onActivityResult sees the
 * outcome. context serves only resource lookup and building the intent.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.DatosPSActivity;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpPronosticosRV extends RecyclerView.Adapter<AdpPronosticosRV.MyViewHolder> {

    private Context context;
    private ArrayList<ElementoServicio> operacion;
    private Bundle bundle;
    /**
     * Launches DatosPSActivity so that the result comes back to this activity.
     */
    private AppCompatActivity activity;

    public AdpPronosticosRV(ArrayList<ElementoServicio> pMenu, Context pContext, Bundle pBundle, AppCompatActivity pActivity) {

        operacion = pMenu;
        context = pContext;
        bundle = pBundle;
        activity = pActivity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;

        public MyViewHolder(View view) {
            super(view);

            this.view = view;
            imgOperacion = view.findViewById(R.id.imgpronostico);
            txvNombre = view.findViewById(R.id.txvNombrePronostico);
            txvDescripcion = view.findViewById(R.id.txvDescripcionPronosticos);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_pronosticos, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdpPronosticosRV.MyViewHolder holder, final int position) {
        // The entry is captured at bind time, and rebinding the holder sets a new listener, so
        // each tap sends the entry the row currently shows.
        final ElementoServicio objOperacion = operacion.get(position);
        holder.txvNombre.setText(objOperacion.getNOMBRE());
        //Obtiene id del icono a partir de su nombre
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getIMAGEN(), "drawable", context.getPackageName()));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, DatosPSActivity.class);
                // bundle.getString gives null for a missing key, and that null is sent on as the
                // "celular" extra.
                intent.putExtra("celular", bundle.getString("celular"));
                intent.putExtra("producto", objOperacion);
                // In the menu's own task and with the request code MenuPronosticos reads the
                // balance under.
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return operacion.size();
    }
}
