/*
 * Shows a menu of electronic-signature items built locally from a bundled raw JSON resource, with
 * no network call. Above it, a header shows the "celular" extra and the session saldo. Only
 * entries whose estado flag is true reach AdpMenuLicencias, which gets an empty string as its last
 * argument. Saldo handling: a RESULT_OK from request code 1 rewrites the label and sets
 * flagRetorno, finish returns the label text as "data", and onRestart reloads the label from the
 * session.
 */
package com.sydelio.mired.pagos;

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
import com.sydelio.mired.Class.ElementoLicencia;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFirmasElectronicas extends AppCompatActivity {

    private static final String TAG = MenuLicencias.class.getName();
    private boolean flagRetorno = false;
    private String celularOrigen;
    private String saldoOrigen;
    private String perfilmired;
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private RecyclerView lstvLicencias;
    private Toolbar toolbar;
    private AlertDialog objCargando;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licencias);
        this.txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        this.txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        this.lstvLicencias = (RecyclerView) findViewById(R.id.rvw_licencias);


        // Extras must be present; "celular" is shown in the header and passed to the adapter.
        Bundle bundle = getIntent().getExtras();
        this.celularOrigen = bundle.getString("celular");
        this.saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        this.perfilmired = bundle.getString("perfil");

        this.txvTitulo1.setText(String.format("Cliente No.: %s",this.celularOrigen));
        this.txvTitulo2.setText(this.saldoOrigen);

        this.toolbar = (Toolbar) findViewById(R.id.app_bar);

        this.toolbar.setTitle("Compra de firmas electrónicas");

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The list is loaded synchronously in onCreate, so it is complete before the screen is
        // first drawn.
        this.lstvLicencias.setLayoutManager(new LinearLayoutManager(this));
        this.lstvLicencias.setItemAnimator(new DefaultItemAnimator());
        this.lstvLicencias.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        this.lstvLicencias.setAdapter(new AdpMenuLicencias(CargaMenuLicencias(),this,this.celularOrigen,""));
    }
    /**
     * Sends the saldo label back as "data" with RESULT_OK only once a child result has set
     * flagRetorno; otherwise the caller gets no explicit result.
     */
    public void finish() {
        Intent returnIntent = null;
        if (this.flagRetorno) {
            returnIntent = getIntent();
            returnIntent.putExtra("data", this.txvTitulo2.getText().toString());
            setResult(RESULT_OK,returnIntent);
        }
        super.finish();
    }
    /**
     * Reads the "menu_firmas_electronicas" array from the raw resource of the same name and maps
     * each entry to ElementoLicencia with Gson. It keeps the entries whose estado is true, so for
     * entries marked true, false, true the list holds the first and third. A JSONException is only
     * printed, and the method returns whatever was collected before it, possibly an empty list.
     */
    private ArrayList<ElementoLicencia> CargaMenuLicencias(){
        ArrayList<ElementoLicencia> listaMenu = new ArrayList<>();
        JSONObject jsonmenu = new JSONParser().createJSONFromFile(R.raw.menu_firmas_electronicas,getApplicationContext());

        try {
            JSONArray jsonrecargas = jsonmenu.getJSONArray("menu_firmas_electronicas");
            Gson gson = new Gson();

            for (int i =0;i<jsonrecargas.length();i++){
                JSONObject jsonRecarga = jsonrecargas.getJSONObject(i);
                ElementoLicencia elementoRecarga = gson.fromJson(jsonRecarga.toString(),ElementoLicencia.class);
                if (elementoRecarga.isEstado())
                    listaMenu.add(elementoRecarga);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listaMenu;
    }
    /**
     * Only request code 1 with RESULT_OK is handled. The child's "data" extra replaces the saldo
     * label and flags it for return.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.flagRetorno = true;
                String mensajeResultado = data.getStringExtra("data");
                this.txvTitulo2.setText(mensajeResultado);
            }
        }
    }

    /**
     * The up arrow delegates to back handling, which closes the screen through finish.
     */
    public boolean onSupportNavigateUp(){
        super.onBackPressed();
        return true;
    }
    /**
     * Refreshes the saldo label from the session whenever the screen becomes visible again.
     */
    protected void onRestart(){
        super.onRestart();
        this.txvTitulo2.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());
    }
}
