/*
 * Lists the recharge options held in one ElementoMenuRecarga, showing each one's name and icon. A
 * tap routes by operator code: "RPKT" and "RECO" open RecargaInternacionalFragment with "id" set
 * to that code, and every other code opens DatosRecargas. Each intent carries the phone given at
 * construction and the tapped ElementoRecarga under "menu", and is started with request code -1,
 * so no result returns.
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

import com.sydelio.mired.Class.ElementoMenuRecarga;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.DatosRecargas;
import com.sydelio.mired.R;
import com.sydelio.mired.Recobsa.RecargaInternacionalFragment;

import java.util.ArrayList;

public class AdpListadoRecargasRV extends RecyclerView.Adapter<AdpListadoRecargasRV.MyViewHolder>
{
    private ArrayList<ElementoRecarga> paquetesRecobsa;
    private ElementoMenuRecarga operacion;
    private AppCompatActivity context;
    private String telefono;
    public AdpListadoRecargasRV(ElementoMenuRecarga operacion, AppCompatActivity context, String telefono)
    {
        // Owns the list that both the count and the binding read.
        this.operacion = operacion;
        this.context = context;
        this.telefono = telefono;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstrecargas,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        // Count and binding read the same list.
        final ElementoRecarga objOperacion = operacion.getMenu_recargas().get(position);
        holder.txvNombre.setText(objOperacion.getNombre());
        // The icon name must equal a drawable resource name in this package.
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getIcono(), "drawable", context.getPackageName()));
        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The three checks exclude one another, so each tap starts exactly one screen. A
                // null operator code throws NullPointerException at the first equals.
                Intent i;
                if (objOperacion.getOperadora().equals("RPKT"))
                {
                    i = new Intent(context, RecargaInternacionalFragment.class);
                    i.putExtra("id", "RPKT");
                    i.putExtra("celular", telefono);
                    // Only the RPKT route also passes the operator id as "id_operadora".
                    i.putExtra("id_operadora", objOperacion.getId_operadora());
                    i.putExtra("menu",objOperacion);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(i, -1);
                }
                if (objOperacion.getOperadora().equals("RECO"))
                {
                    i = new Intent(context, RecargaInternacionalFragment.class);
                    i.putExtra("id", "RECO");
                    i.putExtra("celular", telefono);
                    i.putExtra("menu",objOperacion);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(i, -1);
                }
                // Fallback for any code other than the two international ones, including an empty
                // code.
                if (!objOperacion.getOperadora().equals("RPKT") && !objOperacion.getOperadora().equals("RECO"))
                {
                    i = new Intent(context, DatosRecargas.class);
                    i.putExtra("celular", telefono);
                    i.putExtra("menu", objOperacion);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(i, -1);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // An empty recharge list shows no rows.
        return operacion.getMenu_recargas().size();
    }

    /**
     * Looks up the ly_lstrecargas views once per inflated row. Only the image and name are filled
     * in when binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;
        TextView txvAux;

        public MyViewHolder(View view)
        {
            super(view);
            this.view = view;
            imgOperacion = (ImageView)view.findViewById(R.id.imgRecargas);
            txvNombre = (TextView)view.findViewById(R.id.txvNombreRecargas);
            txvDescripcion = (TextView)view.findViewById(R.id.txvDescripcionRecargas);
            txvAux = (TextView)view.findViewById(R.id.txNotVista);
        }
    }

}
