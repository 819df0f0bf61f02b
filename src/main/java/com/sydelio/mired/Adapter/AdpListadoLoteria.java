/*
 * Lists lottery games by name and drawable and, on tap, opens either DatosLoteria or
 * DatosPega3Fragment with the game's data added to the caller's Bundle. The codes loteria, lotto,
 * pozo and cupon share one path that attaches a preset ElementoServicio. LM, PW and every other
 * code go to the Pega 3 screen with game codes 1001, 1002 and 1004. The same Bundle object is
 * written on every tap, so keys from earlier taps stay in it. Each screen is started through the
 * stored activity with request code 1.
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
import com.sydelio.mired.Loteria.DatosLoteria;
import com.sydelio.mired.Loteria.Pega3.DatosPega3Fragment;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpListadoLoteria extends RecyclerView.Adapter<AdpListadoLoteria.MyViewHolder> {

    private ArrayList<ElementoIntegrador> operacion;
    private Context context;
    /**
     * Shared with the caller and written on each click rather than copied, so values put by one
     * tap are still present on later taps.
     */
    private Bundle bundle;
    private AppCompatActivity activity;

    public AdpListadoLoteria(ArrayList<ElementoIntegrador> operacion, Context context, Bundle bundle, AppCompatActivity activity) {
        this.operacion = operacion;
        this.context = context;
        this.bundle = bundle;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listInflated = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstintegrador, parent, false);

        MyViewHolder vHolder = new AdpListadoLoteria.MyViewHolder(listInflated);
        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final ElementoIntegrador objOperacion = operacion.get(position);

        // Built on every bind; it keeps its default values unless the code is one of the four
        // lottery codes.
        final ElementoServicio elementoServ = new ElementoServicio();

        // Preset for the four lottery codes: region C, code O9, empty category and type, ABONOS
        // false, estado true, one field, and the name LOTERIA.
        if(objOperacion.getCodigo().equals("loteria")||objOperacion.getCodigo().equals("lotto")||objOperacion.getCodigo().equals("pozo")||objOperacion.getCodigo().equals("cupon")){
            elementoServ.setREGION("C");
            elementoServ.setCODIGO("O9");
            elementoServ.setCATEGORIA("");
            elementoServ.setABONOS(false);
            elementoServ.setEstado(true);
            elementoServ.setCAMPOS(1);
            elementoServ.setTIPO("");
            elementoServ.setNOMBRE("LOTERIA");
        }

        holder.txvNombre.setText(objOperacion.getNombre());
        // The drawable is resolved from the name held by the element; an unknown name gives
        // identifier 0.
        holder.imgOperacion.setImageResource(context.getResources().getIdentifier(objOperacion.getImagen(), "drawable", context.getPackageName()));
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Elegimos el ID del Item
                Intent intent;

                // Repeats the four-code test from bind time, so the serialized service is the
                // preset one only on this path.
                if(objOperacion.getCodigo().equals("loteria")||objOperacion.getCodigo().equals("lotto")||objOperacion.getCodigo().equals("pozo")||objOperacion.getCodigo().equals("cupon")){
                    intent = new Intent(context, DatosLoteria.class);
                    // The service travels as a Serializable under "producto", next to the category
                    // code and name extras.
                    bundle.putSerializable("producto",elementoServ);
                    intent.putExtras(bundle);
                    intent.putExtra("categoria", objOperacion.getCodigo());
                    intent.putExtra("nombre", objOperacion.getNombre());
                    intent.putExtra("categoria", objOperacion.getCodigo());
                    intent.putExtra("nombre", objOperacion.getNombre());
                }else {
                    // LM maps to game code 1001, PW to 1002 and any other code to 1004, each
                    // stored with the item code under "codigo". For example, a code such as "XY"
                    // reaches the last branch and gets codigoJuego 1004.
                    if(objOperacion.getCodigo().equals("LM")){
                        bundle.putString("codigo", objOperacion.getCodigo());
                        bundle.putString("codigoJuego", "1001");
                        intent = new Intent(context, DatosPega3Fragment.class);
                        intent.putExtras(bundle);

                    }else{
                        if(objOperacion.getCodigo().equals("PW")){
                            bundle.putString("codigo", objOperacion.getCodigo());
                            bundle.putString("codigoJuego", "1002");
                            intent = new Intent(context, DatosPega3Fragment.class);
                            intent.putExtras(bundle);

                        }else{
                            bundle.putString("codigo", objOperacion.getCodigo());
                            bundle.putString("codigoJuego", "1004");
                            intent = new Intent(context, DatosPega3Fragment.class);
                            intent.putExtras(bundle);

                            intent = new Intent(context, DatosPega3Fragment.class);
                            intent.putExtras(bundle);

                        }
                    }
                }
                // The result comes back to the activity with request code 1, the one MenuLoteria reads.
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return operacion.size();
    }

    /**
     * Holds the ly_lstintegrador row views, found once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imgOperacion;
        TextView txvNombre;

        MyViewHolder(View v) {
            super(v);
            view = v;
            imgOperacion = (ImageView) v.findViewById(R.id.imgOperacion);
            txvNombre = (TextView) v.findViewById(R.id.txvNombre);
        }
    }

}
