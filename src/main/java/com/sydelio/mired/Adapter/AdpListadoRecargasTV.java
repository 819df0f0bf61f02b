/*
 * Fills a RecyclerView with the TV recharge options held by one ElementoMenuRecargaTv, one
 * ly_lstrecargas row each. Each row shows the option's name and a drawable looked up by the name
 * from getIcono. Tapping a row opens DatosRecargas with the phone number given at construction and
 * the tapped ElementoRecarga. The list is fetched through getMenu_recargastv on every count and
 * every bind, so it must be non-null and keep the same contents between getItemCount and
 * onBindViewHolder.
 */
package com.sydelio.mired.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoMenuRecargaTv;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.DatosRecargas;
import com.sydelio.mired.R;

public class AdpListadoRecargasTV extends RecyclerView.Adapter<AdpListadoRecargasTV.MyViewHolder> {

    private ElementoMenuRecargaTv operacion;
    private AppCompatActivity context;
    private String telefono;

    public AdpListadoRecargasTV(ElementoMenuRecargaTv pMenu, AppCompatActivity pContext,String pTelefono) {
        operacion = pMenu;
        context = pContext;
        telefono = pTelefono;
    }

    /**
     * Looks up the row's views once, when the holder is created; onBindViewHolder fills only the
     * name and the image, even though the description and auxiliary views are found too.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;
        TextView txvAux;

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
    public AdpListadoRecargasTV.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstrecargas, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdpListadoRecargasTV.MyViewHolder holder, final int position) {
        // position indexes straight into getMenu_recargastv(), so it is valid only while that list
        // is as long as the count getItemCount reported.
        final ElementoRecarga objOperacion = operacion.getMenu_recargastv().get(position);
        holder.txvNombre.setText(objOperacion.getNombre());
        // getIdentifier searches the "drawable" type in this app's package and returns 0 when no
        // drawable has that name, which leaves the row with no image.
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getIcono(), "drawable", context.getPackageName())); //Obtiene id del icono a partir de su nombre


        // Rebinding a recycled holder replaces this listener, so a tap always sends the element
        // that row currently shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DatosRecargas.class);
                intent.putExtra("celular", telefono);
                intent.putExtra("menu", objOperacion);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A negative request code means onActivityResult is not called for this launch, so
                // it acts like a plain startActivity.
                context.startActivityForResult(intent, -1);
            }
        });
    }

    @Override
    public int getItemCount() {

        return operacion.getMenu_recargastv().size();
    }
}
