/*
 * Shows the sports-forecast menu. On creation it reads the customer number and profile from the
 * launching intent, shows the balance stored by SessionManager, and fills a vertical list with the
 * enabled entries of a bundled JSON menu. The adapter receives the intent extras and this
 * activity. The shown balance is kept current in two ways: onRestart rereads it from
 * SessionManager, and a RESULT_OK for request code 1 replaces it and sets flagRetorno. When that
 * flag is set, finish hands the balance back to the caller under the "data" extra.
 */
package com.sydelio.mired.Pronosticos;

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
import com.sydelio.mired.Adapter.AdpPronosticosRV;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.MenuRecargas;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuPronosticos extends AppCompatActivity {
    private static final String TAG = MenuRecargas.class.getName();
    private RecyclerView lstvPronosticos;
    private AlertDialog objCargando;
    private String celularOrigen, saldoOrigen, perfilmired;
    private TextView txvTitulo1, txvTitulo2;
    /**
     * Becomes true only after a result of RESULT_OK for request code 1 arrives; it decides whether
     * finish sets a result at all.
     */
    private boolean flagRetorno = false;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronosticos);
        txvTitulo1 = findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = findViewById(R.id.txvMnuRecSaldoTitulo);
        lstvPronosticos = findViewById(R.id.listViewpronosticos);
        // The extras must be present; the same bundle is later handed to the adapter.
        Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");
        SessionManager sm = new SessionManager(getApplicationContext());
        saldoOrigen = sm.ConsultarSaldo();
        perfilmired = extras.getString("perfil");
        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
        txvTitulo2.setText(saldoOrigen);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Pronósticos Deportivos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        //RecyclerView
        lstvPronosticos.setLayoutManager(new LinearLayoutManager(this));
        lstvPronosticos.setItemAnimator(new DefaultItemAnimator());
        lstvPronosticos.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Only entries with estado true reach the adapter; on a JSON error the list holds whatever
        // was parsed before it.
        ArrayList<ElementoServicio> listaPronosticos = cargarMenu("menu_Pronosticos");
        final AdpPronosticosRV myadp = new AdpPronosticosRV(listaPronosticos, getApplicationContext(), extras, this);
        lstvPronosticos.setAdapter(myadp);
    }

    @Override
    public void finish() {
        // Up and back navigation both end here, so leaving the screen either way still passes the
        // updated balance.
        if (flagRetorno) {
            Intent intent = getIntent();
            intent.putExtra("data", txvTitulo2.getText().toString());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                flagRetorno = true;
                String result = data.getStringExtra("data");
                txvTitulo2.setText(result);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rereads the stored balance whenever the activity returns to the front, so a value
        // changed while this screen was stopped is shown.
        SessionManager sm = new SessionManager(getApplicationContext());
        txvTitulo2.setText(sm.ConsultarSaldo());
    }

    /**
     * Parses the bundled menu_pronosticos resource, takes the array stored under the nombreMenu
     * key and maps each element to ElementoServicio with Gson. For an array of three entries where
     * one has estado false, two are returned. A JSONException is logged and ends the loop, keeping
     * the entries added so far.
     */
    private ArrayList<ElementoServicio> cargarMenu(String nombreMenu) {
        ArrayList<ElementoServicio> objMenu = new ArrayList<ElementoServicio>();
        JSONObject jsonMenu = null;
        JSONParser parser = new JSONParser();
        jsonMenu =  parser.createJSONFromFile(R.raw.menu_pronosticos, getApplicationContext());

        try {
            JSONArray objJSonArray = jsonMenu.getJSONArray(nombreMenu);
            for (int i = 0; i < objJSonArray.length(); i++) {
                JSONObject objJson = objJSonArray.getJSONObject(i);
                Gson gson = new Gson();
                ElementoServicio objTemp = gson.fromJson(objJson.toString(), ElementoServicio.class);
                if(objTemp.isEstado()){
                    objMenu.add(objTemp);
                }
            }
        } catch (JSONException e) {
            Log.v(TAG, e.toString());
        }
        return objMenu;
    }

}
