/*
 * Runs one lottery purchase screen as an activity: it loads a game catalog for the code passed in
 * the intent, lets the user build either a manual play made of boards or a quick play, then saves
 * the play and pays for it. The catalog callback fills the dropdowns, ranges and limits that every
 * later step reads, so both play buttons refuse to open until resultadoApi holds a successful
 * response. A manual play collects ElementoJuegoPega3 entries through a dialog and totals them
 * with sumarManual, while a quick play prices itself live through reCalcular. Confirming validates
 * the payer fields and posts the save request. Only after a successful save does it ask for
 * confirmation and run the payment, which finishes the activity and returns the new balance.
 */
package com.sydelio.mired.Loteria.Pega3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Adapter.AdpListadoJuegoPega3;
import com.sydelio.mired.AsyncTask.TareaConsultarCatalogoPega3;
import com.sydelio.mired.AsyncTask.TareaConsultarCedula;
import com.sydelio.mired.AsyncTask.TareaGuadarEnBasePega3;
import com.sydelio.mired.AsyncTask.TareaImpresionBluetoothPega3;
import com.sydelio.mired.AsyncTask.TareaProcesarPagoPS;
import com.sydelio.mired.Class.ElementoJuegoPega3;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.RespConsultaCat;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Class.ValidadorCedula;
import com.sydelio.mired.Loteria.Class.RequestGuardarDatosCompraPega3;
import com.sydelio.mired.Notificacion;
import com.sydelio.mired.R;
import com.sydelio.mired.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Hosts both play modes on one layout. The manual and quick sections share the payer form, the
 * total field and the Confirmar button, and tipoDeJuego decides which save path Confirmar takes.
 */
public class DatosPega3Fragment extends AppCompatActivity {

    private TextView txvTitulo1, txvTitulo2, tv_errorRapido;
    private TextInputEditText tie_celular, tie_cedula, tie_totalpagar, tie_ClaveDebito;
    private TextInputLayout til_celular, til_cedula, til_totalpagar, til_ClaveDebito;
    private Chip chip_juegoManual, chip_juegoRapido, chip_jugadaExactaRapida, chip_jugadaCombinadaRapida;
    private Button btn_juegoManual, btn_juegoRapido;
    private Button CancelarBtnPega3, ConfirmarBtnPega3;
    private LinearLayout ly_juego_Rapido, ly_juego_manual, ly_jugadas, ll_datos_factura;
    private RecyclerView rv_juegosManual;
    /**
     * Catalog-derived limits are kept as strings and parsed again at each validation.
     * consecutivosMaximo, saltomaximoManual and saltomaximoRapido are the last entries of their
     * lists, and the nomJuego/numJuego pairs come from detail entry 0 for the manual play and
     * entry 1 for the quick play.
     */
    private String celularOrigen, saldoOrigen, codigo, codigoJuego, perfilmired, codJuego, consecutivosMaximo, saltomaximoManual, saltomaximoRapido, nomJuegoManual, numJuegoManual, nomJuegoRapido, numJuegoRapido;
    /**
     * Holds the latest catalog response and stays null until the task calls back. The play buttons
     * check it before running the clear methods, because those methods read the catalog lists.
     */
    private RespConsultaCat resultadoApi;
    private AutoCompleteTextView auto_valorJugadaManual, auto_consecutivosManual, auto_sorteosAsaltarManual;
    /**
     * Board count limits for the manual play, taken from detail entry 0; only the maximum is
     * enforced when a board is added.
     */
    private Integer cantidadJugadasManualmin, cantidadJugadasManualmax;
    private String rangoApuestaMinManual, rangoApuestaMaxManual;
    /**
     * valorMultiplicadoManual is the price of one board before the play-type factor: bet value
     * times consecutive draws, recomputed each time the board dialog opens.
     */
    private Double valorMultiplicadoManual, valorMultiplicadoRapido;
    /**
     * Digits per board, as set by the catalog; 0 until it loads. The board dialog shows two boxes
     * for 2, three for 3 and four for any other value.
     */
    private Integer cantidadNumeroAceptaJuego = 0, tableroMaximo, tableroMinimo;
    private TextInputLayout txt_valorJugadaManual, txt_valorConsecutivosManual, txt_valorSorteosSaltarManual, txt_valorJugadaRapido, txt_consecutivosRapido, txt_sorteosRapido, txt_valornumeroTableroRapido;
    /**
     * tipoJugadaRapida starts as Exacta to match the chip that the quick button checks. reCalcular
     * and the saved quick entry both read it, and an empty value blocks the quick save.
     */
    private String tipoPegatitulo, tipoDeJuego, tipoJugadaManual, tipoJugadaRapida = "Exacta", rangoApuestaMinRapida, rangoApuestaMaxRapida;
    private AutoCompleteTextView auto_valorJugadaRapido, auto_consecutivosRapido, auto_numeroTableroRapido, auto_sorteosAsaltarRapido;
    /**
     * Dropdown sources filled by the catalog callback. The clear methods take element 0 of each as
     * the default value, so they must not run before the catalog has loaded.
     */
    private List<String> valoresOpcionales = new ArrayList<>(), valoresOpcionalesRapido = new ArrayList<>();
    private ArrayList<Integer> valoresConsecutivos = new ArrayList<>();
    private List<Integer> valoresSaltosSorteosManual = new ArrayList<>(), valoresSaltosSorteosRapido = new ArrayList<>();
    /**
     * Manual boards added through the dialog, kept in order, and each board's list index becomes
     * its entry number in the saved string. The quick list is rebuilt with a single entry on every
     * quick save.
     */
    private ArrayList<ElementoJuegoPega3> listaElementoJuegoManual = new ArrayList<>(), listaElementoJuegoRapido = new ArrayList<>();
    private MaterialButton btn_agregar, btn_tablero, btn_procesarJuegoRapido;
    private AdpListadoJuegoPega3 adaptadorJuegoManual, adaptadorJuegoRapido;
    private Toolbar toolbar;
    /**
     * Board counts offered for the quick play, from tableroMinimo to tableroMaximo inclusive, as
     * built by generarArregloTablero.
     */
    private List<Integer> valoresTablerosLista = new ArrayList<>();

    private TextInputLayout til_nombre_pago, til_apellido_pago;

    private TextInputEditText etNombrePago, etApellidoPago;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds both play sections and the payer form. Every view below is looked up
        // once here and kept in a field for the listeners and helper methods.
        setContentView(R.layout.fragment_pega3);


        txvTitulo1 = (TextView) findViewById(R.id.txvMnuRecCelularTitulo);
        txvTitulo2 = (TextView) findViewById(R.id.txvMnuRecSaldoTitulo);

        btn_juegoManual = (Button) findViewById(R.id.btn_juegoManual);
        btn_juegoRapido = (Button) findViewById(R.id.btn_juegoRapido);

        ly_juego_manual = (LinearLayout) findViewById(R.id.ly_juego_manual);
        ly_juego_Rapido = (LinearLayout) findViewById(R.id.ly_juego_rapido);

        btn_tablero = (MaterialButton) findViewById(R.id.btn_tablero);

        til_nombre_pago = findViewById(R.id.til_nombre_pago);
        etNombrePago = findViewById(R.id.etNombrePago);

        til_apellido_pago = findViewById(R.id.til_apellido_pago);
        etApellidoPago = findViewById(R.id.etApellidoPago);

        tv_errorRapido = (TextView) findViewById(R.id.tv_errorRapido);
        tie_celular = (TextInputEditText) findViewById(R.id.tie_celular);
        til_celular = (TextInputLayout) findViewById(R.id.til_celular);
        tie_cedula = (TextInputEditText) findViewById(R.id.tie_cedula);
        tie_totalpagar = (TextInputEditText) findViewById(R.id.tie_totalpagar);
        til_cedula = (TextInputLayout) findViewById(R.id.til_cedula);
        til_totalpagar = (TextInputLayout) findViewById(R.id.til_totalpagar);
        til_ClaveDebito = (TextInputLayout) findViewById(R.id.til_ClaveDebito);
        tie_ClaveDebito = (TextInputEditText) findViewById(R.id.tie_ClaveDebito);
        ConfirmarBtnPega3 = (Button) findViewById(R.id.ConfirmarBtnPega3);
        CancelarBtnPega3 = (Button) findViewById(R.id.CancelarBtnPega3);
        rv_juegosManual = (RecyclerView) findViewById(R.id.rv_juegosManual);
        ll_datos_factura = (LinearLayout) findViewById(R.id.ll_datos_factura);
        // The caller must pass celular, codigo and codigoJuego. celular becomes the point of sale
        // on the payment, codigo picks the title and is sent as the operator with the payment, and
        // codigoJuego is the catalog query key.
        Bundle extras = getIntent().getExtras();
        celularOrigen = extras.getString("celular");
        codigo = extras.getString("codigo");
        codigoJuego = extras.getString("codigoJuego");
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // LM and PW select the first two titles and any other code falls through to the third.
        // tipoPegatitulo is reused later as the heading of the board dialog.
        if (codigo.equals("LM")) {
            tipoPegatitulo = "Pega 3";
            toolbar.setTitle("Pega 3");
        } else if (codigo.equals("PW")) {
            tipoPegatitulo = "Pega 4";
            toolbar.setTitle("Pega 4");
        } else {
            tipoPegatitulo = "Pega 2";
            toolbar.setTitle("Pega 2");
        }
        setSupportActionBar(toolbar);

        // Agregar botón de regreso
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is handled in onSupportNavigateUp, which leaves through onBackPressed.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        auto_valorJugadaManual = (AutoCompleteTextView) findViewById(R.id.auto_valorJugadaManual);
        auto_consecutivosManual = (AutoCompleteTextView) findViewById(R.id.auto_consecutivosManual);
        auto_sorteosAsaltarManual = (AutoCompleteTextView) findViewById(R.id.auto_sorteosAsaltar);
        txt_valorJugadaManual = (TextInputLayout) findViewById(R.id.txt_valorJugadaManual);
        txt_valorConsecutivosManual = (TextInputLayout) findViewById(R.id.txt_valorConsecutivosManual);
        txt_valorSorteosSaltarManual = (TextInputLayout) findViewById(R.id.txt_valorSorteosSaltarManual);
        txt_valorJugadaRapido = (TextInputLayout) findViewById(R.id.txt_valorJugadaRapido);
        txt_valornumeroTableroRapido = (TextInputLayout) findViewById(R.id.txt_valornumeroTableroRapido);
        txt_consecutivosRapido = (TextInputLayout) findViewById(R.id.txt_consecutivosRapido);
        txt_sorteosRapido = (TextInputLayout) findViewById(R.id.txt_sorteosRapido);
        auto_valorJugadaRapido = (AutoCompleteTextView) findViewById(R.id.auto_valorJugadaRapido);
        auto_sorteosAsaltarRapido = (AutoCompleteTextView) findViewById(R.id.auto_sorteosRapido);
        auto_numeroTableroRapido = (AutoCompleteTextView) findViewById(R.id.auto_numeroTablero);
        auto_valorJugadaRapido = (AutoCompleteTextView) findViewById(R.id.auto_valorJugadaRapido);
        auto_consecutivosRapido = (AutoCompleteTextView) findViewById(R.id.auto_consecutivosRapido);

        ly_jugadas = (LinearLayout) findViewById(R.id.ly_jugadas);

        chip_jugadaExactaRapida = (Chip) findViewById(R.id.chip_jugadaExactaRapida);
        chip_jugadaCombinadaRapida = (Chip) findViewById(R.id.chip_jugadaCombinadaRapida);

        // The payer form and both play sections stay hidden until a play button is pressed while
        // the catalog is present.
        ll_datos_factura.setVisibility(View.GONE);
        ly_juego_manual.setVisibility(View.GONE);
        ly_juego_Rapido.setVisibility(View.GONE);

        // The total is written only by sumarManual, reCalcular and the clear methods, so the user
        // cannot type it.
        tie_totalpagar.setEnabled(false);

        // The catalog query runs asynchronously. This callback is the only place where the limits,
        // ranges and dropdown adapters are set. A null response or a non-zero success code only
        // shows an error message and leaves every limit unset.
        TareaConsultarCatalogoPega3 tareaConsultarCatalogos = new TareaConsultarCatalogoPega3(this,
                resultado -> {
                    resultadoApi = resultado;
                    if (resultadoApi == null) {
                        Notificacion.MostrarMensajeOK(this, "Mensaje", "Se produjo un error al cargar catálogo, inténtelo más tarde");
                    } else if (resultadoApi.getSuccess() == 0 && resultadoApi.getRespuestaJuego() != null) {
                        // Throughout this block, detail entry 0 configures the manual play and
                        // entry 1 configures the quick play, so the response must carry at least
                        // two detail entries.
                        codJuego = resultado.getRespuestaJuego().getCodigo();
                        cantidadNumeroAceptaJuego = resultado.getRespuestaJuego().getCantidadNumeroAcepta();
                        //************ JUEGOS ***************
                        nomJuegoManual = resultado.getRespuestaJuego().getListaDetalleJuego().get(0).getNombreJuego();
                        numJuegoManual = String.valueOf(resultado.getRespuestaJuego().getListaDetalleJuego().get(0).getNumJuego());
                        nomJuegoRapido = resultado.getRespuestaJuego().getListaDetalleJuego().get(1).getNombreJuego();
                        numJuegoRapido = String.valueOf(resultado.getRespuestaJuego().getListaDetalleJuego().get(1).getNumJuego());


                        //************ FIN JUEGOS *************




                        //************ CONFIGURACION VALORES NUMERICOS *****************
                        String valoresOpcionalesOrigen = resultado.getRespuestaJuego().getValoresOpcionales(); //Valores de las jugadas
                        // The optional bet values arrive as one comma-separated string; for
                        // example "0.50,1,2" yields three choices. The same adapter feeds both the
                        // manual and the quick value fields.
                        String[] valoresArray = valoresOpcionalesOrigen.split(",");
                        valoresOpcionales = Arrays.asList(valoresArray);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, valoresOpcionales);
                        auto_valorJugadaManual.setAdapter(adapter);
                        auto_valorJugadaRapido.setAdapter(adapter);

                        // The consecutive-draw values are used as the service returns them. The
                        // first becomes the default in the clear methods, and the last becomes the
                        // upper bound for both plays.
                        valoresConsecutivos = resultado.getRespuestaJuego().getFutureDrawValues();
                        ArrayAdapter<Integer> adapter2 = new ArrayAdapter<>(this, R.layout.item_spinner_dropdown, valoresConsecutivos);
                        auto_consecutivosManual.setAdapter(adapter2);
                        auto_consecutivosManual.setSelection(0);
                        auto_consecutivosRapido.setAdapter(adapter2);
                        Integer limiteAvanceApuestaManual = resultado.getRespuestaJuego().getListaDetalleJuego().get(0).getLimiteAvanceApuesta();
                        Integer limiteAvanceApuestaRapida = resultado.getRespuestaJuego().getListaDetalleJuego().get(1).getLimiteAvanceApuesta();
                        // With consecutive values 1, 2 and 4, consecutivosMaximo is "4" and both
                        // plays accept 1 to 4 draws.
                        consecutivosMaximo = String.valueOf(valoresConsecutivos.get(valoresConsecutivos.size() - 1));



                        //************ CONFIGURACION VALORES SALTOS *****************
                        valoresSaltosSorteosManual.add(0);
                        // Each skip list holds exactly two choices, 0 and that mode's advance
                        // limit. With a limit of 3 the dropdown offers 0 and 3, while validation
                        // still accepts any typed value from 0 to 3.
                        valoresSaltosSorteosManual.add(limiteAvanceApuestaManual);
                        valoresSaltosSorteosRapido.add(0);
                        valoresSaltosSorteosRapido.add(limiteAvanceApuestaRapida);
                        // The last element is the advance limit just added, so the skip maximum
                        // equals the catalog limit for that mode.
                        saltomaximoManual = String.valueOf(valoresSaltosSorteosManual.get(valoresSaltosSorteosManual.size() - 1));
                        saltomaximoRapido = String.valueOf(valoresSaltosSorteosRapido.get(valoresSaltosSorteosRapido.size() - 1));
                        ArrayAdapter<Integer> adaptadorSorteosAsaltar = new ArrayAdapter<>(this, R.layout.item_spinner, valoresSaltosSorteosManual);
                        ArrayAdapter<Integer> adaptadorSorteosAsaltarRapido = new ArrayAdapter<>(this, R.layout.item_spinner, valoresSaltosSorteosRapido);
                        //************ FIN CONFIGURACION VALORES SALTOS *****************
                        auto_sorteosAsaltarManual.setAdapter(adaptadorSorteosAsaltar);
                        auto_sorteosAsaltarRapido.setAdapter(adaptadorSorteosAsaltarRapido);



                        //************ CONFIGURACION VALORES TABLEROS *************
                        tableroMinimo = resultado.getRespuestaJuego().getListaDetalleJuego().get(1).getMinJugadas();
                        // Board limits come from entry 1 for the quick play and entry 0 for the
                        // manual play. Only the quick range becomes a dropdown list.
                        tableroMaximo = resultado.getRespuestaJuego().getListaDetalleJuego().get(1).getMaxJugadas();
                        cantidadJugadasManualmax = resultado.getRespuestaJuego().getListaDetalleJuego().get(0).getMaxJugadas();
                        cantidadJugadasManualmin = resultado.getRespuestaJuego().getListaDetalleJuego().get(0).getMinJugadas();
                        valoresTablerosLista = generarArregloTablero(tableroMinimo, tableroMaximo);
                        ArrayAdapter<Integer> adapterTableros = new ArrayAdapter<>(this, R.layout.item_spinner, valoresTablerosLista);
                        auto_numeroTableroRapido.setAdapter(adapterTableros);
                        //************  FIN CONFIGURACION VALORES TABLEROS *************


                        //********************JUEGO MANUAL *********
                        //Asignar valores Numericos a variables globales
                        //Rango apuesta
                        String[] listaRangoManual = resultado.getRespuestaJuego().getListaDetalleJuego().get(0).getRangoApuesta().split("\\|");
                        // The bet range arrives as min|max, and a comma decimal separator is
                        // turned into a dot. For example "0,25|5" gives 0.25 and 5, which
                        // Double.parseDouble can read in the later checks.
                        if (listaRangoManual[0].contains(",")) {
                            rangoApuestaMinManual = listaRangoManual[0].replace(",", ".");
                        } else {
                            rangoApuestaMinManual = listaRangoManual[0];
                        }

                        if (listaRangoManual[1].contains(",")) {
                            rangoApuestaMaxManual = listaRangoManual[1].replace(",", ".");
                        } else {
                            rangoApuestaMaxManual = listaRangoManual[1];
                        }
                        // The helper texts show the accepted ranges. The manual consecutive range
                        // starts at 1 and the skip range at 0, matching the checks in the
                        // btn_tablero listener.
                        txt_valorJugadaManual.setHelperText("Ingrese entre " + rangoApuestaMinManual + "-" + rangoApuestaMaxManual);
                        txt_valorConsecutivosManual.setHelperText("Ingrese entre 1 - " + consecutivosMaximo);
                        txt_valorSorteosSaltarManual.setHelperText("Ingrese entre 0 - " + saltomaximoManual);
                        //Fin de asignar valores numericos a variables globales



                        // ********************* JUEGO RAPIDO ***********
                        //Asignar valores Numericos a variables globales
                        //Rango apuesta
                        String[] listaRangoRapida = resultado.getRespuestaJuego().getListaDetalleJuego().get(1).getRangoApuesta().split("\\|");
                        // Same parsing as the manual range, read from detail entry 1 and checked
                        // again in guardarEnBaseRapido.
                        if (listaRangoRapida[0].contains(",")) {
                            rangoApuestaMinRapida = listaRangoRapida[0].replace(",", ".");
                        } else {
                            rangoApuestaMinRapida = listaRangoRapida[0];
                        }

                        if (listaRangoRapida[1].contains(",")) {
                            rangoApuestaMaxRapida = listaRangoRapida[1].replace(",", ".");
                        } else {
                            rangoApuestaMaxRapida = listaRangoRapida[1];
                        }
                        txt_valorJugadaRapido.setHelperText("Ingrese entre " + rangoApuestaMinRapida + "-" + rangoApuestaMaxRapida);
                        txt_consecutivosRapido.setHelperText("Ingrese entre 1 - " + consecutivosMaximo);
                        // The quick helper texts also show the board range; guardarEnBaseRapido
                        // accepts any board count from 1 up to tableroMaximo.
                        txt_valornumeroTableroRapido.setHelperText("Ingrese entre " + tableroMinimo + "-" + tableroMaximo);
                        txt_sorteosRapido.setHelperText("Ingrese entre 0 - " + saltomaximoRapido);
                        //Fin de asignar valores numericos a variables globales






                    } else if (resultadoApi.getSuccess() == -1) {
                        Notificacion.MostrarMensajeOK(this, "Mensaje", "Se produjo un error al cargar catálogo, inténtelo más tarde");
                    } else {
                        Notificacion.MostrarMensajeOK(this, "Mensaje", "Se produjo un error al cargar catálogo, inténtelo más tarde");
                    }
                });
        // codigoJuego is the only argument. Nothing on screen that depends on the catalog works
        // until the callback above has run.
        tareaConsultarCatalogos.execute(codigoJuego);

        btn_juegoManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A game can open only when the catalog came back with a game. Any success code
                // other than 0, or a missing game, keeps both buttons refusing.
                if (resultadoApi != null) {
                    if (resultadoApi.getSuccess() == 0 && resultadoApi.getRespuestaJuego() != null) {
                        tipoDeJuego = "manual";
                        ly_juego_Rapido.setVisibility(view.GONE);
                        ly_juego_manual.setVisibility(view.VISIBLE);
                        // Switching to manual wipes any earlier boards and resets the payer form,
                        // so changing modes never carries a half-built play across.
                        limpiarSeleccionManual();
                    } else {
                        Notificacion.MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "No puede seleccionar una opción debido a que no hay catálogo cargado");
                    }
                } else {
                    Notificacion.MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "No puede seleccionar una opción debido a que no hay catálogo cargado");

                }
            }
        });

        btn_juegoRapido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultadoApi != null) {
                    if (resultadoApi.getSuccess() == 0 && resultadoApi.getRespuestaJuego() != null) {
                        tipoDeJuego = "rapido";
                        ly_juego_manual.setVisibility(view.GONE);
                        ly_juego_Rapido.setVisibility(view.VISIBLE);
                        // Checking the exact chip here matches the default play type.
                        // limpiarSeleccionRapida then writes the default values, which fire the
                        // quick text watchers and recompute the total. It also shows the payer
                        // form at once, because a quick play needs no boards.
                        chip_jugadaExactaRapida.setChecked(true);
                        chip_jugadaExactaRapida.setSelected(true);
                        limpiarSeleccionRapida();
                    } else {
                        Notificacion.MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "No puede seleccionar una opción debido a que no hay catálogo cargado");
                    }
                } else {
                    Notificacion.MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "No puede seleccionar una opción debido a que no hay catálogo cargado");
                }
            }
        });


        // The chip listeners set tipoJugadaRapida from the state of both chips after the click,
        // then reprice. With both chips checked the type becomes Exacta,Combinada, which
        // reCalcular doubles.
        chip_jugadaExactaRapida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chip_jugadaExactaRapida.isChecked() && !chip_jugadaCombinadaRapida.isChecked()) {
                    tipoJugadaRapida = "Exacta";
                    reCalcular();
                } else if (chip_jugadaExactaRapida.isChecked() && chip_jugadaCombinadaRapida.isChecked()) {
                    tipoJugadaRapida = "Exacta,Combinada";
                    reCalcular();
                } else if (!chip_jugadaExactaRapida.isChecked()) {
                    tipoJugadaRapida = "Combinada";
                    reCalcular();
                } else if (!chip_jugadaExactaRapida.isChecked() && !chip_jugadaCombinadaRapida.isChecked()) {
                    tipoJugadaRapida = "";
                    tie_totalpagar.setText("0.00");
                }
            }
        });

        // Mirror of the exact-chip listener, driven by the combined chip's new state.
        chip_jugadaCombinadaRapida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chip_jugadaCombinadaRapida.isChecked() && !chip_jugadaExactaRapida.isChecked()) {
                    tipoJugadaRapida = "Combinada";
                    reCalcular();
                } else if (chip_jugadaExactaRapida.isChecked() && chip_jugadaCombinadaRapida.isChecked()) {
                    tipoJugadaRapida = "Exacta,Combinada";
                    reCalcular();
                } else if (!chip_jugadaCombinadaRapida.isChecked()) {
                    tipoJugadaRapida = "Exacta";
                    reCalcular();
                } else if (!chip_jugadaCombinadaRapida.isChecked() && !chip_jugadaExactaRapida.isChecked()) {
                    tipoJugadaRapida = "";
                    tie_totalpagar.setText("0.00");
                }
            }
        });

        // Each field gets its own watcher instance, so any edit to the value, the consecutive
        // draws or the board count reprices the quick play. The skip field has no watcher because
        // skipping draws does not change the price.
        auto_numeroTableroRapido.addTextChangedListener(getTextWatcher());
        auto_consecutivosRapido.addTextChangedListener(getTextWatcher());
        auto_valorJugadaRapido.addTextChangedListener(getTextWatcher());

        // Closing any of these dropdowns hides the soft keyboard for the focused window, so
        // picking a value from the list does not leave the keyboard covering the form.
        auto_valorJugadaManual.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        auto_valorJugadaRapido.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        auto_consecutivosManual.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        auto_consecutivosRapido.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        auto_sorteosAsaltarManual.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        auto_sorteosAsaltarRapido.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        auto_numeroTableroRapido.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        // The identification field clears its error when emptied. At 10 or 13 characters, the two
        // lengths accepted elsewhere, it also hides the keyboard. Any other length leaves a shown
        // error in place.
        tie_cedula.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    til_cedula.setError(null);


                } else if (s.toString().length() == 10 || s.toString().length() == 13) {

                    til_cedula.setError(null);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tie_cedula.getWindowToken(), 0);

                }
            }
        });

        // The name, surname and debit key watchers clear their error only once the field is
        // emptied; typing alone does not remove it.
        etNombrePago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    til_nombre_pago.setError(null);
                }
            }
        });
        tie_ClaveDebito.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    til_ClaveDebito.setError(null);
                }
            }

        });




        etApellidoPago.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    til_apellido_pago.setError(null);
                }
            }
        });

        // The phone field behaves like the identification field and treats 10 characters as
        // complete.
        tie_celular.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    til_celular.setError(null);


                } else if (s.toString().length() == 10) {

                    til_celular.setError(null);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tie_celular.getWindowToken(), 0);

                }
            }
        });

        // The end icon of the identification field looks up the payer. It checks for an empty
        // field, then the 10 or 13 character length, then ValidadorCedula, and only then queries
        // the service. Name errors are cleared first so a new lookup starts without old messages.
        til_cedula.setEndIconOnClickListener(view
                -> {

            til_nombre_pago.setError(null);
            til_apellido_pago.setError(null);

            if (tie_cedula.getText().toString().isEmpty()) {
                til_cedula.setError("Por favor ingresar cedula");
                return;
            }

            if ((tie_cedula.getText().toString().trim().length() != 10 && tie_cedula.getText().toString().trim().length() != 13)) {
                til_cedula.setError("Identificación debe contener 10 (Cédula) o 13 (RUC) caracteres");
                return;
            }

            ValidadorCedula validador = new ValidadorCedula(tie_cedula.getText().toString());
            boolean bandera = validador.ValidarIdentificacion();

            // A true result from ValidarIdentificacion is handled here as an invalid document and
            // stops the lookup before any request is built.
            if (bandera) {
                til_cedula.setError("Documento inválido.");
                return;
            }




            // Only the document is set on the request; the callback receives the client record the
            // service returned.
            RequestClienteFactura request = new RequestClienteFactura();
            request.setDocumento(tie_cedula.getText().toString());

            TareaConsultarCedula tareaConsultarCedula = new TareaConsultarCedula(
                    DatosPega3Fragment.this, cliente -> {

                // A null or empty document, or the literal all-nines ten-digit value, counts as
                // not found. The name fields are then enabled so the user can type them.
                if (cliente.getDocumento() == null || cliente.getDocumento().equals("9999999999") || cliente.getDocumento().equals("")) {
                    MostrarMensajeErrorOK(DatosPega3Fragment.this, "No se encuentra sus datos, favor ingresarlos");
                    til_nombre_pago.setEnabled(true);
                    til_apellido_pago.setEnabled(true);
                } else {
                    // On a match the identification and name fields are locked, so the identity
                    // that is paid for matches the lookup; the two clear methods unlock the
                    // identification field again. Names pass through reemplazarCaracteres before
                    // they are displayed.
                    til_cedula.setEnabled(false);
                    til_nombre_pago.setEnabled(false);
                    til_apellido_pago.setEnabled(false);
                    cliente.setNombre(reemplazarCaracteres(cliente.getNombre()));
                    cliente.setApellido(reemplazarCaracteres(cliente.getApellido()));
                    etNombrePago.setText(cliente.getNombre());
                    etApellidoPago.setText(cliente.getApellido());
                }

            });
            tareaConsultarCedula.execute(request);
        });


        // Adding a board first checks the shared inputs: bet value within the manual range,
        // consecutive draws from 1 to consecutivosMaximo, skips from 0 to saltomaximoManual, and
        // fewer boards than cantidadJugadasManualmax. Each failing check marks its own field, so
        // several errors can show at once.
        btn_tablero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //garantizar que no aparece error al inicio
                txt_valorJugadaManual.setError(null);
                txt_valorConsecutivosManual.setError(null);
                txt_valorSorteosSaltarManual.setError(null);

                boolean esValido = true;
                Double valorJugada = 0.0;
                Integer consecutivos = 0, sorteosAsaltar = 0;


                //validar numero
                //Validamos el input
                if (auto_valorJugadaManual.getText().toString().isEmpty()) {
                    esValido = false;
                    //Agregar error a textinput
                    txt_valorJugadaManual.setError("Falta número");
                } else {
                    // Example: with a manual range of 0.25 to 5, a value of 0.50 passes and a
                    // value of 6 marks the field as invalid.
                    Double valor = Double.parseDouble(auto_valorJugadaManual.getText().toString());
                    if (valor < Double.parseDouble(rangoApuestaMinManual.replace(",", "."))
                            || valor > Double.parseDouble(rangoApuestaMaxManual.replace(",", "."))) {
                        esValido = false;
                        txt_valorJugadaManual.setError("Numero no válido");

                    }
                }

                //Validamos el input
                if (auto_consecutivosManual.getText().toString().isEmpty()) {
                    esValido = false;
                    //Agregar error a textinput
                    txt_valorConsecutivosManual.setError("Falta número");
                } else {
                    Integer valor = Integer.parseInt(auto_consecutivosManual.getText().toString());
                    if (valor < 1 || valor > Integer.parseInt(consecutivosMaximo)) {
                        esValido = false;
                        txt_valorConsecutivosManual.setError("Numero no válido");
                    }
                }

                //Validamos el input
                if (auto_sorteosAsaltarManual.getText().toString().isEmpty()) {
                    esValido = false;
                    //Agregar error a textinput
                    txt_valorSorteosSaltarManual.setError("Falta número");
                } else {
                    Integer valor = Integer.parseInt(auto_sorteosAsaltarManual.getText().toString());
                    if (valor < 0 || valor > Integer.parseInt(saltomaximoManual)) {
                        esValido = false;
                        txt_valorSorteosSaltarManual.setError("Numero no válido");
                    }
                }

                //Validamos número maximo de jugadas
                if (listaElementoJuegoManual.size() >= cantidadJugadasManualmax) {
                    // Example: with a maximum of 5 and five boards already listed, size 5 >= 5
                    // blocks a sixth board and shows a message instead.
                    esValido = false;
                    Notificacion.MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "Alcanzó el número máximo de jugadas");
                }

                // The button label is refreshed with the current count before the dialog opens,
                // and the dialog updates it again after a board is added.
                if (esValido) {
                    btn_tablero.setText("Agregar tablero - " + String.valueOf(listaElementoJuegoManual.size()) + "/" + cantidadJugadasManualmax + " agregado");
                    MostrarTableroManual(auto_valorJugadaManual.getText().toString(), auto_consecutivosManual.getText().toString());
                }
            }
        });

        // Confirmar routes on tipoDeJuego. rapido saves the quick play and any other value goes to
        // the manual save, which itself requires manual mode and at least one board.
        ConfirmarBtnPega3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tipoDeJuego.equals("rapido")) {
                    guardarEnBaseRapido();
                } else {
                    guardarEnBase();
                }
            }
        });

        // Cancelar only attaches the listener that closes the activity.
        Cancelar();
    }


    /**
     * Opens the dialog for one manual board. It prices the board from the value and consecutive
     * draws passed in and shows as many digit boxes as the catalog allows. On Agregar it validates
     * the digits and play type, appends an ElementoJuegoPega3 to listaElementoJuegoManual,
     * rebuilds the list adapter and closes.
     */
    private void MostrarTableroManual(String valorJugada, String consecutivos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tablero_pega3, null, false);

        TextView txvInstruccion = (TextView) view.findViewById(R.id.txvInstruccion);
        TextView tvErrorDialogo = (TextView) view.findViewById(R.id.tv_error);
        TextInputLayout txt_numero1 = (TextInputLayout) view.findViewById(R.id.txt_numero1),
                txt_numero2 = (TextInputLayout) view.findViewById(R.id.txt_numero2),
                txt_numero3 = (TextInputLayout) view.findViewById(R.id.txt_numero3),
                txt_numero4 = (TextInputLayout) view.findViewById(R.id.txt_numero4);

        TextInputEditText
                txe_numero1 = (TextInputEditText) view.findViewById(R.id.txe_numero1),
                txe_numero2 = (TextInputEditText) view.findViewById(R.id.txe_numero2),
                txe_numero3 = (TextInputEditText) view.findViewById(R.id.txe_numero3),
                txe_numero4 = (TextInputEditText) view.findViewById(R.id.txe_numero4);
        TextView txvTituloJuego = (TextView) view.findViewById(R.id.txvTituloJuego);
        MaterialButton btn_generaralAleatorio = (MaterialButton) view.findViewById(R.id.btn_aleatorio);
        Chip chip_jugadaExactaManual = (Chip) view.findViewById(R.id.chip_jugadaExactaManual);
        Chip chip_jugadaCombinadaManual = (Chip) view.findViewById(R.id.chip_jugadaCombinadaManual);

        tvErrorDialogo.setVisibility(View.GONE);

        // Example: a value of 0.50 and 4 consecutive draws give 2.0, the price of a board played
        // with a single play type.
        valorMultiplicadoManual = Double.parseDouble(valorJugada) * Double.parseDouble(consecutivos);

        // Boxes 3 and 4 are hidden together with their layouts, and the checks on Agregar use the
        // same digit count, so only visible boxes are required.
        if (cantidadNumeroAceptaJuego == 2) {
            txt_numero3.setVisibility(View.GONE);
            txe_numero3.setVisibility(View.GONE);
            txt_numero4.setVisibility(View.GONE);
            txe_numero4.setVisibility(View.GONE);
        } else if (cantidadNumeroAceptaJuego == 3) {
            txt_numero3.setVisibility(View.VISIBLE);
            txe_numero3.setVisibility(View.VISIBLE);
            txt_numero4.setVisibility(View.GONE);
            txe_numero4.setVisibility(View.GONE);
        } else {
            txt_numero3.setVisibility(View.VISIBLE);
            txe_numero3.setVisibility(View.VISIBLE);
            txt_numero4.setVisibility(View.VISIBLE);
            txe_numero4.setVisibility(View.VISIBLE);
        }


        txvInstruccion.setText("Escriba por cada casilla un numero del 0 al 9:");
        txvTituloJuego.setText(tipoPegatitulo + " - Agregar Tablero");


        builder.setView(view);


        final AlertDialog alertDialog = builder.create();
        // The dialog is shown before its listeners are attached; the Agregar listener captures
        // alertDialog so it can close the dialog.
        alertDialog.show();


        // Same mapping as the quick chips, stored in tipoJugadaManual, which Agregar reads.
        chip_jugadaExactaManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {
                if (chip_jugadaExactaManual.isChecked() && !chip_jugadaCombinadaManual.isChecked()) {
                    tipoJugadaManual = "Exacta";
                } else if (chip_jugadaExactaManual.isChecked() && chip_jugadaCombinadaManual.isChecked()) {
                    tipoJugadaManual = "Exacta,Combinada";
                } else if (!chip_jugadaExactaManual.isChecked()) {
                    tipoJugadaManual = "Combinada";
                } else if (!chip_jugadaExactaManual.isChecked() && !chip_jugadaCombinadaManual.isChecked()) {
                    tipoJugadaManual = "";
                }

            }
        });

        chip_jugadaCombinadaManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {
                if (chip_jugadaCombinadaManual.isChecked() && !chip_jugadaExactaManual.isChecked()) {
                    tipoJugadaManual = "Combinada";
                } else if (chip_jugadaExactaManual.isChecked() && chip_jugadaCombinadaManual.isChecked()) {
                    tipoJugadaManual = "Exacta,Combinada";
                } else if (!chip_jugadaCombinadaManual.isChecked()) {
                    tipoJugadaManual = "Exacta";
                } else if (!chip_jugadaCombinadaManual.isChecked() && !chip_jugadaExactaManual.isChecked()) {
                    tipoJugadaManual = "";
                }
            }
        });
        // Fills the visible boxes with random digits from 0 to 9, one nextInt(10) call each. With
        // two digits only the first two boxes are written, with three the third as well, and with
        // four all of them.
        btn_generaralAleatorio.setOnClickListener(new

                                                          View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View vista) {


                                                                  Random random = new Random();
                                                                  int numero1 = random.nextInt(10);
                                                                  int numero2 = random.nextInt(10);
                                                                  int numero3 = random.nextInt(10);
                                                                  int numero4 = random.nextInt(10);


                                                                  txe_numero1.setText(String.valueOf(numero1));
                                                                  txe_numero2.setText(String.valueOf(numero2));
                                                                  if (cantidadNumeroAceptaJuego == 3) {

                                                                      txe_numero3.setText(String.valueOf(numero3));
                                                                  }
                                                                  if (cantidadNumeroAceptaJuego == 4) {

                                                                      txe_numero3.setText(String.valueOf(numero3));
                                                                      txe_numero4.setText(String.valueOf(numero4));
                                                                  }

                                                              }
                                                          });

        MaterialButton btn_agregar = (MaterialButton) view.findViewById(R.id.btn_agregar);
        btn_agregar.setOnClickListener(new
                                               View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View vista) {
                                                       // Every box error is cleared first so only the
                                                       // problems of this attempt show.
                                                       boolean formularioOK = true;
                                                       txt_numero1.setError(null);
                                                       txt_numero2.setError(null);
                                                       txt_numero3.setError(null);
                                                       txt_numero4.setError(null);

                                                       if (txe_numero1.getText().toString().isEmpty()) {
                                                           formularioOK = false;
                                                           txt_numero1.setError("Falta número");
                                                       }
                                                       if (txe_numero2.getText().toString().isEmpty()) {
                                                           formularioOK = false;
                                                           txt_numero2.setError("Falta número");
                                                       }


                                                       // If neither chip is checked the play type is reset
                                                       // to empty, which the next check turns into the
                                                       // dialog's error text and a failed form.
                                                       if ((chip_jugadaExactaManual.isChecked() || chip_jugadaCombinadaManual.isChecked())) {

                                                       } else {
                                                           tipoJugadaManual = "";
                                                       }


                                                       if (tipoJugadaManual.equals("")) {
                                                           tvErrorDialogo.setVisibility(View.VISIBLE);
                                                           formularioOK = false;
                                                       }

                                                       if (cantidadNumeroAceptaJuego >= 3) {
                                                           if (txe_numero3.getText().toString().isEmpty()) {
                                                               formularioOK = false;
                                                               txt_numero3.setError("Falta número");
                                                           }
                                                       }

                                                       if (cantidadNumeroAceptaJuego == 4) {
                                                           if (txe_numero4.getText().toString().isEmpty()) {
                                                               formularioOK = false;
                                                               txt_numero4.setError("Falta número");
                                                           }
                                                       }

                                                       // The shared value, consecutive and skip inputs are
                                                       // locked on every Agregar press. All boards in the
                                                       // list then keep the price basis used for
                                                       // valorMultiplicadoManual, which the save request
                                                       // also sends once for all boards;
                                                       // limpiarSeleccionManual unlocks them.
                                                       txt_valorConsecutivosManual.setEnabled(false);

                                                       txt_valorJugadaManual.setEnabled(false);

                                                       txt_valorSorteosSaltarManual.setEnabled(false);

                                                       if (formularioOK) {
                                                           tvErrorDialogo.setVisibility(View.GONE);
                                                           //********************************************************
                                                           //******************** GUARDAR JUGADA EN LISTA *****************
                                                           //********************************************************

                                                           //Preparar el parametro numeros
                                                           String numeros = "";
                                                           // The digits are joined with commas in box order, so
                                                           // 4, 0 and 7 become "4,0,7".
                                                           if (cantidadNumeroAceptaJuego == 4) {
                                                               String numero1 = txe_numero1.getText().toString();
                                                               String numero2 = txe_numero2.getText().toString();
                                                               String numero3 = txe_numero3.getText().toString();
                                                               String numero4 = txe_numero4.getText().toString();

                                                               numeros = numero1 + "," + numero2 + "," + numero3 + "," + numero4;
                                                           } else if (cantidadNumeroAceptaJuego == 3) {
                                                               String numero1 = txe_numero1.getText().toString();
                                                               String numero2 = txe_numero2.getText().toString();
                                                               String numero3 = txe_numero3.getText().toString();

                                                               numeros = numero1 + "," + numero2 + "," + numero3;

                                                           } else if (cantidadNumeroAceptaJuego == 2) {
                                                               String numero1 = txe_numero1.getText().toString();
                                                               String numero2 = txe_numero2.getText().toString();

                                                               numeros = numero1 + "," + numero2;
                                                           }
                                                           //Parametro TipoJugada
                                                           String tipoJugada = tipoJugadaManual;
                                                           // A single play type costs the base price, and
                                                           // Exacta,Combinada costs twice as much. With a base
                                                           // of 2.0 the board is worth 2.0 or 4.0.
                                                           Double valorFinal = 0.0;
                                                           if (tipoJugadaManual.equals("Exacta") || tipoJugadaManual.equals("Combinada")) {
                                                               valorFinal = valorMultiplicadoManual;
                                                           } else {
                                                               valorFinal = 2 * valorMultiplicadoManual;
                                                           }


                                                           ElementoJuegoPega3 objeto = new ElementoJuegoPega3(tipoJugada, numeros, valorFinal);

                                                           listaElementoJuegoManual.add(objeto);


                                                           btn_tablero.setText("Agregar tablero - " + String.valueOf(listaElementoJuegoManual.size()) + "/" + cantidadJugadasManualmax + " agregado");


                                                           // The payer form appears once the list holds a
                                                           // board, and sumarManual writes the new total.
                                                           if (listaElementoJuegoManual.size() > 0) {
                                                               //Mostrar formulario de pago
                                                               ll_datos_factura.setVisibility(View.VISIBLE);

                                                               sumarManual();


                                                           }

                                                           //Adaptador de la información
                                                           adaptadorJuegoManual = new AdpListadoJuegoPega3(DatosPega3Fragment.this, listaElementoJuegoManual, new AdpListadoJuegoPega3.SelectListener() {
                                                               @Override
                                                               public void onItemClicked(int index) {
                                                                   // Clicking an entry removes it by position and
                                                                   // refreshes the list and the total. When the last
                                                                   // board goes, limpiarSeleccionManual resets the
                                                                   // whole manual form and hides the payer fields
                                                                   // again.
                                                                   if (listaElementoJuegoManual.size() != 0) {
                                                                       listaElementoJuegoManual.remove(index);

                                                                       //Notificar al adaptador que se eliminó un elemento
                                                                       adaptadorJuegoManual.notifyDataSetChanged();
                                                                       adaptadorJuegoManual.notifyItemRemoved(index);

                                                                       sumarManual();

                                                                   }
                                                                   if (listaElementoJuegoManual.size() == 0) {
                                                                       limpiarSeleccionManual();
                                                                   }

                                                                   btn_tablero.setText("Agregar tablero - " + String.valueOf(listaElementoJuegoManual.size()) + "/" + cantidadJugadasManualmax + " agregado");
                                                               }
                                                           });

                                                           // A new adapter and layout manager are set after
                                                           // each addition, so the list always reflects the
                                                           // current listaElementoJuegoManual.
                                                           rv_juegosManual.setLayoutManager(new LinearLayoutManager(DatosPega3Fragment.this));
                                                           rv_juegosManual.setAdapter(adaptadorJuegoManual);

                                                           // While any check fails the dialog stays open,
                                                           // letting the user correct the boxes.
                                                           alertDialog.dismiss();


                                                       }
                                                   }

                                               });
    }

    /**
     * Returns the whole numbers from minParaGenerar to maxParaGenerar inclusive, so 1 and 5 give
     * [1, 2, 3, 4, 5]. When the minimum is above the maximum only the minimum is returned. The
     * size check caps the list at maxParaGenerar + 1 items, which only shortens the range when the
     * minimum is negative.
     */
    private ArrayList<Integer> generarArregloTablero(Integer minParaGenerar, Integer maxParaGenerar) {
        ArrayList<Integer> valoresTableros = new ArrayList<>();
        valoresTableros.add(minParaGenerar);

        for (int i = minParaGenerar + 1; i <= maxParaGenerar; i++) {
            if (valoresTableros.size() <= maxParaGenerar) {
                valoresTableros.add(i);
            } else {
                break;
            }
        }
        return valoresTableros;
    }

    /**
     * Resets the manual play: the first catalog values go into the three inputs, the board list
     * empties, the payer form hides, the inputs unlock, errors clear and the default payer
     * returns. Because it reads element 0 of the catalog lists, it may run only after a successful
     * catalog load.
     */
    private void limpiarSeleccionManual() {
        // Passing false to setText keeps the dropdown from filtering and popping open while the
        // default is written.
        auto_consecutivosManual.setText(String.valueOf(valoresConsecutivos.get(0)), false);
        auto_valorJugadaManual.setText(String.valueOf(valoresOpcionales.get(0)), false);
        auto_sorteosAsaltarManual.setText(String.valueOf(valoresSaltosSorteosManual.get(0)), false);

        listaElementoJuegoManual.clear();

        btn_tablero.setText("Agregar tablero - " + String.valueOf(listaElementoJuegoManual.size()) + "/" + cantidadJugadasManualmax + " agregado");

        ll_datos_factura.setVisibility(View.GONE);

        txt_valorConsecutivosManual.setEnabled(true);
        txt_valorJugadaManual.setEnabled(true);
        txt_valorSorteosSaltarManual.setEnabled(true);
        tv_errorRapido.setVisibility(View.GONE);

        tie_celular.setText("");
        tie_totalpagar.setText("");
        rv_juegosManual.setAdapter(null);
        txt_valorJugadaManual.setError(null);
        txt_valorConsecutivosManual.setError(null);
        txt_valorSorteosSaltarManual.setError(null);
        til_ClaveDebito.setError(null);
        til_cedula.setError(null);
        til_totalpagar.setError(null);
        til_celular.setError(null);

        til_cedula.setEnabled(true);
        // The payer defaults to a fixed 13-character document with fixed name and surname texts.
        // The name fields stay locked until a lookup finds no client.
        tie_cedula.setText("9999999999999");

        etNombrePago.setText("CONSUMIDOR");
        etApellidoPago.setText("FINAL");
        til_nombre_pago.setEnabled(false);
        til_apellido_pago.setEnabled(false);
        til_nombre_pago.setError(null);
        til_apellido_pago.setError(null);
    }

    /**
     * Resets the quick play the same way and also sets the board count default. Writing the four
     * fields fires the quick text watchers, so the total is recomputed from the defaults. Unlike
     * the manual reset, the payer form is shown straight away.
     */
    private void limpiarSeleccionRapida() {
        auto_consecutivosRapido.setText(String.valueOf(valoresConsecutivos.get(0)), false);
        auto_valorJugadaRapido.setText(String.valueOf(valoresOpcionales.get(0)), false);
        auto_sorteosAsaltarRapido.setText(String.valueOf(valoresSaltosSorteosRapido.get(0)), false);
        auto_numeroTableroRapido.setText(String.valueOf(valoresTablerosLista.get(0)), false);

        tv_errorRapido.setVisibility(View.GONE);

        listaElementoJuegoRapido.clear();

        txt_valorConsecutivosManual.setEnabled(true);
        txt_valorJugadaRapido.setEnabled(true);
        txt_consecutivosRapido.setEnabled(true);
        txt_valornumeroTableroRapido.setEnabled(true);
        txt_sorteosRapido.setEnabled(true);

        ll_datos_factura.setVisibility(View.VISIBLE);

        txt_valorJugadaRapido.setError(null);
        txt_consecutivosRapido.setError(null);
        txt_valornumeroTableroRapido.setError(null);
        txt_sorteosRapido.setError(null);

        til_cedula.setEnabled(true);
        tie_celular.setText("");
        tie_cedula.setText("9999999999999");

        etNombrePago.setText("CONSUMIDOR");
        etApellidoPago.setText("FINAL");
        til_nombre_pago.setEnabled(false);
        til_apellido_pago.setEnabled(false);
        til_nombre_pago.setError(null);
        til_apellido_pago.setError(null);

        til_cedula.setError(null);
        til_celular.setError(null);
        til_totalpagar.setError(null);
        til_ClaveDebito.setError(null);



    }

    /**
     * Adds getValorfinal over all boards and writes the running sum into the total after each one,
     * so the field ends with the full sum. Boards worth 2.0 and 4.0 show 6.0. An empty list leaves
     * the field as it was, which is why removing the last board goes through
     * limpiarSeleccionManual instead.
     */
    private void sumarManual() {
        Double totalDeJuegos = 0.0;

        for (ElementoJuegoPega3 valor : listaElementoJuegoManual) {
            totalDeJuegos = totalDeJuegos + valor.getValorfinal();
            tie_totalpagar.setText(String.valueOf(totalDeJuegos));
        }
    }


    /**
     * Prices the quick play as value times consecutive draws times boards. The price is doubled
     * for Exacta,Combinada and is zero for any other play type or when a field is empty. Example:
     * 0.50 × 4 × 3 = 6.00, or 12.00 with both chips checked.
     */
    private void reCalcular() {
        if (auto_valorJugadaRapido.getText().length() > 0 && auto_consecutivosRapido.getText().length() > 0 && auto_numeroTableroRapido.getText().length() > 0) {

            Double valor = Double.parseDouble(auto_valorJugadaRapido.getText().toString());
            Double consecutivos = Double.parseDouble(auto_consecutivosRapido.getText().toString());
            Double numeroTableros = Double.parseDouble(auto_numeroTableroRapido.getText().toString());
            Double valores = valor * consecutivos * numeroTableros;

            if (tipoJugadaRapida.equals("Combinada") || tipoJugadaRapida.equals("Exacta")) {
                // The default-locale format can produce a comma decimal such as "6,00". The
                // replace turns it into "6.00" so the save methods can parse the total.
                tie_totalpagar.setText(String.format(Locale.getDefault(), "%.2f", valores).replace(",", "."));
            } else if (tipoJugadaRapida.equals("Exacta,Combinada")) {
                valores = valores * 2;
                tie_totalpagar.setText(String.format(Locale.getDefault(), "%.2f", valores).replace(",", "."));
            } else {
                tie_totalpagar.setText(String.format(Locale.getDefault(), "%.2f", 0.0).replace(",", "."));
            }

        } else {
            tie_totalpagar.setText(String.format(Locale.getDefault(), "%.2f", 0.0).replace(",", "."));
        }
    }

    /**
     * Builds a watcher that reprices on every change. An empty field during editing makes
     * reCalcular write 0.00.
     */
    private TextWatcher getTextWatcher() {
        return new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                reCalcular();


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }


    /**
     * Saves and pays for a manual play. It clears the payer errors and runs every check so all
     * problems show at once. Only when all pass does it build the save request from the shared
     * inputs plus one encoded entry per board. After a successful save the payment is prepared and
     * handed to realizarPagoFinal.
     */
    private void guardarEnBase() {
        boolean formularioOK = true;

        til_cedula.setError(null);
        til_celular.setError(null);
        til_ClaveDebito.setError(null);

        til_nombre_pago.setError(null);
        til_apellido_pago.setError(null);

        if (tie_cedula.getText().toString().equals("")) {
            til_cedula.setError("El campo no puede estar vacío");
            formularioOK = false;
        }

        // An empty identification fails both checks. The length message is set last, so that is
        // the one shown.
        if ((tie_cedula.getText().toString().trim().length() != 10 && tie_cedula.getText().toString().trim().length() != 13)) {

            til_cedula.setError("Identificación debe contener 10 (Cédula) o 13 (RUC) caracteres");
            formularioOK = false;
        }

        if (tie_celular.getText().toString().equals("")) {
            til_celular.setError("El campo no puede estar vacío");
            formularioOK = false;
        }

        if (tie_ClaveDebito.getText().toString().equals("")) {
            til_ClaveDebito.setError("Falta campo por llenar");
            formularioOK = false;
        }


        // The total must be a positive number; in manual mode it is filled by sumarManual.
        if (Float.parseFloat(tie_totalpagar.getText().toString()) <= 0) {
            til_totalpagar.setError("No tiene saldo a cancelar");
            formularioOK = false;
        }

        // Phone numbers shorter than 10 characters are rejected; longer ones pass this check.
        if (tie_celular.getText().length() < 10) {
            til_celular.setError("Longitud inválida de número de celular");
            formularioOK = false;
        }

        if (etNombrePago.getText().toString().equals("")) {
            til_nombre_pago.setError("El campo no puede estar vacío");
            formularioOK = false;
        }

        if (etApellidoPago.getText().toString().equals("")) {
            til_apellido_pago.setError("El campo no puede estar vacío");
            formularioOK = false;
        }

        if (formularioOK) {


            String celularCadena = tie_celular.getText().toString();
            String cedulaCadena = tie_cedula.getText().toString();

            // The total is parsed again, so the request carries String.valueOf of a double: "6.00"
            // becomes "6.0".
            double totalPagarValor = Double.parseDouble(tie_totalpagar.getText().toString());


            String totalPagar = String.valueOf(totalPagarValor);

            // Only the first word of the name and of the surname reach the payment. The default
            // payer gives "CONSUMIDOR FINAL" followed by | and the document.
            String[] nombres = etNombrePago.getText().toString().split(" ");
            String[] apellidos = etApellidoPago.getText().toString().split(" ");


            String nomJuegoGuardar = "";
            if (tipoDeJuego.equals("manual")) {
                nomJuegoGuardar = nomJuegoManual;
            } else {
                if (true) {
                    nomJuegoGuardar = nomJuegoRapido;
                }
            }

            // The manual save needs manual mode and at least one board; otherwise only a message
            // is shown.
            if (tipoDeJuego.equals("manual") && listaElementoJuegoManual.size() > 0) {
                String sorteosAsaltarGuardar = auto_sorteosAsaltarManual.getText().toString();
                String valorJugadaGuardar = auto_valorJugadaManual.getText().toString();
                String consecutivosGuardar = auto_consecutivosManual.getText().toString();

                String cantidadNumerosGuardar = String.valueOf(cantidadNumeroAceptaJuego);
                String CantidadJugadas = String.valueOf(listaElementoJuegoManual.size());

                //Parametro jugadasCadena
                String jugadasCadena = "";
                // Each board becomes index_digits_type_digitCount_value, and the entries are
                // joined by | with a trailing |, for example
                // "0_4,0,7_Exacta_3_2.0|1_1,2,3_Exacta,Combinada_3_4.0|". The index comes from
                // indexOf on the list.
                for (ElementoJuegoPega3 dato : listaElementoJuegoManual) {
                    String guardarString = listaElementoJuegoManual.indexOf(dato) + "_" + dato.getNumeros() + "_" + dato.getTipoJugada()
                            + "_" + cantidadNumeroAceptaJuego + "_" + dato.getValorfinal();

                    jugadasCadena += guardarString + "|";
                }

                // The request carries the shared value, consecutive draws and skips once for all
                // boards, which is why the board dialog locks those inputs.
                RequestGuardarDatosCompraPega3 request = new RequestGuardarDatosCompraPega3(jugadasCadena, celularCadena, cedulaCadena, codJuego, nomJuegoGuardar, numJuegoManual, valorJugadaGuardar, CantidadJugadas, cantidadNumerosGuardar, consecutivosGuardar, sorteosAsaltarGuardar, totalPagar);

                // A null reply, or a success value other than "0", shows a message and stops. The
                // payment is built only after a successful save, with the returned id as its
                // reference.
                TareaGuadarEnBasePega3 tareaGuadar = new TareaGuadarEnBasePega3(this, resp -> {
                    if (resp == null) {
                        MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "Error al guardar en base");
                    } else {
                        if (!resp.getSuccess().equals("0")) {
                            MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje: ", resp.getMensaje());
                        } else {
                            PagoPS ps = new PagoPS();
                            ps.setPuntoVenta(celularOrigen);
                            ps.setClave(tie_ClaveDebito.getText().toString());
                            ps.setOperadora(codigo);
                            ps.setCedula("");
                            ps.setCelular(tie_celular.getText().toString());
                            // The payment value is the total field's text as shown, while the save
                            // request used the reparsed double.
                            ps.setValor(String.valueOf(tie_totalpagar.getText()));
                            ps.setSbdireccion("");
                            // The payer identity travels in the counterpart text as first name,
                            // first surname and document, the document after a |. The cedula and
                            // address fields are sent empty.
                            ps.setNombrecontrapartida(nombres[0] + " " + apellidos[0] + "|" + tie_cedula.getText().toString());
                            ps.setReferencia(resp.getIdDatos());
                            realizarPagoFinal(resp.getIdDatos(), ps);
                        }
                    }
                });
                tareaGuadar.execute(request);

            } else {
                MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "Para pagar debe tener por lo menos un juego");
            }
        }
    }

    /**
     * Saves and pays for a quick play. It checks the quick inputs against the catalog ranges, then
     * the play type and the payer fields. It sends one entry that carries the whole total and no
     * digits, and from the save reply onward it continues exactly like the manual save.
     */
    private void guardarEnBaseRapido() {
        boolean formularioOK = true;

        til_cedula.setError(null);
        til_celular.setError(null);
        til_ClaveDebito.setError(null);
        til_totalpagar.setError(null);

        til_nombre_pago.setError(null);
        til_apellido_pago.setError(null);

        txt_valorJugadaRapido.setError(null);
        txt_consecutivosRapido.setError(null);
        txt_sorteosRapido.setError(null);
        txt_valornumeroTableroRapido.setError(null);

        Double valorJugada = 0.0;
        Integer consecutivos = 0, sorteosAsaltar = 0, numeroTablero = 0;


        if (auto_valorJugadaRapido.getText().toString().isEmpty()) {
            formularioOK = false;
            txt_valorJugadaRapido.setError("Falta número");
        } else {
            Double valor = Double.parseDouble(auto_valorJugadaRapido.getText().toString());
            // The range strings already use dot decimals, converted by the catalog callback.
            if (valor < Double.parseDouble(rangoApuestaMinRapida) || valor > Double.parseDouble(rangoApuestaMaxRapida)) {
                formularioOK = false;
                txt_valorJugadaRapido.setError("Numero no válido");
            }
        }

        //Validación consecutivos

        if (auto_consecutivosRapido.getText().toString().isEmpty()) {
            formularioOK = false;
            txt_consecutivosRapido.setError("Falta número");
        } else {
            Integer valor = Integer.parseInt(auto_consecutivosRapido.getText().toString());
            if (valor < 1 || valor > Integer.parseInt(consecutivosMaximo)) {
                formularioOK = false;
                txt_consecutivosRapido.setError("Numero no válido");
            }
        }

        // Here the length check comes before the empty check, so an empty identification ends up
        // showing the empty-field message.
        if ((tie_cedula.getText().toString().trim().length() != 10 && tie_cedula.getText().toString().trim().length() != 13)) {

            til_cedula.setError("Identificación debe contener 10 (Cédula) o 13 (RUC) caracteres");
            formularioOK = false;
        }


        if (auto_sorteosAsaltarRapido.getText().toString().isEmpty()) {
            formularioOK = false;
            txt_sorteosRapido.setError("Falta número");
        } else {
            Integer valor = Integer.parseInt(auto_sorteosAsaltarRapido.getText().toString());
            if (valor < 0 || valor > Integer.parseInt(saltomaximoRapido)) {
                formularioOK = false;
                txt_sorteosRapido.setError("Numero no válido");
            }
        }

        if (auto_numeroTableroRapido.getText().toString().isEmpty()) {
            formularioOK = false;
            txt_valornumeroTableroRapido.setError("Falta número");
        } else {
            Integer valor = Integer.parseInt(auto_numeroTableroRapido.getText().toString());
            // Board counts are accepted from 1 to tableroMaximo. tableroMinimo is used only for
            // the dropdown and the helper text.
            if (valor < 1 || valor > tableroMaximo) {
                formularioOK = false;
                txt_valornumeroTableroRapido.setError("Numero no válido");
            }
        }

        // The play type is checked again against the chips, so having neither chip checked always
        // blocks the save and shows the quick error text.
        if (!chip_jugadaExactaRapida.isChecked() && !chip_jugadaCombinadaRapida.isChecked()) {
            tipoJugadaRapida = "";
        }


        if (tipoJugadaRapida.equals("")) {
            tv_errorRapido.setVisibility(View.VISIBLE);
            formularioOK = false;
        }

        if (tie_cedula.getText().toString().equals("")) {
            til_cedula.setError("El campo no puede estar vacío");
            formularioOK = false;
        }

        if (tie_celular.getText().toString().equals("")) {
            til_celular.setError("El campo no puede estar vacío");
            formularioOK = false;
        }

        if (tie_ClaveDebito.getText().toString().equals("")) {
            til_ClaveDebito.setError("Falta campo por llenar");
            formularioOK = false;
        }

        if (etNombrePago.getText().toString().equals("")) {
            til_nombre_pago.setError("El campo no puede estar vacío");
            formularioOK = false;
        }

        if (etApellidoPago.getText().toString().equals("")) {
            til_apellido_pago.setError("El campo no puede estar vacío");
            formularioOK = false;
        }



        if (Float.parseFloat(tie_totalpagar.getText().toString()) <= 0) {
            til_totalpagar.setError("No tiene saldo a cancelar");
            formularioOK = false;
        }

        if (formularioOK) {
            tv_errorRapido.setVisibility(View.GONE);

            String celularCadena = tie_celular.getText().toString();
            String cedulaCadena = tie_cedula.getText().toString();

            double totalPagarValor = Double.parseDouble(tie_totalpagar.getText().toString());

            String totalPagar = String.valueOf(totalPagarValor);


            String[] nombres = etNombrePago.getText().toString().split(" ");
            String[] apellidos = etApellidoPago.getText().toString().split(" ");


            String nomJuegoGuardar = "";
            if (tipoDeJuego.equals("manual")) {
                nomJuegoGuardar = nomJuegoManual;
            } else {
                if (true) {
                    nomJuegoGuardar = nomJuegoRapido;
                }
            }

            if (tipoDeJuego.equals("rapido")) {
                String sorteosAsaltarGuardar = auto_sorteosAsaltarRapido.getText().toString();
                String valorJugadaGuardar = auto_valorJugadaRapido.getText().toString();
                String consecutivosGuardar = auto_consecutivosRapido.getText().toString();
                String cantidadNumerosGuardar = String.valueOf(cantidadNumeroAceptaJuego);
                String numerosenviar = "";

                // The quick play is sent as a single entry that holds the whole total and no
                // digits. The list is cleared first, so repeated confirmations never send more
                // than one entry.
                ElementoJuegoPega3 objeto = new ElementoJuegoPega3(tipoJugadaRapida, numerosenviar, Double.parseDouble(tie_totalpagar.getText().toString()));
                listaElementoJuegoRapido.clear();
                listaElementoJuegoRapido.add(objeto);


                String CantidadJugadas = String.valueOf(listaElementoJuegoRapido.size());

                //Parametro jugadasCadena
                String jugadasCadena = "";
                // With one entry the string always looks like "0_0_Exacta_3_6.0|": index 0, a
                // literal 0 in place of digits, the play type, the digit count and the total.
                for (ElementoJuegoPega3 dato : listaElementoJuegoRapido) {
                    String guardarString = listaElementoJuegoRapido.indexOf(dato) + "_" + 0 + "_" + dato.getTipoJugada()
                            + "_" + cantidadNumeroAceptaJuego + "_" + dato.getValorfinal();

                    jugadasCadena += guardarString + "|";
                }

                // Same request shape as the manual save, with the quick game number and the quick
                // inputs. The play count sent is the entry count, 1, not the board field.
                RequestGuardarDatosCompraPega3 request = new RequestGuardarDatosCompraPega3(jugadasCadena, celularCadena, cedulaCadena, codJuego, nomJuegoGuardar, numJuegoRapido, valorJugadaGuardar, CantidadJugadas, cantidadNumerosGuardar, consecutivosGuardar, sorteosAsaltarGuardar, totalPagar);

                TareaGuadarEnBasePega3 tareaGuadar = new TareaGuadarEnBasePega3(this, resp -> {
                    if (resp == null) {
                        MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "Error al guardar en base");
                    } else {
                        if (!resp.getSuccess().equals("0")) {
                            MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje: ", resp.getMensaje());
                        } else {
                            PagoPS ps = new PagoPS();
                            ps.setPuntoVenta(celularOrigen);
                            ps.setClave(tie_ClaveDebito.getText().toString());
                            ps.setOperadora(codigo);
                            ps.setCedula("");
                            ps.setCelular(tie_celular.getText().toString());
                            ps.setValor(String.valueOf(tie_totalpagar.getText()));
                            ps.setSbdireccion("");
                            ps.setNombrecontrapartida(nombres[0] + " " + apellidos[0] + "|" + tie_cedula.getText().toString());
                            ps.setReferencia(resp.getIdDatos());
                            realizarPagoFinal(resp.getIdDatos(), ps);
                        }
                    }
                });
                tareaGuadar.execute(request);

            } else {
                MostrarMensajeOK(DatosPega3Fragment.this, "Mensaje", "Para pagar debe tener por lo menos un juego");
            }

        }


    }

    /**
     * Asks the user to confirm, then runs the payment. The first response decides the outcome. Any
     * value other than OK or 00 shows the message and closes the activity on OK. A success returns
     * the new balance to the caller, stores it in the session, and then either shows the message
     * or offers to print the receipt before closing.
     */
    private void realizarPagoFinal(String idDatos, PagoPS ps) {
        // The keyboard is hidden so it does not cover the confirmation dialog.
        hideSoftKeyboard();

        String mensaje;

        mensaje = String.format("¿Estás seguro de realizar la compra de %s por el valor de $ %s?",
                "esta transacción de Pega3",
                tie_totalpagar.getText().toString());

        // The dialog cannot be dismissed by tapping outside it, so the payment runs only on SI and
        // NO just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Confirmación de recarga")
                .setCancelable(false)
                .setMessage(mensaje)
                .setPositiveButton("SI", (dialogo, which) -> {
                    dialogo.dismiss();
                    //Realizar el pago
                    TareaProcesarPagoPS tareaProcesarPagoPS = new TareaProcesarPagoPS(this,
                            res -> {
                                // Only the first element of the response list is read.
                                RespuestaPS respuestaPS = res.get(0);
                                if (!respuestaPS.getRespuesta().equals("OK") && !respuestaPS.getRespuesta().equals("00")) {
                                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                                            .setTitle("Confirmación")
                                            .setMessage(respuestaPS.getMensaje())
                                            .setNeutralButton("OK", (dialogo1, which2) -> {
                                                finish();
                                                dialogo1.dismiss();
                                            }).create();
                                    alertDialog.show();
                                } else {
                                    String saldo = respuestaPS.getSaldo();

                                    // The balance is returned under the data extra with RESULT_OK
                                    // before any dialog appears, so the caller gets it whichever
                                    // button closes the activity.
                                    Intent intent = new Intent();
                                    intent.putExtra("data", saldo);
                                    setResult(RESULT_OK, intent);


                                    SessionManager sessionManager = new SessionManager(this);

                                    sessionManager.ActualizarSaldo(saldo);

                                    // An empty receipt means there is nothing to print, so only
                                    // the message is shown. Otherwise the user chooses whether to
                                    // print. Both paths finish the activity.
                                    if (respuestaPS.getRecibo().equals("")) {
                                        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                                                .setTitle("Confirmación ")
                                                .setMessage(respuestaPS.getMensaje())
                                                .setPositiveButton("OK", (dialogo1, which2) -> {
                                                    finish();
                                                    dialogo1.dismiss();
                                                })
                                                .create();
                                        alertDialog.show();
                                    } else {
                                        new androidx.appcompat.app.AlertDialog.Builder(this)
                                                .setTitle("Confirmación")
                                                .setMessage(respuestaPS.getMensaje() + "\n" + "¿Desea imprimir?")
                                                .setPositiveButton("SI", (dialogo1, which2) -> {
                                                    // Printing receives the receipt text and is started
                                                    // with run(); the activity then finishes.
                                                    TareaImpresionBluetoothPega3 impresionBluetooth = new TareaImpresionBluetoothPega3(this, respuestaPS.getRecibo(), "");
                                                    impresionBluetooth.run();
                                                    finish();
                                                    dialogo1.dismiss();
                                                })
                                                .setNegativeButton("NO", (dialogo1, which1) -> {
                                                    finish();
                                                    dialogo1.dismiss();
                                                }).create().show();
                                    }

                                }
                            });

                    tareaProcesarPagoPS.execute(ps);

                })
                .setNegativeButton("NO", (dialogoInterface, which) -> dialogoInterface.dismiss())
                .create().show();
    }

    /**
     * Shows a cancelable message with a single OK button; in this class it reports save errors and
     * an empty manual play.
     */
    public void MostrarMensajeOK(Context context, String titulo, String mensaje) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensaje)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

    /**
     * Hides the keyboard for whichever view has focus. With no focused view there is no window
     * token, so nothing is done.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Attaches the Cancelar button. It closes the activity without setting a result here.
     */
    private void Cancelar() {
        CancelarBtnPega3.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * The toolbar up arrow behaves like the back button, so it also reports RESULT_CANCELED.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Like MostrarMensajeOK, but not cancelable and with a fixed title, so the user must press OK.
     * It is used when the document lookup finds no client.
     */
    private void MostrarMensajeErrorOK(Context context, String mensaje) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle("Mensaje")
                .setCancelable(false)
                .setMessage(mensaje)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * Leaving by back always reports RESULT_CANCELED; only a successful payment sets RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Removes $ signs, turns accented vowels and ñ into plain letters, and turns & into y, leaving
     * every other character as it is. For example "Año Único & más $" becomes "Ano Unico y mas ".
     * The lookup callback applies it to the returned name and surname before showing them.
     */
    public String reemplazarCaracteres(String texto) {
        return texto
                .replace("$", "")
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")
                .replace("Á", "A")
                .replace("É", "E")
                .replace("Í", "I")
                .replace("Ó", "O")
                .replace("Ú", "U")
                .replace("Ñ", "N")
                .replace("ñ", "n")
                .replace("&", "y");
    }
}
