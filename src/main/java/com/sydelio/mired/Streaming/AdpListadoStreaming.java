/*
 * RecyclerView adapter that lists streaming products as rows with a logo and a name, using the
 * ly_lstrecargas layout. On each bind it resolves a drawable from the product's BR code, falls
 * back to a generic logo, and stores the id on the item. A tap opens DatosStreamingGamesRecargas
 * when the integrator is "GRC" and DatosStreamingFragment otherwise. Either way it passes the
 * phone number and the product fields as extras and starts the screen from the hosting activity.
 */
package com.sydelio.mired.Streaming;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoStreaming;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpListadoStreaming extends RecyclerView.Adapter<AdpListadoStreaming.MyViewHolder> {
    /**
     * Items are shown in list order. The list is kept as given, so changes made elsewhere appear
     * only after the adapter is notified.
     */
    private ArrayList<ElementoStreaming> operacion;
    /**
     * The hosting activity, used both for the resource lookups and to start the next screen for a
     * result.
     */
    private AppCompatActivity context;
    private String telefono;
    private String idCatProduct;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;
        TextView txvAux;
        View view;

        /**
         * Keeps the row root view so the click listener covers the whole row.
         */
        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            imgOperacion = (ImageView) view.findViewById(R.id.imgRecargas);
            txvNombre = (TextView) view.findViewById(R.id.txvNombreRecargas);
            txvDescripcion = (TextView) view.findViewById(R.id.txvDescripcionRecargas);
            txvAux = (TextView) view.findViewById(R.id.txNotVista);
        }
    }

    public AdpListadoStreaming(ArrayList<ElementoStreaming> operacionList, AppCompatActivity context, String telefono) {
        this.operacion = operacionList;
        this.context = context;
        this.telefono = telefono;
        this.idCatProduct = idCatProduct;
    }

    @Override
    public AdpListadoStreaming.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstrecargas, parent, false);
        return new AdpListadoStreaming.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdpListadoStreaming.MyViewHolder holder, final int position) {
        final ElementoStreaming objOperacion = operacion.get(position);
        // For example, code "ABC" looks up abc_pkt. getIdentifier returns 0 when no such drawable
        // exists, which sends control to the fallback branch.
        String nomimg = objOperacion.getCodigoBR().toLowerCase() + "_pkt";
        int idCelularImage = context.getResources().getIdentifier(nomimg, "drawable", context.getPackageName());
        if (idCelularImage != 0) {
            // The resolved id is written back onto the shared list item, so it is recomputed and
            // overwritten on every bind.
            objOperacion.setImagen(idCelularImage);
        } else {
            // Fallback logo when the product has no image of its own
            String nomimg2 = "logoponlemas_streaming_pkt";
            int idCelularImage2 = context.getResources().getIdentifier(nomimg2, "drawable", context.getPackageName());
            objOperacion.setImagen(idCelularImage2);
        }
        holder.txvNombre.setText(objOperacion.getNombreProducto());
        holder.imgOperacion.setImageResource(objOperacion.getImagen());
        // Opens the data form matching the product's integrator
        holder.view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The integrator is compared exactly and case-sensitively; any value other than
                // "GRC" takes the second screen.
                if (objOperacion.getIntegrador().equals("GRC")) {
                    Intent nextActivityStreamingGamesRecargas = new Intent(context, DatosStreamingGamesRecargas.class);
                    Bundle bundleGames = new Bundle();
                    // Both branches send the same five extras (celular, codigoProducto, codigoBR,
                    // nombreProducto, integrador); only the target activity differs.
                    nextActivityStreamingGamesRecargas.putExtra("celular", telefono);
                    nextActivityStreamingGamesRecargas.putExtra("codigoProducto", objOperacion.getCodigoProducto());
                    nextActivityStreamingGamesRecargas.putExtra("codigoBR", objOperacion.getCodigoBR());
                    nextActivityStreamingGamesRecargas.putExtra("nombreProducto", objOperacion.getNombreProducto());
                    nextActivityStreamingGamesRecargas.putExtra("integrador", objOperacion.getIntegrador());
                    nextActivityStreamingGamesRecargas.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(nextActivityStreamingGamesRecargas, -1);
                } else {
                    Intent nextActivityStreamingGames = new Intent(context, DatosStreamingFragment.class);
                    nextActivityStreamingGames.putExtra("celular", telefono);
                    nextActivityStreamingGames.putExtra("codigoProducto", objOperacion.getCodigoProducto());
                    nextActivityStreamingGames.putExtra("codigoBR", objOperacion.getCodigoBR());
                    nextActivityStreamingGames.putExtra("nombreProducto", objOperacion.getNombreProducto());
                    nextActivityStreamingGames.putExtra("integrador", objOperacion.getIntegrador());
                    nextActivityStreamingGames.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(nextActivityStreamingGames, -1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return operacion.size();
    }
}
