/*
 * Shows licence entries as tappable rows and sends each tap to a screen picked by the entry's id.
 * RecyclerView inflates rows in onCreateViewHolder, fills them in onBindViewHolder and sizes the
 * list from getItemCount. Binding looks up a drawable from the provider id, with a fixed fallback,
 * and attaches a click listener that builds an Intent. The phone number and category id given to
 * the constructor are the same for every row and are forwarded as extras.
 */
package com.sydelio.mired.pagos;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoLicencia;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.DatosPSActivity;
import com.sydelio.mired.Juegos.DatosJuegosGameRGamesFragment;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpMenuLicencias extends RecyclerView.Adapter<AdpMenuLicencias.MyViewHolder> {

    /**
     * Finds the row's views once so that binding doesn't search the layout again; the root view is
     * kept so it can take the click listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;
        TextView txvAux;
        View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view=itemView;
            imgOperacion=(ImageView) itemView.findViewById(R.id.imgRecargas);
            txvNombre=(TextView)itemView.findViewById(R.id.txvNombreRecargas);
            txvDescripcion=(TextView) itemView.findViewById(R.id.txvDescripcionRecargas);
            txvAux=(TextView)itemView.findViewById(R.id.txNotVista);


        }
    }

    /**
     * Kept by reference, so its order decides which entry each position binds; it must not be null
     * because getItemCount reads it.
     */
    private ArrayList<ElementoLicencia> operacion ;
    private AppCompatActivity context;
    private String telefono;
    private String idCatProduct;



    public AdpMenuLicencias(ArrayList<ElementoLicencia> operacion, AppCompatActivity context, String telefono, String idCatProduct) {
        this.operacion = operacion;
        this.context=context;
        this.telefono=telefono;
        this.idCatProduct=idCatProduct;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstrecargas, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener can capture it; its name and provider id must be non-null
        // because both are case-converted below.
        final ElementoLicencia objOperacion=operacion.get(position);
        holder.txvNombre.setText(objOperacion.getName().toUpperCase());
        // Builds the drawable name from the lower-cased provider id, so provider "ABC" looks up
        // "abc_pkt"; getIdentifier returns 0 when no such drawable exists.
        String strName=objOperacion.getIdProveedor().toLowerCase()+"_pkt";
        int resID = context.getResources().getIdentifier(strName , "drawable", context.getPackageName());
        // Stores the resolved id back on the entry, which overwrites any image it held on every
        // bind.
        if (resID !=0){
            objOperacion.setImagen(resID);
        }else {
            resID = context.getResources().getIdentifier("logoponlemas_streaming_pkt", "drawable", context.getPackageName());
            objOperacion.setImagen(resID);
        }
        holder.imgOperacion.setImageResource(objOperacion.getImagen());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id comparison is case-sensitive. With Android's startActivityForResult, a
                // negative request code such as -1 returns no result, just like startActivity.
                if (objOperacion.getId().equals("LU"))
                {
                    Intent intent = new Intent(context, DatosLicencias.class);
                    intent.putExtra("celular", telefono);
                    intent.putExtra("idProveedor", objOperacion.getIdProveedor());
                    intent.putExtra("nombreProveedor", objOperacion.getName());
                    intent.putExtra("id_reff", objOperacion.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(intent, -1);
                }

                else if (objOperacion.getId().equals("LV") || objOperacion.getId().equals("PR") ) {

                    // "LV" and "PR" share DatosFirmasElectronicas and get the same four extras as
                    // the "LU" branch.
                    Intent intent = new Intent(context, DatosFirmasElectronicas.class);
                    intent.putExtra("celular", telefono);
                    intent.putExtra("idProveedor", objOperacion.getIdProveedor());
                    intent.putExtra("nombreProveedor", objOperacion.getName());
                    intent.putExtra("id_reff", objOperacion.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(intent, -1);

                } else if (objOperacion.getId().equals("MC")) {

                    // Only a prebuilt product and the phone number are passed here, with no
                    // provider extras.
                    Intent intent = new Intent(context, DatosPSActivity.class);

                    // Fills the product with fixed values; putExtra accepts it only because
                    // ElementoServicio is Serializable or Parcelable.
                    ElementoServicio elemento=new ElementoServicio();
                    elemento.setREGION("N");
                    elemento.setTIPO("W");
                    elemento.setCODIGO("MC");
                    elemento.setCAMPOS(1);
                    elemento.setABONOS(false);
                    elemento.setNOMBRE("SECURITY DATA");
                    elemento.setCATEGORIA("FIRMAS");
                    elemento.setIMAGEN("logosecuritydata");
                    elemento.setEstado(true);

                    intent.putExtra("celular", telefono);
                    intent.putExtra("producto", elemento);
                    context.startActivityForResult(intent, -1);

                }
                else {
                    // Any other id, including an unknown one, opens this game screen, and this is
                    // the only branch that also sends idCatProduct.
                    Intent intent = new Intent(context, DatosJuegosGameRGamesFragment.class);
                    intent.putExtra("celular", telefono);
                    intent.putExtra("id_reff", objOperacion.getId());
                    intent.putExtra("idProveedor", objOperacion.getIdProveedor());
                    intent.putExtra("nombreProveedor", objOperacion.getName());
                    intent.putExtra("idCatProduct", idCatProduct);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivityForResult(intent, -1);
                }

            }
        });
    }

    /**
     * Follows the list that was passed in, so after entries are added or removed the adapter must
     * be notified before rows update.
     */
    @Override
    public int getItemCount() {
        return operacion.size();
    }
}
