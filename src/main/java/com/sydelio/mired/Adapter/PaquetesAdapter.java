/*
 * Adapts a list of ElementoPaquete for an ArrayAdapter-backed widget such as a Spinner. Each
 * package's name is shown in upper case and in black, both in the selected view and in the
 * dropdown. Count, item lookup and row text all read the values list, which is the same list given
 * to the superclass. The superclass inflates the rows from textViewResourceId.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydelio.mired.Class.ElementoPaquete;

import java.util.ArrayList;

public class PaquetesAdapter extends ArrayAdapter {
    private Context context;

    private ArrayList<ElementoPaquete> values;

    public PaquetesAdapter(Context context, int textViewResourceId, ArrayList<ElementoPaquete> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    public int getCount(){
        return values.size();
    }

    public ElementoPaquete getItem(int position){
        return values.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when the list changes.
     */
    public long getItemId(int position){
        return position;
    }

    // Keeps the text of the selected item dark
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast needs textViewResourceId to be a layout whose root is a TextView. The text the
        // superclass sets is then replaced below.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setTextColor(Color.BLACK);
        // Example: a package named "Plan Mensual" is shown as "PLAN MENSUAL".
        tv.setText(values.get(position).getNombre().toUpperCase());

        return tv;
    }

    // Keeps the text of the dropdown items dark
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        TextView tv = (TextView) super.getDropDownView(position, cnvtView, prnt);
        tv.setTextColor(Color.BLACK);
        tv.setText(values.get(position).getNombre().toUpperCase());
        return tv;
    }

}
