/*
 * Runs the debit screen under Robolectric in two ways and checks both the screen and what the
 * Backend recorded. The online test logs in, opens DEBITOS from the operation menu, picks a
 * destination sale point and confirms through llenar and the dialog's positive button. The SMS
 * test builds MenuDebitos directly and expects an outgoing text message with no backend request at
 * all.
 */
package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Debits (MenuDebitos) online and by SMS. */
@RunWith(RobolectricTestRunner.class)
public class DebitosTest {

    /**
     * Reassigned by iniciar before every test, so each test reads the Backend that Ui.iniciar
     * handed it.
     */
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void debitoAOtroPuntoDeVenta() throws Exception {
        Activity debitos = MenuOperacionTest.abrir(MenuOperacionTest.entrar("0991234567"), "DEBITOS");
        // Two destination sale points are offered, read back as one string joined by '|'.
        assertEquals("FARMACIA CENTRAL|TIENDA DON PEPE", CreditosTest.items(debitos, R.id.spnPuntoVentaDebito));
        Ui.elegir(debitos, R.id.spnPuntoVentaDebito, "TIENDA DON PEPE");
        llenar(debitos, "5", "1234");
        Ui.boton(DialogInterface.BUTTON_POSITIVE);

        // The procesartransaccion request must carry operation DB, and movimientos.get(0) is then
        // the debit just made.
        assertTrue(Ui.ultima(backend, "procesartransaccion").contains("\"operacion\":\"DB\""));
        JsonObject m = backend.movimientos.get(0);
        assertTrue(Ui.textos(debitos).contains("Debito de $5.00 a TIENDA DON PEPE. Autorizacion " + m.get("autorizacion").getAsString()));
        // After the $5.00 debit the title balance and the stored session balance both read 155.00,
        // and TIENDA DON PEPE (id 1002) reads 15.00.
        assertEquals("155.00", Ui.texto(debitos, R.id.txSaldoDebitoTitulo));
        assertEquals("155.00", new SessionManager(Ui.app()).ConsultarSaldo());
        assertEquals("15.00", backend.puntoPorId("1002").get("saldo").getAsString());
        assertEquals("DB", m.get("tipo").getAsString());
        assertEquals("1002", m.get("destino").getAsString());
    }

    @Test
    public void debitoPorSms() throws Exception {
        ActivityController<MenuDebitos> pantalla = Robolectric.buildActivity(MenuDebitos.class, CreditosTest.enModoSms("DEBITOS")).setup();
        Activity debitos = pantalla.get();
        // In SMS mode the ly_debito block is hidden and the destination is typed as a phone
        // number.
        assertEquals(View.GONE, debitos.findViewById(R.id.ly_debito).getVisibility());
        ((TextView) debitos.findViewById(R.id.tieNumeroDestino)).setText("0987654321");
        llenar(debitos, "5", "1234");
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        // The message carries the code DB, the value 5, the destination and the password 1234, in
        // the order typed.
        assertEquals("5555 #DB 5 0987654321 1234", Ui.smsEnviado());
        CreditosTest.respuestaTrasSalirYVolver(pantalla, "Debito exitoso a 0987654321 por $5.00. Su saldo es $155.00");
        // Nothing went to the backend in SMS mode.
        assertTrue(backend.peticiones.isEmpty());
    }

    /**
     * Types value and password, taps Confirmar and runs pending work, leaving the confirmation
     * dialog for the caller to answer.
     */
    private static void llenar(Activity a, String valor, String clave) {
        ((TextView) a.findViewById(R.id.txvValorDebito)).setText(valor);
        ((TextView) a.findViewById(R.id.txvClaveDebito)).setText(clave);
        a.findViewById(R.id.btConfirmarDebito).performClick();
        Ui.esperar();
    }
}
