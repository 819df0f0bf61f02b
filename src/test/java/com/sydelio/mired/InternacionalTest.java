/*
 * Tests the international top-up: MenuRecargas leads to a catalogue grouped by country, and a
 * product opens DatosRecargas with its price filled in. There the destination number, an ID, a
 * contact phone and the password are typed. The payment is checked on the balance and the recorded
 * movement. A second test checks that tapping a country header hides its products and shows them
 * again.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static com.sydelio.mired.Ui.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sydelio.mired.Recobsa.RecargaInternacionalFragment;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** International top-up (RECO): the catalogue by country, then the payment through procesarPagoPS_MiRedV2. */
@RunWith(RobolectricTestRunner.class)
public class InternacionalTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    @Config(qualifiers = "es-rEC") // a phone in Spanish (Ecuador), whose decimal mark is the comma
    public void recargaInternacionalSePagaConIdYTelefonoDeContacto() throws Exception {
        Activity menu = Ui.lanzar(MenuRecargas.class,
                new Intent().putExtra("celular", "0991234567").putExtra("perfil", "SSSS"));
        tocar(menu.findViewById(R.id.listViewRecargas), "RECARGA INTERNACIONAL");
        Activity catalogo = Ui.siguiente();
        assertEquals(RecargaInternacionalFragment.class, catalogo.getClass());
        String textos = Ui.textos(catalogo);
        // The message shows the catalogue text if a country or the $20 product is missing.
        assertTrue(textos, textos.contains("Colombia") && textos.contains("Cuba") && textos.contains("$20"));

        tocar(catalogo.findViewById(R.id.rv_catalogo_recarga), "Recarga 7.50 USD");
        Activity datos = Ui.siguiente();
        assertEquals(DatosRecargas.class, datos.getClass());
        // The chosen product's price fills the value field.
        assertEquals("7.50", texto(datos, R.id.txvDRValor));
        escribir(datos, R.id.txvDRCelular, "5215512345678");
        escribir(datos, R.id.txv_idrecobsa, "MX12345");
        escribir(datos, R.id.txv_telefono, "0991112233");
        escribir(datos, R.id.txvDRClave, "1234");
        datos.findViewById(R.id.btConfirmarDatoRecarga).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE); // Pagar

        assertTrue(Ui.textos(datos), Ui.textos(datos).contains("¿Desea imprimir?"));
        // Sale point 1001 and the session both read 142.50 after the 7.50 top-up.
        assertEquals("142.50", backend.puntoPorId("1001").get("saldo").getAsString());
        JsonObject m = backend.movimientos.get(0);
        // The top-up is recorded as a payment (PS) with operator RI and product reference MXTEL07.
        assertEquals("PS", m.get("tipo").getAsString());
        assertEquals("RI", m.get("operadora").getAsString());
        assertEquals("MXTEL07", m.get("referencia").getAsString());
        assertEquals("5215512345678", m.get("destino").getAsString());
        // The ID and the contact phone are sent together, joined by '|'.
        assertEquals("MX12345|0991112233", m.get("contrapartida").getAsString());
        assertEquals("142.50", new SessionManager(Ui.app()).ConsultarSaldo());
    }

    @Test
    public void paisSeContraeYSeExpande() throws Exception {
        Activity catalogo = Ui.lanzar(RecargaInternacionalFragment.class, new Intent().putExtra("id", "RECO")
                .putExtra("celular", "0991234567"));
        RecyclerView rv = catalogo.findViewById(R.id.rv_catalogo_recarga);
        int total = rv.getAdapter().getItemCount();
        // Thirteen rows: five country headers and eight products.
        assertEquals(5 + 8, total); // one header per country and its products
        tocar(rv, "Peru");
        // Tapping Peru hides its three products, among them Recarga 3 USD.
        assertEquals(total - 3, rv.getAdapter().getItemCount());
        assertFalse(Ui.textos(catalogo).contains("Recarga 3 USD"));
        tocar(rv, "Peru");
        // A second tap brings all thirteen rows back.
        assertEquals(total, rv.getAdapter().getItemCount());
        assertTrue(Ui.textos(catalogo).contains("Recarga 3 USD"));
    }
}
