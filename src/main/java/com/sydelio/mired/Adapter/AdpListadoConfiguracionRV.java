/*
 * Shows the configuration menu entries and opens a screen chosen by the tapped entry's numeric id.
 * Each row shows a name, a description and the same recarga icon. The Vector passed to the
 * constructor is kept as it is and read on every bind. The click handler captures the bound
 * ItemConfiguracion and passes its name to the opened screen as its title.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ItemConfiguracion;
import com.sydelio.mired.DeviceListActivity;
import com.sydelio.mired.ModoActivity;
import com.sydelio.mired.R;

import java.util.Vector;

public class AdpListadoConfiguracionRV extends RecyclerView.Adapter<AdpListadoConfiguracionRV.MyViewHolder> {


    /**
     * Typed view of the raw Vector taken by the constructor; the assignment is an unchecked cast.
     */
    private Vector<ItemConfiguracion> vector;
    private Context context;

    /**
     * The raw Vector must hold only ItemConfiguracion, or bind throws
     * ClassCastException.
     */
    public AdpListadoConfiguracionRV(Context context, Vector vector) {
        this.vector = vector;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MyViewHolder vHolder = new MyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstoperacion, parent, false)
        );
        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {

        // Each entry is cast to ItemConfiguracion here, on every bind.
        final ItemConfiguracion objConfiguracion = vector.get(i);

        holder.txvNombre.setText(objConfiguracion.getNombre());
        holder.txvDescripcion.setText(objConfiguracion.getDescripcion());

        // The icon is fixed and does not depend on the item.
        holder.imgOperacion.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_recarga));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Elegimos el ID del Item
                Intent intent = null;

                // Id 1 opens the printer list (DeviceListActivity) and id 2 opens ModoActivity;
                // both screens get the item's name under "titulo".
                int itemConf = objConfiguracion.getId();

                switch (itemConf) {
                    case 1: //Impresora
                        intent = new Intent(context, DeviceListActivity.class);
                        intent.putExtra("titulo", objConfiguracion.getNombre());
                        break;
                    case 2:
                        intent = new Intent(context, ModoActivity.class);
                        intent.putExtra("titulo", objConfiguracion.getNombre());
                        break;
                }

                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return vector.size();
    }

    /**
     * Holds the ly_lstoperacion views, looked up once per inflated row so that binding does not
     * search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        private View view;
        private ImageView imgOperacion;
        private TextView txvNombre;
        private TextView txvDescripcion;

        MyViewHolder(View v) {
            super(v);

            view = v;
            imgOperacion = (ImageView) v.findViewById(R.id.imgOperacion);
            txvNombre = (TextView) v.findViewById(R.id.txvNombre);
            txvDescripcion = (TextView) v.findViewById(R.id.txvDescripcion);
        }

    }
}
