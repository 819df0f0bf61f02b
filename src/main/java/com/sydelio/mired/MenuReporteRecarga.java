/*
 * Builds a recharge report for one point of sale (PDV), an optional phone number and a chosen day.
 * It reads the extras "celular" and "op": the phone number is used to fetch the PDV list, and op
 * supplies the title. TareaCargaDatosRptRecarga fills the spinner when the activity opens. After
 * the user selects a PDV and confirms, TareaProcesarReporte sends the PDV id, a yyyyMMdd date and
 * the typed number. The response is then checked as a JSON array, and only a non-empty array opens
 * MuestraReporteRecarga.
 */
package com.sydelio.mired;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.sydelio.mired.Class.ElementoMenuReporte;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.WebService.WSMiRed;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuReporteRecarga extends AppCompatActivity {
    private static final String TAG = "MenuReporteRecarga";
    private SearchableSpinner spPdv;
    private DatePicker dpFecha;
    private TextInputEditText celularcons;
    private Button btOk, btCancel;
    private String celularOrigen;
    /**
     * Menu entry passed in by the caller. Here only its name is used, as the toolbar title and the
     * report title.
     */
    ElementoMenuReporte op;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_recargas);

        dpFecha = (DatePicker) findViewById(R.id.dpFechaReporteRecarga);
        celularcons = (TextInputEditText) findViewById(R.id.etCelular);
        spPdv = (SearchableSpinner) findViewById(R.id.spPDVReporteRecarga);
        btOk = (Button) findViewById(R.id.btOKReporteRecarga);
        btCancel = (Button) findViewById(R.id.btCancelarReporteRecarga);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);

        // getExtras() is used without a null check, so callers must pass "celular" and "op".
        Bundle datos = this.getIntent().getExtras();
        celularOrigen = datos.getString("celular");
        op = (ElementoMenuReporte) datos.getSerializable("op");

        setSupportActionBar(toolbar);
        toolbar.setTitle(op.getNombre());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The PDVs are loaded as soon as the screen opens. Until they arrive, no item can be
        // selected and OK is refused.
        new TareaCargaDatosRptRecarga().execute();

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Boolean valido = true;

                // With no PDV selected, the spinner reports INVALID_POSITION, and only a Snackbar
                // is shown.
                if (spPdv.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                    Snackbar.make(v, "Seleccione PDV", Snackbar.LENGTH_SHORT).show();
                    valido = false;
                }

                if (valido) {
                    AlertDialog dialog = new AlertDialog.Builder(MenuReporteRecarga.this)
                            .setTitle("Notificacion")
                            .setMessage("Esta operacion puede tardar algunos segundos. ¿Esta seguro de realizarla?")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String fecha;
                                    String day = String.valueOf(dpFecha.getDayOfMonth());
                                    // DatePicker months are zero-based
                                    String month = String.valueOf(dpFecha.getMonth() + 1);
                                    String year = String.valueOf(dpFecha.getYear());

                                    // Pads single-digit values with a leading zero, so day 7
                                    // becomes 07. The fixed yyyyMMdd layout relies on this
                                    // padding.
                                    if (day.length() == 1)
                                        day = "0" + day;

                                    if (month.length() == 1)
                                        month = "0" + month;

                                    fecha = year + month + day;

                                    // Unlike the credit report, this request identifies the PDV by
                                    // getId(). The phone-number field is sent as typed, so an
                                    // empty field sends an empty string.
                                    new TareaProcesarReporte().execute(((ElementoPuntoVenta) spPdv.getItemAtPosition(spPdv.getSelectedItemPosition())).getId(), fecha, celularcons.getText().toString());
                                }
                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                }

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Takes params[0] as the PDV id, params[1] as the date and params[2] as the phone-number
     * filter. It returns the service's response string, or null.
     */
    public class TareaProcesarReporte extends AsyncTask<String, Void, String> {
        private AlertDialog objProcesar;

        @Override
        protected void onPreExecute() {
            // The non-cancelable progress dialog keeps the user from acting until the response
            // arrives.
            objProcesar = new ProgressDialog(MenuReporteRecarga.this);
            objProcesar.setCancelable(false);
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Procesando reporte de recargas...");
            objProcesar.show();
        }

        @Override
        protected void onPostExecute(String res) {
            objProcesar.dismiss();
            if (res == null) {
                Notificacion.MostrarMensajeOK(MenuReporteRecarga.this, "Notificacion", "No existe informacion para mostrar");
            } else {
                JSONArray jArr = null;
                try {
                    // The response is parsed only to confirm it is a JSON array and to count its
                    // entries. The original string, not jArr, is what is forwarded.
                    jArr = new JSONArray(res);

                    // An empty array, "[]", shows the "no data" message instead of opening an
                    // empty report.
                    if (jArr.length() == 0) {
                        Notificacion.MostrarMensajeOK(MenuReporteRecarga.this, "Notificacion", "No existe informacion para mostrar.");
                    } else {
                        Intent miIntent = new Intent(MenuReporteRecarga.this, MuestraReporteRecarga.class);
                        // The raw JSON text and the report name are passed as extras to
                        // MuestraReporteRecarga.
                        miIntent.putExtra("vectordatos", res);
                        miIntent.putExtra("nombrerpt", op.getNombre());
                        startActivity(miIntent);
                    }

                } catch (JSONException e) {
                    // A response that is not a JSON array is logged and reported as no data.
                    e.printStackTrace();
                    Notificacion.MostrarMensajeOK(MenuReporteRecarga.this, "Notificacion", "No existe informacion para mostrar");
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return new WSMiRed().ProcesarReporteRecarga(params[0], params[1], params[2]);
        }
    }

    /**
     * Unlike the credit screen's loader, this task returns the PDV list itself, and null signals a
     * failed connection.
     */
    public class TareaCargaDatosRptRecarga extends AsyncTask<String, Void, Vector> {
        private AlertDialog objProcesar;

        @Override
        protected void onPreExecute() {
            objProcesar = new ProgressDialog(MenuReporteRecarga.this);
            objProcesar.setCancelable(false);
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Cargando datos, espere un momento...");
            objProcesar.show();
        }

        @Override
        protected Vector doInBackground(String... params) {
            return new WSMiRed().ObtenerPDVs(celularOrigen);
        }

        @Override
        protected void onPostExecute(Vector vPdv) {
            objProcesar.dismiss();

            if (vPdv == null) {
                Notificacion.MostrarMensajeOK(MenuReporteRecarga.this, "Error", "No se pudo establecer conexion con el Host Remoto. Intente mas tarde");
            } else {
                // The PDVs are shown in the order the service returned them. No sort is applied
                // here.
                ArrayAdapter adapterpv = new ArrayAdapter(MenuReporteRecarga.this, R.layout.item_spinner, vPdv);
                adapterpv.setDropDownViewResource(R.layout.item_spinner_dropdown);
                spPdv.setAdapter(adapterpv);
            }
        }
    }
}
