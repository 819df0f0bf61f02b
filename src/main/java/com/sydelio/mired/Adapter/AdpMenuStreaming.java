/*
 * Renders the streaming products of one ElementoMenuStreaming in ly_lstrecargas rows, the same row
 * layout and view ids that the TV recharge list uses. Each row shows the product's name and a
 * drawable found by icon name. The list is fetched from getMenu_Streaming() for the count and
 * again for every bind, so it must be non-null and unchanged between those calls.
 */
package com.sydelio.mired.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoMenuStreaming;
import com.sydelio.mired.Class.ElementoStreaming;
import com.sydelio.mired.R;

public class AdpMenuStreaming extends RecyclerView.Adapter<AdpMenuStreaming.MyViewHolder> {

    private ElementoMenuStreaming operacion;
    /**
     * Supplies the resources and package name for the icon lookup at every bind.
     */
    private AppCompatActivity context;
    private String telefono;

    public AdpMenuStreaming(ElementoMenuStreaming pMenu,AppCompatActivity pContext,String pTelefono) {
        operacion = pMenu;
        context = pContext;
        telefono = pTelefono;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;
        TextView txvAux;

        /**
         * Looks up the same ids as the TV recharge holder, because both inflate ly_lstrecargas.
         */
        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            imgOperacion = (ImageView) view.findViewById(R.id.imgRecargas);
            txvNombre = (TextView) view.findViewById(R.id.txvNombreRecargas);
            txvDescripcion = (TextView) view.findViewById(R.id.txvDescripcionRecargas);
            txvAux = (TextView)view.findViewById(R.id.txNotVista);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstrecargas, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // position indexes directly into getMenu_Streaming(), so it is valid only while that list
        // is as long as getItemCount reported.
        ElementoStreaming objOperacion = operacion.getMenu_Streaming().get(position);
        holder.txvNombre.setText(objOperacion.getNombrePorducto());
        // getIdentifier searches the "drawable" type in this app's package, and a name with no
        // match gives 0, which leaves the row without an image.
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getIcono(), "drawable", context.getPackageName())); //Obtiene id del icono a partir de su nombre

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return operacion.getMenu_Streaming().size();
    }

}
