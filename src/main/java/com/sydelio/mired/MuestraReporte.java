/*
 * Shows a report as a scrolling list. onCreate reads a title and a JSON array string from the
 * launching intent's extras, turns each array element into an ElementoReporte through Gson, and
 * collects them in a Vector that it passes to AdpListadoMuestraReporteRV. The toolbar shows the
 * title and has an up arrow that behaves like the back button.
 */
package com.sydelio.mired;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpListadoMuestraReporteRV;
import com.sydelio.mired.Class.ElementoReporte;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuestraReporte extends AppCompatActivity {

    RecyclerView lstvMuestraReporte;

    String vectorDatos;
    String nombreRpt;
    Vector vrpt = null;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muestra_reporte);

        lstvMuestraReporte = (RecyclerView) findViewById(R.id.lsvMuestraRpt);
        toolbar = (Toolbar) findViewById(R.id.app_bar);

        // Both extras are read without defaults, so the launching intent must carry "vectordatos"
        // and "nombrerpt".
        Bundle extras = getIntent().getExtras();
        vectorDatos = extras.getString("vectordatos");
        nombreRpt = extras.getString("nombrerpt");

        toolbar.setTitle(nombreRpt);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        vrpt = new Vector();
        try {

            // Convertir String que representa un vector en un vector real del tipo ElementoReporte
            JSONArray jsonArray = new JSONArray(vectorDatos);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject elemento = jsonArray.getJSONObject(i);
                // Each object is turned back into text so that Gson can map its fields onto
                // ElementoReporte.
                ElementoReporte erpt = new Gson().fromJson(elemento.toString(), ElementoReporte.class);

                synchronized (vrpt) {
                    vrpt.add(erpt);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If no element was parsed, no layout manager or adapter is set, so the list stays blank.
        if (vrpt.size() > 0) {

            lstvMuestraReporte.setLayoutManager(new LinearLayoutManager(this));

            lstvMuestraReporte.setAdapter(new AdpListadoMuestraReporteRV(MuestraReporte.this, vrpt));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
