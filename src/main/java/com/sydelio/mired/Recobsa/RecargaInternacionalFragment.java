/*
 * Shows one of two catalogs depending on the "id" extra. With "RPKT" it asks for the packages of
 * the operator in "id_operadora", converts each returned JSON object into an ElementoRecarga and
 * shows them in a two-column grid through AdpPktRecobsa. Otherwise it loads the international
 * catalog, groups its items by country into ExpandablePaisSection sections, and shows them in a
 * grid where headers take a full row. Header clicks come back through the ClickListener callbacks,
 * which toggle the section and notify the sectioned adapter.
 */
package com.sydelio.mired.Recobsa;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sydelio.mired.Adapter.AdpPktRecobsa;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.Class.RequestGenerico;
import com.sydelio.mired.R;
import com.sydelio.mired.Recobsa.AsyncTask.TareaConsultaCatalogo;
import com.sydelio.mired.Recobsa.AsyncTask.TareaConsultarPktRecobsa;
import com.sydelio.mired.Recobsa.Class.ResponseConsultaCatalogo;
import com.sydelio.mired.Section.ExpandablePaisSection;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecargaInternacionalFragment extends AppCompatActivity implements ExpandablePaisSection.ClickListener {
    /**
     * Assigned only in the catalog branch, which is the only branch that creates
     * ExpandablePaisSection headers whose clicks use it.
     */
    SectionedRecyclerViewAdapter adapter;
    RecyclerView rv_catalogo;
    Toolbar toolbar;
    /**
     * Filled only in the package branch and passed to AdpPktRecobsa.
     */
    ArrayList<ElementoRecarga> paquetesRecobsa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recarga_internacional);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Recarga Internacional Recobsa");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rv_catalogo = findViewById(R.id.rv_catalogo_recarga);
        Bundle bundle = getIntent().getExtras();
        //Recargas Paquetes
        if(bundle.get("id").equals("RPKT")){
            toolbar.setTitle("Recargas Paquetes");
            String tipoOperadora = bundle.get("id_operadora").toString();
            RequestGenerico req = new RequestGenerico();
            req.setOperadora(tipoOperadora);
            TareaConsultarPktRecobsa datosPaquetes = new TareaConsultarPktRecobsa(this, respuesta -> {
                // This task passes every non-null response through, so the response code is
                // checked here. Anything but "0" closes the empty grid.
                if(!respuesta.getCodigo_respuesta().equals("0")){
                    Toast.makeText(this, "Producto no disponible", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                paquetesRecobsa = new ArrayList<>();
                // Each package object is read for codigoProducto, nombreProducto and valorProducto
                // as strings; valorProducto becomes the denomination.
                for(JsonObject paq : respuesta.getListaPaquetes()){
                    ElementoRecarga pak = new ElementoRecarga();
                    pak.setIdproveedor(paq.get("codigoProducto").getAsString());
                    pak.setNombre("RPKT");
                    pak.setNombre("Recarga Paquetes");
                    pak.setDescripcion(paq.get("nombreProducto").getAsString());
                    pak.setDenominacion(paq.get("valorProducto").getAsString());
                    pak.setOperadora("RPKT");
                    pak.setEstado(true);
                    pak.setId_operadora(tipoOperadora);
                    // Operator "1" gets the ligapro icon and "2" gets the cdf icon; any other
                    // value leaves the icon unset.
                    switch (tipoOperadora){
                        case "1":{
                            pak.setIcono("ligapro");
                            break;
                        }
                        case "2":{
                            pak.setIcono("cdf");
                            break;
                        }
                    }
                    paquetesRecobsa.add(pak);
                }
                AdpPktRecobsa adaptadorPaquetes= new AdpPktRecobsa(paquetesRecobsa, bundle, this);
                // The layout manager and adapter are set only after the response arrives, so the
                // grid stays empty while loading.
                rv_catalogo.setLayoutManager(new GridLayoutManager(this, 2));
                rv_catalogo.setAdapter(adaptadorPaquetes);
            });
            datosPaquetes.execute(req);
        }
        //Recarga Internacional
        else{
            TareaConsultaCatalogo consultaCatalogo = new TareaConsultaCatalogo(this, new TareaConsultaCatalogo.AsyncResponse() {
                @Override
                public void processFinish(ResponseConsultaCatalogo output) {
                    // Called only for response code "0", because TareaConsultaCatalogo handles
                    // every other outcome itself.
                    ArrayList<ResponseConsultaCatalogo.ItemRecargaInternacional> listaRecargaInternacional = output.getListaRecargaInternacional();

                    List<String> listaPaises = new ArrayList<>();
                    for (ResponseConsultaCatalogo.ItemRecargaInternacional itemRec: listaRecargaInternacional) {
                        listaPaises.add(itemRec.getPais());
                    }
                    //Elimino los paises repetidos y los ordeno
                    Set<String> setPaises = new HashSet<>(listaPaises);
                    // For items from Peru, Chile and Peru, the list ends as Chile, Peru, which
                    // gives one section per distinct country in alphabetical order.
                    listaPaises.clear();
                    listaPaises.addAll(setPaises);
                    Collections.sort(listaPaises);
                    //Preparo el Objeto
                    adapter = new SectionedRecyclerViewAdapter();
                    int spanCount = 2;
                    // Each country scans the whole item list, so a section keeps its items in
                    // catalog order; the work grows with countries times items.
                    for (String nombrePais: listaPaises) {
                        ArrayList<ResponseConsultaCatalogo.ItemRecargaInternacional> itemDetalle = new ArrayList<>();
                        for (ResponseConsultaCatalogo.ItemRecargaInternacional itemRec : listaRecargaInternacional) {
                            if(itemRec.getPais().equals(nombrePais)){
                                itemDetalle.add(itemRec);
                            }
                        }
                        adapter.addSection(new ExpandablePaisSection(RecargaInternacionalFragment.this, nombrePais, itemDetalle, RecargaInternacionalFragment.this, bundle));
                    }

                    GridLayoutManager glm = new GridLayoutManager(RecargaInternacionalFragment.this, spanCount);
                    // Headers span both columns, so each country starts a new row; items take one
                    // cell, giving two per row. A section with three items shows a header row,
                    // then two items, then one item alone.
                    glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            switch (adapter.getSectionItemViewType(position)) {
                                case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                                    return spanCount;
                                default:
                                    return 1;
                            }
                        }
                    });
                    rv_catalogo.setLayoutManager(glm);
                    rv_catalogo.setAdapter(adapter);
                }
            });
            consultaCatalogo.execute();
        }
    }

    @Override
    public void onHeaderRootViewClicked(@NonNull ExpandablePaisSection section) {
        // This adapter view is scoped to the section, so the positions passed to it are relative
        // to the section.
        SectionAdapter sectionAdapter = adapter.getAdapterForSection(section);


        // The state and item count are read before the toggle, so the notifications describe the
        // rows that were on screen.
        boolean isExpanded  = section.isExpanded();
        int contentItemsTotal = section.getContentItemsTotal();

        //actualizar el estado de la seccion
        section.setExpanded(!isExpanded);
        sectionAdapter.notifyHeaderChanged();

        // Collapsing removes the former item rows from position 0 of the section, and expanding
        // inserts all of them. The header was notified first, so its look matches the new state.
        if (isExpanded) {
            sectionAdapter.notifyItemRangeRemoved(0, contentItemsTotal);
        } else {
            sectionAdapter.notifyAllItemsInserted();
        }
    }

    @Override
    public void onItemRootViewClicked(@NonNull ExpandablePaisSection section, int itemAdapterPosition) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like back and closes this screen.
        onBackPressed();
        return true;
    }
}
