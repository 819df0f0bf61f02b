/*
 * Shows one row per ElementoIntegrador with its name and drawable icon, and on a tap opens
 * SeleccionPagoActivity for that entry. The launch carries the caller's "celular" from the Bundle,
 * the entry's code and name, and its product list. Before sending, every product whose isEstado()
 * is false is removed from that list. The activity passed in, not the context, starts the screen,
 * so its onActivityResult receives request code 0.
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
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.R;
import com.sydelio.mired.SeleccionPagoActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class AdpListadoServicios extends RecyclerView.Adapter<AdpListadoServicios.MyViewHolder> {

    private ArrayList<ElementoIntegrador> operacion;
    private Context context;
    private Bundle bundle;
    /**
     * Used only to launch, so that the result comes back to this activity; context covers resource
     * lookup and building the intent.
     */
    private AppCompatActivity activity;

    public AdpListadoServicios(ArrayList<ElementoIntegrador> pMenu, Context pContext,Bundle pBundle, AppCompatActivity pActivity) {
        operacion = pMenu;
        context = pContext;
        bundle = pBundle;
        activity = pActivity;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;

        MyViewHolder(View view) {
            super(view);

            this.view = view;
            imgOperacion = view.findViewById(R.id.imgOperacion);
            txvNombre = view.findViewById(R.id.txvNombre);

        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstintegrador, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final ElementoIntegrador objOperacion = operacion.get(position);
        holder.txvNombre.setText(objOperacion.getNombre());
        // A missing drawable name resolves to 0, and the row is left with no image.
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getImagen(), "drawable", context.getPackageName()));

        holder.view.setOnClickListener(v -> {

            Intent intent = new Intent(context, SeleccionPagoActivity.class);
            intent.putExtra("celular", bundle.getString("celular"));
            // Code and name are read again from operacion at tap time by the bound position, while
            // the products come from objOperacion, captured at bind.
            intent.putExtra("codigo", operacion.get(position).getCodigo());
            intent.putExtra("nombre", operacion.get(position).getNombre());

            // Solo se envian los productos activos
            ArrayList<ElementoServicio> arrayList = objOperacion.getProductos();
            // Removing through the iterator is what lets elements be dropped while the ArrayList
            // is being walked without a ConcurrentModificationException. It changes the list
            // object getProductos returned, not a copy made here.
            Iterator<ElementoServicio> iterator = arrayList.iterator();
            try {
                while (iterator.hasNext()) {
                    // For example, products with states true, false, true leave a list of two, and
                    // the first and last stay in order.
                    if (!iterator.next().isEstado())
                        iterator.remove();
                }
            }catch (Exception e) {
                // Any failure while filtering is only printed, and the intent still carries the
                // list in whatever state it had reached.
                System.out.println("Error al remover producto");
            }

            intent.putExtra("productos", arrayList);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 0);
        });

    }

    @Override
    public int getItemCount() {
        return operacion.size();
    }

}
