/*
 * Adapts a list of ElementoSpinner for an ArrayAdapter-backed widget such as a Spinner. Each
 * item's description is written in black, both in the selected view and in the dropdown rows.
 * Count, item lookup and row text all read the values list passed in, which is the same list
 * handed to the superclass.
 */
package com.sydelio.mired.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydelio.mired.Class.ElementoSpinner;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {
    private Context context;

    private List<ElementoSpinner> values;

    public SpinnerAdapter(Context context, int textViewResourceId, List<ElementoSpinner> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    public int getCount(){
        return values.size();
    }

    public ElementoSpinner getItem(int position){
        return values.get(position);
    }

    /**
     * Ids are plain positions, so they shift when items are inserted or removed.
     */
    public long getItemId(int position){
        return position;
    }

    // Keeps the text of the selected item dark
    public View getView(int position, View convertView, ViewGroup parent) {

        // Needs a textViewResourceId layout whose root is a TextView. The description replaces the
        // text the superclass sets.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setTextColor(Color.BLACK);
        tv.setText(values.get(position).getDescripcion());

        return tv;
    }

    // Keeps the text of the dropdown items dark
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        TextView tv = (TextView) super.getDropDownView(position, cnvtView, prnt);
        tv.setTextColor(Color.BLACK);
        tv.setText(values.get(position).getDescripcion());
        return tv;
    }

}
