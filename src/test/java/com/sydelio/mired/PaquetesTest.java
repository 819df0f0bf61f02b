/*
 * Runs package top-ups from MenuRecargas: paquete taps a menu entry, checks that it opened
 * RecargaInternacionalFragment, taps a package and returns its data form. An identification and
 * password are confirmed and the payment accepted, and then the balance of the stub's point 1001
 * and its first movement are checked. The last test launches the package grid directly to see how
 * an operator with no packages is handled.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static com.sydelio.mired.Ui.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sydelio.mired.Recobsa.RecargaInternacionalFragment;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Package top-ups (RPKT, LigaPro and CDF): ConsultarPaquetesRecobsa, then the payment with operator EZ or HH. */
@RunWith(RobolectricTestRunner.class)
public class PaquetesTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    /** From the top-up menu to the package form of this menu entry and package. */
    private static Activity paquete(String entrada, String paquete) throws Exception {
        // The menu gets the same celular and perfil extras the app's main menu passes.
        Activity menu = Ui.lanzar(MenuRecargas.class,
                new Intent().putExtra("celular", "0991234567").putExtra("perfil", "SSSS"));
        tocar(menu.findViewById(R.id.listViewRecargas), entrada);
        Activity grilla = Ui.siguiente();
        assertEquals(RecargaInternacionalFragment.class, grilla.getClass());
        tocar(grilla.findViewById(R.id.rv_catalogo_recarga), paquete);
        return Ui.siguiente();
    }

    @Test
    @Config(qualifiers = "es-rEC") // a phone in Spanish (Ecuador), whose decimal mark is the comma
    public void paqueteLigaProSePagaConOperadoraEZ() throws Exception {
        Activity datos = paquete("LIGA PRO", "LIGA PRO PLAN MENSUAL");
        // The price keeps its decimal point even under the comma locale set above.
        assertEquals("9.99", texto(datos, R.id.txvDRValor));
        escribir(datos, R.id.txvDRCelular, "1710034065");
        escribir(datos, R.id.txvDRClave, "1234");
        datos.findViewById(R.id.btConfirmarDatoRecarga).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE); // Pagar

        assertTrue(Ui.textos(datos), Ui.textos(datos).contains("¿Desea imprimir?"));
        // 150.00 - 9.99 = 140.01.
        assertEquals("140.01", backend.puntoPorId("1001").get("saldo").getAsString());
        // Index 0 is the only movement, since one payment was made.
        JsonObject m = backend.movimientos.get(0);
        assertEquals("EZ", m.get("operadora").getAsString());
        assertEquals("LP001", m.get("referencia").getAsString());
        assertEquals("1710034065", m.get("destino").getAsString());
    }

    @Test
    public void cedulaDeOtraLongitudSeRechazaAntesDePagarYLuegoCDFPagaConHH() throws Exception {
        Activity datos = paquete("CDF", "CDF PLAN MENSUAL");
        escribir(datos, R.id.txvDRCelular, "171003406");
        escribir(datos, R.id.txvDRClave, "1234");
        datos.findViewById(R.id.btConfirmarDatoRecarga).performClick();
        Ui.esperar();
        // A nine-digit identification is refused before any payment, so no movement is written.
        assertEquals("Longitud invalida de número de cédula",
                String.valueOf(((TextInputLayout) datos.findViewById(R.id.til_numero)).getError()));
        assertTrue(backend.movimientos.isEmpty());

        // Only the number is retyped; the password from the first try stays in its field.
        escribir(datos, R.id.txvDRCelular, "1710034065");
        datos.findViewById(R.id.btConfirmarDatoRecarga).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE);
        JsonObject m = backend.movimientos.get(0);
        assertEquals("HH", m.get("operadora").getAsString());
        assertEquals("CDF001", m.get("referencia").getAsString());
        // 150.00 - 142.01 = 7.99, the amount debited for the CDF plan.
        assertEquals("142.01", backend.puntoPorId("1001").get("saldo").getAsString());
    }

    @Test
    public void operadoraSinPaquetesEnElServidorNoMuestraPaquetes() throws Exception {
        // The grid is opened directly for operator id 3, which has no packages in the stub.
        Activity grilla = Ui.lanzar(RecargaInternacionalFragment.class, new Intent().putExtra("id", "RPKT")
                .putExtra("celular", "0991234567").putExtra("id_operadora", "3"));
        assertEquals("Producto no disponible", ShadowToast.getTextOfLatestToast());
        // No adapter was ever set, so the grid shows nothing.
        assertNull(((RecyclerView) grilla.findViewById(R.id.rv_catalogo_recarga)).getAdapter());
        // The package query was the first request sent.
        assertTrue(backend.peticiones.toString(), backend.peticiones.get(0).contains("ConsultarPaquetesRecobsa"));
    }
}
