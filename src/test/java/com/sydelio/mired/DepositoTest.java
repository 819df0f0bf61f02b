/*
 * Runs deposit registration under Robolectric, online and by SMS, and checks the minimum-value
 * rule. Online, opening REGISTRO DE DEPOSITO first asks obtieneBanco for the banks of operation
 * DP. The chosen bank decides the payment types, and the chosen type decides the receipt field's
 * hint and the help text. Confirming sends procesartransaccion and records a DP movement. llenar
 * fills value, receipt and password and taps Confirmar, and the SMS test then expects a text
 * message and no requests.
 */
package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Deposit registration (MenuDeposito) online and by SMS, and its minimum value. */
@RunWith(RobolectricTestRunner.class)
public class DepositoTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void depositoConTipoDePago() throws Exception {
        Activity deposito = MenuOperacionTest.abrir(MenuOperacionTest.entrar("0991234567"), "REGISTRO DE DEPOSITO");
        // The bank list is requested as soon as the screen opens, before anything is typed.
        assertTrue(Ui.ultima(backend, "obtieneBanco").contains("\"operacion\":\"DP\""));
        assertEquals("BANCO DEL PACIFICO|BANCO GUAYAQUIL|BANCO PICHINCHA", CreditosTest.items(deposito, R.id.spnBancoDeposito));
        // The sale point is a parent (esPadre S): the bank's payment types from menu_depositos are offered.
        Ui.elegir(deposito, R.id.spnBancoDeposito, "BANCO PICHINCHA");
        // Choosing BANCO PICHINCHA shows the payment-type row with three entries.
        assertEquals(View.VISIBLE, deposito.findViewById(R.id.lytTipoPago).getVisibility());
        assertEquals(3, ((Spinner) deposito.findViewById(R.id.sp_tipo_pago)).getCount());
        ((Spinner) deposito.findViewById(R.id.sp_tipo_pago)).setSelection(1);
        Ui.esperar();
        assertEquals("No. Referencia", ((TextInputLayout) deposito.findViewById(R.id.tilNoComprobante)).getHint().toString());
        assertEquals("Transferencia: ingrese el numero de referencia. Dudas por CHAT PONLE + CLIC AQUÍ",
                Ui.texto(deposito, R.id.text_informacion));

        llenar(deposito, "20", "TR-555", "1234");
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Ui.ultima(backend, "procesartransaccion").contains("\"operacion\":\"DP\""));
        JsonObject m = backend.movimientos.get(0);
        assertTrue(Ui.textos(deposito).contains("Deposito de $20.00 registrado, pendiente de verificacion. Autorizacion "
                + m.get("autorizacion").getAsString()));
        assertEquals("DP", m.get("tipo").getAsString());
        // The movement keeps bank code 10 for BANCO PICHINCHA, the typed receipt TR-555 and
        // today's date as the deposit date.
        assertEquals("10", m.get("banco").getAsString());
        assertEquals("TR-555", m.get("comprobante").getAsString());
        assertEquals(Backend.hoy(), m.get("fechaDeposito").getAsString());
        // The deposit is only pending verification, and sale point 1001 reads 150.00 after it.
        assertEquals("150.00", backend.puntoPorId("1001").get("saldo").getAsString());
    }

    @Test
    public void depositoMenorA5() throws Exception {
        Activity deposito = MenuOperacionTest.abrir(MenuOperacionTest.entrar("0991234567"), "REGISTRO DE DEPOSITO");
        // A value of 4 is under the $5 floor and shows the error on tilValorDeposito.
        llenar(deposito, "4", "TR-555", "1234");
        assertEquals("Valor mínimo es de $5.", ((TextInputLayout) deposito.findViewById(R.id.tilValorDeposito)).getError().toString());
        // A lone "." is not a number and gets the same minimum-value error.
        llenar(deposito, ".", "TR-555", "1234");
        assertEquals("Valor mínimo es de $5.", Ui.error(deposito, R.id.tilValorDeposito));
        // Neither attempt reached procesartransaccion; Ui.ultima gives null when no such request
        // was made.
        assertNull(Ui.ultima(backend, "procesartransaccion"));
    }

    @Test
    public void depositoPorSms() throws Exception {
        ElementoPuntoVenta usuario = new ElementoPuntoVenta();
        // The activity gets a usuario extra whose configuracion is SSSS.
        usuario.setConfiguracion("SSSS");
        ActivityController<MenuDeposito> pantalla = Robolectric.buildActivity(MenuDeposito.class,
                CreditosTest.enModoSms("REGISTRO DE DEPOSITO").putExtra("usuario", usuario)).setup();
        Activity deposito = pantalla.get();
        Ui.esperar();
        // In SMS mode the list has four banks, PRODUBANCO among them, one more than the online
        // list.
        assertEquals("BANCO DEL PACIFICO|BANCO GUAYAQUIL|BANCO PICHINCHA|PRODUBANCO", CreditosTest.items(deposito, R.id.spnBancoDeposito));
        Ui.elegir(deposito, R.id.spnBancoDeposito, "BANCO PICHINCHA");
        llenar(deposito, "20", "555", "1234");
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        // The message holds code PG followed by the value 20, receipt 555 and password 1234 in the
        // order typed.
        assertEquals("5555 #PG 20 1 555 1234", Ui.smsEnviado());
        CreditosTest.respuestaTrasSalirYVolver(pantalla, "Deposito de $20.00 registrado");
        // SMS mode never calls the backend.
        assertTrue(backend.peticiones.isEmpty());
    }

    /**
     * Fills value, receipt and password, taps Confirmar and runs pending work; validation errors
     * or the confirmation dialog are left for the caller to check.
     */
    private static void llenar(Activity a, String valor, String comprobante, String clave) {
        ((TextView) a.findViewById(R.id.edValorDeposito)).setText(valor);
        ((TextView) a.findViewById(R.id.edNoComprobante)).setText(comprobante);
        ((TextView) a.findViewById(R.id.txvClaveDeposito)).setText(clave);
        a.findViewById(R.id.btConfirmarDeposito).performClick();
        Ui.esperar();
    }
}
