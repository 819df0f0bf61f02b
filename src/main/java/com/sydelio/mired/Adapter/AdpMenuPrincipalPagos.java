/*
 * Binds ElementoServicio entries into ly_lstintegrador rows and sends each tap to one of four
 * payment menus, chosen by the entry's code. During bind, the drawable id found for the entry's
 * image name is stored back on the entry with setIcono, and the row reads it from there. The
 * tapped entry goes out as "producto" together with the caller's "celular". The given activity
 * starts the menu with request code 0, so the result returns to that activity.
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

import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.R;
import com.sydelio.mired.pagos.MenuEcommerce;
import com.sydelio.mired.pagos.MenuFirmasElectronicas;
import com.sydelio.mired.pagos.MenuLicencias;
import com.sydelio.mired.pagos.MenuPasarela;

import java.util.ArrayList;

public class AdpMenuPrincipalPagos extends RecyclerView.Adapter<AdpMenuPrincipalPagos.MyViewHolder> {

    private ArrayList<ElementoServicio> operacion;
    private Context context;
    private Bundle bundle;
    /**
     * Launches the menus so that their results reach this activity, while context is used for
     * resource lookup and for building the intent.
     */
    private AppCompatActivity activity;

    private AdpMenuPrincipalPagos rvListener;

    public AdpMenuPrincipalPagos(ArrayList<ElementoServicio> pMenu, Context pContext,Bundle pBundle, AppCompatActivity pActivity) {
        operacion = pMenu;
        context = pContext;
        bundle = pBundle;
        activity = pActivity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;

        public MyViewHolder(View view) {
            super(view);

            this.view = view;
            imgOperacion = view.findViewById(R.id.imgOperacion);
            txvNombre = view.findViewById(R.id.txvNombre);
            txvDescripcion = view.findViewById(R.id.txvDescripcion);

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

        final ElementoServicio objOperacion = operacion.get(position);
        holder.txvNombre.setText(objOperacion.getNOMBRE());
        //Obtiene id del icono a partir de su nombre
        objOperacion.setIcono(context.getResources().getIdentifier(objOperacion.getIMAGEN(), "drawable", context.getPackageName()));
        holder.imgOperacion.setImageResource(objOperacion.getIcono());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;

                // Codes are matched exactly and case-sensitively, and getCODIGO() must be
                // non-null. For example, "Licencias" opens MenuLicencias, while "licencias" or any
                // other unmatched code falls through to MenuFirmasElectronicas.
                if (objOperacion.getCODIGO().equals("Pasarela")) {
                    intent = new Intent(context, MenuPasarela.class);
                } else if (objOperacion.getCODIGO().equals("Commerce")) {
                    intent = new Intent(context, MenuEcommerce.class);
                } else if (objOperacion.getCODIGO().equals("Licencias")) {
                    intent = new Intent(context, MenuLicencias.class);
                } else {
                    intent = new Intent(context, MenuFirmasElectronicas.class);
                }

                // bundle must be non-null at tap time; if the "celular" key is missing, getString
                // gives null and that null is sent as the extra.
                intent.putExtra("celular", bundle.getString("celular"));
                intent.putExtra("producto", objOperacion);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public int getItemCount() {

        return operacion.size();
    }

}
