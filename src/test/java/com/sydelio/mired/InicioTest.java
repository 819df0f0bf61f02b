/*
 * Tests the app's start, from the launcher through registration to login, against the Backend.
 * With no stored number MainActivity opens MenuRegistro. Registration asks obtieneDatosCliente
 * with the number and operator, stores them through ConfiguracionDS, and after the positive button
 * the launcher goes on to MenuOperacion. Login is checked on the client line, balance, commission
 * and the menu entries the profile allows.
 */
package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.sydelio.mired.Class.ElementoConfiguracion;
import com.sydelio.mired.DataSource.ConfiguracionDS;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher, registration and login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Reassigned by iniciar before every test from Ui.iniciar.
     */
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void nuevoUsuarioVeRegistro() throws Exception {
        // With nothing stored, the launcher's next activity is the registration screen.
        Ui.lanzar(MainActivity.class, null);
        Activity registro = Ui.siguiente();
        assertEquals(MenuRegistro.class, registro.getClass());
        assertTrue(Ui.textos(registro).contains("Registrar"));
    }

    @Test
    public void registroGuardaElNumeroYReinicia() throws Exception {
        Ui.lanzar(MainActivity.class, null);
        Activity registro = Ui.siguiente();
        ((TextView) registro.findViewById(R.id.txCelular)).setText("0991234567");
        ((android.widget.RadioButton) registro.findViewById(R.id.rdClaro)).setChecked(true);
        registro.findViewById(R.id.btRegistrar).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(registro).contains("Inicializacion exitosa. Por favor reiniciar miRed App"));
        assertTrue(Ui.ultima(backend, "obtieneDatosCliente")
                .contains("{\"celular\":\"0991234567\",\"operadora\":\"CLARO\"}"));
        ElementoConfiguracion guardado = guardado();
        assertEquals("0991234567", guardado.getCelular());
        assertEquals("C", guardado.getOperadora());
        // Accepting the success dialog relaunches MainActivity, which now goes straight to
        // MenuOperacion.
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class, Ui.siguiente().getClass());
        assertEquals(MenuOperacion.class, Ui.siguiente().getClass());
    }

    @Test
    public void registroRechazaNumeroCortoYDesconocido() throws Exception {
        Activity registro = Ui.lanzar(MenuRegistro.class, null);
        ((TextView) registro.findViewById(R.id.txCelular)).setText("099123");
        registro.findViewById(R.id.btRegistrar).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(registro).contains("Ingrese toda la informacion. MIN invalido"));
        assertTrue(backend.peticiones.isEmpty());

        ((TextView) registro.findViewById(R.id.txCelular)).setText("0990000000");
        registro.findViewById(R.id.btRegistrar).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(registro).contains("Inicializacion fallida, Verifique conexion/numero de registro."));
        assertTrue(Ui.ultima(backend, "obtieneDatosCliente").contains("0990000000"));
        assertNull(guardado().getCelular());
        // Salir finishes the registration screen.
        registro.findViewById(R.id.btSalir).performClick();
        assertTrue(registro.isFinishing());
    }

    @Test
    public void loginMuestraSaldoYMenuSegunConfiguracion() throws Exception {
        MenuOperacion menu = MenuOperacionTest.entrar("0987654321");
        String textos = Ui.textos(menu);
        assertTrue(textos.contains("Cliente No.: 0987654321"));
        // This client shows balance 20.00 and commission 1.00.
        assertTrue(textos.contains("Saldo: $ 20.00 Comision: $ 1.00"));
        // configuracion NNSN: no credits (CRE), debits (DEB) nor deposits (OTR); top-ups and payments (REC) stay.
        java.util.List<String> nombres = MenuOperacionTest.nombres(menu, R.id.listView1);
        // Thirteen entries remain once the three entries the NNSN profile switches off are
        // removed.
        assertEquals(13, nombres.size());
        assertFalse(nombres.contains("CREDITOS") || nombres.contains("DEBITOS") || nombres.contains("REGISTRO DE DEPOSITO"));
        assertTrue(nombres.contains("PAGO DE SERVICIOS") && nombres.contains("CONSULTAS") && nombres.contains("CONFIGURACION"));
        Intent i = MenuOperacionTest.tocar(menu, R.id.listView1, "RECARGAS TELEFÓNICAS");
        assertEquals(MenuRecargas.class.getName(), i.getComponent().getClassName());
        assertEquals("0987654321", i.getStringExtra("celular"));
        // The top-up menu receives the phone and the NNSN profile as extras.
        assertEquals("NNSN", i.getStringExtra("perfil"));
    }

    /**
     * Reads the stored configuration through its own open and close; getCelular is null when
     * nothing was stored.
     */
    private static ElementoConfiguracion guardado() {
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        ElementoConfiguracion c = ds.pObtieneDatosMiRed();
        ds.close();
        return c;
    }
}
