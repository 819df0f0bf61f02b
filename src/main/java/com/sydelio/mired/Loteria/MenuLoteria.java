/*
 * Shows the lottery product menu under a header with the client number and the balance from
 * SessionManager. Entries come from the "menu_loteria" array in a raw JSON resource, and only
 * those whose estado is true are kept. When a child screen returns RESULT_OK for request code 1,
 * its "data" value replaces the shown balance and flagRetorno is set, so finish then hands that
 * balance back to this activity's caller. onRestart reloads the balance from the session.
 */
package com.sydelio.mired.Loteria;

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
import com.sydelio.mired.Adapter.AdpListadoLoteria;
import com.sydelio.mired.Class.ElementoIntegrador;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLoteria extends AppCompatActivity {

    private static final String TAG = MenuLoteria.class.getName();
    private RecyclerView lstvLoteria;      //Lista View
    private Toolbar toolbar;
    private TextView txvTitulo1;       //Texto 1
    private TextView txvTitulo2;       //Texto 2
    private String celularOrigen;
    private String saldoOrigen;
    private String perfilmired;

    /**
     * Set only on a successful result for request 1; until then finish sets no result.
     */
    private boolean flagRetorno = false;
    private AlertDialog objCargando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);

        txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        lstvLoteria = (RecyclerView) findViewById(R.id.rvw_streaming);

        Bundle bundle = getIntent().getExtras();

        celularOrigen = bundle.getString("celular");
        // The balance comes from the session, not from the intent extras; the "celular" extra
        // fills the first header line.
        saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        perfilmired = bundle.getString("perfil");

        txvTitulo1.setText(String.format("Cliente No.: %s", celularOrigen));
        txvTitulo2.setText(saldoOrigen);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Pagos de Lotería Nacional");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lstvLoteria.setLayoutManager(new LinearLayoutManager(this));
        lstvLoteria.setItemAnimator(new DefaultItemAnimator());
        lstvLoteria.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter also receives the incoming bundle and this activity.
        AdpListadoLoteria adp = new AdpListadoLoteria(cargarMenu("menu_loteria"), getApplicationContext(), bundle, MenuLoteria.this);
        lstvLoteria.setAdapter(adp);

    }

    @Override
    public void finish() {
        if (flagRetorno) {
            // Reuses the launching intent as the result, adding the current balance text under
            // "data".
            Intent returnIntent = getIntent();
            returnIntent.putExtra("data", txvTitulo2.getText().toString());
            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                flagRetorno = true;
                // The returned "data" text is shown as is, so the balance line holds whatever
                // string the child sent.
                String valor = data.getStringExtra("data");
                txvTitulo2.setText(valor);
            }
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like the back key.
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the balance each time the activity returns after being stopped, so balance
        // changes saved in the session by other screens appear.
        txvTitulo2.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());
    }

    /**
     * Parses each object of the named array in R.raw.menu_loteria into an ElementoIntegrador;
     * arrayMenu selects the array but not the file.
     */
    private ArrayList<ElementoIntegrador> cargarMenu(String arrayMenu) {
        Gson gson;
        ArrayList<ElementoIntegrador> elemento;
        elemento = new ArrayList<>();
        JSONParser objParser = new JSONParser();
        JSONObject json = objParser.createJSONFromFile(R.raw.menu_loteria, getApplicationContext());

        try {
            JSONArray arr = json.getJSONArray(arrayMenu);
            for (int i = 0; i < arr.length(); i++) {
                gson = new Gson();
                ElementoIntegrador res = gson.fromJson(arr.getJSONObject(i).toString(), ElementoIntegrador.class);
                // Entries whose estado is false are skipped.
                if (!res.isEstado()) continue;
                elemento.add(res);
            }
        } catch (JSONException e) {
            Log.v(TAG, e.toString());
        }

        return elemento;
    }

}
