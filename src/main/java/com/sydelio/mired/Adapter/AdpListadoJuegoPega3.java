/*
 * Lists the boards of a Pega 3 bet and reports taps on each board's delete button to a
 * SelectListener. Each row shows the play type, the chosen numbers and a numbered line with the
 * board's final value. The adapter itself never changes the list. Whoever implements the listener
 * decides what to do with the reported index.
 */
package com.sydelio.mired.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.sydelio.mired.Class.ElementoJuegoPega3;
import com.sydelio.mired.R;

import java.util.ArrayList;

public class AdpListadoJuegoPega3 extends RecyclerView.Adapter<AdpListadoJuegoPega3.MyViewHolder> {

    private ArrayList<ElementoJuegoPega3> listaElementoJuegoPega3;
    private Context context;
    private SelectListener listener;

    public AdpListadoJuegoPega3(Context context, ArrayList<ElementoJuegoPega3> listaElementoJuegoPega3, SelectListener listener) {
        this.context = context;
        this.listaElementoJuegoPega3 = listaElementoJuegoPega3;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_juegomanual, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ElementoJuegoPega3 actual = listaElementoJuegoPega3.get(position);

        // Commas in the play type become spaces, so "A,B" shows as "Apuesta A B".
        holder.txv_descripcion.setText("Apuesta " + actual.getTipoJugada().replace(",", " "));
        // Empty numbers hide the line with GONE so that it takes no space. Recycled rows need the
        // VISIBLE branch to show the line again.
        if (actual.getNumeros().equals("")) {
            holder.txv_numero.setVisibility(View.GONE);
        } else {
            holder.txv_numero.setVisibility(View.VISIBLE);
            // Each comma becomes two spaces, so the numbers look spread apart.
            holder.txv_numero.setText(actual.getNumeros().replace(",", "  "));
        }
        // The board number is position plus one, and the value has two decimals in the default
        // locale. For example, position 2 and value 2.5 give "Tablero #3    $2.50", with a comma
        // separator in locales that use one.
        holder.txv_valor.setText("Tablero #" + (position + 1) + "    $" + String.format("%.2f", actual.getValorfinal()));
        holder.btn_eliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound.
                listener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaElementoJuegoPega3.size();
    }

    /**
     * Implemented by the owner to act on a delete tap; the index refers to the list given to the
     * constructor.
     */
    public interface SelectListener {
        void onItemClicked(int index);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final View rootview;
        private final CardView cardView;
        private final TextView txv_descripcion, txv_numero, txv_valor;
        private final MaterialButton btn_eliminar;

        public MyViewHolder(@NonNull View rootview) {
            super(rootview);

            this.rootview = rootview;
            this.cardView = rootview.findViewById(R.id.cv_juego);
            this.txv_descripcion = rootview.findViewById(R.id.txv_descripcion);
            this.txv_numero = rootview.findViewById(R.id.txv_numero);
            this.txv_valor = rootview.findViewById(R.id.txv_valor);
            this.btn_eliminar = rootview.findViewById(R.id.btn_eliminar);
        }
    }
}
