/*
 * Lets the user pick a draw and enter a key to look up lottery tickets. The "categoria" extra sets
 * the screen mode: loteria, lotto, pozo and cupon map to tag 1 to 4. onCreate shows or hides the
 * ticket-number field and figure row, then starts TareaConsultarSorteos to fill the draw spinner;
 * pozo also starts TareaConsultarFigura to fill the figure spinner. Pressing consult checks the
 * inputs, sends a ConsultaRequest through TareaConsultarBoletos, and its callback builds a
 * RequestLoteria from the result and current selections for BSLoteria. The tag field is shared
 * state and must be set before the draws task runs, since that task reads it to choose the
 * operation.
 */
package com.sydelio.mired.Loteria;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Class.ElementoServicio;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Loteria.Adapter.FigurasAdapter;
import com.sydelio.mired.Loteria.Adapter.SorteosAdapter;
import com.sydelio.mired.Loteria.AsyncTask.TareaConsultarBoletos;
import com.sydelio.mired.Loteria.Class.Consulta;
import com.sydelio.mired.Loteria.Class.ConsultaRequest;
import com.sydelio.mired.Loteria.Class.Figuras;
import com.sydelio.mired.Loteria.Class.RequestLoteria;
import com.sydelio.mired.Loteria.Class.Sorteos;
import com.sydelio.mired.Loteria.Class.SorteosRequest;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;
import com.sydelio.mired.WebService.WsLoteria;

import java.util.Iterator;
import java.util.List;

public class DatosLoteria extends AppCompatActivity {

    private Toolbar toolbar;
    private Button btnCancelar, btnConsultar;
    private Spinner sp_sorteo, sp_figura;
    private LinearLayout ly_figura;
    private TextInputEditText tie_numero_ticket, tie_datos_clave;
    private TextInputLayout til_numero_ticket, til_datos_clave;
    private SessionManager session;
    /**
     * celular becomes the point of sale of the payment; nombre_producto is only used as the
     * toolbar title.
     */
    private String celular, nombre_producto;
    /**
     * codigo picks the screen mode in onCreate; codigo_proveedor comes from the product's CODIGO
     * and is sent as the payment operator.
     */
    private String codigo,codigo_proveedor;
    /**
     * Mode code: 1 loteria, 2 lotto, 3 pozo, 4 cupon. It stays 1 when the category matches none of
     * the four cases, and then no draws are loaded.
     */
    private int tag=1;
    private ElementoServicio servicio;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_datos_loteria);
        // The extras and the "producto" entry are read without checks, so the launching intent
        // must supply them.
        Bundle extras = getIntent().getExtras();
        celular = extras.getString("celular");
        servicio = (ElementoServicio) extras.getSerializable("producto");
        codigo_proveedor = servicio.getCODIGO();
        codigo = extras.getString("categoria");
        nombre_producto = extras.getString("nombre");

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(nombre_producto);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        btnCancelar =  findViewById(R.id.btddCancelar);
        btnConsultar = findViewById(R.id.btnConsultar);
        sp_sorteo = findViewById(R.id.sp_sorteo);
        sp_figura = findViewById(R.id.sp_figura);
        ly_figura = findViewById(R.id.ly_figura);
        tie_numero_ticket = findViewById(R.id.tie_numero_ticket);
        til_numero_ticket = findViewById(R.id.til_numero_ticket);
        til_datos_clave = findViewById(R.id.til_datos_clave);
        tie_datos_clave = findViewById(R.id.tie_datos_clave);

        // Defaults before the switch are ticket field shown and figure row hidden; each case then
        // sets its own visibility.
        til_numero_ticket.setVisibility(View.VISIBLE);
        ly_figura.setVisibility(View.GONE);

        btnCancelar.setOnClickListener(view -> finish());

        // Each case sets tag before starting TareaConsultarSorteos because its doInBackground
        // reads tag to name the operation. A category outside these four leaves sp_sorteo without
        // an adapter, so consulting only shows the "Sorteos no disponibles" toast.
        switch (codigo){

            case "loteria":
                tag = 1;
                til_numero_ticket.setVisibility(View.VISIBLE);
                ly_figura.setVisibility(View.GONE);
                // With no figure adapter, getSelectedItem later returns null, so the request is
                // sent with an empty figura.
                sp_figura.setAdapter(null);
                new TareaConsultarSorteos().execute();
                break;

            case "lotto":
                til_numero_ticket.setVisibility(View.VISIBLE);
                ly_figura.setVisibility(View.GONE);
                sp_figura.setAdapter(null);
                tag = 2;
                new TareaConsultarSorteos().execute();
                break;

            // Only pozo loads figures and hides the ticket-number field; its figure list later
            // also reaches BSLoteria.
            case "pozo":
                new TareaConsultarFigura().execute();
                til_numero_ticket.setVisibility(View.GONE);
                ly_figura.setVisibility(View.VISIBLE);
                tag = 3;
                new TareaConsultarSorteos().execute();
                break;

            // cupon hides both the ticket field and the figure row, so only the draw and the key
            // drive the lookup.
            case "cupon":
                sp_figura.setAdapter(null);
                til_numero_ticket.setVisibility(View.GONE);
                ly_figura.setVisibility(View.GONE);
                tag = 4;
                new TareaConsultarSorteos().execute();
                break;

        }

        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks run, so the key error and the toast can appear together; flag alone
                // decides whether the request is sent.
                boolean flag = true;
                String tipo;

                til_datos_clave.setError(null);

                // A null adapter means the draws task failed, found no draws, or never ran.
                if(sp_sorteo.getAdapter()==null) {
                    Toast.makeText(DatosLoteria.this, "Sorteos no disponibles.", Toast.LENGTH_SHORT).show();
                    flag = false;
                }

                if (tie_datos_clave.getText().toString().isEmpty()) {
                    til_datos_clave.setError("Ingresar clave");
                    flag = false;
                }

                if (flag) {

                    // Rebuilds the operation name from tag with the same mapping as
                    // TareaConsultarSorteos; any other value falls back to cupon.
                    if(tag==1){
                        tipo="loteria";
                    }else if(tag==2){
                        tipo="lotto";
                    }else if(tag==3){
                        tipo="pozo";
                    }else{
                        tipo="cupon";
                    }

                    ConsultaRequest request = new ConsultaRequest();
                    request.setOperacion(tipo);
                    // The "Cualquiera" entry at the top of the figure list has an empty short
                    // name, so choosing it sends the same empty figura as having no figure list.
                    request.setFigura(sp_figura.getSelectedItem()==null?"": ((Figuras.figuras) sp_figura.getSelectedItem()).getNombrecorto());
                    request.setRegistros("5");
                    request.setSorteo(((Sorteos.sorteos) sp_sorteo.getSelectedItem()).getSortid());
                    // An empty ticket field sends an empty numero.
                    request.setNumero(!tie_numero_ticket.getText().toString().isEmpty() ? tie_numero_ticket.getText().toString() : "");

                    // marca copies tipo into a final local so the anonymous callback can read it.
                    final String marca = tipo;
                    TareaConsultarBoletos consultarBoletos = new TareaConsultarBoletos(DatosLoteria.this, new TareaConsultarBoletos.AsyncResponse(){
                        @Override
                        public void processFinish(Consulta result) {

                            // The draw and the figures are read when the result arrives, not when
                            // the request was sent.
                            Sorteos.sorteos sorteo = ((Sorteos.sorteos) sp_sorteo.getSelectedItem());
                            List<Figuras.figuras> figuras = null;
                            // figuras stays null unless the figure adapter was set, which only the
                            // pozo mode does.
                            if(sp_figura.getAdapter()!=null){
                                FigurasAdapter adapterFigura = ((FigurasAdapter) sp_figura.getAdapter());
                                figuras = adapterFigura.values;
                            }

                            // Payment fields not known at lookup time are sent as empty strings,
                            // with commission "0" and the draw id as reference.
                            PagoPS pagoPS = new PagoPS();
                            pagoPS.setPuntoVenta(celular);
                            pagoPS.setClave(tie_datos_clave.getText().toString());
                            pagoPS.setOperadora(codigo_proveedor);
                            pagoPS.setValor("");
                            pagoPS.setComision("0");
                            pagoPS.setReferencia(sorteo.getSortid());
                            // With tag 2, for example, the field becomes "{correo}|2".
                            pagoPS.setSbdireccion("{correo}|"+tag);    // etiqueta para identificar marca
                            pagoPS.setCiudadCliente("");
                            pagoPS.setNombre("");
                            pagoPS.setNombreOperador("");
                            pagoPS.setReferenciaAdicional("");
                            pagoPS.setValorDeuda("");


                            com.sydelio.mired.Loteria.Class.DatosLoteria datosLoteria = new com.sydelio.mired.Loteria.Class.DatosLoteria();
                            datosLoteria.setMarca(marca);
                            // The reservation number is taken from the second consult section of
                            // the result, which is dereferenced without checks.
                            datosLoteria.setNumReserva(result.getResultado().getConsulta2().getReserva());
                            datosLoteria.setNumSorteo(sorteo.getSortid());

                            RequestLoteria requestLoteria = new RequestLoteria();
                            requestLoteria.setPago(pagoPS);
                            requestLoteria.setLoteria(datosLoteria);

                            // For pozo, every number whose jid is not "5" is dropped from the
                            // result list, so BSLoteria only receives those entries.
                            Iterator<Consulta.Resultado.numeros> iterator = result.getResultado().getConsulta2().getNumeros().iterator();
                            if(marca.equals("pozo")){
                                while (iterator.hasNext()) {
                                    Consulta.Resultado.numeros numero = iterator.next();
                                    if(!numero.getJid().equals("5")){
                                        iterator.remove();
                                        result.getResultado().getConsulta2().getNumeros().remove(numero);
                                    }
                                }
                            }

                            // BSLoteria receives the prepared request, the draw, the possibly
                            // filtered result and the figure list, and is shown through the
                            // support fragment manager.
                            BSLoteria bs = new BSLoteria(DatosLoteria.this, requestLoteria, sorteo, result, figuras);
                            bs.show(getSupportFragmentManager(),null);
                        }
                    });
                    consultarBoletos.execute(request);
                }
            }
        });


    }

    /**
     * Loads the figure list for the pozo mode into sp_figura; unlike the draws task it shows no
     * progress dialog.
     */
    private class TareaConsultarFigura extends AsyncTask<Void, Void, Figuras> {

        @Override
        protected Figuras doInBackground(Void...voids) {

            WsLoteria objWS = new WsLoteria();
            return objWS.consultarFiguras();

        }

        @Override
        protected void onPostExecute(Figuras resultado) {

            // A null response means the web service call gave nothing back; the user is told to
            // retry, and the spinner keeps no adapter.
            if (resultado == null) {
                Notificacion.MostrarMensajeOK(DatosLoteria.this, "Mensaje",
                        "Error al intentar recibir respuesta de autorizador, por favor volver a consultar");
            } else {
                // Error code "0" is the success case; any other code shows the service's own
                // message.
                if (resultado.getError().equals("0")) {
                    // The second setMascota call overrides the first, so the entry shows
                    // "Cualquiera". Inserting it at index 0 makes it the default selection.
                    Figuras.figuras figura = new Figuras.figuras();
                    figura.setMascota("");
                    figura.setMascota("Cualquiera");
                    figura.setNombrecorto("");
                    resultado.getResultado().add(0,figura);
                    FigurasAdapter adapter = new FigurasAdapter(DatosLoteria.this, android.R.layout.simple_spinner_item, resultado.getResultado());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_figura.setAdapter(adapter);

                } else {
                    Notificacion.MostrarMensajeOK(DatosLoteria.this, "Mensaje", resultado.getMensaje());
                }
            }

        }
    }

    /**
     * Asks the web service for the draws of the current mode and fills sp_sorteo. An uncancelable
     * progress dialog blocks the screen while it runs.
     */
    private class TareaConsultarSorteos extends AsyncTask<Void, Void, Sorteos> {

        /**
         * Created in onPreExecute on the UI thread and dismissed first thing in onPostExecute,
         * whatever the outcome.
         */
        ProgressDialog objProcesar = null;

        @Override
        protected Sorteos doInBackground(Void...voids) {

            SorteosRequest request = new SorteosRequest();
            String op = "";
            if(tag==1){
                op = "loteria";
            }else if(tag==2){
                op = "lotto";
            }else if (tag==3){
                op = "pozo";
            }else {
                op = "cupon";
            }
            request.setOperacion(op);
            WsLoteria objWS = new WsLoteria();
            return objWS.consultarSorteos(request);
        }

        @Override
        protected void onPreExecute() {
            objProcesar = new ProgressDialog(DatosLoteria.this);
            objProcesar.setCancelable(false);
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Cargando datos, espere un momento...");
            objProcesar.show();
        }

        @Override
        protected void onPostExecute(Sorteos resultado) {
            objProcesar.dismiss();

            if (resultado == null) {
                Notificacion.MostrarMensajeOK(DatosLoteria.this, "Mensaje",
                        "Error al intentar recibir respuesta de autorizador, por favor volver a consultar");
            } else {
                if (resultado.getError().equals("0")) {
                    // With no draws, the dialog's OK pops the fragment back stack. sp_sorteo keeps
                    // no adapter, so the consult button only shows its toast.
                    if(resultado.getResultado().size() == 0){
                        AlertDialog alertDialog = new AlertDialog.Builder(DatosLoteria.this)
                                .setTitle("Mensaje")
                                .setMessage("No hay sorteos disponibles")
                                .setPositiveButton("OK", (dialog, which) -> getSupportFragmentManager().popBackStack())
                                .create();
                        alertDialog.show();
                    }else{
                        SorteosAdapter adapterSorteo = new SorteosAdapter(DatosLoteria.this, android.R.layout.simple_spinner_item, resultado.getResultado());
                        adapterSorteo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_sorteo.setAdapter(adapterSorteo);
                    }

                } else {
                    Notificacion.MostrarMensajeOK(DatosLoteria.this, "Mensaje", resultado.getMensaje());
                }
            }

        }
    }
}
