/*
 * Shows a searchable list of ElementoServicio entries in a RecyclerView, each row with the item's
 * name and an icon, and opens DatosPSActivity for a tapped item. Two lists are kept: operacion is
 * the full set and operacionFiltro is the subset on screen. getItemCount, binding and the holder's
 * click all index operacionFiltro, so positions refer to the filtered view. The Filter from
 * getFilter rebuilds operacionFiltro from operacion and refreshes the whole list. A tap reports
 * the item's name to the caller's adpServicioRVListener before the detail screen starts.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.DatosPSActivity;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpServicioRV extends RecyclerView.Adapter<AdpServicioRV.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * Full, unfiltered source list. Filtering always starts from this list, never from the current
     * subset, so clearing a query brings every item back.
     */
    private ArrayList<ElementoServicio> operacion;
    /**
     * Rows currently displayed. It starts as the very same list object as operacion, so the two
     * are one list until a filter publishes results.
     */
    private ArrayList<ElementoServicio> operacionFiltro;
    private adpServicioRVListener rvListener;
    /**
     * Kept from construction only so that each tap can read its "celular" entry.
     */
    private Bundle bundle;
    /**
     * Activity that starts DatosPSActivity for a result, so the result is delivered to that
     * activity and not to this adapter.
     */
    private AppCompatActivity activity;

    public AdpServicioRV(Context context, ArrayList<ElementoServicio> operacion, adpServicioRVListener listener, final Bundle bundle, final AppCompatActivity activity) {
        this.context = context;
        this.operacion = operacion;
        this.operacionFiltro = operacion;
        this.rvListener = listener;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing parent without attaching lets the row get its layout params from the
        // RecyclerView, which attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_lstintegrador, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ElementoServicio item = operacionFiltro.get(position);
        holder.txvNombre.setText(item.getNOMBRE());
        // An explicit icon on the item wins over the default image for its category.
        int resource;
        if (item.getIcono() != 0)
            resource = item.getIcono();
        else {
            // Category names are matched exactly, case included, and each maps to a drawable name
            // that is looked up at run time. CABLE, INTERNET and TELEFONO all resolve
            // "logo_cable". For example, an item with icono 0 and CATEGORIA "AGUA" gets logo_agua,
            // while "agua" or "GAS" falls to the default and gets ic_otrospagos. getIdentifier
            // returns 0 when no drawable has that name.
            switch (item.getCATEGORIA()) {
                case "CABLE":
                    resource = context.getResources().getIdentifier("logo_cable", "drawable", context.getPackageName());
                    break;
                case "ESTUDIOS":
                    resource = context.getResources().getIdentifier("logo_estudios", "drawable", context.getPackageName());
                    break;
                case "FINANCIERA":
                    resource = context.getResources().getIdentifier("logo_financiera", "drawable", context.getPackageName());
                    break;
                case "MUNICIPIO":
                    resource = context.getResources().getIdentifier("logo_municipal", "drawable", context.getPackageName());
                    break;
                case "INTERNET":
                    resource = context.getResources().getIdentifier("logo_cable", "drawable", context.getPackageName());
                    break;
                case "LUZ":
                    resource = context.getResources().getIdentifier("logo_luz", "drawable", context.getPackageName());
                    break;
                case "TELEFONO":
                    resource = context.getResources().getIdentifier("logo_cable", "drawable", context.getPackageName());
                    break;
                case "COMERCIAL":
                    resource = context.getResources().getIdentifier("logo_comerciales", "drawable", context.getPackageName());
                    break;
                case "ESTATALES":
                    resource = context.getResources().getIdentifier("logo_estatales", "drawable", context.getPackageName());
                    break;
                case "AGUA":
                    resource = context.getResources().getIdentifier("logo_agua", "drawable", context.getPackageName());
                    break;
                case "CATALOGO":
                    resource = context.getResources().getIdentifier("logo_catalogo", "drawable", context.getPackageName());
                    break;
                case "TRANSITO":
                    resource = context.getResources().getIdentifier("logo_movilidad", "drawable", context.getPackageName());
                    break;
                case "SRI":
                    resource = context.getResources().getIdentifier("logo_sri", "drawable", context.getPackageName());
                    break;
                case "PLAN":
                    resource = context.getResources().getIdentifier("logo_planes", "drawable", context.getPackageName());
                    break;
                case "EXEQUIALES":
                    resource = context.getResources().getIdentifier("logo_exequial", "drawable", context.getPackageName());
                    break;
                case "PENSIONES":
                    resource = context.getResources().getIdentifier("logo_pensiones", "drawable", context.getPackageName());
                    break;
                default:
                    resource = context.getResources().getIdentifier("ic_otrospagos", "drawable", context.getPackageName());
            }
        }
        holder.imgOperacion.setImageResource(resource);
        // The click passes the "celular" string from the construction bundle and the item itself
        // to DatosPSActivity, in the caller's task. The result returns to the activity with request
        // code 0. This listener replaces the holder's, so it tells the caller's listener too.
        holder.view.setOnClickListener(view -> {
            rvListener.onSelected(item.getNOMBRE());
            Intent intent = new Intent(context, DatosPSActivity.class);
            intent.putExtra("celular", bundle.getString("celular"));
            intent.putExtra("producto", item);
            activity.startActivityForResult(intent, 0);
        });
    }

    @Override
    public int getItemCount() {
        return operacionFiltro.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Android runs performFiltering off the main thread
        // and publishResults on it, so operacionFiltro is only replaced on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filtro = charSequence.toString();
                ArrayList<ElementoServicio> datosFiltrados = new ArrayList<>();
                // An empty query restores the full list by handing back operacion itself, not a
                // copy.
                if (filtro.isEmpty())
                    datosFiltrados = operacion;
                else
                    for (ElementoServicio item : operacion) {
                        // Case-insensitive substring match on either the name or the category. For
                        // example, "luz" keeps an item named "Pago de Luz" and also any item whose
                        // CATEGORIA is "LUZ", whatever its name. "cab" keeps every CABLE item.
                        if (item.getNOMBRE().toLowerCase().contains(filtro.toLowerCase()) ||
                                item.getCATEGORIA().toLowerCase().contains(filtro.toLowerCase())
                        )
                            datosFiltrados.add(item);
                    }
                FilterResults results = new FilterResults();
                results.count = datosFiltrados.size();
                results.values = datosFiltrados;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast matches what performFiltering stores in values, which is always an
                // ArrayList of ElementoServicio.
                operacionFiltro = (ArrayList<ElementoServicio>) filterResults.values;
                // The whole list is refreshed because a new query can remove or restore rows
                // anywhere in the list.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback that receives the name of a tapped item. It is invoked from row clicks on the main
     * thread.
     */
    public interface adpServicioRVListener {
        void onSelected(String servicio);
    }

    /**
     * Inner, non-static class, so its click handler can reach the adapter's rvListener and
     * operacionFiltro.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imgOperacion;
        TextView txvNombre;
        TextView txvDescripcion;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imgOperacion = itemView.findViewById(R.id.imgOperacion);
            txvNombre = itemView.findViewById(R.id.txvNombre);
            txvDescripcion = itemView.findViewById(R.id.txvDescripcion);
            // Default click handling that reports the current filtered item's name.
            // getAdapterPosition is read at click time, so it follows rows that moved after
            // binding.
            itemView.setOnClickListener(view -> {
                rvListener.onSelected(operacionFiltro.get(getAdapterPosition()).getNOMBRE());
            });
        }

    }
}
