/*
 * Shows a game-recharge menu. It reads the enabled entries from a bundled raw JSON file, then
 * starts a remote category query whose callback binds the list to a RecyclerView through
 * AdpListadoGammingRV; fetched categories are added only when success is "0". The header shows the
 * client number from the launching intent and a balance read from SessionManager. A result for
 * request code 1 updates the shown balance and sets flagRetorno, and finish() then returns that
 * balance to the caller with RESULT_OK.
 */
package com.sydelio.mired.Juegos;

import android.app.AlertDialog;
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
import com.sydelio.mired.Adapter.AdpListadoGammingRV;
import com.sydelio.mired.AsyncTask.TareaConsultarCategoriaJuego;
import com.sydelio.mired.Class.ElementoJuegoComerce;
import com.sydelio.mired.Class.ResponseConsultarCategoriasJuego;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuJuego extends AppCompatActivity {

    private static final String TAG = MenuJuego.class.getCanonicalName();

    private TextView txvTitulo1, txvTitulo2;
    private RecyclerView lstvGamming;

    private AlertDialog objCargando;
    private Toolbar toolbar;
    private String perfilmired;
    private String celularOrigen;
    private String saldoOrigen;
    /**
     * Stays false until a child activity returns RESULT_OK for request code 1; while false,
     * finish() sets no result.
     */
    private boolean flagRetorno = false;
    /**
     * Passed unchanged to every adapter built in the callback.
     */
    private String idCatProduct = "1";
    private ArrayList<ElementoJuegoComerce> listaElementoJuego;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_streaming);

        txvTitulo1 = findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = findViewById(R.id.txvMnuRecSaldoTitulo);
        lstvGamming = findViewById(R.id.rvw_streaming);
        // The extras are read without a null check, so the launching intent must carry them, with
        // "celular" and "perfil" keys.
        Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");
        saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        perfilmired = extras.getString("perfil");

        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
        txvTitulo2.setText(saldoOrigen);

        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Recarga de Juegos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Loaded synchronously before the query starts, so every callback branch has at least the
        // local entries to bind.
        listaElementoJuego = cargarMenuJuego();

        // The list is always shown; remote categories are appended only on success
        TareaConsultarCategoriaJuego jsonjuegos = new TareaConsultarCategoriaJuego(MenuJuego.this, (ResponseConsultarCategoriasJuego respuesta) -> {

                // With no response, only the local entries from the raw file are shown.
                if (respuesta == null) {
                    lstvGamming.setLayoutManager(new LinearLayoutManager(MenuJuego.this));
                    lstvGamming.setItemAnimator(new DefaultItemAnimator());
                    lstvGamming.addItemDecoration(new DividerItemDecoration(MenuJuego.this, DividerItemDecoration.VERTICAL));
                    lstvGamming.setAdapter(new AdpListadoGammingRV(listaElementoJuego, MenuJuego.this, celularOrigen, idCatProduct));

                } else if (respuesta.getSuccess().equals("0")) {
                    // Remote categories go after the local ones, so 3 local and 2 remote entries
                    // give 5 rows, with the remote ones at positions 3 and 4.
                    listaElementoJuego.addAll(respuesta.getListaCategorias());
                    lstvGamming.setLayoutManager(new LinearLayoutManager(MenuJuego.this));
                    lstvGamming.setItemAnimator(new DefaultItemAnimator());
                    lstvGamming.addItemDecoration(new DividerItemDecoration(MenuJuego.this, DividerItemDecoration.VERTICAL));
                    lstvGamming.setAdapter(new AdpListadoGammingRV(listaElementoJuego, MenuJuego.this, celularOrigen, idCatProduct));
                } else {
                    lstvGamming.setLayoutManager(new LinearLayoutManager(MenuJuego.this));
                    lstvGamming.setItemAnimator(new DefaultItemAnimator());
                    lstvGamming.addItemDecoration(new DividerItemDecoration(MenuJuego.this, DividerItemDecoration.VERTICAL));
                    lstvGamming.setAdapter(new AdpListadoGammingRV(listaElementoJuego, MenuJuego.this, celularOrigen, idCatProduct));
                }
        });
        jsonjuegos.execute("1");
    }

    @Override
    public void finish() {
        // Without a changed balance the caller gets the default activity result.
        if (flagRetorno) {
            Intent data = getIntent();
            // Reuses the launching intent, so its original extras go back alongside the balance
            // text under "data".
            data.putExtra("data", txvTitulo2.getText().toString());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if(resultCode == RESULT_OK){
                flagRetorno = true;
                // Assumes the returning intent is non-null whenever the result is RESULT_OK.
                String result=data.getStringExtra("data");
                txvTitulo2.setText(result);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, which ends in finish(), so a changed balance is still
        // returned.
        super.onBackPressed();
        return true;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the balance from the session on return, but does not set flagRetorno, so this
        // refresh alone is not sent back to the caller.
        txvTitulo2.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());
    }

    private ArrayList<ElementoJuegoComerce> cargarMenuJuego() {

        ArrayList<ElementoJuegoComerce> listaMenu = new ArrayList<>();

        JSONParser jsonparser = new JSONParser();
        JSONObject menujuego = jsonparser.createJSONFromFile(R.raw.menu_juegos, getApplicationContext());

        try {
            // If the file has no "menu_juegos" array, the JSONException is caught and an empty
            // list is returned; a failure partway keeps the items already added.
            JSONArray juegos = menujuego.getJSONArray("menu_juegos");

            for (int i = 0; i < juegos.length(); i++) {
                JSONObject item = juegos.getJSONObject(i);
                // Gson maps each JSON object's fields onto an ElementoJuegoComerce.
                ElementoJuegoComerce objitem = new Gson().fromJson(item.toString(), ElementoJuegoComerce.class);
                // Entries whose estado is false are dropped and never reach the adapter.
                if (objitem.isEstado()) {
                    listaMenu.add(objitem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listaMenu;
    }
}
