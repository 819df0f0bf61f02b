package com.sydelio.mired;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.sydelio.mired.Adapter.SpinnerAdapter;
import com.sydelio.mired.AsyncTask.TareaConsultarCatalogoMiCabala;
import com.sydelio.mired.AsyncTask.TareaConsultarSubtipos;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.Class.ElementoSpinner;
import com.sydelio.mired.Class.RequestGenerico;
import com.sydelio.mired.Class.ResponseConsultaCatalogoMiCabala;
import com.sydelio.mired.Class.ResponseConsultaFreeFire;

import java.util.ArrayList;

public class DatosPSActivity extends AppCompatActivity {

    private ArrayList<ElementoSpinner> adapterAux = new ArrayList<>();
    private ElementoServicio servicio;
    private SpinnerAdapter arrayAdapter, arrayAdapter2, arrayAdapter3;

    private Spinner sp_referencia_adicional, sp_tipo_id, sp_tipo_id2;
    private TextInputEditText tie_datos_valor;
    private String codigo_proveedor;

    @Override
    public void onBackPressed() {
        // Tells the calling activity that no data was chosen.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same cancel path as the back button.
        onBackPressed();
        return true;
    }

    private void llenarSubtipos(String codigo) {

        RequestGenerico requestGenerico = new RequestGenerico(codigo);

        ArrayList<ElementoSpinner> spinnerArray = new ArrayList<>();

        TareaConsultarSubtipos tareaConsultarSubtipos = new TareaConsultarSubtipos(this, respuesta -> {
            // Any response code other than "0" is an error: its message is shown and both spinners
            // keep their previous contents.
            if (!respuesta.getCodigo_respuesta().equals("0")) {
                Toast.makeText(DatosPSActivity.this, respuesta.getMensaje_respuesta(), Toast.LENGTH_SHORT).show();
                return;
            }


            // Every subtype object must carry "codigo" and "descripcion"; a missing key makes
            // get() return null and the loop throws.
            for (JsonObject item : respuesta.getListaSubtipos()) {
                spinnerArray.add(new ElementoSpinner(
                        item.get("codigo").getAsString(),
                        item.get("descripcion").getAsString()));

            }

            // Runs when the response arrives, so codigo_proveedor must already be set and
            // non-null. Provider "MI" shows subtypes in sp_tipo_id, all others in
            // sp_referencia_adicional.
            if (codigo_proveedor.equals("MI")) {
                // adapterAux always holds the list from the latest successful subtype query.
                adapterAux = spinnerArray;
                arrayAdapter2 = new SpinnerAdapter(
                        this, R.layout.item_spinner, spinnerArray);
                arrayAdapter2.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_tipo_id.setAdapter(arrayAdapter2);
            } else {
                adapterAux = spinnerArray;
                arrayAdapter = new SpinnerAdapter(
                        this, R.layout.item_spinner, spinnerArray);
                arrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_referencia_adicional.setAdapter(arrayAdapter);
            }
        });
        tareaConsultarSubtipos.execute(requestGenerico);
    }


    private void llenarTipo() {
        ArrayList<ElementoSpinner> items = servicio.getTipo_id();
        arrayAdapter2 = new SpinnerAdapter(
                getApplicationContext(), R.layout.item_spinner, items);
        arrayAdapter2.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_id.setAdapter(arrayAdapter2);
    }

    private void llenarTipo2() {
        ArrayList<ElementoSpinner> items = servicio.getTipo_id2();
        arrayAdapter3 = new SpinnerAdapter(
                this, R.layout.item_spinner, items);
        arrayAdapter3.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_id2.setAdapter(arrayAdapter3);
    }

    private void llenarCatalogoFreeFire(ArrayList<ResponseConsultaFreeFire.ItemRecargaFreeFire> listaCatalogoFreeFire) {

        // ArrayAdapter labels each item with its toString().
        ArrayAdapter<ResponseConsultaFreeFire.ItemRecargaFreeFire> adapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.item_spinner, listaCatalogoFreeFire);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        sp_tipo_id.setAdapter(adapter);
    }

    private void llenarCatalogoCabala() {
        new TareaConsultarCatalogoMiCabala(this, new TareaConsultarCatalogoMiCabala.AsyncResponse() {
            @Override
            public void processFinish(ResponseConsultaCatalogoMiCabala output) {
                ArrayList<ResponseConsultaCatalogoMiCabala.ElementoMiCabala> listaCatalogo = output.getListaCatalogo();

                ArrayAdapter<ResponseConsultaCatalogoMiCabala.ElementoMiCabala> adapter = new ArrayAdapter<>(DatosPSActivity.this,
                        R.layout.item_spinner, listaCatalogo);
                adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                sp_tipo_id.setAdapter(adapter);
            }
        }).execute();

        // The listener is attached right away, before the asynchronous catalog load has set an
        // adapter; it only fires once items exist, and copies the chosen element's getValorBnet()
        // into tie_datos_valor.
        sp_tipo_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes sp_tipo_id holds the Cabala catalog adapter; any other adapter
                // set on sp_tipo_id while this listener is attached would throw ClassCastException
                // on selection.
                ResponseConsultaCatalogoMiCabala.ElementoMiCabala elementoSpinner = (ResponseConsultaCatalogoMiCabala.ElementoMiCabala) sp_tipo_id.getItemAtPosition(sp_tipo_id.getSelectedItemPosition());
                tie_datos_valor.setText(elementoSpinner.getValorBnet());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Quita el signo $ y cambia vocales acentuadas, eñes y & por caracteres simples
    public String reemplazarCaracteres(String cadena) {
        // Example: "Año $5 & más" becomes "Ano 5 y mas". A null cadena throws
        // NullPointerException.
        cadena = cadena.replace("$", "");
        cadena = cadena.replace("á", "a");
        cadena = cadena.replace("é", "e");
        cadena = cadena.replace("í", "i");
        cadena = cadena.replace("ó", "o");
        cadena = cadena.replace("ú", "u");
        cadena = cadena.replace("Á", "A");
        cadena = cadena.replace("É", "E");
        cadena = cadena.replace("Í", "I");
        cadena = cadena.replace("Ó", "O");
        cadena = cadena.replace("Ú", "U");
        cadena = cadena.replace("Ñ", "N");
        cadena = cadena.replace("ñ", "n");
        cadena = cadena.replace("&", "y");
        return cadena;
    }
}
