/*
 * Shows a top-up report as a list. It reads a title and a JSON array string from the intent
 * extras, converts each object to ElementoReporte with Gson into a Vector, and passes that Vector
 * to AdpListadoMuestraReporteRecargaRV. Apart from its layout, list id, adapter and scrollbar
 * style, it matches the plain report screen.
 */
package com.sydelio.mired;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpListadoMuestraReporteRecargaRV;
import com.sydelio.mired.Class.ElementoReporte;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuestraReporteRecarga extends AppCompatActivity {

    private RecyclerView lstvMuestraReporteRecarga;

    private String vectorDatos;
    private String nombreRpt;
    private Vector vrpt = null;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muestra_reporte_recarga);

        lstvMuestraReporteRecarga = (RecyclerView) findViewById(R.id.lsvMuestraRptRec);
        toolbar = (Toolbar) findViewById(R.id.app_bar);

        // The extras have no fallback, so the caller must supply both "vectordatos" and
        // "nombrerpt".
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
                // Gson needs text, so each JSONObject is serialised again before it is mapped to
                // ElementoReporte.
                ElementoReporte erpt = new Gson().fromJson(elemento.toString(), ElementoReporte.class);

                synchronized (vrpt) {
                    vrpt.add(erpt);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty result leaves the RecyclerView without an adapter, so nothing is drawn.
        if (vrpt.size() > 0) {

            lstvMuestraReporteRecarga.setLayoutManager(new LinearLayoutManager(this));
            // The scrollbars sit at the view's outer edge, outside its padding, so they do not
            // overlap the rows.
            lstvMuestraReporteRecarga.setScrollBarStyle(RecyclerView.SCROLLBARS_OUTSIDE_INSET);

            AdpListadoMuestraReporteRecargaRV adaptadorMuestraRptRecarga = new AdpListadoMuestraReporteRecargaRV(MuestraReporteRecarga.this, vrpt);

            lstvMuestraReporteRecarga.setAdapter(adaptadorMuestraRptRecarga);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
