/*
 * Adapts a list of figures for a list or spinner view, showing each figure's mascot name in black
 * in both the closed view and the dropdown. Both view methods let ArrayAdapter build or reuse the
 * row and then cast it to TextView. Because of that cast, the resource given to the constructor
 * must inflate to a TextView.
 */
package com.sydelio.mired.Loteria.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydelio.mired.Loteria.Class.Figuras;

import java.util.List;

public class FigurasAdapter extends ArrayAdapter {
    private Context context;
    public List<Figuras.figuras> values;

    public FigurasAdapter(Context context, int textViewResourceId, List<Figuras.figuras> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public Figuras.figuras getItem(int position) {
        // Reads from the list passed to the constructor, so callers get the typed figure without a
        // cast.
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass first fills the row with the item's toString(); the setText below
        // replaces it.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getMascota());

        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getMascota());

        return label;
    }
}
