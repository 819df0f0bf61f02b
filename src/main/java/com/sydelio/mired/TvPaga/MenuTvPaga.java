/*
 * Shows the pay-TV recharge menu for a client, built from a bundled JSON resource rather than a
 * network call. onCreate fills the header with the client number from the launching intent and the
 * balance from SessionManager. It then loads the menu synchronously through cargarMenu and hands
 * it to AdpListadoRecargasTV. A balance returned by a child screen under request code 1 updates
 * the header and, through flagRetorno, is passed back to the caller when the activity finishes.
 * onRestart rereads the stored balance.
 */
package com.sydelio.mired.TvPaga;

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
import com.sydelio.mired.Adapter.AdpListadoRecargasTV;
import com.sydelio.mired.Class.ElementoMenuRecargaTv;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuTvPaga extends AppCompatActivity {
    private static final String TAG = MenuTvPaga.class.getName();
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private Toolbar toolbar;
    private RecyclerView lstvRecargasTv;
    private String celularOrigen, saldoOrigen, perfilmired;
    private AlertDialog objCargando;
    private boolean flagRetorno = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recargas);

        txvTitulo1 = findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = findViewById(R.id.txvMnuRecSaldoTitulo);
        lstvRecargasTv = findViewById(R.id.listViewRecargas);

        // The intent must carry extras with "celular" and "perfil"; the balance is read from the
        // session store instead.
        Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");
        SessionManager obSession = new SessionManager(getApplicationContext());
        saldoOrigen = obSession.ConsultarSaldo();
        perfilmired = extras.getString("perfil");

        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
        txvTitulo2.setText(saldoOrigen);

        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Recargas TV PAGA");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lstvRecargasTv.setLayoutManager(new LinearLayoutManager(this));
        lstvRecargasTv.setItemAnimator(new DefaultItemAnimator());
        lstvRecargasTv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // cargarMenu reads the raw resource on the calling thread before the adapter is set, so
        // the list is complete when onCreate returns.
        lstvRecargasTv.setAdapter(new AdpListadoRecargasTV(cargarMenu(getApplicationContext()),this,celularOrigen));
    }

    @Override
    public void finish() {
        if (flagRetorno) {
            // Reuses the launching intent as the result, returning its original extras together
            // with the balance shown in the header.
            Intent returnIntent = getIntent();
            returnIntent.putExtra("data", txvTitulo2.getText().toString());
            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK updates the header and arms flagRetorno for finish.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                flagRetorno=true;
                String result = data.getStringExtra("data");
                txvTitulo2.setText(result);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SessionManager obSession = new SessionManager(getApplicationContext());
        txvTitulo2.setText(obSession.ConsultarSaldo());
    }

    /**
     * Keeps only the menu entries whose estado flag is true. Each element of the "menu_recargastv"
     * array is parsed as an ElementoRecarga only to read that flag. The original JSON object is
     * then put into a new array under the same key, and the whole object is parsed as
     * ElementoMenuRecargaTv. Example: entries flagged true, false, true give a two-entry menu in
     * their original order.
     */
    private ElementoMenuRecargaTv cargarMenu(Context objContext) {
        JSONObject jsonArchivo = new JSONParser().createJSONFromFile(R.raw.menu_recargastv,objContext.getApplicationContext());
        JSONObject jsonObjPadre = new JSONObject();
        try {
            JSONArray jsonArray = jsonArchivo.getJSONArray("menu_recargastv");
            JSONArray jsonArrayNueva = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjHijo = jsonArray.getJSONObject(i);
                ElementoRecarga objRecarga = new Gson().fromJson(jsonObjHijo.toString(), ElementoRecarga.class);
                if (objRecarga.isEstado())
                    jsonArrayNueva.put(jsonObjHijo);
            }
            jsonObjPadre.put("menu_recargastv", jsonArrayNueva);
        } catch (JSONException e) {
            // The put is the last step in the try, so on any JSONException jsonObjPadre is still
            // an empty object, and Gson returns a menu whose fields keep their default values.
            e.printStackTrace();
        }

        return new Gson().fromJson(jsonObjPadre.toString(), ElementoMenuRecargaTv.class);
    }
}
