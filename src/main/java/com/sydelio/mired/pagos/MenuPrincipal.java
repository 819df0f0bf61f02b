/*
 * Shows the top-level payments menu: a list of services read from a bundled raw JSON file,
 * filtered on each entry's estado flag, and rendered by AdpMenuPrincipalPagos. The adapter
 * receives the application context, the Bundle of extras this screen was started with, and the
 * activity itself. The header shows the "celular" extra and the session saldo. A RESULT_OK on
 * request code 1 rewrites that saldo, which finish then returns to this screen's caller. onRestart
 * reloads it from the session.
 */
package com.sydelio.mired.pagos;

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
import com.sydelio.mired.Adapter.AdpMenuPrincipalPagos;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.JSONParser;
import com.sydelio.mired.R;
import com.sydelio.mired.Servicios.MenuServicios;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuPrincipal extends AppCompatActivity {

    private static final String TAG = MenuServicios.class.getName();
    private boolean flagRetorno = false;
    private String celularOrigen;
    private String saldoOrigen;
    private String perfilmired;
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private RecyclerView lstvServicios;
    private Toolbar toolbar;
    private AlertDialog objCargando;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_streaming);
        this.txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        this.txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        this.lstvServicios = (RecyclerView) findViewById(R.id.rvw_streaming);

        // This same Bundle object is later handed to the adapter, so the extras this screen was
        // started with reach it directly.
        Bundle bundle = getIntent().getExtras();
        this.celularOrigen = bundle.getString("celular");
        this.saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        this.perfilmired = bundle.getString("perfil");

        this.txvTitulo1.setText(String.format("Cliente No.: %s",this.celularOrigen));
        this.txvTitulo2.setText(this.saldoOrigen);

        this.toolbar = (Toolbar) findViewById(R.id.app_bar);

        this.toolbar.setTitle("Pagos/E-commerce/Licencias");

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.lstvServicios.setLayoutManager(new LinearLayoutManager(this));
        this.lstvServicios.setItemAnimator(new DefaultItemAnimator());
        this.lstvServicios.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // The argument names the array key to read; which raw file is read is fixed inside
        // cargarMenu.
        this.lstvServicios.setAdapter(new AdpMenuPrincipalPagos(cargarMenu("menu_principal_pasarela"),getApplicationContext(),bundle,this));


    }
    /**
     * When flagRetorno is set, the current saldo label goes back to the caller as "data" with
     * RESULT_OK; otherwise no result is set.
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
     * Only request code 1 with RESULT_OK updates the label from the child's "data" extra and sets
     * flagRetorno.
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
     * The up arrow reuses back handling, which closes the screen through finish.
     */
    public boolean onSupportNavigateUp(){
        super.onBackPressed();
        return true;
    }
    /**
     * Reloads the saldo label from the session whenever the screen is shown again after being
     * stopped.
     */
    protected void onRestart(){
        super.onRestart();
        this.txvTitulo2.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());
    }

    /**
     * The menu parameter picks the array inside R.raw.menu_principal_pasarela, which is always the
     * file read, so another key only works if that file contains it. Entries are mapped with Gson
     * to ElementoServicio and kept when estado is true. A JSONException, such as a missing key, is
     * logged at verbose level under TAG, and the list built so far is returned.
     */
    private ArrayList<ElementoServicio> cargarMenu(String menu){
        ArrayList<ElementoServicio> listaServicios = new ArrayList<>();
        JSONObject jsonMenu = new JSONParser().createJSONFromFile(R.raw.menu_principal_pasarela,getApplicationContext());
        try {
            JSONArray jsonServicios = jsonMenu.getJSONArray(menu);
            for (int i =0;i<jsonServicios.length();i++){
                JSONObject jsonServicio = jsonServicios.getJSONObject(i);
                ElementoServicio elementoServicio = new Gson().fromJson(jsonServicio.toString(),ElementoServicio.class);
                if (elementoServicio.isEstado())
                    listaServicios.add(elementoServicio);
            }

        } catch (JSONException e) {
            Log.v(TAG,e.toString());
        }
        return listaServicios;
    }
}
