/*
 * Shows a product catalogue screen. The header shows the "celular" extra and the saldo read from
 * the session. An asynchronous category query for id "2" then fills a RecyclerView when it answers
 * with success "0", and shows an error dialog otherwise. A result from a child started with
 * request code 1 updates the saldo label and sets flagRetorno. finish then hands that label text
 * back to this screen's own caller, so a new saldo climbs the chain of screens. onRestart reloads
 * the saldo from the session whenever the screen comes back into view.
 */
package com.sydelio.mired.pagos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Adapter.AdpListadoGammingRV;
import com.sydelio.mired.AsyncTask.TareaConsultarCategoriaJuego;
import com.sydelio.mired.Class.ElementoJuegoComerce;
import com.sydelio.mired.Juegos.MenuJuego;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;

public class MenuEcommerce extends AppCompatActivity {
    private static final String TAG = MenuJuego.class.getName();
    private boolean flagRetorno = false;
    private String celularOrigen;
    private String saldoOrigen;
    private String perfilmired;
    private TextView txvTitulo1;
    private TextView txvTitulo2;
    private RecyclerView lstvGamming;
    private ArrayList<ElementoJuegoComerce> listaEcommerce;
    /**
     * Category id sent to the query task and also handed to the adapter, so both always see the
     * same value; changing it changes which catalogue is requested.
     */
    private String idCatProduct = "2";
    private Toolbar toolbar;
    private AlertDialog objCargando;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);
        this.txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        this.txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);
        this.lstvGamming = (RecyclerView) findViewById(R.id.rvw_streaming);


        // The starting Intent must carry extras: "celular" feeds the header and the adapter, and
        // "perfil" is only stored.
        Bundle bundle = getIntent().getExtras();
        this.celularOrigen = bundle.getString("celular");
        this.saldoOrigen = new SessionManager(getApplicationContext()).ConsultarSaldo();
        this.perfilmired = bundle.getString("perfil");

        // For a "celular" of 123 the header reads "Cliente No.: 123".
        this.txvTitulo1.setText(String.format("Cliente No.: %s",this.celularOrigen));
        this.txvTitulo2.setText(this.saldoOrigen);

        this.toolbar = (Toolbar) findViewById(R.id.app_bar);

        this.toolbar.setTitle("Productos E-commerce");

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The callback runs once the task delivers its response. A null response and any success
        // code other than "0" both end in the same error dialog.
        TareaConsultarCategoriaJuego consultarCategoriaJuego = new TareaConsultarCategoriaJuego(this, response->{
            if (response == null){
                MostrarMensajeErrorOK(this,"Error al cargar catálogo");
            }else {
                if (response.getSuccess().equals("0")) {
                    this.listaEcommerce = new ArrayList<>();
                    this.listaEcommerce.addAll(response.getListaCategorias());
                    // The RecyclerView is set up only inside this branch. When loading fails it
                    // keeps no layout manager or adapter and shows no rows.
                    this.lstvGamming.setLayoutManager(new LinearLayoutManager(this));
                    this.lstvGamming.setItemAnimator(new DefaultItemAnimator());
                    this.lstvGamming.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
                    this.lstvGamming.setAdapter(new AdpListadoGammingRV(this.listaEcommerce,this,this.celularOrigen,this.idCatProduct));

                } else {
                    MostrarMensajeErrorOK(this,"Error al cargar catálogo");
                }
            }

        });
        consultarCategoriaJuego.execute(this.idCatProduct);
    }
    /**
     * The dialog is not cancelable, so the back key or a tap outside cannot close it; only OK
     * dismisses it. The activity is passed as the Context.
     */
    private void MostrarMensajeErrorOK(Context context, String mensaje) {
        androidx.appcompat.app.AlertDialog.Builder builderErrorOK = new androidx.appcompat.app.AlertDialog.Builder(context);

        builderErrorOK.setTitle("Mensaje")
                .setCancelable(false)
                .setMessage(mensaje)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        androidx.appcompat.app.AlertDialog dialogErrorOK = builderErrorOK.create();
        dialogErrorOK.show();
    }
    /**
     * Only after a child has reported RESULT_OK does this attach the current saldo label text to
     * the starting Intent as "data" and set RESULT_OK. Otherwise no result is set and the caller
     * receives the default cancelled result.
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
     * Request code 1 with RESULT_OK copies the child's "data" extra into the saldo label and marks
     * that finish must pass it on. Any other code or result leaves the label and flag untouched.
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
     * The toolbar up arrow acts like the back key, which finishes this screen and so goes through
     * finish above.
     */
    public boolean onSupportNavigateUp(){
        super.onBackPressed();
        return true;
    }
    /**
     * Replaces the saldo label with the session value each time the screen is shown again.
     * flagRetorno is not reset, so finish sends back whatever text the label holds at that moment.
     */
    protected void onRestart(){
        super.onRestart();
        this.txvTitulo2.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());
    }
}
