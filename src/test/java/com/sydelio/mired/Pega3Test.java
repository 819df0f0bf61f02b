/*
 * Plays the lottery games opened with LoteriaTest.abrir: tablero adds one board through the board
 * dialog, elegir sets a drop-down value, and pagar fills the phone and password, confirms and
 * accepts the purchase, leaving the print question open. Results are read from the Backend stub,
 * as point 1001's balance and its movements, and from Loteria.jugadas, the plays the lottery stub
 * saved; a declined confirmation still leaves a saved, unpaid play there. The first test also
 * follows the result back to LoteriaTest.menu and reads the printed receipt through
 * ImpresionTest.impreso.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sydelio.mired.Loteria.Pega3.DatosPega3Fragment;
import com.sydelio.mired.stub.Backend;
import com.sydelio.mired.stub.Loteria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Pega 3/4/2 from the lottery menu: catalogue, manual boards or quick play, pre-paid record, payment, receipt. */
@RunWith(RobolectricTestRunner.class)
public class Pega3Test {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    /**
     * Passing false sets the text without filtering, so no suggestion list opens.
     */
    static void elegir(Activity a, int id, String valor) {
        ((AutoCompleteTextView) a.findViewById(id)).setText(valor, false);
    }

    /** Adds one board in the dialog: these digits ("?": Aleatorio, " ": left empty) and play type chips. */
    static void tablero(Activity a, String digitos, int... chips) {
        a.findViewById(R.id.btn_tablero).performClick();
        Ui.esperar();
        // Searching from the dialog's root view reaches every field and button of the board
        // dialog.
        View d = Ui.dialogo().findViewById(R.id.btn_agregar).getRootView();
        int[] campos = {R.id.txe_numero1, R.id.txe_numero2, R.id.txe_numero3, R.id.txe_numero4};
        // "?" taps Aleatorio; otherwise each character goes into the next field, and trim turns a
        // space into an empty field. More than four characters would run past campos.
        if (digitos.equals("?")) d.findViewById(R.id.btn_aleatorio).performClick();
        else for (int i = 0; i < digitos.length(); i++) ((EditText) d.findViewById(campos[i])).setText(digitos.substring(i, i + 1).trim());
        // Chips are tapped in the order given, one play type each.
        for (int c : chips) d.findViewById(c).performClick();
        d.findViewById(R.id.btn_agregar).performClick();
        Ui.esperar();
    }

    /**
     * Uses a fixed phone and password for every purchase.
     */
    static void pagar(Activity a) {
        ((EditText) a.findViewById(R.id.tie_celular)).setText("0998887700");
        ((EditText) a.findViewById(R.id.tie_ClaveDebito)).setText("1234");
        a.findViewById(R.id.ConfirmarBtnPega3).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE);   // confirma la compra
    }

    @Test
    public void pega3ManualPagaEImprimeLaTabla() throws Exception {
        BluetoothDevice impresora = LoteriaTest.impresora();

        Activity a = LoteriaTest.abrir("PEGA 3");
        assertEquals(DatosPega3Fragment.class, a.getClass());
        assertEquals(0, a.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);   // its result comes back to the menu
        a.findViewById(R.id.btn_juegoManual).performClick();
        elegir(a, R.id.auto_consecutivosManual, "3");
        // Two boards with consecutivos 3: 407 as Exacta only, and 123 as Exacta and Combinada.
        tablero(a, "407", R.id.chip_jugadaExactaManual);
        tablero(a, "123", R.id.chip_jugadaExactaManual, R.id.chip_jugadaCombinadaManual);
        // 4.5 = 1.5 for the first board plus 3.0 for the second, the values infoTableros records
        // below.
        assertEquals("4.5", ((EditText) a.findViewById(R.id.tie_totalpagar)).getText().toString());
        assertEquals("CONSUMIDOR", ((EditText) a.findViewById(R.id.etNombrePago)).getText().toString());
        pagar(a);
        assertTrue(Ui.textos(a).contains("¿Desea imprimir?"));
        boton(DialogInterface.BUTTON_POSITIVE);   // imprime
        Ui.esperar();

        // 150.00 - 4.50 = 145.50, and the screen hands back the same balance as its data result.
        assertEquals("145.50", backend.puntoPorId("1001").get("saldo").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("145.50", shadowOf(a).getResultIntent().getStringExtra("data"));
        JsonObject m = backend.movimientos.get(0);
        assertEquals("LM", m.get("operadora").getAsString());
        JsonObject jugada = Loteria.jugadas.get(0);
        // The movement's reference is the saved play's idDatos, which ties the payment to its
        // record.
        assertEquals(m.get("referencia").getAsString(), jugada.get("idDatos").getAsString());
        assertEquals("PAGADA", jugada.get("estado").getAsString());
        // Each board is written as index_digits_types_consecutivos_value and closed by "|".
        assertEquals("0_4,0,7_Exacta_3_1.5|1_1,2,3_Exacta,Combinada_3_3.0|", jugada.get("infoTableros").getAsString());
        assertTrue(a.isFinishing());
        // The payment's result reaches the menu, which hands the new balance back.
        shadowOf(LoteriaTest.menu).receiveResult(a.getIntent(), Activity.RESULT_OK, shadowOf(a).getResultIntent());
        // Finishing the menu makes the result it set readable: the balance it got back from the
        // game.
        LoteriaTest.menu.finish();
        assertEquals("145.50", shadowOf(LoteriaTest.menu).getResultIntent().getStringExtra("data"));

        String texto = ImpresionTest.impreso(impresora);
        assertTrue(texto, texto.contains(" TABLA     NUMERO    TIPOJUGADA"));
        // Board 1 prints 407 as EXA, and board 2 prints 123 as EXA,COM.
        assertTrue(texto, texto.contains("1         407        EXA") && texto.contains("  2         123      EXA,COM"));
        // Equal first and last positions mean that line does not appear twice.
        assertEquals(texto, texto.indexOf("Caducidad:"), texto.lastIndexOf("Caducidad:"));   // a long line prints once
    }

    @Test
    public void impresoraApagadaLoDice() throws Exception {
        BluetoothDevice impresora = LoteriaTest.impresora();
        Activity a = LoteriaTest.abrir("PEGA 3");
        a.findViewById(R.id.btn_juegoRapido).performClick();
        pagar(a);
        // Closes the reading end of the printer socket's output stream before printing is asked
        // for, so the receipt can't be written.
        shadowOf(impresora.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .getOutputStreamSink().close();   // the printer goes off
        boton(DialogInterface.BUTTON_POSITIVE);   // imprime
        // Polls up to 100 times, 20 ms apart (about 2 seconds), running the main looper each time
        // until the failure toast shows; if it never does, the assert after the loop fails with
        // the last toast.
        for (int i = 0; i < 100 && !"No se pudo imprimir el recibo.".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            Ui.esperar();
        }
        assertEquals("No se pudo imprimir el recibo.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pega4RapidoCombinadaDoblaElValor() throws Exception {
        Activity a = LoteriaTest.abrir("PEGA 4");
        a.findViewById(R.id.btn_juegoManual).performClick();
        tablero(a, "37 9", R.id.chip_jugadaExactaManual);
        // The third digit is blank, so its field shows the error and the board is not added; the
        // dialog that is still open is then dismissed.
        assertEquals("Falta número", ((TextInputLayout) Ui.dialogo().findViewById(R.id.txt_numero3)).getError().toString());
        Ui.dialogo().dismiss();
        a.findViewById(R.id.btn_juegoRapido).performClick();
        elegir(a, R.id.auto_numeroTablero, "2");
        elegir(a, R.id.auto_consecutivosRapido, "2");
        a.findViewById(R.id.chip_jugadaCombinadaRapida).performClick();
        // Two quick boards with consecutivos 2 and the Combinada play come to 4.00.
        assertEquals("4.00", ((EditText) a.findViewById(R.id.tie_totalpagar)).getText().toString());
        ((EditText) a.findViewById(R.id.tie_celular)).setText("0998887700");
        ((EditText) a.findViewById(R.id.tie_ClaveDebito)).setText("1234");
        a.findViewById(R.id.ConfirmarBtnPega3).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_NEGATIVE);   // no confirma; la compra se confirma después
        pagar(a);
        boton(DialogInterface.BUTTON_NEGATIVE);   // no imprime

        // 150.00 - 4.00 = 146.00; only the second confirmation was paid.
        assertEquals("146.00", backend.puntoPorId("1001").get("saldo").getAsString());
        assertEquals("PW", backend.movimientos.get(0).get("operadora").getAsString());
        JsonObject jugada = Loteria.jugadas.get(1);   // the first save stays unpaid
        assertEquals("1", jugada.get("numeroJugadas").getAsString());
        assertEquals("4", jugada.get("numeroFilas").getAsString());
        assertEquals("1002", jugada.get("codJuego").getAsString());
        assertEquals("PEGA4 RAPIDO", jugada.get("tipoJuego").getAsString());
        assertEquals("PAGADA", jugada.get("estado").getAsString());
        // Quick-play digits are random, so only the shape is checked: board 1, four digits,
        // EXA,COM.
        assertTrue(jugada.getAsJsonArray("tablas").get(0).getAsString().matches("1-\\d{4}-EXA,COM"));
    }

    @Test
    public void sinCatalogoNoAbreElJuego() throws Exception {
        // Marks game 1004 closed in the stub's static catalogue before PEGA 2 is opened.
        Loteria.catalogo.getAsJsonObject("1004").addProperty("cerrado", true);
        Activity a = LoteriaTest.abrir("PEGA 2");
        a.findViewById(R.id.btn_juegoManual).performClick();
        assertTrue(Ui.textos(a).contains("No puede seleccionar una opción debido a que no hay catálogo cargado"));
    }

    @Test
    public void reglasDeTableros() throws Exception {
        Activity a = LoteriaTest.abrir("PEGA 2");
        a.findViewById(R.id.btn_juegoManual).performClick();
        elegir(a, R.id.auto_valorJugadaManual, "9");
        a.findViewById(R.id.btn_tablero).performClick();
        // A play value of 9 is refused as soon as a board is asked for, before any dialog is used.
        assertEquals("Numero no válido", ((TextInputLayout) a.findViewById(R.id.txt_valorJugadaManual)).getError().toString());

        elegir(a, R.id.auto_valorJugadaManual, "0.50");
        tablero(a, "");                           // no digits typed, no play type
        Dialog d = Ui.dialogo();
        assertTrue(d.isShowing());
        // The board dialog stays open, with its error banner shown and the missing-digit error on
        // the first field.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_error).getVisibility());
        assertEquals("Falta número", ((TextInputLayout) d.findViewById(R.id.txt_numero1)).getError().toString());
        assertEquals(View.GONE, d.findViewById(R.id.txt_numero3).getVisibility());   // Pega 2: two digits
        d.dismiss();
        // Three random boards reach the limit, so a fourth tap on btn_tablero is refused with a
        // message.
        for (int i = 0; i < 3; i++) tablero(a, "?", R.id.chip_jugadaExactaManual);
        a.findViewById(R.id.btn_tablero).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(a).contains("Alcanzó el número máximo de jugadas"));

        a.findViewById(R.id.btn_juegoRapido).performClick();
        // A board count of 6 fails the quick-play check when confirming.
        elegir(a, R.id.auto_numeroTablero, "6");
        ((EditText) a.findViewById(R.id.tie_celular)).setText("0998887700");
        ((EditText) a.findViewById(R.id.tie_ClaveDebito)).setText("1234");
        a.findViewById(R.id.ConfirmarBtnPega3).performClick();
        assertEquals("Numero no válido", ((TextInputLayout) a.findViewById(R.id.txt_valornumeroTableroRapido)).getError().toString());
        // No pre-paid save request was sent for either refused play.
        assertFalse(backend.peticiones.stream().anyMatch(p -> p.contains("GuardaDatosPrePagoPegaN")));
    }
}
