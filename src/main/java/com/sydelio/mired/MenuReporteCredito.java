/*
 * Builds a credit, debit or consolidated report for one point of sale (PDV) on a chosen day. It
 * needs the extras "celular" and "op": the phone number is used to fetch the PDV list, and op's id
 * and name pick the movement type and the title. TareaCargaDatosRptCredito fills the spinner from
 * the web service when the activity opens. After a PDV is selected and the user confirms,
 * TareaProcesarReporte sends the PDV name, a yyyyMMdd date and the movement type, then opens
 * MuestraReporte with the raw response string.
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
import com.sydelio.mired.Class.ElementoMenuReporte;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.WebService.WSMiRed;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class MenuReporteCredito extends AppCompatActivity {
    private SearchableSpinner spPdv;
    private DatePicker dpFecha;
    private Button btOk, btCancel;
    private Toolbar toolbar;
    private String celularOrigen;
    /**
     * Menu entry passed in by the caller. Its id chooses the movement type and its name becomes
     * the toolbar and report title.
     */
    ElementoMenuReporte op;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_creditos);

        dpFecha = (DatePicker) findViewById(R.id.dpFechaReporteCredito);
        spPdv = (SearchableSpinner) findViewById(R.id.spPDVReporteCredito);
        btOk = (Button) findViewById(R.id.btOKReporteCredito);
        btCancel = (Button) findViewById(R.id.btCancelarReporteCredito);
        // getExtras() is used without a null check, so callers must always pass both "celular" and
        // "op".
        Bundle datos = this.getIntent().getExtras();
        celularOrigen = datos.getString("celular");
        op = (ElementoMenuReporte) datos.getSerializable("op");

        spPdv.setTitle("Seleccione PDV");
        spPdv.setPositiveButton("Salir");

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle(op.getNombre());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The PDV list is requested as soon as the screen opens. Until it arrives, the spinner has
        // no adapter and no selection, so OK is refused.
        new TareaCargaDatosRptCredito().execute();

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

                // Until a PDV is selected, the spinner reports INVALID_POSITION, so OK only shows
                // a Snackbar.
                if (spPdv.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                    Snackbar.make(v, "Seleccione PDV", Snackbar.LENGTH_SHORT).show();
                    valido = false;
                }

                if (valido) {
                    AlertDialog dialog = new AlertDialog.Builder(MenuReporteCredito.this)
                            .setTitle("Notificacion")
                            .setMessage("Esta operacion puede tardar algunos segundos, ¿esta seguro de realizarla?")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds the date as yyyyMMdd. DatePicker months are
                                    // zero-based, so getMonth() + 1 is used. Single-digit parts
                                    // get a leading zero, so day 5 becomes 05 and month index 2
                                    // becomes 3, then 03.
                                    String fecha;
                                    String day = String.valueOf(dpFecha.getDayOfMonth());
                                    String month = String.valueOf(dpFecha.getMonth() + 1);
                                    String year = String.valueOf(dpFecha.getYear());

                                    if (day.length() == 1)
                                        day = "0" + day;

                                    if (month.length() == 1)
                                        month = "0" + month;

                                    fecha = year + month + day;

                                    // This report identifies the PDV by its name (getNombre), not
                                    // by its id.
                                    new TareaProcesarReporte().execute(((ElementoPuntoVenta) spPdv.getItemAtPosition(spPdv.getSelectedItemPosition())).getNombre(), fecha);

                                }
                            })
                            .setNegativeButton("NO", (dialog1, which) -> dialog1.dismiss())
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
     * Runs the report request off the UI thread. It takes params[0] as the PDV name and params[1]
     * as the date, and returns the service's response string, or null.
     */
    public class TareaProcesarReporte extends AsyncTask<String, Void, String> {
        private AlertDialog objProcesar;

        @Override
        protected void onPreExecute() {
            // The non-cancelable progress dialog blocks the screen until onPostExecute dismisses
            // it.
            objProcesar = new ProgressDialog(MenuReporteCredito.this);
            objProcesar.setCancelable(false);
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Procesando reporte...");
            objProcesar.show();
        }

        @Override
        protected void onPostExecute(String res) {
            objProcesar.dismiss();
            // A null response is shown as "no data". No other check is made, so an empty response
            // string is still forwarded.
            if(res==null)
            {
                Notificacion.MostrarMensajeOK(MenuReporteCredito.this, "Notificacion", "No existe informacion para mostrar");
            }
            else
            {
                Intent miIntent = new Intent(MenuReporteCredito.this, MuestraReporte.class);
                // The response is passed to MuestraReporte unparsed, as a string extra, along with
                // the report name.
                miIntent.putExtra("vectordatos", res);
                miIntent.putExtra("nombrerpt", op.getNombre());
                startActivity(miIntent);
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String tipo_mov=null;

            switch(op.getId())
            {
                case "RCO":
                    tipo_mov="TODOS";
                    break;
                case "RCR":
                    tipo_mov="CREDITO";
                    break;
                case "RDB":
                    tipo_mov="DEBITO";
                    break;
            }

            return new WSMiRed().ProcesarReporteCreditoDebito(params[0], params[1], tipo_mov);
        }
    }


    public class TareaCargaDatosRptCredito extends AsyncTask<String, Void, String> {
        private AlertDialog objProcesar;
        /**
         * Kept as a field so onPostExecute can read the list, because doInBackground returns only
         * a status flag.
         */
        private Vector vPdv = null;

        @Override
        protected void onPreExecute() {
            objProcesar = new ProgressDialog(MenuReporteCredito.this);
            objProcesar.setCancelable(false);
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Cargando datos, espere un momento...");
            objProcesar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns "S" when the service returned a list and "N" when it returned null.
            // onPostExecute branches on this flag.
            String res = "S";

            vPdv=new WSMiRed().ObtenerPDVs(celularOrigen);
            if (vPdv == null) res = "N";

            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            objProcesar.dismiss();

            if (res.equals("S"))
            {
                // Sorts the PDVs by name, ignoring case, before they are shown. The list therefore
                // reads alphabetically, with "abc" and "ABD" ordered as if both were the same
                // case.
                Collections.sort(vPdv, new Comparator<ElementoPuntoVenta>() {
                    @Override
                    public int compare(ElementoPuntoVenta lhs, ElementoPuntoVenta rhs) {
                        return lhs.getNombre().compareToIgnoreCase(rhs.getNombre());
                    }
                });

                // The adapter shows each ElementoPuntoVenta through its toString() in the
                // item_spinner layout. The dropdown uses a separate layout.
                ArrayAdapter adapterpv = new ArrayAdapter(MenuReporteCredito.this, R.layout.item_spinner, vPdv);
                adapterpv.setDropDownViewResource(R.layout.item_spinner_dropdown);
                spPdv.setAdapter(adapterpv);
            }
            else
            {
                Notificacion.MostrarMensajeOK(MenuReporteCredito.this, "Error", "No se pudo establecer conexion con el Host Remoto. Intente mas tarde");
            }
        }
    }

}
