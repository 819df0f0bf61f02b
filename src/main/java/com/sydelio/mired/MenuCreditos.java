/*
 * Runs the screen for a credit ("CR") transaction from the client phone passed in the launching
 * intent, in one of two modes read from SessionManager. In web mode, TareaCargaDatosCredito first
 * downloads the point-of-sale and bank lists into two searchable spinners, and a confirmed form
 * goes to TareaProcesarTransaccion, whose callback shows the returned balance, saves it and
 * returns it to the caller. In SMS mode, the confirmed form is sent as a text message to a short
 * code, and CreditoReceiver shows the reply captured by the SMS Retriever API. The activity field
 * objProcesar is shared between the SMS click handler, which shows it, and the receiver, which
 * dismisses it.
 */
package com.sydelio.mired;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaProcesarTransaccion;
import com.sydelio.mired.Class.ElementoBanco;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.ElementoTrx;
import com.sydelio.mired.Class.RequestTransaccion;
import com.sydelio.mired.WebService.WSMiRed;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Expects an intent extra "celular"; its value is used as the client number in the title, the
 * downloads and every request.
 */
public class MenuCreditos extends AppCompatActivity {

    /*Componentes de la actividad*/
    private Toolbar toolbar;
    /**
     * The value and key fields are used in both modes; the receipt field and both spinners are
     * checked only in web mode.
     */
    private TextInputEditText txvValorCredito,txvClaveCredito,txvComprobanteCredito;
    private SearchableSpinner spnPDVCredito,spnBancoCredito;
    private TextInputLayout tilValorCredito,tilClaveCredito,tilComprobanteCredito,tilNumeroDestino;
    private TextInputEditText tieNumeroDestino;
    private MaterialButton btCancelarCredito,btConfirmarCredito;
    /**
     * Progress dialog for the SMS flow, created on confirmation and dismissed either by the
     * receiver or by the retriever failure listener.
     */
    private ProgressDialog objProcesar;
    private TextView txCelularCreditoTitulo,txSaldoCreditoTitulo;
    private String celularOrigen;
    /**
     * True selects SMS mode and false selects web-service mode. It is read once in onCreate and
     * drives the layout, the validation and the send path.
     */
    private boolean modo;

    /**
     * Makes the toolbar's up arrow act exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, which is the case unless an SMS credit was confirmed, so the catch
            // absorbs that case.
            unregisterReceiver(CreditoReceiver);
            CreditoReceiver = null;
        }catch (Exception ex){
            Log.v("CreditoReceiver",ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        //Bindeo de componentes del layout
        tilValorCredito=findViewById(R.id.tilValorCredito);
        tilClaveCredito=findViewById(R.id.tilClaveCredito);
        tilComprobanteCredito=findViewById(R.id.tilComprobanteCredito);
        tilNumeroDestino =findViewById(R.id.tilNumeroDestino);
        tieNumeroDestino =findViewById(R.id.tieNumeroDestino);

        btCancelarCredito=findViewById(R.id.btCancelarCredito);
        btConfirmarCredito=findViewById(R.id.btConfirmarCredito);
        spnPDVCredito=findViewById(R.id.spnPuntoVentaCredito);
        spnBancoCredito=findViewById(R.id.spnBancoCredito);
        txCelularCreditoTitulo=findViewById(R.id.txCelularCreditoTitulo);
        txSaldoCreditoTitulo=findViewById(R.id.txSaldoCreditoTitulo);

        txvValorCredito=findViewById(R.id.txvValorCredito);
        txvClaveCredito=findViewById(R.id.txvClaveCredito);
        txvComprobanteCredito=findViewById(R.id.txvComprobanteCredito);

        //Variables
        celularOrigen=getIntent().getExtras().getString("celular");
        // A new SessionManager is built for each read; the balance shown below comes from the same
        // stored session.
        modo=(new SessionManager(getApplicationContext())).getSMSMode();

        //Asigno valores por defecto
        txCelularCreditoTitulo.setText(String.format("Cliente No.: %s",celularOrigen));
        txSaldoCreditoTitulo.setText((new SessionManager(getApplicationContext())).ConsultarSaldo());

        //Asignaciones
        toolbar=findViewById(R.id.app_bar);
        toolbar.setTitle("Créditos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        spnPDVCredito.setTitle("Seleccione PDV a acreditar");
        spnPDVCredito.setPositiveButton("Cerrar");
        spnBancoCredito.setTitle("Seleccione Banco");
        spnBancoCredito.setPositiveButton("Salir");


        //Validaciones hacia WebServices
        if(modo){

            LinearLayout ly_credito = findViewById(R.id.ly_credito);
            ly_credito.setVisibility(View.GONE);

        }else {
            tilNumeroDestino.setVisibility(View.GONE);
            new TareaCargaDatosCredito().execute();
        }



        //Opciones del evento--------------------------------------------------------------------------------------------------
        btCancelarCredito.setOnClickListener(view -> finish());

        btConfirmarCredito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs even after one fails, so all the field errors and snackbars
                // from one tap appear together.
                boolean Ok=true;

                // Errors from an earlier tap are cleared first, so only the current failures stay
                // visible.
                tilValorCredito.setError(null);
                tilClaveCredito.setError(null);
                tilComprobanteCredito.setError(null);

                if(!modo){
                    // Position is INVALID_POSITION when nothing is selected, for example when the
                    // download failed and the spinners have no adapter.
                    if(spnPDVCredito.getSelectedItemPosition()==AdapterView.INVALID_POSITION){
                        Ok=false;
                        Snackbar.make(view,"Seleccione PDV",Snackbar.LENGTH_SHORT).show();
                    }
                    if(spnBancoCredito.getSelectedItemPosition()==AdapterView.INVALID_POSITION){
                        Ok=false;
                        Snackbar.make(view,"Seleccione Banco",Snackbar.LENGTH_SHORT).show();
                    }

                    if(txvComprobanteCredito.getText().toString().isEmpty()) {
                        Ok = false;
                        tilComprobanteCredito.setError("Campo Comprobante no puede estar vacio.");
                    }
                }

                // In every mode the value and the key must be present. Values that are not a
                // number, such as ".", or that parse to exactly 0, such as "0" or "0.00", are rejected.
                String valorCred=txvValorCredito.getText().toString();
                if(txvClaveCredito.getText().toString().isEmpty()) { Ok=false; tilClaveCredito.setError("Campo Clave no puede estar vacio."); }
                if(valorCred.isEmpty()) {
                    Ok=false;
                    tilValorCredito.setError("Valor debe ser mayor a 0.");
                }else{
                    // The regex must match the whole string, so "12", "12." and ".5" pass on to
                    // the zero check, while "1,5" and "-3" fail before parsing is attempted.
                    if(!valorCred.matches("\\d+\\.?\\d*|\\.\\d+") || Float.parseFloat(valorCred)==0){
                        Ok=false;
                        tilValorCredito.setError("El valor debe ser mayor a 0.");
                    }
                }





                if(Ok){
                    // The request always carries operation "CR", the client phone, the value as
                    // typed, the key and comment "S/C". Destination, bank and receipt are filled
                    // only in web mode.
                    RequestTransaccion objTrx=new RequestTransaccion();
                    objTrx.setOperacion("CR");
                    objTrx.setCelular(celularOrigen);

                    if(!modo){
 // ASIGNACIÓN DE DATOS DE CRÉDITO
                        objTrx.setDestino(((ElementoPuntoVenta)spnPDVCredito.getItemAtPosition(spnPDVCredito.getSelectedItemPosition())).getId());
                        objTrx.setBanco(((ElementoBanco)spnBancoCredito.getItemAtPosition(spnBancoCredito.getSelectedItemPosition())).getId());
                        objTrx.setComprobante(txvComprobanteCredito.getText().toString());

                    }

                    objTrx.setValor(txvValorCredito.getText().toString());
                    objTrx.setClave(txvClaveCredito.getText().toString());
                    objTrx.setComentario("S/C");

                    // In SMS mode the destination typed in tieNumeroDestino is used only for the
                    // confirmation text and the SMS body, never set on objTrx.
                    if(modo){
                       new AlertDialog.Builder(MenuCreditos.this)
                                    .setTitle("Confirmación")
                                    .setMessage(String.format("Se realizará el crédito a:\nPDV: %s\nValor: $%s\n¿Desea continuar?",
                                            tieNumeroDestino.getText().toString(),
                                            objTrx.getValor()))
                                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            objProcesar = new ProgressDialog(MenuCreditos.this);
                                            objProcesar.setCancelable(false);
                                            objProcesar.setTitle("Notificacion");
                                            objProcesar.setMessage("Procesando transaccion...");
                                            objProcesar.show();

                                            // The body is "#CR <valor> <destino> <clave>"; for
                                            // example, value "20", destination D and key K give
                                            // "#CR 20 D K".
                                            String sms = String.format("#%s %s %s %s",
                                                    "CR",
                                                    objTrx.getValor(),
                                                    tieNumeroDestino.getText().toString(),
                                                    objTrx.getClave()
                                            );
                                            // The logged copy replaces the key with **** so the
                                            // key never reaches the log.
                                            Log.v("SMS", String.format("#%s %s %s ****", "CR", objTrx.getValor(), tieNumeroDestino.getText().toString()));

                                             /*MiRed SMS Start*/
                                             /*Registro receptor del SMS*/
                                            IntentFilter filter = new IntentFilter();
                                            filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                                            // The receiver is registered before the message is
                                            // sent, so a reply that arrives quickly is not missed.
                                            registerReceiver(CreditoReceiver, filter);

                                            /*Envio del SMS*/
                                            SmsManager smsManager = SmsManager.getDefault();
                                            smsManager.sendTextMessage(getString(R.string.short_code_sms), null, sms, null, null);

                                             /*Se debe de inicializar el cliente para la recepcion del SMS*/
                                            Task<Void> task = SmsRetriever.getClient(MenuCreditos.this).startSmsRetriever();
                                            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    Toast.makeText(MenuCreditos.this, "Mensaje enviado", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                            task.addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    // If the retriever cannot start, no reply will be
                                                    // delivered, so the dialog is closed here and the
                                                    // user is asked to retry.
                                                    objProcesar.dismiss();
                                                    Notificacion.MostrarMensajeOK(MenuCreditos.this,"Notificacion","Transacción No Exitosa, por favor vuelve a intentarlo");

                                                }
                                            });
                    /*MiRed SMS End*/
                                        }
                                    })
                                    .setNegativeButton("NO", (dialogInterface, i) -> dialogInterface.dismiss())
                                    .create()
                                    .show();
                        }else {

                        //Confirmación y envío de la tarea asincrona
                        new AlertDialog.Builder(MenuCreditos.this)
                                .setTitle("Confirmación")
                                .setIcon(getResources().getDrawable(R.drawable.ic_credito))
                                .setMessage(String.format("Se realizará el crédito a:\nPDV: %s\nValor: $%s\n¿Desea continuar?",
                                        ((ElementoPuntoVenta)spnPDVCredito.getItemAtPosition(spnPDVCredito.getSelectedItemPosition())).getNombre(),
                                        txvValorCredito.getText().toString()))
                                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The task receives the activity and a callback;
                                        // processFinish gets a Vector whose first element is read
                                        // as the ElementoTrx result.
                                        TareaProcesarTransaccion tareaTrx= new TareaProcesarTransaccion(MenuCreditos.this,new TareaProcesarTransaccion.AsyncResponse(){
                                            @Override
                                            public void processFinish(Vector output) {
                                                ElementoTrx objTrx=(ElementoTrx)output.get(0);

                                                // The returned balance updates the title, goes back
                                                // to the caller as extra "data" with RESULT_OK, and
                                                // is saved in the session before the result dialog
                                                // opens.
                                                String strSaldo=objTrx.getSaldo();
                                                txSaldoCreditoTitulo.setText(strSaldo);
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra("data",strSaldo);
                                                setResult(RESULT_OK,returnIntent);
                                                (new SessionManager(getApplicationContext())).ActualizarSaldo(strSaldo);

                                                new AlertDialog.Builder(MenuCreditos.this)
                                                        .setTitle("Confirmación de Crédito")
                                                        .setMessage(objTrx.getMensaje())
                                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                // The activity closes only when the user
                                                                // acknowledges the result dialog.
                                                                finish();
                                                            }
                                                        })
                                                        .create()
                                                        .show();
                                            }
                                        });
                                        // The request built above is the single argument of the
                                        // task.
                                        tareaTrx.execute(objTrx);
                                    }
                                })
                                .setNegativeButton("NO", (dialogInterface, i) -> dialogInterface.dismiss())
                                .create()
                                .show();
                   }
                }
            }
        });




    }

    /*Clase descarga en Segundo Plano de los PDV y bancos para el menu crédito*/
    public class TareaCargaDatosCredito extends AsyncTask<String,Void,String> {
        /**
         * These stay null until doInBackground fills them from the web service; a null from either
         * call marks the whole load as failed.
         */
        private Vector vPdv=null;
        private Vector vBco=null;
        /**
         * This field shadows the activity's objProcesar, so the loading dialog and the SMS dialog
         * never interfere.
         */
        private ProgressDialog objProcesar;

        @Override
        protected void onPreExecute(){
            objProcesar = new ProgressDialog(MenuCreditos.this);
            objProcesar.setCancelable(false);
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Cargando datos, espere un momento...");
            objProcesar.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            WSMiRed objWS=new WSMiRed();
            vPdv=objWS.ObtenerPDVs(celularOrigen);
            // Banks are requested for operation "CR" with a second WSMiRed instance; both calls
            // run on the background thread.
            vBco=new WSMiRed().ObtenerBancos(celularOrigen,"CR");
            // Returns "S" only when both lists arrived, so onPostExecute fills either both
            // spinners or neither.
            if(vPdv==null||vBco==null){
                return "N";
            }else{
                return "S";
            }
        }

        @Override
        protected void onPostExecute(String result){
            objProcesar.dismiss();
            if(result.equals("S")){
                //Llenar los datos de los PDV y bancos
                vPdv.removeElementAt(0);
                //Ordeno el vector
                Collections.sort(vPdv, new Comparator<ElementoPuntoVenta>() {
                    @Override
                    public int compare(ElementoPuntoVenta elementoPuntoVenta, ElementoPuntoVenta t1) {
                        return elementoPuntoVenta.getNombre().compareToIgnoreCase(t1.getNombre());
                    }
                });
                ArrayAdapter adapterDestino = new ArrayAdapter<ElementoPuntoVenta>(MenuCreditos.this,R.layout.item_spinner,vPdv);
                adapterDestino.setDropDownViewResource(R.layout.item_spinner_dropdown);
                spnPDVCredito.setAdapter(adapterDestino);
                //Ordeno los bancos
                Collections.sort(vBco, new Comparator<ElementoBanco>() {
                    @Override
                    public int compare(ElementoBanco elementoBanco, ElementoBanco t1) {
                        return elementoBanco.getNombreBanco().compareToIgnoreCase(t1.getNombreBanco());
                    }
                });
                ArrayAdapter adapterBanco = new ArrayAdapter<ElementoBanco>(MenuCreditos.this,R.layout.item_spinner,vBco);
                adapterBanco.setDropDownViewResource(R.layout.item_spinner_dropdown);
                spnBancoCredito.setAdapter(adapterBanco);
            }else{
                // On failure the spinners keep no adapter, so a later confirm fails the selection
                // checks.
                Notificacion.MostrarMensajeOK(MenuCreditos.this,"Error","No se pudo establecer conexion con el Host Remoto. Intente mas tarde.");
            }
        }
    }


    /*Receptor de mensajes para la transacción de crédito SMS*/
    private BroadcastReceiver CreditoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; only the retriever's broadcast carries the status and
            // message extras read below.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // The progress dialog is closed before the status is examined, so it closes for
                // every status, including ones the switch does not handle.
                objProcesar.dismiss();

                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String otp = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.d("OTP_Message", otp);

                                        new AlertDialog.Builder(context)
                                        .setTitle("Respuesta SMS")
                                        .setMessage(otp.replace("<#>","").replace("dN1hLqxaEj2","").trim())
                                                .setNeutralButton("OK", (dialog, id) -> MenuCreditos.this.finish())
                                        .create()
                                        .show();
                        break;
                    // TIMEOUT arrives when no matching SMS was received while the retriever
                    // waited; the screen stays open so the user can try again.
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        Toast.makeText(context, "Tiempo de espera agotado, por favor vuelva a intentarlo.", Toast.LENGTH_SHORT).show();
                        break;
                        case CommonStatusCodes.ERROR:
                        Toast.makeText(context, "Proceso Fallida.", Toast.LENGTH_SHORT).show();
                            break;
                }
            }
        }
    };

}
