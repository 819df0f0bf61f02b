// Stand-in for SearchableSpinner (com.toptoche.searchablespinnerlibrary, not served by any registry):
// a Spinner whose tap opens a dialog listing the adapter's items with a search box.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Replaces the spinner's drop-down with a dialog: performClick copies each adapter item's text,
 * shows a search box above a list, and refilters on every edit by case-insensitive substring
 * match. Tapping a row selects that item's adapter position, looked up through posiciones, and
 * closes the dialog.
 */
public class SearchableSpinner extends Spinner {
    private String titulo;
    private String textoBoton;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String titulo) {
        this.titulo = titulo;
    }

    /** Text of the button that closes the dialog without choosing. */
    public void setPositiveButton(String textoBoton) {
        this.textoBoton = textoBoton;
    }

    @Override
    public boolean performClick() {
        Context context = getContext();
        SpinnerAdapter adapter = getAdapter();
        final List<String> textos = new ArrayList<>();
        int total = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < total; i++) {
            textos.add(String.valueOf(adapter.getItem(i)));
        }
        // Shown rows and, for each, its position in the spinner's adapter.
        final List<Integer> posiciones = new ArrayList<>();
        final ArrayAdapter<String> filtrados = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        final EditText buscar = new EditText(context);
        buscar.setSingleLine();
        buscar.setHint("Buscar");
        final ListView lista = new ListView(context);
        lista.setAdapter(filtrados);
        LinearLayout contenido = new LinearLayout(context);
        contenido.setOrientation(LinearLayout.VERTICAL);
        contenido.addView(buscar);
        contenido.addView(lista);

        final Runnable filtrar = new Runnable() {
            @Override
            public void run() {
                String texto = buscar.getText().toString().toLowerCase(Locale.getDefault());
                posiciones.clear();
                filtrados.clear();
                for (int i = 0; i < textos.size(); i++) {
                    if (textos.get(i).toLowerCase(Locale.getDefault()).contains(texto)) {
                        posiciones.add(i);
                        filtrados.add(textos.get(i));
                    }
                }
            }
        };
        // Runs once before any typing, so the empty query lists every item.
        filtrar.run();
        buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filtrar.run();
            }
        });

        final AlertDialog dialogo = new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setView(contenido)
                .setPositiveButton(textoBoton, null)
                .create();
        lista.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(posiciones.get(position));
            dialogo.dismiss();
        });
        dialogo.show();
        return true;
    }
}
