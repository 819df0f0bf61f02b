/*
 * Shows the streaming product catalog for a client. onCreate fills the header with the client
 * number from the launching intent and the balance kept by SessionManager, then starts
 * TareaConsultarCatalogoStreaming, whose callback builds the RecyclerView once the catalog
 * arrives. Screens opened from the list can report a new balance through onActivityResult with
 * request code 1; that updates the header and sets flagRetorno, and finish then hands the balance
 * back to the caller under the "data" extra. onRestart rereads the stored balance so the header
 * matches the session after the user returns from another screen.
 */
package com.sydelio.mired.Streaming;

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
import com.sydelio.mired.AsyncTask.TareaConsultarCatalogoStreaming;
import com.sydelio.mired.Class.ElementoMenuJuegos;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.Class.ElementoStreaming;
import com.sydelio.mired.Class.ResponseConsultaCatalogoStreaming;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.Juegos.MenuJuego;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuStreaming extends AppCompatActivity {

    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private RecyclerView lstvGamming;
    private Toolbar toolbar;
    private String celularOrigen, saldoOrigen, perfilmired;
    private AlertDialog objCargando;
    private static final String TAG =  MenuJuego.class.getName();
    /**
     * Set only when a child screen returned RESULT_OK for request code 1, and it decides whether
     * finish reports a result, so a caller gets nothing back unless a child screen reported a
     * balance.
     */
    private boolean flagRetorno=false;
    private String idCatProduct="1";
    private ArrayList<ElementoStreaming> listaStreaming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);

        txvTitulo1 = findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = findViewById(R.id.txvMnuRecSaldoTitulo);
        lstvGamming = findViewById(R.id.rvw_streaming);

        // The launching intent must carry extras with "celular" and "perfil"; the balance shown
        // comes from the session store, not from the intent.
        Bundle objeto = getIntent().getExtras();
        celularOrigen = objeto.getString("celular");
        SessionManager obSession = new SessionManager(getApplicationContext());
        saldoOrigen = obSession.ConsultarSaldo();
        perfilmired = objeto.getString("perfil");

        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
        txvTitulo2.setText(saldoOrigen);

        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Productos Streaming");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Callback for the catalog task. When the success code is anything other than "0", the
        // RecyclerView is given no layout manager or adapter, so the screen shows an empty list.
        class AsyncResponseImpl implements TareaConsultarCatalogoStreaming.AsyncResponse{
            @Override
            public void processFinish(ResponseConsultaCatalogoStreaming result) {
                if (result.getSuccess().equals("0")) {
                    // The packages are copied into a new list, so the adapter holds its own list
                    // rather than the reply's.
                    listaStreaming = new ArrayList<>();
                    listaStreaming.addAll(result.getListaPaquetes());
                    lstvGamming.setLayoutManager(new LinearLayoutManager(MenuStreaming.this));
                    lstvGamming.setItemAnimator(new DefaultItemAnimator());
                    lstvGamming.addItemDecoration(new DividerItemDecoration(MenuStreaming.this, LinearLayoutManager.VERTICAL));

                    lstvGamming.setAdapter(new AdpListadoStreaming(listaStreaming,MenuStreaming.this,celularOrigen));

                }
            }
        }

        // Starts the catalog query and returns at once; the list stays blank until processFinish
        // runs.
        new TareaConsultarCatalogoStreaming(MenuStreaming.this, new AsyncResponseImpl()).execute();

    }


    @Override
    public void finish() {
        if (flagRetorno) {
            // Reuses the launching intent as the result, so its original extras go back together
            // with "data". The value sent is whatever the header shows, as last written by
            // onActivityResult or onRestart.
            Intent returnIntent = getIntent();
            returnIntent.putExtra("data", txvTitulo2.getText().toString());
            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. The returned "data" string replaces the header balance
        // and marks it to be passed on when the activity finishes.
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
        // Sends the toolbar up arrow through the back action, which ends in finish and its result
        // handling.
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SessionManager obSession = new SessionManager(getApplicationContext());
        // Refreshes the header from the stored balance each time the activity restarts after being
        // stopped.
        txvTitulo2.setText(obSession.ConsultarSaldo());
    }

    private ElementoMenuJuegos cargarMenu(Context objContext) {
        JSONObject jsonArchivo = new JSONParser().createJSONFromFile(R.raw.menu_juegos,objContext.getApplicationContext());
        JSONObject jsonObjPadre = new JSONObject();
        try {
            JSONArray jsonArray = jsonArchivo.getJSONArray("menu_juegos");
            JSONArray jsonArrayNueva = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjHijo = jsonArray.getJSONObject(i);
                ElementoRecarga objRecarga = new Gson().fromJson(jsonObjHijo.toString(), ElementoRecarga.class);
                if (objRecarga.isEstado())
                    jsonArrayNueva.put(jsonObjHijo);
            }
            jsonObjPadre.put("menu_juegos", jsonArrayNueva);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(jsonObjPadre.toString(), ElementoMenuJuegos.class);
    }

}
