/*
 * Shows each number of a lottery query result as a selectable row and writes the user's choices
 * back into that number's object. After a selection, mode or valid quantity change it notifies the
 * observer so the caller can recompute. onCreateViewHolder inflates the row. onBindViewHolder
 * takes the item at the position, lets the holder fill the views, then attaches checkbox,
 * radio-group and text listeners that share that item and holder. bind chooses labels and visible
 * options from the lottery brand, and only the "loteria" brand shows the whole/fraction choice.
 */
package com.sydelio.mired.Loteria.Adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Interface.Observer;
import com.sydelio.mired.Loteria.Class.Consulta;
import com.sydelio.mired.Loteria.Class.Figuras;
import com.sydelio.mired.Loteria.Class.RequestLoteria;
import com.sydelio.mired.R;

import java.util.List;

public class AdpBoletoLoteria extends RecyclerView.Adapter<AdpBoletoLoteria.MyViewHolder> {


    /**
     * Supplies the rows: getItemCount and onBindViewHolder both read its getNumeros() list, so an
     * adapter position is an index into that list.
     */
    public Consulta.Resultado.Consulta2 operacion;
    /**
     * May be null, in which case bind hides the mascot line; otherwise each row's getNum3 is
     * matched against the figure ids.
     */
    public List<Figuras.figuras> figura;
    /**
     * Its brand, read through getLoteria().getMarca(), decides in bind how every row is labelled
     * and whether the quantity options appear.
     */
    private RequestLoteria loteria;
    /**
     * Always notified with null, so it gets no data and has to read the items' selected,
     * compraEntero and cant_frac values itself.
     */
    private Observer observer;

    public AdpBoletoLoteria(Consulta.Resultado.Consulta2 operacion, List<Figuras.figuras> figura, RequestLoteria loteria, Observer observer) {
        this.operacion = operacion;
        this.figura = figura;
        this.loteria=loteria;
        this.observer=observer;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View vista = inflater.inflate(R.layout.loteria_item,parent,false);
        return new MyViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        //Agregamos los datos a la vista y nos vamos a la clase mas abajo
        final Consulta.Resultado.numeros consulta = operacion.getNumeros().get(position);

        // A recycled row still holds the listener of the item it showed before; it must not fire
        // for that item while bind sets the checkbox.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.bind(consulta);


        // Checking a row selects the item, defaults to fraction mode and prefills the full
        // available count, e.g. getCant "10" gives cant_frac 10. Unchecking clears the field and
        // disables the radios but leaves compraEntero and cant_frac as they were.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    consulta.setSelected(true);

                    holder.rd_entero.setEnabled(true);
                    holder.rd_fraccion.setEnabled(true);
                    // If fraction was not already checked, this also fires the radio-group
                    // listener, which enables the layout and notifies once more.
                    holder.rd_fraccion.setChecked(true);
                    consulta.setCompraEntero(false);
                    holder.tie_cantidad.setEnabled(true);
                    // This text passes through the watcher, which stores it only if it is above 0.
                    // The direct setCant_frac below stores the full count even when the watcher
                    // rejects it, e.g. a count of "0".
                    holder.tie_cantidad.setText(consulta.getCant());
                    consulta.setCant_frac(Integer.parseInt(consulta.getCant()));

                }else{
                    consulta.setSelected(false);

                    holder.rd_entero.setEnabled(false);
                    holder.rd_fraccion.setEnabled(false);

                    // Empty text makes the watcher raise its empty-quantity error, which the
                    // setError(null) after this branch then removes.
                    holder.tie_cantidad.setText("");
                    holder.tie_cantidad.setEnabled(false);

                }
                holder.tie_cantidad.setError(null);
                observer.notify(null);
            }
        });

        // Whole mode disables the quantity layout and shows the full count, which the watcher
        // stores as cant_frac when valid. Fraction mode re-enables the layout and keeps the
        // current text. The checkbox toggles the inner field tie_cantidad, while this listener
        // toggles its layout til_cantidad.
        holder.rg_loteria.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rd_entero:
                        holder.til_cantidad.setEnabled(false);
                        consulta.setCompraEntero(true);
                        holder.tie_cantidad.setText(consulta.getCant());
                        observer.notify(null);

                        break;
                    case R.id.rd_fraccion:

                        holder.til_cantidad.setEnabled(true);
                        consulta.setCompraEntero(false);
                        observer.notify(null);

                        break;
                }
            }
        });

        // Only this bind's watcher stays on the field, so a typed quantity goes to this item alone.
        holder.tie_cantidad.removeTextChangedListener(holder.watcher);
        // afterTextChanged runs for typing and for the setText calls above. A value is stored and
        // notified only if it is above 0 and at most getCant. With getCant "5", "3" stores 3, "7"
        // shows the limit error and "0" shows the positive error, and both errors leave cant_frac
        // unchanged.
        holder.tie_cantidad.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(editable.toString().isEmpty()){
                    holder.tie_cantidad.setError("Cantidad no puede estar vacio");

                }else {
                    // The field takes digits only; they are compared as a double, so an entry
                    // too long for an int shows the limit error.
                    if(Double.parseDouble(editable.toString())<=0){
                        holder.tie_cantidad.setError("Cantidad debe ser mayor a 0");

                    }else{
                        // The entry is trimmed before comparison, and the available count is
                        // parsed as an int on every keystroke.
                        if(Double.parseDouble(editable.toString().trim())>Integer.parseInt(consulta.getCant())){
                            holder.tie_cantidad.setError(String.format("Cantidad debe ser menor o igual a %s",consulta.getCant()));

                        }else{
                            holder.tie_cantidad.setError(null);
                            consulta.setCant_frac(Integer.parseInt(editable.toString()));
                            observer.notify(null);

                        }


                    }
                }



            }
        });



    }




    @Override
    public int getItemCount() {
        return operacion.getNumeros().size();

    }

    /**
     * Holds the row's views, looked up once per inflated row and reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private CheckBox checkBox;
        private TextView tv_numero_sorteo;
        private TextView tv_mascota;
        private RadioGroup rg_loteria;
        private RadioButton rd_entero,rd_fraccion;
        private LinearLayout ly_opciones_loteria;
        private TextInputLayout til_cantidad;
        private TextInputEditText tie_cantidad;
        /**
         * Keeps the watcher added by the last bind so the next bind can remove it before adding
         * its own.
         */
        private TextWatcher watcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view=itemView;
            this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            this.tv_numero_sorteo = (TextView) view.findViewById(R.id.tv_numero_sorteo);
            this.tv_mascota = (TextView) view.findViewById(R.id.tv_mascota);
            this.rg_loteria = (RadioGroup) view.findViewById(R.id.rg_loteria);
            this.rd_entero = (RadioButton) view.findViewById(R.id.rd_entero);
            this.rd_fraccion = (RadioButton) view.findViewById(R.id.rd_fraccion);
            this.til_cantidad = (TextInputLayout) view.findViewById(R.id.til_cantidad);
            this.tie_cantidad = (TextInputEditText) view.findViewById(R.id.tie_cantidad);
            this.ly_opciones_loteria = (LinearLayout) view.findViewById(R.id.ly_opciones_loteria);




        }

        /**
         * Only sets view state from the item; all listeners are attached by onBindViewHolder after
         * this returns. Checking the box here fires no listener, because the caller has already
         * cleared it.
         */
        void bind(Consulta.Resultado.numeros consulta){
            this.checkBox.setChecked(consulta.isSelected());
            if(figura==null){
                tv_mascota.setVisibility(View.GONE);
            }else{
                String nombre_mascota="";

                // The loop does not stop at a match, so the last figure with a matching id wins.
                // If none matches, the line reads "Mascota: " with a blank name.
                for(Figuras.figuras fig:figura){
                    if(consulta.getNum3().equals(fig.getId())){
                        nombre_mascota=fig.getMascota();
                    }
                }
                tv_mascota.setText(String.format("Mascota: %s",nombre_mascota));
            }
            //Cargamos los datos a los objetos seleccionados
            switch(loteria.getLoteria().getMarca()){
                case "pozo":
                    this.tv_numero_sorteo.setText(String.format("Cartón: %s",consulta.getNum2()));
                    this.ly_opciones_loteria.setVisibility(View.GONE);

                    break;
                case "lotto":
                    this.tv_numero_sorteo.setText(String.format("Número: %s",consulta.getNum()));
                    this.ly_opciones_loteria.setVisibility(View.GONE);

                    break;
                case "loteria":
                    this.tv_numero_sorteo.setText(String.format("Número: %s",consulta.getNum()));
                    this.tv_mascota.setVisibility(View.VISIBLE);
                    // For this brand the mascot view is reused for the available count, replacing
                    // any mascot text set above.
                    this.tv_mascota.setText(String.format("Disponibles: %s",consulta.getCant()));
                    this.ly_opciones_loteria.setVisibility(View.VISIBLE);
                    // The radio buttons are enabled only while the row is selected; the checkbox
                    // listener switches them.
                    this.rd_entero.setEnabled(consulta.isSelected());
                    this.rd_fraccion.setEnabled(consulta.isSelected());
                    break;
                case "cupon":
                    this.tv_numero_sorteo.setText(String.format("Número: %s",consulta.getNum()));
                    this.ly_opciones_loteria.setVisibility(View.GONE);

                    break;

            }


        }







    }



}
