/*
 * Shows a payment gateway menu read from a bundled raw JSON file, with no network call. cargarMenu
 * drops entries whose estado flag is false and deserializes the rest as one ElementoMenuPasarela.
 * AdpListadoPasarela renders it together with the "celular" extra. The header, the child-result
 * handling on request code 1, the saldo returned from finish and the session refresh in onRestart
 * follow the same pattern as the other payment menus.
 */
package com.sydelio.mired.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpListadoPasarela;
import com.sydelio.mired.Class.ElementoMenuPasarela;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuPasarela extends AppCompatActivity {
    private static final String TAG = "com.sydelio.mired.pagos.MenuPasarela";
    private boolean flagRetorno = false;
    private String celularOrigen;
    private String saldoOrigen;
    private String perfilmired;
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private RecyclerView lstvPasarela;
    private Toolbar toolbar;
    private AlertDialog objCargando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);
        this.txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        this.txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        this.lstvPasarela = (RecyclerView) findViewById(R.id.rvw_streaming);


        Bundle bundle = getIntent().getExtras();
        this.celularOrigen = bundle.getString("celular");
        this.saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        this.perfilmired = bundle.getString("perfil");

        this.txvTitulo1.setText(String.format("Cliente No.: %s", this.celularOrigen));
        this.txvTitulo2.setText(this.saldoOrigen);

        this.toolbar = (Toolbar) findViewById(R.id.app_bar);

        this.toolbar.setTitle("Pasarela de pagos");

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The menu is built synchronously here, before the screen is first drawn.
        this.lstvPasarela.setLayoutManager(new LinearLayoutManager(this));
        this.lstvPasarela.setItemAnimator(new DefaultItemAnimator());
        this.lstvPasarela.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        this.lstvPasarela.setAdapter(new AdpListadoPasarela(cargarMenu(getApplicationContext()), this, this.celularOrigen));

    }

    /**
     * Returns the saldo label as "data" with RESULT_OK only when flagRetorno was set by a child
     * result.
     */
    public void finish() {
        Intent returnIntent = null;
        if (this.flagRetorno) {
            returnIntent = getIntent();
            returnIntent.putExtra("data", this.txvTitulo2.getText().toString());
            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }

    /**
     * Request code 1 with RESULT_OK is the only case handled; it replaces the saldo label and sets
     * flagRetorno.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.flagRetorno = true;
                String mensajeResultado = data.getStringExtra("data");
                this.txvTitulo2.setText(mensajeResultado);
            }
        }
    }

    /**
     * The up arrow goes through back handling, which finishes the screen.
     */
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    /**
     * Each time the screen restarts, the label is overwritten with the session saldo.
     */
    protected void onRestart() {
        super.onRestart();
        this.txvTitulo2.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());
    }

    /**
     * Checks each entry's estado by mapping it to ElementoServicio, but copies the entry's
     * original JSON object into the new array. Any fields ElementoServicio does not map therefore
     * still reach ElementoMenuPasarela. With entries marked true, false, true, the rebuilt
     * "menu_pasarelapago" array holds two objects.
     */
    private ElementoMenuPasarela cargarMenu(Context context) {
        JSONObject jsonMenu = new JSONParser().createJSONFromFile(R.raw.menu_pasarelapago, context.getApplicationContext());
        JSONObject jsonMenuPasarela = new JSONObject();
        try {
            JSONArray jsonServicios = jsonMenu.getJSONArray("menu_pasarelapago");
            JSONArray nuevosServicios = new JSONArray();
            for (int i = 0; i < jsonServicios.length(); i++) {
                JSONObject jsonServicio = jsonServicios.getJSONObject(i);
                boolean esElemento = new Gson().fromJson(jsonServicio.toString(), ElementoServicio.class).isEstado();
                if (esElemento)
                    nuevosServicios.put(jsonServicio);
            }
            jsonMenuPasarela.put("menu_pasarelapago", nuevosServicios);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a JSONException hits before the put, jsonMenuPasarela is still an empty object. Gson
        // then returns an ElementoMenuPasarela whose fields were not filled from JSON.
        return new Gson().fromJson(jsonMenuPasarela.toString(), ElementoMenuPasarela.class);
    }
}
