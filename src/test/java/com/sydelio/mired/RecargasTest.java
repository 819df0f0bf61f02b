/*
 * Exercises the top-up screen DatosRecargas as opened from MenuRecargas or MenuTvPaga. abrir
 * launches the menu and taps an operator, llenar fills number, value and key, and confirmar
 * presses the button and lets the UI settle. Tests then accept the dialogs and read what the
 * backend recorded (operator code, destination, value, balances) or the field errors. The SMS test
 * turns on SMS mode in the session first, so the top-up goes out as a text message and no web
 * request is made.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.buscar;
import static com.sydelio.mired.Ui.error;
import static com.sydelio.mired.Ui.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.gson.JsonObject;
import com.sydelio.mired.TvPaga.MenuTvPaga;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Phone and TV-pay top-ups, packages and combos, SMS mode, and the form's and server's checks. */
@RunWith(RobolectricTestRunner.class)
public class RecargasTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void recargaTelefonica() throws Exception {
        DatosRecargas a = abrir(MenuRecargas.class, "0991234567", "CLARO");
        llenar(a, "0991111111", "5.00", "1234");
        confirmar(a);
        assertTrue(Ui.textos(a).contains("¿Esta seguro de realizar la recarga CLARO al celular 0991111111 por el valor de $ 5.00?"));
        boton(AlertDialog.BUTTON_POSITIVE);
        JsonObject m = backend.movimientos.get(0);
        assertTrue(Ui.textos(a).contains("Recarga exitosa al 0991111111\n valor $5.00\n autorizacion "
                + m.get("autorizacion").getAsString() + "\n¿Desea Imprimir la Recarga?"));
        // Both the session's stored balance and the backend's point 1001 drop by the top-up:
        // 150.00 − 5.00 = 145.00.
        assertEquals("145.00", new SessionManager(a).ConsultarSaldo());
        // CLARO is recorded under the operator code CLA, with tipo RECARGA.
        assertEquals("RECARGA CLA 0991111111 5.00", m.get("tipo").getAsString() + " " + m.get("operadora").getAsString()
                + " " + m.get("destino").getAsString() + " " + m.get("valor").getAsString());
        assertEquals("145.00", backend.puntoPorId("1001").get("saldo").getAsString());
    }

    @Test
    public void paqueteConCombo() throws Exception {
        DatosRecargas a = abrir(MenuRecargas.class, "0991234567", "MOVISTAR");
        elegirPaquete(a, "Combo $3");
        // Picking Combo $3 fills the value and shows two add-on prices, + $0.50 and + $1.00.
        assertEquals("3.00", texto(a, R.id.txvDRValor));
        assertEquals("+ $0.50", texto(a, R.id.txv_numero));
        assertEquals("+ $1.00", texto(a, R.id.txv_numero2));
        a.findViewById(R.id.btn_duplicar).performClick();
        // Duplicating adds the first add-on: 3.00 + 0.50 = 3.50; the movement is then recorded as
        // CMBD instead of CMB.
        assertEquals("3.50", texto(a, R.id.txvDRValor));
        // A null value keeps the amount the combo put in the field.
        llenar(a, "0991111111", null, "1234");
        confirmar(a);
        boton(AlertDialog.BUTTON_POSITIVE);
        JsonObject m = backend.movimientos.get(0);
        assertEquals("CMBD 3.50", m.get("operadora").getAsString() + " " + m.get("valor").getAsString());
    }

    @Test
    @Config(qualifiers = "es-rEC") // a phone in Ecuador: "%.2f" gives "3,00" there
    public void comboMovistarDeTresSugiereElDeCuatro() throws Exception {
        DatosRecargas a = abrir(MenuRecargas.class, "0991234567", "MOVISTAR");
        elegirPaquete(a, "Combo $3");
        llenar(a, "0991111111", null, "1234");
        confirmar(a);
        // Under the Ecuadorian locale the value is formatted with a comma, and the app still
        // recognises the $3 combo and suggests the $4 one.
        assertTrue(Ui.textos(a).contains("TE RECOMENDAMOS EL COMBO DE $4"));
        boton(AlertDialog.BUTTON_POSITIVE);
        // Accepting the suggestion turns the purchase into a 4.00 combo, recorded as CMB.
        assertTrue(Ui.textos(a).contains("COMBO MOVISTAR al celular 0991111111 por el valor de $ 4.00"));
        boton(AlertDialog.BUTTON_POSITIVE);
        JsonObject m = backend.movimientos.get(0);
        assertEquals("CMB 4.00", m.get("operadora").getAsString() + " " + m.get("valor").getAsString());
    }

    @Test
    public void recargaTvPagaConSmartcard() throws Exception {
        DatosRecargas a = abrir(MenuTvPaga.class, "0991234567", "DIRECTV");
        llenar(a, "12345678901", "10.00", "1234");
        confirmar(a);
        // Eleven digits are rejected for a DIRECTV smartcard; the twelve below pass.
        assertEquals("Longitud invalida SMARTCARD", error(a, R.id.til_numero));
        // Only the number changes; null keeps the value and key from the first call.
        llenar(a, "123456789012", null, null);
        confirmar(a);
        boton(AlertDialog.BUTTON_POSITIVE);
        JsonObject m = backend.movimientos.get(0);
        assertEquals("DTV 123456789012 10.00", m.get("operadora").getAsString() + " "
                + m.get("destino").getAsString() + " " + m.get("valor").getAsString());
    }

    @Test
    public void recargaPorSms() throws Exception {
        SessionManager s = new SessionManager(Ui.app());
        // Set in the session before the menu is launched, so the whole flow runs in SMS mode.
        s.setSMSMode(true);
        DatosRecargas a = abrir(MenuRecargas.class, "0991234567", "CLARO");
        llenar(a, "0991111111", "5.00", "1234");
        confirmar(a);
        boton(AlertDialog.BUTTON_POSITIVE);
        // The message is the app's short code, then #CLA, value, destination and key separated by
        // spaces. The backend saw no request at all.
        assertEquals(a.getString(R.string.short_code_sms) + " #CLA 5.00 0991111111 1234", Ui.smsEnviado());
        assertTrue(backend.peticiones.isEmpty());

        // Ui.respuestaSms hands the operator's reply text to the screen.
        Ui.respuestaSms(a, "Recarga CLA 0991111111 por $5.00 exitosa");
        // The host has no Play services, so the app also shows its "retriever failed" notice: look for the reply.
        assertTrue(Ui.dialogoDice("Recarga CLA 0991111111 por $5.00 exitosa"));
    }

    @Test
    public void formularioRevisaLongitudYClave() throws Exception {
        DatosRecargas a = abrir(MenuRecargas.class, "0991234567", "CLARO");
        // Nine digits and an empty key: both errors appear from one click, with no dialog and no
        // request following.
        llenar(a, "099111111", "5.00", "");
        confirmar(a);
        assertEquals("Longitud invalida de numero celular", error(a, R.id.til_numero));
        assertEquals("Ingrese clave", error(a, R.id.til_clave));
        assertNull(Ui.dialogo());
        assertTrue(backend.peticiones.isEmpty());
    }

    @Test
    public void saldoInsuficienteDelServidor() throws Exception {
        // Launched for cell 0987654321. Point 1002 holds 20.00, less than the 25.00 asked, and the
        // refusal comes from the server only after the confirmation is accepted.
        DatosRecargas a = abrir(MenuRecargas.class, "0987654321", "CLARO");
        llenar(a, "0991111111", "25.00", "5678");
        confirmar(a);
        boton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Ui.textos(a).contains("Saldo insuficiente"));
        assertTrue(backend.movimientos.isEmpty());
        // The refused top-up stores no movement and leaves point 1002 at 20.00.
        assertEquals("20.00", backend.puntoPorId("1002").get("saldo").getAsString());
    }

    /** Opens the menu as the main menu does and taps the operator named. */
    static DatosRecargas abrir(Class<? extends Activity> menu, String celular, String operador) throws Exception {
        // The menu reads the extras celular and perfil. The operator tap must start DatosRecargas,
        // or the cast fails.
        Activity m = Ui.lanzar(menu, new Intent().putExtra("celular", celular).putExtra("perfil", "SSSS"));
        tocar(m, operador);
        return (DatosRecargas) Ui.siguiente();
    }

    static void llenar(Activity a, String celular, String valor, String clave) {
        // A null argument leaves that field as it is, so a later call can change one field only;
        // an empty string clears the field instead.
        if (celular != null) ((TextView) a.findViewById(R.id.txvDRCelular)).setText(celular);
        if (valor != null) ((TextView) a.findViewById(R.id.txvDRValor)).setText(valor);
        if (clave != null) ((TextView) a.findViewById(R.id.txvDRClave)).setText(clave);
    }

    static void confirmar(Activity a) {
        a.findViewById(R.id.btConfirmarDatoRecarga).performClick();
        // Lets the click's dialogs or field errors appear before the caller asserts on them.
        Ui.esperar();
    }

    /** Picks a package from the dropdown as the user does. */
    private static void elegirPaquete(Activity a, String nombre) {
        MaterialAutoCompleteTextView t = a.findViewById(R.id.tie_denominacion);
        // The list items can only be clicked once the dropdown is showing, so it is opened and
        // given a second first.
        t.showDropDown();
        Ui.esperar(1);
        // Every item whose text equals the name is clicked through the latest popup; with no match
        // nothing is picked and later asserts fail.
        for (int i = 0; i < t.getAdapter().getCount(); i++) {
            if (t.getAdapter().getItem(i).toString().equals(nombre)) {
                ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
            }
        }
        Ui.esperar();
    }

    /** Taps the row (the nearest clickable parent) of the text shown. */
    static void tocar(Activity a, String texto) {
        // buscar finds the view showing the text. The loop then climbs parents until one has a
        // click listener, because the tap is handled by the row and not by its label.
        View v = buscar(a.getWindow().getDecorView(), texto);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Ui.esperar();
    }
}
