/*
 * Lists the payment-gateway products held in one ElementoMenuPasarela, showing each one's name and
 * an image resolved by drawable name. Tapping a row opens DatosPSActivity with the phone given at
 * construction and the tapped product. The count and the binding both read getMenu_pasarelapago(),
 * so that list must be set before the adapter is used.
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

import com.sydelio.mired.Class.ElementoMenuPasarela;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.DatosPSActivity;
import com.sydelio.mired.R;

public class AdpListadoPasarela extends RecyclerView.Adapter<AdpListadoPasarela.MyViewHolder>
{
    private ElementoMenuPasarela operacion;
    private AppCompatActivity context;
    private String telefono;
    public AdpListadoPasarela(ElementoMenuPasarela operacion, AppCompatActivity context, String telefono )

    {
        this.operacion = operacion;
        this.context = context;
        this.telefono = telefono;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Reuses the recharge row layout, which is why the holder looks up the recharge view ids.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstrecargas,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        // Binds only the name and the image; the IMAGEN value must equal a drawable name in this
        // package.
        final ElementoServicio objOperacion = operacion.getMenu_pasarelapago().get(position);
        holder.txvNombre.setText(objOperacion.getNOMBRE());
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getIMAGEN(), "drawable", context.getPackageName()));
        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i=new Intent(context, DatosPSActivity.class);
                i.putExtra("celular", telefono);
                // The whole ElementoServicio travels as an extra under "producto".
                i.putExtra("producto", objOperacion);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request code -1 means no result is delivered back.
                context.startActivityForResult(i, -1);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return operacion.getMenu_pasarelapago().size();
    }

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
