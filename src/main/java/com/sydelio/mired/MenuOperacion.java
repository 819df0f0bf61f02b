/*
 * Main operations screen shown after login. It reads the point-of-sale record and login from the
 * intent, shows the phone number and balance, and asks the server for flags that may open a
 * data-use authorization banner. The operations menu is filtered by the record's configuration
 * string and by SMS mode. In SMS mode the balance is requested by sending "#saldo" to a short
 * code; the SMS Retriever then delivers the reply to SaldoReceiver, which parses it. Otherwise the
 * balance comes from SessionManager and is refreshed by TareaActualizarSaldo on pull-to-refresh.
 * objProcesar and refreshLayout are shared between the request code and the receiver.
 */
package com.sydelio.mired;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.sydelio.mired.Adapter.AdpListadoOperacionRV;
import com.sydelio.mired.AsyncTask.TareaActualizarSaldo;
import com.sydelio.mired.AsyncTask.TareaConsultarComercio;
import com.sydelio.mired.AsyncTask.TareaConsultarFlags;
import com.sydelio.mired.Class.ElementoFlags;
import com.sydelio.mired.Class.ElementoOperacion;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.RequestFlags;
import com.sydelio.mired.Class.RequestLogin;
import com.sydelio.mired.DataSource.ConfiguracionDS;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuOperacion extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = MenuOperacion.class.getSimpleName();
    private TextView txvCelularOperacion;
    private RecyclerView rvOperacion;
    private TextView txvSaldoOperacion;
    private ElementoPuntoVenta pdv;
    private String celulartemp;
    private String confrecarga;
    private String cedula;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only during the two seconds after a first Back press; a second press in that window
     * leaves for the home screen.
     */
    private  boolean doubleBackToExitPressedOnce = false;
    private String m_switch;
    /**
     * Progress dialog shown while an SMS balance reply is awaited; SaldoReceiver dismisses it, and
     * cancelling it stops the refresh spinner.
     */
    private ProgressDialog objProcesar;
    private ElementoFlags elemFlags;
    private ImageView miredlogo;
    private String flag;
    /**
     * All extras of the launching intent, passed on to the menu adapter and to FormularioActivity.
     */
    private Bundle bundle;


    /**
     * The receiver is registered only in SMS mode, and unregisterReceiver throws when it is not
     * registered. That happens outside SMS mode and again in onDestroy after onStop, so the
     * exception is caught and logged.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(SaldoReceiver);
        }catch (Exception error){
            Log.v("SaldoReceiver",error.getMessage());
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(SaldoReceiver);
        }catch (Exception error){
            Log.v("SaldoReceiver",error.getMessage());
        }
    }

    /**
     * Does not call super, so Back never finishes this screen. The first press shows a toast and
     * arms the flag, and a second press within 2000 ms opens the home screen and leaves this
     * activity in the back stack. Example: presses at 0 s and 1.5 s go home, while presses at 0 s
     * and 2.5 s show the toast twice.
     */
    @Override
    public void onBackPressed() {
         if (doubleBackToExitPressedOnce)
        {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Presione REGRESAR nuevamente para salir",
                Toast.LENGTH_SHORT).show();
        // new Handler() binds to the main thread's looper here, so the reset runs on the UI thread
        // after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operacion);

        LinearLayout layoutBottomSheet = findViewById(R.id.bottom_sheet);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setDraggable(true);
        rvOperacion = findViewById(R.id.listView1);
        txvCelularOperacion = findViewById(R.id.txvCelularOperacion);
        txvSaldoOperacion = findViewById(R.id.txvSaldoOperacion);

        miredlogo = findViewById(R.id.imageView2);
        miredlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialogBuilder = new AlertDialog.Builder(MenuOperacion.this)
                        .setMessage("¿Deseas cerrar la sesion?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ConfiguracionDS objConfiguracionDS = new ConfiguracionDS(getApplicationContext());
                                objConfiguracionDS.open();
                                                            /* Validacion de Eliminar el Usuario  */
                                if (objConfiguracionDS.pEliminarUsuario() > 0 ){
                                    Intent main = new Intent ( MenuOperacion.this,MainActivity.class);
                                    main.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    MenuOperacion.this.startActivity(main);
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
                dialogBuilder.show();
            }
        });

        Intent intent = getIntent();
        // Both "usuario" and "login" extras are required; if either is missing, the getter calls
        // just below throw a NullPointerException.
        pdv = (ElementoPuntoVenta) intent.getSerializableExtra("usuario");
        RequestLogin usu = (RequestLogin) intent.getSerializableExtra("login");
        bundle = getIntent().getExtras();
        celulartemp = usu.getCelular();
        // Configuration string whose first four characters switch menu categories on or off in
        // cargaMenuOperacion.
        confrecarga = pdv.getConfiguracion();
        cedula = pdv.getCedRucDis();
        m_switch = pdv.getM_switch();
        flag = bundle.getString("flag");

        //Asignamos el valor de retorno de la consulta de los flag
        RequestFlags requestFlags = new RequestFlags(pdv.getCedRucDis());
        // Only the first element of the returned flags vector is used. The banner opens only when
        // the server flag is "0" and the locally stored authorization is also "0". The banner's
        // close button stores "1", so it is not shown again.
        new TareaConsultarFlags(getApplicationContext(), new TareaConsultarFlags.AsyncResponse() {
            @Override
            public void processFinish(Vector elementoFlag) {
                elemFlags = (ElementoFlags) elementoFlag.get(0);

                if(elemFlags.getFlagUsoDeDatos().equals("0")){
                    SessionManager sesion = new SessionManager(getApplicationContext());
                    if(sesion.ConsultarAutorizacionUsoDeDatos().equals("0")) {
                        banner();
                    }
                }
            }
        }).execute(requestFlags);
        txvCelularOperacion.setText(String.format("Cliente No.: %s", celulartemp));
        // Starts NotificacionServicio each time this activity is created.
        startService(new Intent(this, NotificacionServicio.class));

        SessionManager man = new SessionManager(this);
        if (man.getSMSMode()){
            // The cancel listener reads refreshLayout only when the dialog is cancelled; by then
            // the field has been assigned further down in onCreate.
            objProcesar = new ProgressDialog(this);
            objProcesar.setCancelable(true);
            objProcesar.setOnCancelListener(dialog -> refreshLayout.setRefreshing(false));
            objProcesar.setTitle("Notificacion");
            objProcesar.setMessage("Procesando transaccion...");
            objProcesar.show();

            // No sent or delivery intents are passed, so whether the SMS actually left is never
            // observed. The "Mensaje enviado" toast below only reports that the retriever started.
            SmsManager.getDefault().sendTextMessage(getString(R.string.short_code_sms),null,"#saldo",null,null);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            // The receiver is registered before the retriever starts, so the SMS_RETRIEVED
            // broadcast carrying the reply or a TIMEOUT status is not missed.
            registerReceiver(SaldoReceiver, intentFilter);


            SmsRetrieverClient client = SmsRetriever.getClient(this);
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Toast.makeText(MenuOperacion.this,"Mensaje enviado",Toast.LENGTH_SHORT).show();
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // cancel rather than dismiss, so the cancel listener also stops the refresh
                    // spinner.
                    objProcesar.cancel();
                    Toast.makeText(MenuOperacion.this,"Error al enviar mensaje",Toast.LENGTH_SHORT).show();
                }
            });


        }else {
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            // Outside SMS mode, the balance stored by the last update is shown at once without any
            // network call.
            String nuevo = sessionManager.ConsultarSaldo();
            txvSaldoOperacion.setText(nuevo);
            // The merchant record says whether its data must be updated; the form sends the user back with "comercio".
            if (!intent.hasExtra("comercio")) new TareaConsultarComercio(this, pdv.getId(), comercio -> {
                // The merchant's update flag is kept in a static global; only the value "S" opens
                // the form.
                VariablesGlobales.flag_actualiza_datos = comercio.getActualizar_datos();
                if ("S".equals(VariablesGlobales.flag_actualiza_datos))
                    startActivity(new Intent(this, FormularioActivity.class).putExtras(bundle).putExtra("comercio", pdv));
            }).execute();
        }

        rvOperacion.setLayoutManager(new LinearLayoutManager(this));
        rvOperacion.setItemAnimator(new DefaultItemAnimator());
        rvOperacion.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter receives the category-filtered menu and the extras bundle.
        rvOperacion.setAdapter(new AdpListadoOperacionRV(cargaMenuOperacion(confrecarga), this, bundle));

        // Assigned after the SMS branch above; the dialog listener and SaldoReceiver that use this
        // field run only later, from callbacks.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);


        refreshLayout.setEnabled(true);
        refreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_red_dark),
                getResources().getColor(android.R.color.holo_green_dark));

        // Swipe-down gestures call onRefresh below.
        refreshLayout.setOnRefreshListener(this);

    }


    /**
     * Shows a non-cancellable dialog whose WebView loads a remote authorization page, with the
     * user's cedula in the query. Links containing "TRATAMIENTO_DE_DATOS_PERSONALES" open in an
     * external browser. Only the close button dismisses the dialog, and it records the
     * authorization as "1".
     */
    private void banner() {
        AlertDialog.Builder builderAuto = new AlertDialog.Builder(this);
        LayoutInflater inflaterAuto = getLayoutInflater();
        View vistaAuto = inflaterAuto.inflate(R.layout.fragment_autorizacion_datos, null);
        WebView wv_promocion = (WebView) vistaAuto.findViewById(R.id.wv_promocion);
        wv_promocion.setScrollbarFadingEnabled(true);
        wv_promocion.getSettings().setLoadsImagesAutomatically(true);
        final Button btncerrar = (Button) vistaAuto.findViewById(R.id.btn_salirAutorizacion);
        btncerrar.setText("Cerrar");
        btncerrar.setAllCaps(false);

        WebSettings ventanawv = wv_promocion.getSettings();
        ventanawv.setJavaScriptEnabled(true);
        ventanawv.setUseWideViewPort(true);
        ventanawv.setJavaScriptCanOpenWindowsAutomatically(true);

        wv_promocion.setVerticalScrollBarEnabled(true);
        wv_promocion.setHorizontalScrollBarEnabled(false);
        ventanawv.setLoadWithOverviewMode(true);
        ventanawv.setUseWideViewPort(true);
        ventanawv.setDomStorageEnabled(true);
        wv_promocion.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wv_promocion.setScrollBarDefaultDelayBeforeFade(0);
        wv_promocion.setScrollBarFadeDuration(0);
        // Together with overview mode and a wide viewport, the minimal initial scale lets the page
        // open fully zoomed out to the dialog's width.
        wv_promocion.setInitialScale(1);

        wv_promocion.loadUrl("https://servicios.produccion.example:4016/?identidad=" + cedula + "&plataforma=Mired");
        wv_promocion.setWebViewClient(new WebViewClient(){
            // This overload exists only from API 24. On older devices the String overload, which
            // is not overridden, is used, so such links load inside the WebView.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String link = request.getUrl().toString();

                //Validar si la URL coincide con el TRATAMIENTO DE DATOS PERSONALES
                if(link.contains("TRATAMIENTO_DE_DATOS_PERSONALES")){

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // NEW_TASK is required because the browser is started from the application
                    // context, not from an activity.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(browserIntent);


                    // true stops the WebView from loading the link itself; returning false for
                    // other links lets them load in place.
                    return true;
                }
                return false;
            }
        });

        builderAuto.setView(vistaAuto);
        AlertDialog dialog = builderAuto.create();

        btncerrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SessionManager sesionmiredflag = new SessionManager(getApplicationContext());
                sesionmiredflag.ActualizarAutorizacionUsoDeDatos("1");
                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show, but the dialog still ignores Back and outside touches, so the close
        // button is its only way out.
        dialog.setCancelable(false);
    }

    /**
     * Filters the bundled menu_inicio entries by category. Characters 0 to 3 of confrecarga enable
     * CRE, DEB, REC and OTR respectively, and only "S" enables. Example: "SNSN" keeps CRE and REC
     * entries and drops DEB and OTR. In SMS mode it also drops REC entries that are not
     * recaudacion, and all CON entries. Survivors are kept only if estado is true. The string
     * needs at least four characters, or substring throws. A JSONException gives an empty vector.
     */
    private Vector<ElementoOperacion> cargaMenuOperacion(String confrecarga) {
        Vector<ElementoOperacion> oLista = new Vector<ElementoOperacion>();
        JSONObject jLista;
        boolean smsmode= new SessionManager(getApplicationContext()).getSMSMode();

        JSONParser objJSONParser = new JSONParser();
        Gson gson = new Gson();
        jLista = objJSONParser.createJSONFromFile(R.raw.menu_inicio,getApplicationContext());
        try{
            JSONArray vector = jLista.getJSONArray("menu_inicio");
            for (int i = 0; i < (vector.length()); i++) {
                JSONObject objJSON = vector.getJSONObject(i);
                ElementoOperacion objElemento = gson.fromJson(objJSON.toString(),ElementoOperacion.class);
                // Each empty branch means the entry is skipped.
                if(!confrecarga.substring(0, 1).equals("S") && objElemento.getCategoria().equals("CRE")){

                }else if(!confrecarga.substring(1, 2).equals("S") && objElemento.getCategoria().equals("DEB")){

                }else if(!confrecarga.substring(2, 3).equals("S") && objElemento.getCategoria().equals("REC")){

                }else if(!confrecarga.substring(3, 4).equals("S") && objElemento.getCategoria().equals("OTR")){

                }else if (smsmode && objElemento.getCategoria().equals("REC") && !objElemento.isRecaudacion()){

                }else if(smsmode && objElemento.getCategoria().equals("CON")){

                }
                else {
                    if (objElemento.isEstado()) {oLista.add(objElemento);}
                }
            }
            return oLista;
        } catch (JSONException e ){
            Log.v(TAG, e.toString());
            return new Vector<ElementoOperacion>();
        }
    }

    @Override
    protected void onRestart()
    {
        // When the screen returns to the foreground, the stored balance is shown again. The menu
        // is rebuilt so a changed SMS mode takes effect, while confrecarga keeps its value from
        // onCreate.
        super.onRestart();
        SessionManager sesion = new SessionManager(getApplicationContext());
        String saldo = sesion.ConsultarSaldo();
        txvSaldoOperacion.setText(saldo);
        rvOperacion.setAdapter(new AdpListadoOperacionRV(cargaMenuOperacion(confrecarga), this, bundle));
    }

    /**
     * Swipe refresh. SMS mode repeats the "#saldo" request and receiver set-up done in onCreate.
     * Otherwise it waits 5000 ms, starts TareaActualizarSaldo with the phone number, and stops the
     * spinner right after execute, not when the task answers. The task's callback later shows the
     * new balance and stores it.
     */
    @Override
    public void onRefresh()
    {
        SessionManager sessionManager = new SessionManager(MenuOperacion.this);
        if(sessionManager.getSMSMode()){
            objProcesar= new ProgressDialog(MenuOperacion.this);
            objProcesar.setCancelable(true);
            objProcesar.setTitle("Notificacion");
            objProcesar.setOnCancelListener(dialog -> refreshLayout.setRefreshing(false));
            objProcesar.setMessage("Procesando transaccion...");
            objProcesar.show();
            SmsManager.getDefault().sendTextMessage(getString(R.string.short_code_sms),null,"#saldo",null,null);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(SaldoReceiver, intentFilter);

            //obtener el token
            SmsRetrieverClient client = SmsRetriever.getClient(MenuOperacion.this);
            Task<Void> task = client.startSmsRetriever();
            //ejecutar codigo de escucha si el Listener se inicio
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Toast.makeText(MenuOperacion.this,"Mensaje enviado",Toast.LENGTH_SHORT).show();
                }
            });

            //gestionar el evento de error
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    objProcesar.cancel();
                    Toast.makeText(MenuOperacion.this,"Error al enviar mensaje",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TareaActualizarSaldo tareaSincronization = new TareaActualizarSaldo(MenuOperacion.this, val -> {
                        txvSaldoOperacion.setText(val);
                        SessionManager sessionManager = new SessionManager(MenuOperacion.this);
                        sessionManager.ActualizarSaldo(val);
                    });
                    tareaSincronization.execute(celulartemp);
                    refreshLayout.setRefreshing(false);
                }
            }, 5000);
        }
    }

    /**
     * Handles the SMS Retriever broadcast. For every status it first closes the progress dialog
     * and spinner. On SUCCESS it strips the "<#>" prefix and a fixed token, replaces "Su Saldo
     * es:" with "Saldo:" and splits on commas. It shows and stores the first two pieces joined by
     * a space, so the reply must contain at least one comma. Example: "Su Saldo es: 12.50,USD"
     * becomes "Saldo: 12.50 USD". TIMEOUT and ERROR only show a toast; other codes do nothing
     * more.
     */
    private BroadcastReceiver SaldoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())){
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                objProcesar.dismiss();
                refreshLayout.setRefreshing(false);
                switch (status.getStatusCode()){
                    case CommonStatusCodes.SUCCESS:
                        String mensaje = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.d("OTP_Message",mensaje);
                        String[] dividir = mensaje.replace("<#>","").replace("dN1hLqxaEj2","")
                                .replace("Su Saldo es:","Saldo:").trim().split(",");
                        txvSaldoOperacion.setText(String.format("%s %s", dividir[0], dividir[1]));
                        SessionManager sessionManager = new SessionManager(MenuOperacion.this);
                        sessionManager.ActualizarSaldo(String.format("%s %s", dividir[0], dividir[1]));
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        Toast.makeText(context,"Tiempo de espera agotado, por favor vuelva a intentarlo.",Toast.LENGTH_SHORT).show();
                        break;
                    case CommonStatusCodes.ERROR:
                        Toast.makeText(context,"Proceso Fallido.",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

}
