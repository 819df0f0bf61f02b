/*
 * Robolectric tests of the configuration menu and SMS mode. The first flips the MODO SMS switch
 * and checks the flag stored by SessionManager. The second starts the app with SMS mode on and a
 * stored configuracion, then checks that the balance is requested by SMS instead of the backend,
 * parsed from the SMS reply, and requested again on refresh after the menu was stopped and
 * restarted. The @Before step keeps the Backend used to check requests.
 */
package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.Switch;

import com.sydelio.mired.DataSource.ConfiguracionDS;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Configuration: the SMS-mode switch, and the start and balance in SMS mode. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {

    /**
     * Stub backend returned by the setup; used to assert which calls were or were not made.
     */
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void modoSmsSeGuarda() throws Exception {
        Activity configuracion = MenuOperacionTest.abrir(MenuOperacionTest.entrar("0987654321"), "CONFIGURACION");
        // The configuration list must hold exactly these two entries, in this order.
        assertEquals(Arrays.asList("IMPRESORA", "MODO SMS"), MenuOperacionTest.nombres(configuracion, R.id.rv_configuracion));
        Activity modo = Ui.lanzar(ModoActivity.class, MenuOperacionTest.tocar(configuracion, R.id.rv_configuracion, "MODO SMS"));
        assertTrue(Ui.textos(modo).contains("MODO SMS"));
        // The flag is read from a new SessionManager before and after the click, which shows the
        // switch stores the value at once rather than when the screen closes.
        assertFalse(new SessionManager(Ui.app()).getSMSMode());
        ((Switch) modo.findViewById(R.id.sw_modo)).performClick();
        assertTrue(new SessionManager(Ui.app()).getSMSMode());
    }

    @Test
    public void modoSmsEntraSinRedYPideElSaldoPorSms() throws Exception {
        // A phone that logged in online once (its configuracion stored), then switched to SMS mode.
        MenuOperacionTest.registrado("0991234567");
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        // Stores configuracion SSSS before any activity starts; CreditosTest.enModoSms passes the
        // same value as perfil.
        ds.ActualizarConfiguracion("SSSS");
        ds.close();
        new SessionManager(Ui.app()).setSMSMode(true);
        // Granted before launch, so sending the balance SMS is not blocked by the permission
        // check.
        shadowOf(Ui.app()).grantPermissions(Manifest.permission.SEND_SMS);

        Ui.lanzar(MainActivity.class, null);
        // The menu is built from the intent MainActivity actually started, so it receives exactly
        // the extras MainActivity put there.
        ActivityController<MenuOperacion> c =
                Robolectric.buildActivity(MenuOperacion.class, shadowOf(Ui.app()).getNextStartedActivity()).setup();
        MenuOperacion menu = c.get();
        Ui.esperar();
        // No obtieneDatosCliente request reached the backend: in SMS mode the start must not go
        // online.
        assertNull(Ui.ultima(backend, "obtieneDatosCliente"));
        assertEquals("5555 #saldo", Ui.smsEnviado());
        List<String> nombres = MenuOperacionTest.nombres(menu, R.id.listView1);
        // SMS mode: no CONSULTAS, and of top-ups and payments only those collected by SMS (recaudacion).
        assertEquals(Arrays.asList("RECARGAS TELEFÓNICAS", "RECARGAS TV PAGA", "CREDITOS", "DEBITOS",
                "REGISTRO DE DEPOSITO", "CONFIGURACION"), nombres);

        // The reply "$150.00, Comision: $7.50" becomes "Saldo: $150.00  Comision: $7.50", with two
        // spaces, both on screen and in the session.
        Ui.respuestaSms(menu, "Su Saldo es: $150.00, Comision: $7.50");
        assertEquals("Saldo: $150.00  Comision: $7.50", Ui.texto(menu, R.id.txvSaldoOperacion));
        assertEquals("Saldo: $150.00  Comision: $7.50", new SessionManager(Ui.app()).ConsultarSaldo());

        // Back from another screen (which stopped the menu and so its receiver), a pull asks again by SMS.
        c.pause().stop().restart().start().resume();
        // Clearing the last sent message means the next assertion proves a new SMS was sent, not
        // the one from startup.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        menu.onRefresh();
        Ui.esperar();
        assertEquals("5555 #saldo", Ui.smsEnviado());
        Ui.respuestaSms(menu, "Su Saldo es: $140.00, Comision: $7.50");
        // Shows the new amount, 140.00, so the receiver works again after the restart cycle.
        assertEquals("Saldo: $140.00  Comision: $7.50", Ui.texto(menu, R.id.txvSaldoOperacion));
    }
}
