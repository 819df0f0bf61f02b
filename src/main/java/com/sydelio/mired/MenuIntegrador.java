/*
 * Builds a vertical list of payment options from a bundled raw JSON menu resource. onCreate reads
 * the launching intent's extras and checks for a "producto" extra. That check picks both the JSON
 * array to load and the adapter that shows it, and the whole extras bundle is handed on to that
 * adapter. cargarMenu parses the resource, converts each entry with Gson and keeps only entries
 * whose estado flag is true. The toolbar becomes the action bar, and its Up arrow behaves like
 * Back.
 */
package com.sydelio.mired;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpIntegradorRV;
import com.sydelio.mired.Adapter.AdpListadoLoteria;
import com.sydelio.mired.Class.ElementoIntegrador;
import com.sydelio.mired.Class.ElementoServicio;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuIntegrador extends AppCompatActivity {

    private Toolbar toolbar;
    private static final String TAG = MenuIntegrador.class.getSimpleName();
    private RecyclerView rvw_integrador;
    private String celularOrigen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrador);
        rvw_integrador = findViewById(R.id.rvw_integrador);
        toolbar = (Toolbar)findViewById(R.id.app_bar);
        Bundle bd = getIntent().getExtras();
        // The intent must carry extras: getExtras returns null when there are none, and this call
        // would then throw a NullPointerException.
        celularOrigen = bd.getString("celular");
        rvw_integrador.setLayoutManager(new LinearLayoutManager(this));
        rvw_integrador.setItemAnimator(new DefaultItemAnimator());
        rvw_integrador.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // An absent "producto" extra gives null and the services menu; any value present switches
        // to the lottery menu and adapter.
        ElementoServicio producto =  (ElementoServicio)bd.getSerializable("producto");

        if(producto == null){
            toolbar.setTitle("Pagos de Servicios");
            rvw_integrador.setAdapter(new AdpIntegradorRV(cargarMenu("menu_integrador"), getApplicationContext(), bd, this));
        }else{
            toolbar.setTitle("Pagos Loteria");
            rvw_integrador.setAdapter(new AdpListadoLoteria(cargarMenu("menu_loteria"), getApplicationContext(), bd, this));
        }



        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }


    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow runs the normal Back behaviour, so the previous activity in the stack is
        // resumed rather than a parent being recreated.
        onBackPressed();
        return true;
    }


    /**
     * Reads and parses the whole raw menu file on every call, then selects the array stored under
     * the key menup. A JSONException (missing key, or an entry that is not an object) is logged,
     * and whatever was collected so far is returned, possibly an empty list. Example: an array
     * whose three entries have estado true, false, true yields two items, in file order.
     */
    private ArrayList<ElementoIntegrador> cargarMenu(String menup){
        ArrayList<ElementoIntegrador> oLista = new ArrayList<ElementoIntegrador>();
        JSONObject jLista;
        JSONParser objJSONParser = new JSONParser();

        jLista = objJSONParser.createJSONFromFile(R.raw.menu, getApplicationContext());
        try {
            JSONArray vector = jLista.getJSONArray(menup);
            Gson gson = new Gson();
            for (int i = 0; i < (vector.length()); i++ ){
                JSONObject objJSON = vector.getJSONObject(i);
                ElementoIntegrador objElemento = gson.fromJson(objJSON.toString(),ElementoIntegrador.class);
                if (objElemento.isEstado()) { oLista.add(objElemento);}
            }
        } catch (JSONException e ){
            Log.v(TAG, e.toString());
        }
        return oLista;
    }

}
