/*
 * Robolectric tests of MenuCreditos, the screen that transfers credit to another sale point.
 * Online, they check the spinner contents, the confirmation text, the balances and the movement
 * stored by the stub backend after a credit, plus the field errors and the wrong-password path. In
 * SMS mode they check the SMS text, its masked log and that no backend request is made. The static
 * helpers are shared with the debit and deposit tests.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.elegir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Credits (MenuCreditos) online and by SMS, and the checks on them. */
@RunWith(RobolectricTestRunner.class)
public class CreditosTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void creditoAOtroPuntoDeVenta() throws Exception {
        Activity creditos = MenuOperacionTest.abrir(MenuOperacionTest.entrar("0991234567"), "CREDITOS");
        // The bank request for this screen must carry operacion CR.
        assertTrue(Ui.ultima(backend, "obtieneBanco").contains("\"operacion\":\"CR\""));
        // The caller's own sale point is left out; both lists are sorted by name.
        assertEquals("FARMACIA CENTRAL|TIENDA DON PEPE", items(creditos, R.id.spnPuntoVentaCredito));
        // Banks appear in name order.
        assertEquals("BANCO DEL PACIFICO|BANCO GUAYAQUIL|BANCO PICHINCHA|PRODUBANCO", items(creditos, R.id.spnBancoCredito));
        elegir(creditos, R.id.spnPuntoVentaCredito, "TIENDA DON PEPE");
        elegir(creditos, R.id.spnBancoCredito, "BANCO PICHINCHA");
        // Value 10, password 1234 and voucher 0012345.
        llenar(creditos, "10", "1234", "0012345");
        // The confirmation repeats the value as typed, "$10", while the success message below
        // formats it as "$10.00".
        assertTrue(Ui.textos(creditos).contains("Se realizará el crédito a:\nPDV: TIENDA DON PEPE\nValor: $10\n¿Desea continuar?"));
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        JsonObject m = backend.movimientos.get(0);
        // The authorisation shown must be the one the backend stored on the first recorded
        // movement.
        assertTrue(Ui.textos(creditos).contains("Credito de $10.00 a TIENDA DON PEPE. Autorizacion " + m.get("autorizacion").getAsString()));
        // The seller's balance goes from 150.00 (see the failed-password test) to 140.00, the same
        // on screen, in the session and in the backend.
        assertEquals("140.00", Ui.texto(creditos, R.id.txSaldoCreditoTitulo));
        assertEquals("140.00", new SessionManager(Ui.app()).ConsultarSaldo());
        assertEquals("140.00", backend.puntoPorId("1001").get("saldo").getAsString());
        // The receiving sale point 1002 ends at 30.00.
        assertEquals("30.00", backend.puntoPorId("1002").get("saldo").getAsString());
        assertEquals("CR", m.get("tipo").getAsString());
        assertEquals("1002", m.get("destino").getAsString());
        // The bank travels as its id, "10", not as the name chosen in the spinner.
        assertEquals("10", m.get("banco").getAsString());
        assertEquals("0012345", m.get("comprobante").getAsString());
        Ui.boton(DialogInterface.BUTTON_NEUTRAL);
        // The neutral button of the result dialog closes the screen.
        assertTrue(creditos.isFinishing());
    }

    @Test
    public void creditoSinValorYConClaveIncorrecta() throws Exception {
        Activity creditos = MenuOperacionTest.abrir(MenuOperacionTest.entrar("0991234567"), "CREDITOS");
        llenar(creditos, "", "1234", "0012345");
        // An empty value is rejected with this message, read straight from the TextInputLayout.
        assertEquals("Valor debe ser mayor a 0.",
                ((TextInputLayout) creditos.findViewById(R.id.tilValorCredito)).getError().toString());
        llenar(creditos, ".", "1234", "0012345");
        // A lone "." is rejected with a different message, "El valor…", so the two checks are
        // separate.
        assertEquals("El valor debe ser mayor a 0.", Ui.error(creditos, R.id.tilValorCredito));
        // Neither rejected value sent a transaction.
        assertNull(Ui.ultima(backend, "procesartransaccion"));

        llenar(creditos, "10", "9999", "0012345");
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        // A wrong password is not caught locally: it reaches the backend, which rejects it.
        assertTrue(Ui.ultima(backend, "procesartransaccion").contains("\"clave\":\"9999\""));
        assertTrue(Ui.textos(creditos).contains("Clave incorrecta"));
        // After the rejection the balance stays 150.00 and no movement is stored.
        assertEquals("150.00", backend.puntoPorId("1001").get("saldo").getAsString());
        assertTrue(backend.movimientos.isEmpty());
    }

    @Test
    public void creditoPorSms() throws Exception {
        // The screen is built directly with the SMS-mode extras, skipping the main menu.
        ActivityController<MenuCreditos> pantalla = Robolectric.buildActivity(MenuCreditos.class, enModoSms("CREDITOS")).setup();
        Activity creditos = pantalla.get();
        // The credit layout is hidden in SMS mode; the destination is typed as a phone number
        // instead.
        assertEquals(View.GONE, creditos.findViewById(R.id.ly_credito).getVisibility());
        ((TextView) creditos.findViewById(R.id.tieNumeroDestino)).setText("0987654321");
        // Null leaves the voucher field untouched, since SMS mode takes no voucher.
        llenar(creditos, "10", "1234", null);
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        // SMS format: "5555 #CR <value> <destination> <password>".
        assertEquals("5555 #CR 10 0987654321 1234", Ui.smsEnviado());
        // The logged copy drops the number and masks the password as ****.
        assertEquals("#CR 10 0987654321 ****", ShadowLog.getLogsForTag("SMS").get(0).msg);
        respuestaTrasSalirYVolver(pantalla, "Credito exitoso a 0987654321 por $10.00. Su saldo es $140.00");
        // The whole SMS credit ran without any backend request.
        assertTrue(backend.peticiones.isEmpty());
    }

    // ---- shared with DebitosTest and DepositoTest ----

    /**
     * After the SMS went: the failed SmsRetriever start has closed the progress dialog; the user leaves the screen
     * and comes back; the reply then arrives and is shown.
     */
    static void respuestaTrasSalirYVolver(ActivityController<?> pantalla, String respuesta) throws Exception {
        // Order matters: the progress check comes first, then the stop/restart cycle, and only
        // then is the reply delivered to the same activity instance, so the check covers a reply
        // that arrives after the user came back.
        assertFalse(Ui.progresoTrasFallaSms());
        Ui.salirYVolver(pantalla);
        Ui.respuestaSms(pantalla.get(), respuesta);
        assertTrue(Ui.dialogoDice(respuesta));
    }

    /** SMS mode on, SEND_SMS granted, and the extras the main menu item sends (sale point of configuracion SSSS). */
    static Intent enModoSms(String op) {
        // Writes the SMS flag to the session before the activity is built, so the screen starts in
        // SMS mode.
        new SessionManager(Ui.app()).setSMSMode(true);
        shadowOf(Ui.app()).grantPermissions(Manifest.permission.SEND_SMS);
        // A new intent carrying only the caller's phone, the perfil and the op name.
        return new Intent().putExtra("celular", "0991234567").putExtra("perfil", "SSSS").putExtra("op", op);
    }

    /** The spinner's items as shown, joined by "|". */
    static String items(Activity a, int id) {
        Spinner s = a.findViewById(id);
        StringBuilder sb = new StringBuilder();
        // Joins the items in order, e.g. A and B give "A|B"; an empty spinner gives "".
        for (int i = 0; i < s.getCount(); i++) sb.append(i == 0 ? "" : "|").append(s.getItemAtPosition(i));
        return sb.toString();
    }

    /** Types value, password and (when not null) voucher, and taps Confirmar. */
    private static void llenar(Activity a, String valor, String clave, String comprobante) {
        ((TextView) a.findViewById(R.id.txvValorCredito)).setText(valor);
        ((TextView) a.findViewById(R.id.txvClaveCredito)).setText(clave);
        // Without a voucher, whatever the field held before stays in place.
        if (comprobante != null) ((TextView) a.findViewById(R.id.txvComprobanteCredito)).setText(comprobante);
        a.findViewById(R.id.btConfirmarCredito).performClick();
        // Called after the click so the assertions that follow see the work the click started.
        Ui.esperar();
    }
}
