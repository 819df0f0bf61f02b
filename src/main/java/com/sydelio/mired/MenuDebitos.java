/*
 * Runs the debit screen for one client, whose number arrives in the launching intent's "celular"
 * extra. A flag read once from SessionManager picks one of two paths. In SMS mode the
 * point-of-sale block is hidden, the debit is sent as a text message to a short code and the reply
 * is caught by an SmsRetriever broadcast receiver. Otherwise the destination field is hidden,
 * points of sale load in a background task and the debit goes through TareaProcesarTransaccion. On
 * that path the new balance is shown, stored and returned to the caller as the activity result.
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
import android.widget.Button;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.AsyncTask.TareaProcesarTransaccion;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.ElementoTrx;
import com.sydelio.mired.Class.RequestTransaccion;
import com.sydelio.mired.WebService.WSMiRed;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Activity whose fields are filled in onCreate and then shared by the click handlers, the SMS
 * receiver and the inner loading task.
 */
public class MenuDebitos extends AppCompatActivity {

    private Button btCancelarDebito;
    private Button btConfirmarDebito;
    private SearchableSpinner spnPDVDebito;

    private TextInputLayout tilValorDebito;
    private TextInputLayout tilClaveDebito;
    private TextView txCelularDebitoTitulo;
    private TextInputEditText txvValorDebito;
    private TextInputEditText txvClaveDebito;
    private TextView txSaldoDebitoTitulo;

    /**
     * Client number read from the "celular" extra; used as the transaction's celular and to load
     * that client's points of sale.
     */
    private String celularOrigen;
    private Toolbar toolbar;
    /**
     * Progress dialog of the SMS path, created when the user confirms and dismissed either by the
     * receiver or by the retriever's failure listener; it is null until the first SMS
     * confirmation.
     */
    private ProgressDialog objProcesar;
    private TextInputEditText tieNumeroDestino;
    private TextInputLayout tilNumeroDestino;

    /**
     * True selects the SMS path, false the web-service path; it is read once in onCreate and then
     * checked in several places.
     */
    private boolean modo;

    /**
     * Receiver for the SMS reply; onCreate does not register it, only the SMS confirmation handler
     * does.
     */
    private BroadcastReceiver DebitoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                String mensaje;
                // Every outcome first dismisses the progress dialog, so this relies on objProcesar
                // having been created by the SMS confirmation.
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                objProcesar.dismiss();
                // Status codes other than SUCCESS, TIMEOUT and ERROR match no case and leave the
                // screen open with no message.
                switch(status.getStatusCode())
                {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        mensaje = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.d("OTP_Message", mensaje);

                        // On success the reply text is shown with the "<#>" marker and a fixed
                        // string removed; pressing OK closes the activity without setting a
                        // result.
                        new AlertDialog.Builder(context)
                                .setTitle("Respuesta SMS")
                                .setMessage(mensaje.replace("<#>", "").replace("dN1hLqxaEj2", "").trim())
                                .setNeutralButton("OK", (dialog, which) -> MenuDebitos.this.finish())
                                .create()
                                .show();
                        break;
                    // On timeout or error only a toast is shown and the screen stays open, so the
                    // user can confirm again.
                    case CommonStatusCodes.TIMEOUT:
                        Toast.makeText(context, "Tiempo de espera agotado, por favor vuelva a intentarlo.", Toast.LENGTH_SHORT).show();
                        break;
                    case CommonStatusCodes.ERROR:
                        Toast.makeText(context, "Proceso Fallida.", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws when the receiver was never registered, for example on the
        // web-service path or when the user never confirmed; the catch only logs that case.
        try
        {
            unregisterReceiver(DebitoReceiver);
            DebitoReceiver = null;
        } catch (Exception ex)
        {
            Log.v("DebitoReceiver", ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debitos);
        tilValorDebito = (TextInputLayout)findViewById(R.id.tilValorDebito);
        tilClaveDebito = (TextInputLayout)findViewById(R.id.tilClaveDebito);
        btCancelarDebito = (Button)findViewById(R.id.btCancelarDebito);
        btConfirmarDebito = (Button)findViewById(R.id.btConfirmarDebito);
        spnPDVDebito = (SearchableSpinner)findViewById(R.id.spnPuntoVentaDebito);
        txCelularDebitoTitulo = (TextView)findViewById(R.id.txCelularDebitoTitulo);
        txvValorDebito = (TextInputEditText)findViewById(R.id.txvValorDebito);
        txvClaveDebito = (TextInputEditText)findViewById(R.id.txvClaveDebito);
        txSaldoDebitoTitulo = (TextView)findViewById(R.id.txSaldoDebitoTitulo);

        tieNumeroDestino = (TextInputEditText)findViewById(R.id.tieNumeroDestino);
        tilNumeroDestino = (TextInputLayout) findViewById(R.id.tilNumeroDestino);
        // The mode comes from SessionManager and decides which layout parts are hidden and how the
        // debit is sent.
        modo = new SessionManager(getApplicationContext()).getSMSMode();

        spnPDVDebito.setTitle("Seleccione PDV a acreditar");
        spnPDVDebito.setPositiveButton("Cerrar");

        // Assumes the launching intent has extras; the number is used as given and not validated.
        celularOrigen = getIntent().getExtras().getString("celular");

        txCelularDebitoTitulo.setText(String.format("Cliente No.: %s", celularOrigen));
        // Shows the balance stored in the session; the web-service path later replaces it with the
        // balance returned by the server.
        txSaldoDebitoTitulo.setText(new SessionManager(getApplicationContext()).ConsultarSaldo());

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Débitos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // In SMS mode the point-of-sale block is hidden and no list is loaded; otherwise the
        // destination number field is hidden and the list loads in the background.
        if(modo)
        {
            LinearLayout llPDV = (LinearLayout)findViewById(R.id.ly_debito);
            llPDV.setVisibility(View.GONE);
        }
        else
        {
            tilNumeroDestino.setVisibility(View.GONE);
            new TareaCargaDatosDebito().execute();
        }

        btConfirmarDebito.setOnClickListener(new View.OnClickListener()
        { @Override
          public void onClick(final View view)
          {
              tilClaveDebito.setError(null);
              tilValorDebito.setError(null);

              // Collects every validation failure before stopping, so each empty or invalid field
              // shows its own error at once.
              int validado=1;

              // A point of sale is required only on the web-service path; in SMS mode the spinner
              // is hidden and ignored.
              if(!modo && spnPDVDebito.getSelectedItemPosition()==AdapterView.INVALID_POSITION)
              {
                  Snackbar.make(view, "Seleccione PDV", Snackbar.LENGTH_SHORT).show();
                  validado=0;
              }

              final String strvalor = txvValorDebito.getText().toString();
              if(txvClaveDebito.getText().toString().equals("")){ tilClaveDebito.setError("Campo Clave no puede estar vacio."); validado=0; }

              // Only these exact strings count as zero: "0.00" is rejected, but "00" or "0.000"
              // pass this check.
              if(strvalor.equals("") || strvalor.equals("0") || strvalor.equals("0.0") || strvalor.equals("0.00")){
                  tilValorDebito.setError("Valor debe ser mayor a 0.");
                  validado=0;
              }

              if(validado!=0)
              {
                  // The transaction is built the same way on both paths; only the web-service path
                  // sends it as an object, and the SMS path reads its valor and clave.
                  final RequestTransaccion transaccion = new RequestTransaccion();
                  transaccion.setOperacion("DB");
                  transaccion.setCelular(celularOrigen);
                  // The destination id comes from the selected ElementoPuntoVenta, which is only
                  // available on the web-service path.
                  if(!modo)
                    transaccion.setDestino(((ElementoPuntoVenta) spnPDVDebito.getItemAtPosition(spnPDVDebito.getSelectedItemPosition())).getId());
                  transaccion.setValor(txvValorDebito.getText().toString());
                  transaccion.setClave(txvClaveDebito.getText().toString());
                  transaccion.setComentario("S/C");
                  transaccion.setBanco("");
                  transaccion.setComprobante("");

                  // The destination number field is not checked for emptiness before it goes into
                  // the confirmation text and the SMS.
                  if(modo)
                  {
                      new AlertDialog.Builder(MenuDebitos.this)
                              .setTitle("Confirmacion de recarga")
                              .setMessage(String.format("Esta seguro de realizar el debito a %s por el valor de $ %s ?", tieNumeroDestino.getText().toString(), transaccion.getValor()))
                              .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      // Not cancelable, so the dialog stays up until the receiver
                                      // or the failure listener dismisses it.
                                      objProcesar = new ProgressDialog(MenuDebitos.this);
                                      objProcesar.setCancelable(false);
                                      objProcesar.setTitle("Notificacion");
                                      objProcesar.setMessage("Procesando transaccion...");
                                      objProcesar.show();

                                      // Message layout is "#DB <valor> <destination> <clave>",
                                      // separated by spaces, for example "#DB 5 0991234567 1234".
                                      String mensaje = String.format("#%s %s %s %s", "DB", transaccion.getValor(), tieNumeroDestino.getText().toString(), transaccion.getClave());

                                      // The logged text leaves out the clave that the sent message
                                      // carries.
                                      Log.v("SMS", String.format("#%s %s %s", "DB", transaccion.getValor(), tieNumeroDestino.getText().toString()));

                                      // The receiver is registered before the SMS is sent, so a
                                      // reply cannot arrive before anything is listening for it.
                                      IntentFilter intentFilter = new IntentFilter();
                                      intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                                      registerReceiver(DebitoReceiver, intentFilter);

                                      SmsManager smsManager = SmsManager.getDefault();
                                      // Sent through the default SmsManager to the short code
                                      // resource, with no sent or delivery intents, so a send
                                      // failure is not reported here.
                                      smsManager.sendTextMessage(getString(R.string.short_code_sms), null, mensaje, null, null);

                                      // Starts the Play services retriever after sending; the
                                      // receiver above then gets the matching broadcast or a
                                      // timeout.
                                      Task<Void> task = SmsRetriever.getClient(MenuDebitos.this).startSmsRetriever();
                                      task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                          @Override
                                          public void onSuccess(Void aVoid) {
                                              Toast.makeText(MenuDebitos.this, "Mensaje enviado",Toast.LENGTH_SHORT).show();
                                          }
                                      });
                                      // If the retriever cannot start, the progress dialog is
                                      // closed and a failure notice is shown, though the SMS has
                                      // already been sent.
                                      task.addOnFailureListener(new OnFailureListener() {
                                          @Override
                                          public void onFailure(@NonNull Exception e) {
                                              objProcesar.dismiss();
                                              Notificacion.MostrarMensajeOK(MenuDebitos.this, "Notificacion", "Transacción No Exitosa, por favor vuelve a intentarlo");
                                          }
                                      });
                                  }
                              })
                              .setNegativeButton("NO", (dialog, which) -> {
                                  dialog.dismiss();
                              })
                              .create()
                              .show();
                  }
                  else
                  {
                      // The confirmation names the selected point of sale and the typed value,
                      // read again from the spinner and the field.
                      new AlertDialog.Builder(MenuDebitos.this)
                              .setTitle("Confirmacion de recarga")
                              .setMessage(String.format("Esta seguro de realizar el debito a %s por el valor de $ %s ?", ((ElementoPuntoVenta) spnPDVDebito.getItemAtPosition(spnPDVDebito.getSelectedItemPosition())).getNombre(), txvValorDebito.getText().toString()))
                              .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      // The callback receives a Vector whose first element is read
                                      // as an ElementoTrx.
                                      new TareaProcesarTransaccion(MenuDebitos.this, new TareaProcesarTransaccion.AsyncResponse() {
                                          @Override
                                          public void processFinish(Vector Resultado) {
                                              ElementoTrx Trx = (ElementoTrx) Resultado.get(0);
                                              txSaldoDebitoTitulo.setText(Trx.getSaldo());  // Actualizar el saldo mostrado en pantalla
                                              Intent intent = new Intent();
                                              // Returns the displayed text, the server balance
                                              // just set, under the "data" extra.
                                              intent.putExtra("data", txSaldoDebitoTitulo.getText());
                                              setResult(RESULT_OK, intent);    // retornar a activity principal el nuevo saldo
                                              // actualizando el saldo en la base de datos interna
                                              SessionManager sesion = new SessionManager(getApplicationContext());
                                              // Stores the new balance so that later screens
                                              // reading the session see it.
                                              sesion.ActualizarSaldo(Trx.getSaldo());
                                              // The clave and value fields are cleared before the
                                              // confirmation, so the same entry cannot be resent
                                              // from this screen.
                                              txvClaveDebito.setText("");
                                              txvValorDebito.setText("");
                                              // final del proceso de actualizar el saldo
                                              new AlertDialog.Builder(MenuDebitos.this)
                                                      .setTitle("Confirmacion")
                                                      .setMessage(Trx.getMensaje())
                                                      .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                          @Override
                                                          public void onClick(DialogInterface dialog, int which) {
                                                              dialog.dismiss();
                                                              finish();
                                                          }
                                                      })
                                                      .create()
                                                      .show();
                                          }
                                      }).execute(transaccion);
                                  }
                              })
                              .setNegativeButton("NO", (dialog, which) -> {
                                  dialog.dismiss();
                              })
                              .create()
                              .show();
                  }
              }
          }
        });

        // Cancel reports RESULT_CANCELED and closes, unlike the up button, which uses the default
        // back behavior and does not set a result.
        btCancelarDebito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * The toolbar's up arrow acts as a back press.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Loads the client's points of sale into the spinner; it is started only on the web-service
     * path.
     */
    public class TareaCargaDatosDebito extends AsyncTask<String, Void, String>{

        /**
         * Its own progress dialog, separate from the activity's field of the same name.
         */
        ProgressDialog objProcesar;
        Vector vPdv = null;

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            objProcesar = new ProgressDialog(MenuDebitos.this);
            objProcesar.setCancelable(false);
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Cargando datos, espere un momento...");
            objProcesar.show();
        }

        /**
         * Loads the points of sale of the client on a background thread.
         *
         * @param strings The parameters of the task.
         * @return "S" if the points of sale were loaded, "N" otherwise.
         * @see #onPreExecute()
         * @see #onPostExecute
         */
        @Override
        protected String doInBackground(String... strings) {
            WSMiRed webService = new WSMiRed();
            // The call runs off the UI thread and uses the client number captured in onCreate; a
            // null result is what marks a failure.
            vPdv = webService.ObtenerPDVs(celularOrigen);
            if(vPdv==null)
                return "N";
            else
                return "S";
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.
         * <p>
         * This method won't be invoked if the task was cancelled.
         *
         * @param s The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String s) {
            objProcesar.dismiss();
            if(s.equals("S"))
            {
                // Drops the first element of the list returned by the service before sorting, so
                // the list must have at least one entry.
                vPdv.removeElementAt(0);
                // Sorts by name ignoring case, so "bodega" and "Bodega" compare equal and "abc"
                // comes before "Bodega".
                Collections.sort(vPdv, new Comparator<ElementoPuntoVenta>() {
                    @Override
                    public int compare(ElementoPuntoVenta pdv1, ElementoPuntoVenta pdv2) {
                        return pdv1.getNombre().compareToIgnoreCase(pdv2.getNombre());
                    }
                });
                // The spinner shows each element through the item_spinner layout, which uses the
                // element's toString, and the click handler later casts the selected item back to
                // ElementoPuntoVenta.
                ArrayAdapter<ElementoPuntoVenta> spnPdvAdapter = new ArrayAdapter<ElementoPuntoVenta>(MenuDebitos.this, R.layout.item_spinner, vPdv);
                spnPdvAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                spnPDVDebito.setAdapter(spnPdvAdapter);
            }
            else
            {
                // On failure the spinner stays empty, so the PDV check blocks any confirmation.
                Notificacion.MostrarMensajeOK(MenuDebitos.this, "Error", "No se pudo establecer conexion con el Host Remoto. Intente mas tarde");
            }
        }
    }
}
