/*
 * Lists report menu entries from a Vector of ElementoMenuReporte and sends a tap to the screen for
 * that report type. Each bound row shows the entry's name, its description and an icon resolved
 * from a drawable name. The click handler maps the entry's id to an activity and forwards the
 * caller's "celular" from the Bundle together with the entry itself. Entries whose id has no
 * mapped screen are still shown but start nothing when tapped.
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

import com.sydelio.mired.Class.ElementoMenuReporte;
import com.sydelio.mired.MenuReporteCredito;
import com.sydelio.mired.MenuReporteRecarga;
import com.sydelio.mired.R;

import java.util.Vector;

public class AdpListadoReportesRV extends RecyclerView.Adapter<AdpListadoReportesRV.MyViewHolder> {

    /**
     * The Vector comes in as a raw type and is assigned unchecked, so every element must really be
     * an ElementoMenuReporte, or get(position) fails with a ClassCastException at bind time.
     */
    private Vector<ElementoMenuReporte> vector;
    /**
     * Read only when a row is tapped, for its "celular" string, so it must be non-null by then; a
     * missing key gives a null extra.
     */
    private Bundle bundle;
    private Context context;

    public AdpListadoReportesRV(Vector pMenu, Context pContext, Bundle pBundle) {
        vector = pMenu;
        context = pContext;
        bundle = pBundle;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView imgReporte;
        private TextView txvNombreReporte;
        private TextView txvDescripcionReporte;

        public MyViewHolder(View view) {
            super(view);

            this.view = view;
            imgReporte = view.findViewById(R.id.imgReportes);
            txvNombreReporte = view.findViewById(R.id.txvNombreReporte);
            txvDescripcionReporte = view.findViewById(R.id.txvDescripcionReporte);
        }
    }

    @NonNull
    @Override
    public AdpListadoReportesRV.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstreporte, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdpListadoReportesRV.MyViewHolder holder, final int position) {
        final ElementoMenuReporte objReporte = vector.get(position);
        holder.txvNombreReporte.setText(objReporte.getNombre());
        holder.txvDescripcionReporte.setText(objReporte.getDescripcion());
        // Returns 0 when getImagen names no drawable, which leaves the row's image empty.
        holder.imgReporte.setImageResource(context.getResources().getIdentifier(objReporte.getImagen(), "drawable", context.getPackageName())); //Obtiene id del icono a partir de su nombre

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = null;

                // A switch on a String throws NullPointerException when getId() is null. For
                // example, "RCR" falls through with "RCO" and "RDB" to MenuReporteCredito, and
                // only "RRC" opens MenuReporteRecarga.
                switch (objReporte.getId()) {
                    case "RRC":
                        intent = new Intent( context, MenuReporteRecarga.class);
                        break;
                    case "RCO":
                    case "RCR":
                    case "RDB":
                        intent = new Intent(context, MenuReporteCredito.class);
                        break;
                }

                // Reporte sin pantalla asociada
                if (intent == null) {
                    return;
                }

                intent.putExtra("celular", bundle.getString("celular"));
                intent.putExtra("op", objReporte);
                // startActivity from a Context that is not an Activity requires NEW_TASK, so with
                // this flag the plain Context passed in can launch the screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {

        return vector.size();
    }
}
