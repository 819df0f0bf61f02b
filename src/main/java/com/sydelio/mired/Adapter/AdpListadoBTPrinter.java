/*
 * Lists Bluetooth printers, each with its name, MAC address and a radio button, and lets the user
 * pick one. Tapping a row saves that row's MAC through SessionManager as the printer address. The
 * tap then marks the matching entries as selected in the same Vector the constructor received and
 * rebinds all rows. Each radio button therefore follows the estado flag of its element.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoBluetooth;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.Vector;

public class AdpListadoBTPrinter extends RecyclerView.Adapter<AdpListadoBTPrinter.MyViewHolder> {


    private static final String TAG = "AdpListadoBTPrinter";
    private Context context;
    /**
     * Raw Vector; bind and click both cast its entries to ElementoBluetooth.
     */
    private Vector operacion;

    public AdpListadoBTPrinter(Vector<ElementoBluetooth> operacion, Context context) {
        this.operacion = operacion;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.device_name, parent, false)
        );

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final AdpListadoBTPrinter.MyViewHolder holder, final int i) {


        final ElementoBluetooth objImpresora = (ElementoBluetooth) operacion.get(i);

        holder.tv_nombre.setText(objImpresora.getNombre());
        holder.tv_mac.setText(objImpresora.getMac());
        // The check mark comes from the element's estado flag, not from the address saved in the
        // session.
        holder.iv_check.setChecked(objImpresora.isEstado());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saves the address before the selection flags are updated.
                new SessionManager(context).SetPrinterAddress(objImpresora.getMac());

                //Seteamos estado para que solo uno cambie
                for (ElementoBluetooth item: (Vector<ElementoBluetooth>) operacion) {
                    item.setEstado(item.getMac().equals(objImpresora.getMac()));
                }

                // Full rebind so that every row's radio button shows the new estado values, not
                // just the tapped row.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return operacion.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        private View view;
        private TextView tv_nombre;
        private TextView tv_mac ;
        private RadioButton  iv_check;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;

            tv_nombre= (TextView) itemView.findViewById(R.id.tv_nombre);
            tv_mac= (TextView) itemView.findViewById(R.id.tv_mac);
            iv_check= (RadioButton) itemView.findViewById(R.id.iv_check);
        }

    }
}
