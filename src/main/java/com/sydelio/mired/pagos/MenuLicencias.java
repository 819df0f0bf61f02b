/*
 * Shows a licence menu that merges two sources: entries from a bundled raw JSON file, filtered on
 * their estado flag, and categories returned by an asynchronous query for id "4". The local list
 * is loaded first and kept in listaLicencia. The task's callback appends remote categories only
 * when the response reports success "0", and in every outcome binds the list to AdpMenuLicencias
 * with "4". Saldo handling: request code 1 with RESULT_OK rewrites the label and sets flagRetorno,
 * finish returns the label as "data", and onRestart reloads it from the session.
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
import com.sydelio.mired.AsyncTask.TareaConsultarCategoriasLicencias;
import com.sydelio.mired.Class.ElementoLicencia;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLicencias extends AppCompatActivity {

    private static final String TAG = "com.sydelio.mired.pagos.MenuLicencias";
    private boolean flagRetorno = false;
    private String celularOrigen;
    private String saldoOrigen;
    private String perfilmired;
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private RecyclerView lstvLicencias;
    private Toolbar toolbar;
    private AlertDialog objCargando;
    /**
     * Holds the local entries first and, after a successful query, the remote categories appended
     * behind them.
     */
    private ArrayList<ElementoLicencia> listaLicencia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licencias);
        this.txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        this.txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        this.lstvLicencias = (RecyclerView) findViewById(R.id.rvw_licencias);


        Bundle bundle = getIntent().getExtras();
        this.celularOrigen = bundle.getString("celular");
        this.saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        this.perfilmired = bundle.getString("perfil");

        this.txvTitulo1.setText(String.format("Cliente No.: %s",this.celularOrigen));
        this.txvTitulo2.setText(this.saldoOrigen);

        this.toolbar = (Toolbar) findViewById(R.id.app_bar);

        this.toolbar.setTitle("Compra de licencias");

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Loaded before the task starts, so the callback can always fall back to the local
        // entries.
        listaLicencia = CargaMenuLicencias();
        // All three outcomes bind the same adapter; they differ only in whether remote categories
        // are added. With 3 enabled local entries and 2 remote categories, the list shows 5 rows
        // on success "0". It shows 3 on a null or failed response.
        TareaConsultarCategoriasLicencias consultarCategoriasLicencias = new TareaConsultarCategoriasLicencias(this,response->{
            if (response == null){

                this.lstvLicencias.setLayoutManager(new LinearLayoutManager(this));
                this.lstvLicencias.setItemAnimator(new DefaultItemAnimator());
                this.lstvLicencias.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
                this.lstvLicencias.setAdapter(new AdpMenuLicencias(listaLicencia,this,this.celularOrigen, "4"));

            }else {
                if (response.getSuccess().equals("0")) {
                    // Appends rather than replaces, so the local entries stay at the top of the
                    // list.
                    listaLicencia.addAll(response.getListaCategorias());
                    this.lstvLicencias.setLayoutManager(new LinearLayoutManager(this));
                    this.lstvLicencias.setItemAnimator(new DefaultItemAnimator());
                    this.lstvLicencias.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
                    this.lstvLicencias.setAdapter(new AdpMenuLicencias(listaLicencia,this,this.celularOrigen, "4"));

                } else {
                    this.lstvLicencias.setLayoutManager(new LinearLayoutManager(this));
                    this.lstvLicencias.setItemAnimator(new DefaultItemAnimator());
                    this.lstvLicencias.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
                    this.lstvLicencias.setAdapter(new AdpMenuLicencias(listaLicencia,this,this.celularOrigen, "4"));

                }
            }

        });
        // The same id "4" goes to the query here and to the adapter in the callback.
        consultarCategoriasLicencias.execute("4");

    }
    /**
     * The label text reaches the caller as "data" only if a child returned RESULT_OK on request
     * code 1.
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
     * Reads the "menu_licencias" array from the matching raw resource, converts each entry with
     * Gson and keeps only those with estado true. A JSONException is printed, and the entries
     * gathered so far are returned.
     */
    private ArrayList<ElementoLicencia> CargaMenuLicencias(){
        ArrayList<ElementoLicencia> listaMenu = new ArrayList<>();
        JSONObject jsonmenu = new JSONParser().createJSONFromFile(R.raw.menu_licencias,getApplicationContext());

        try {
            JSONArray jsonrecargas = jsonmenu.getJSONArray("menu_licencias");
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
     * A child's RESULT_OK on request code 1 puts its "data" extra in the saldo label and sets
     * flagRetorno for finish.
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
     * The up arrow behaves like the back key and ends in finish.
     */
    public boolean onSupportNavigateUp(){
        super.onBackPressed();
        return true;
    }
    /**
     * Reloads the saldo from the session on every return to this screen.
     */
    protected void onRestart(){
        super.onRestart();
        this.txvTitulo2.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());
    }
}
