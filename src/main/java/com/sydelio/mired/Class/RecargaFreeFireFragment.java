/*
 * Shows a catalogue of Free Fire top-ups in a two-column grid. onCreate sets up the toolbar, then
 * starts TareaConsultarRecargasFF; its callback turns each returned item into an ElementoRecarga
 * and only then attaches the adapter, so the grid is empty until the response arrives.
 */
package com.sydelio.mired.Class;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Adapter.AdpPktRecobsa;
import com.sydelio.mired.AsyncTask.TareaConsultarRecargasFF;
import com.sydelio.mired.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

public class RecargaFreeFireFragment extends AppCompatActivity {

    SectionedRecyclerViewAdapter adapter;
    RecyclerView rv_catalogo;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_recarga_internacional);
        toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Recarga Free Fire");
        // getSupportActionBar returns this toolbar only after this call, so the two lines below
        // must follow it.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rv_catalogo = findViewById(R.id.rv_catalogo_recarga);

        // Declared final so the callback can capture it; the intent extras pass on unchanged to
        // AdpPktRecobsa.
        final Bundle bundle = getIntent().getExtras();

        RequestGenerico requestGenerico = new RequestGenerico();


        TareaConsultarRecargasFF comsumoWS = new TareaConsultarRecargasFF(RecargaFreeFireFragment.this, new TareaConsultarRecargasFF.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaFreeFire response) {

                // The list is rebuilt from scratch on each response, and a null list from
                // getListaCatalogoJuego would throw NullPointerException in the loop.
                recargasFreeFire=new ArrayList<>();
                for(ResponseConsultaFreeFire.ItemRecargaFreeFire item:response.getListaCatalogoJuego()){
                    ElementoRecarga rc=new ElementoRecarga();
                    // Each item's product code, name, value and operadora map onto idproveedor,
                    // descripcion, denominacion and operadora of the element.
                    rc.setIdproveedor(item.getCodigo());
                    rc.setNombre("FFPK");
                    rc.setNombre("Recarga Free Fire");
                    rc.setDescripcion(item.getNombre());
                    rc.setDenominacion(item.getValor());
                    rc.setOperadora(item.getOperadora());
                    rc.setEstado(true);
                    rc.setIcono("logofreefire");
                    recargasFreeFire.add(rc);
                }

                rv_catalogo.setLayoutManager(new GridLayoutManager(RecargaFreeFireFragment.this, 2));
                rv_catalogo.setAdapter(new AdpPktRecobsa(recargasFreeFire, bundle, RecargaFreeFireFragment.this));

            }
        });
        comsumoWS.execute();
    }

    /**
     * The toolbar's up arrow behaves like the back button, and returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    ArrayList<ResponseConsultaFreeFire.ItemRecargaFreeFire> paquetesFreeFire;
    private ArrayList<ElementoRecarga> recargasFreeFire;

}
