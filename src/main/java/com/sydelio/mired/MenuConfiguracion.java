/*
 * Builds the configuration menu screen from a JSON raw resource. CargarConfiguracion reads the
 * "menu_configuracion" array, maps each object to an ItemConfiguracion with Gson, and keeps only
 * the enabled items. The resulting list, in file order, is handed to the RecyclerView adapter.
 */
package com.sydelio.mired;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpListadoConfiguracionRV;
import com.sydelio.mired.Class.ItemConfiguracion;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuConfiguracion extends AppCompatActivity {

    RecyclerView rv_configuracion;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        setContentView(R.layout.activity_menu_configuracion);
        rv_configuracion = (RecyclerView) findViewById(R.id.rv_configuracion);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Configuración");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rv_configuracion.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        rv_configuracion.setLayoutManager(new LinearLayoutManager(this));
        rv_configuracion.setAdapter(new AdpListadoConfiguracionRV(getApplicationContext(),CargarConfiguracion()));
    }

    private Vector CargarConfiguracion(){
        Vector ve = new Vector();
        JSONParser jp = new JSONParser();
        JSONObject jo = jp.createJSONFromFile(R.raw.menu_configuracion,getApplicationContext());
        try{
            JSONArray datos = jo.getJSONArray("menu_configuracion");
            for (int i=0;i<datos.length();i++){
                JSONObject ob = datos.getJSONObject(i);
                ItemConfiguracion item = new Gson().fromJson(ob.toString(),ItemConfiguracion.class);
                // Items whose estado is false are left out, so switching an entry off in the JSON
                // hides it from the menu.
                if (item.isEstado())
                    ve.add(item);
            }
        }catch (JSONException e){
            // On a JSONException the loop stops, and any items collected before the bad element
            // are still returned.
            Log.v("x",e.toString());
        }
        return ve;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
