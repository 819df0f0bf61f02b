/*
 * Activity that lists bill-payment services. It takes the phone number from the Intent extras and
 * the balance from SessionManager, and shows both in two title lines. The list holds the enabled
 * entries from the raw menu_servicios JSON, passed to AdpListadoServicios together with the
 * extras. The balance is refreshed from the session on onRestart, and from a child screen's result
 * under request code 1. After such a result, finish hands the current balance back to this
 * activity's own caller as "data".
 */
package com.sydelio.mired.Servicios;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpListadoServicios;
import com.sydelio.mired.Class.ElementoIntegrador;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuServicios extends AppCompatActivity {
    private static final String TAG = MenuServicios.class.getName();

    private Toolbar toolbar;
    private String celularOrigen, saldoOrigen, perfilmired;
    private RecyclerView lstvServicios;
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private AlertDialog objCargando;
    /**
     * Set only by a RESULT_OK reply to request code 1; it decides whether finish returns the
     * balance.
     */
    private boolean flagRetorno = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);

        txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        lstvServicios = (RecyclerView) findViewById(R.id.rvw_streaming);

        // The starting Intent must carry extras; they are read here and also handed whole to the
        // adapter.
        Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");
        SessionManager sm = new SessionManager(getApplicationContext());
        saldoOrigen = sm.ConsultarSaldo();
        perfilmired = extras.getString("perfil");

        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));

        txvTitulo2.setText(saldoOrigen);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Pago de Servicios");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lstvServicios.setLayoutManager(new LinearLayoutManager(this));
        lstvServicios.setItemAnimator(new DefaultItemAnimator());
        lstvServicios.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        lstvServicios.setAdapter(new AdpListadoServicios(cargarMenu("menu_servicios"), getApplicationContext(), extras, this));
    }

    @Override
    public void finish() {
        if (flagRetorno) {
            // The incoming Intent is reused as the result, with the balance text currently on
            // screen placed under "data".
            Intent i = getIntent();
            i.putExtra("data", txvTitulo2.getText().toString());
            setResult(RESULT_OK, i);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK updates the balance; other codes and cancelled
        // results leave it as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                flagRetorno = true;
                String saldo = data.getStringExtra("data");
                txvTitulo2.setText(saldo);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, so finish runs and can still send the balance back.
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SessionManager sm = new SessionManager(getApplicationContext());
        // Re-reads the stored balance each time the activity comes back after being stopped.
        txvTitulo2.setText(sm.ConsultarSaldo());
    }

    /**
     * Always reads R.raw.menu_servicios; the argument only picks the JSON array key. Each entry is
     * mapped with Gson to ElementoIntegrador and kept, in file order, only if isEstado() is true.
     * On a JSONException, such as a missing key, the error is logged and the entries gathered so
     * far are returned, which may be an empty list.
     */
    private ArrayList<ElementoIntegrador> cargarMenu(String menu) {
        ArrayList<ElementoIntegrador> operacion = new ArrayList<>();
        JSONObject jsonMenu = new JSONParser().createJSONFromFile(R.raw.menu_servicios, getApplicationContext());
        try {
            JSONArray jsonListMenu = jsonMenu.getJSONArray(menu);
            for (int x = 0; x < jsonListMenu.length(); x++) {
                ElementoIntegrador objOperacion = new Gson().fromJson(jsonListMenu.getJSONObject(x).toString(), ElementoIntegrador.class);
                if (objOperacion.isEstado()) {
                    operacion.add(objOperacion);
                }
            }
        } catch (JSONException e) {
            Log.v(TAG, e.toString());
        }
        return operacion;
    }
}
