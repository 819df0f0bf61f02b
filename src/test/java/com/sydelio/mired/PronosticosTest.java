/*
 * Checks the sports-forecast payments opened from MenuPronosticos, reusing the row-opening, query
 * and payment helpers of PagoServiciosTest. One test pays a betting top-up end to end and follows
 * the new balance back out through the menu's result. The other opens two forecast products and
 * reads the amount-limit error that the payment sheet puts on its total when Pagar is pressed
 * right after the query. It then checks that no payment request was sent.
 */
package com.sydelio.mired;

import static com.sydelio.mired.PagoServiciosTest.abrirFila;
import static com.sydelio.mired.PagoServiciosTest.consultar;
import static com.sydelio.mired.PagoServiciosTest.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Pronosticos.MenuPronosticos;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sports forecasts (issue 8 job 5) and the amount limits BSPagoPS checks for them. */
@RunWith(RobolectricTestRunner.class)
public class PronosticosTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void recargaDeApuestas() throws Exception {
        Activity menu = Ui.lanzar(MenuPronosticos.class, intent(MenuPronosticos.class));
        DatosPSActivity d = (DatosPSActivity) abrirFila(menu, R.id.listViewpronosticos, "RECARGA DE APUESTAS");
        // The data screen must start in the menu's task, without FLAG_ACTIVITY_NEW_TASK, so its
        // result can come back to the menu.
        assertEquals(0, d.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the row text is tapped, yet the screen titles itself for forecast payments.
        assertEquals("Pago de Pronósticos Deportivos", d.getSupportActionBar().getTitle().toString());
        consultar(d, "USR1001", "1234");
        assertTrue(Ui.textos(d).contains("AVISO: Los pronósticos deportivos están disponibles las 24h de Lunes a Domingos y no hay reversos de transacciones."));
        PagoServiciosTest.pagarHoja(d);
        // Balance after paying the sheet, and JW as the operator code recorded for this forecast.
        assertEquals("130.00", PagoServiciosTest.saldo(backend));
        assertEquals("JW", Ui.ultimoMovimiento(backend).get("operadora").getAsString());
        // The payment's result reaches the menu, which hands the new balance back.
        shadowOf(menu).receiveResult(d.getIntent(), Activity.RESULT_OK, shadowOf(d).getResultIntent());
        menu.finish();
        // After finish() the menu's own result carries the balance from the payment screen under
        // the extra data.
        assertEquals("130.00", shadowOf(menu).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void limitesDeMonto() throws Exception {
        // A fresh menu is launched for each product, so the second check does not depend on the
        // first screen's state.
        DatosPSActivity d = abrir("RECARGA DE APUESTAS");
        consultar(d, "USR2002", "1234");
        assertEquals("Valor mínimo de recarga es de $5.00 y máximo de $300", errorTotal());

        d = abrir("RECARGA DE CUENTA DEPORTIVA");
        consultar(d, "300200100", "1234");
        // The sports-account top-up uses a minimum of 10, unlike the 5.00 of the betting top-up;
        // both cap at 300.
        assertEquals("Valor mínimo de recarga es de $10 y máximo de $300", errorTotal());
        // Neither rejected total produced a payment request.
        assertNull(Ui.ultima(backend, "procesarPagoPS_MiRedV2"));
    }

    /**
     * Launches the menu and opens the named row; the cast fails if the row starts a screen other
     * than DatosPSActivity.
     */
    private static DatosPSActivity abrir(String pronostico) throws Exception {
        Activity menu = Ui.lanzar(MenuPronosticos.class, intent(MenuPronosticos.class));
        return (DatosPSActivity) abrirFila(menu, R.id.listViewpronosticos, pronostico);
    }

    /** Presses Pagar on the BSPagoPS sheet; the error it leaves on the total. */
    private static String errorTotal() {
        // The sheet the query left open.
        Dialog hoja = Ui.dialogo();
        hoja.findViewById(R.id.btn_loteria_pagar).performClick();
        Ui.esperar();
        return ((TextInputLayout) hoja.findViewById(R.id.tilTotalPago)).getError().toString();
    }
}
