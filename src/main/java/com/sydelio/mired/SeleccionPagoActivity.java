/*
 * Shows a filterable list of payable services and passes a payment screen's balance back to its
 * own caller. onCreate takes the list from the "productos" extra or, when that is absent, builds
 * it with cargarServicios from the bundled menu file, then hands it and the extras to
 * AdpServicioRV and links the search field to the adapter's filter. When a screen started with
 * request code 0 returns RESULT_OK, onActivityResult records its "data" balance, and finish()
 * later puts that balance on the result. The up arrow goes through onBackPressed, so it reaches
 * the same finish().
 */
package com.sydelio.mired;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpServicioRV;
import com.sydelio.mired.Class.ElementoIntegrador;
import com.sydelio.mired.Class.ElementoServicio;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the payable services handed by the caller ("productos"), or else those of R.raw.menu_servicios
 * (all, or the integrator whose codigo is "categoria"), with a search field; a tap opens DatosPSActivity.
 */
public class SeleccionPagoActivity extends AppCompatActivity implements AdpServicioRV.adpServicioRVListener {
    private static final String TAG = SeleccionPagoActivity.class.getName();

    private AdpServicioRV adpServicios;
    private String nombre;
    /**
     * Last balance returned by a payment screen; null until one returns RESULT_OK.
     */
    private String saldo;
    /**
     * Becomes true once a payment screen returns RESULT_OK; finish() then hands its balance back.
     */
    private boolean flagRetorno = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_pago);

        // Precondition: the starting intent must carry at least one extra, since getExtras() is
        // null otherwise and the next line would throw.
        Bundle extras = getIntent().getExtras();
        nombre = extras.getString("nombre", "Otros Pagos");
        // A list handed in by the caller is shown as it is; the estado filter in cargarServicios
        // applies only to the fallback.
        ArrayList<ElementoServicio> productos = (ArrayList<ElementoServicio>) extras.getSerializable("productos");
        // Must run before the title is set below: with a categoria, cargarServicios replaces
        // nombre with the integrator's name.
        if (productos == null)
            productos = cargarServicios(extras.getString("categoria"));

        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle(nombre);
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        RecyclerView rvwServicios = findViewById(R.id.rvw_servicios);
        rvwServicios.setLayoutManager(new LinearLayoutManager(this));
        rvwServicios.setItemAnimator(new DefaultItemAnimator());
        rvwServicios.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter gets the activity as context and as listener, plus the full extras, so
        // whatever the caller put there is available to the adapter.
        adpServicios = new AdpServicioRV(this, productos, this, extras, this);
        rvwServicios.setAdapter(adpServicios);

        TextInputEditText tie_buscar = findViewById(R.id.tie_buscar);
        tie_buscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again on every edit with the whole current text, so deleting characters
                // widens the list again.
                adpServicios.getFilter().filter(s.toString());
            }
        });
    }

    @Override
    public void onSelected(String servicio) {
        // Selection is only logged here; the adapter itself starts the next screen.
        Log.v(TAG, servicio);
    }

    @Override
    public void finish() {
        // With no successful payment, no result is set, so the caller receives RESULT_CANCELED.
        if (flagRetorno) {
            // Returns the starting intent itself, so the caller gets back its own extras plus
            // "data".
            Intent i = getIntent();
            i.putExtra("data", saldo);
            setResult(RESULT_OK, i);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AdpServicioRV starts DatosPSActivity with request code 0.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // Stays true once set; a later cancelled return does not clear it, and a later
            // successful one overwrites saldo, so the last success wins.
            flagRetorno = true;
            saldo = data.getStringExtra("data");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back press ends in finish(), so leaving through the up arrow still returns the balance.
        super.onBackPressed();
        return true;
    }

    /**
     * Active services of the active integrators in R.raw.menu_servicios; only the integrator whose
     * codigo equals categoria when categoria is given (its nombre then becomes the title).
     */
    private ArrayList<ElementoServicio> cargarServicios(String categoria) {
        ArrayList<ElementoServicio> servicios = new ArrayList<>();
        // Reads the bundled menu_servicios resource from the application context; the file is
        // parsed again on every call.
        JSONObject jsonMenu = new JSONParser().createJSONFromFile(R.raw.menu_servicios, getApplicationContext());
        try {
            JSONArray jsonIntegradores = jsonMenu.getJSONArray("menu_servicios");
            for (int x = 0; x < jsonIntegradores.length(); x++) {
                ElementoIntegrador integrador = new Gson().fromJson(jsonIntegradores.getJSONObject(x).toString(), ElementoIntegrador.class);
                // Skips inactive integrators and, when categoria is given, every integrator whose
                // codigo differs; e.g. categoria "X" with integrators "A" and "X" keeps only the
                // services of "X".
                if (!integrador.isEstado() || (categoria != null && !categoria.equals(integrador.getCodigo())))
                    continue;
                // If several active integrators share that codigo, their services are merged and
                // the title ends up as the last one's name.
                if (categoria != null)
                    nombre = integrador.getNombre();
                for (ElementoServicio servicio : integrador.getProductos()) {
                    // Inactive services are dropped even when their integrator is active.
                    if (servicio.isEstado())
                        servicios.add(servicio);
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop early; the services gathered before it are still
            // returned.
            Log.v(TAG, e.toString());
        }
        return servicios;
    }
}
