/*
 * Shows a list of ElementoIntegrador entries and opens SeleccionPagoActivity for the one the user
 * taps. Each row shows the element's name and a drawable looked up by the resource name the
 * element carries. The constructor keeps the list, the caller's Bundle and the hosting activity.
 * onCreateViewHolder inflates ly_lstintegrador rows, onBindViewHolder fills each row and sets its
 * click handler, and getItemCount reports the list size. The started screen returns its result to
 * the stored activity with request code 0.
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

import com.sydelio.mired.Class.ElementoIntegrador;
import com.sydelio.mired.R;
import com.sydelio.mired.SeleccionPagoActivity;

import java.util.ArrayList;

public class AdpIntegradorRV extends RecyclerView.Adapter<AdpIntegradorRV.MyViewHolder> {

    /**
     * Backing list, read on every bind and every click.
     */
    private ArrayList<ElementoIntegrador> operacion;
    private Context context;
    /**
     * Source of the "celular" value forwarded on each click; it is read when the click happens,
     * not when the adapter is built.
     */
    private Bundle bundle;
    private AppCompatActivity activity;

    public AdpIntegradorRV(ArrayList<ElementoIntegrador> operacion, Context context, Bundle bundle, AppCompatActivity activity) {
        this.operacion = operacion;
        this.context = context;
        this.bundle = bundle;
        this.activity = activity;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listInflated = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstintegrador, parent, false);

        MyViewHolder vHolder = new AdpIntegradorRV.MyViewHolder(listInflated);
        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final ElementoIntegrador objOperacion = operacion.get(position);

        holder.txvNombre.setText(objOperacion.getNombre());

        // getImagen holds a drawable name that is resolved at runtime; a name with no matching
        // drawable gives identifier 0.
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getImagen(), "drawable", context.getPackageName()));
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries the phone number from the caller's bundle and the tapped element's code
                // under "categoria".
                Intent intent = new Intent(context, SeleccionPagoActivity.class);
                intent.putExtra("celular", bundle.getString("celular"));
                // Uses the position captured when this row was bound.
                intent.putExtra("categoria", operacion.get(position).getCodigo());
                // NEW_TASK lets the start succeed even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started through the stored activity so that its onActivityResult receives the
                // result with request code 0.
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return operacion.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;

        MyViewHolder(View v) {
            super(v);
            view = v;
            imgOperacion = (ImageView) v.findViewById(R.id.imgOperacion);
            txvNombre = (TextView) v.findViewById(R.id.txvNombre);
        }
    }
}
