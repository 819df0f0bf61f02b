/*
 * Adapts a list of draws for a list or spinner view, labelling each in black with getSortnombsal
 * and getFsort joined by " - ". Both view methods let ArrayAdapter build or reuse the row, then
 * cast it to TextView and overwrite its text. Because of that cast, the constructor's resource
 * must inflate to a TextView.
 */
package com.sydelio.mired.Loteria.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydelio.mired.Loteria.Class.Sorteos;

import java.util.List;

public class SorteosAdapter extends ArrayAdapter {

    /**
     * The same list is handed to the superclass, which uses it for the count and row creation.
     */
    private List<Sorteos.sorteos> values;

    public SorteosAdapter(Context context, int textViewResourceId, List<Sorteos.sorteos> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    @Override
    public Sorteos.sorteos getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        // For example, the values "A" and "B" give the label "A - B". The dropdown below builds
        // the same label.
        label.setText(String.format("%s - %s",values.get(position).getSortnombsal(),values.get(position).getFsort()));

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(String.format("%s - %s",values.get(position).getSortnombsal(),values.get(position).getFsort()));

        return label;
    }
}
