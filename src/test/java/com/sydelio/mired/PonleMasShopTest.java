/*
 * Drives the Ponle Más Shop data screen under Robolectric against the Backend that Ui.iniciar
 * returns. Setup launches the screen with a cell number and profile SSSS. Each test fills the
 * buyer fields, presses confirm, and then checks the field errors, the dialog text or what the
 * backend recorded. The first test follows the whole path: country catalogue, product detail,
 * denomination price, confirmation, payment request, and finally the stored movement and the
 * debited balance.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.error;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static com.sydelio.mired.Ui.ultima;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.sydelio.mired.Juegos.DatosPonleMaShop;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ponle Más Shop: country → product → denomination (ObtenerPaises/CatalogoProductos/ProductoEspecifico Gamming) → payment "JG". */
@RunWith(RobolectricTestRunner.class)
public class PonleMasShopTest {

    private Backend backend;
    private Activity datos;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
        // Picasso.get() takes its context from PicassoProvider, so the provider is set up before
        // the screen that uses Picasso starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        datos = Ui.lanzar(DatosPonleMaShop.class, new Intent().putExtra("celular", "0991234567").putExtra("perfil", "SSSS"));
    }

    @Test
    public void denominacionSePagaConSuPvp() throws Exception {
        // Launching the screen already requested the catalogue for country EC and the detail of
        // product 7001, so the spinners are filled before any tap.
        assertTrue(ultima(backend, "ObtenerCatalogoProductosGamming").contains("{\"codigoPais\":\"EC\"}"));
        assertTrue(ultima(backend, "ObtenerProductoEspeficoGamming").contains("{\"codigoProducto\":\"7001\"}"));
        ((Spinner) datos.findViewById(R.id.sp_denominacion)).setSelection(1); // 5.0
        Ui.esperar();
        // The total is the sum of the three parts later stored in the movement reference: 0.25 +
        // 0.79 + 5.0 = 6.04.
        assertEquals("6.04", texto(datos, R.id.tie_totalpagar));
        escribir(datos, R.id.tie_nombres, "Maria Fernanda");
        escribir(datos, R.id.tie_apellidos, "Andrade");
        escribir(datos, R.id.tie_correo, "maria@correo.ec");
        escribir(datos, R.id.tie_ClaveDebito, "1234");
        Ui.esperar(3); // taps in the first second are ignored; the loading notice closes after 3 s
        datos.findViewById(R.id.ConfirmarBtnGamming).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(datos).contains("Free Fire Diamantes por el valor total de $ 6.04"));
        boton(DialogInterface.BUTTON_POSITIVE); // Pagar

        assertTrue(Ui.textos(datos), Ui.textos(datos).contains("¿Desea imprimir?"));
        // The counterpart name is the two given names joined without the space, upper-cased and
        // cut to 12 characters, then a bar and the surname.
        assertTrue(ultima(backend, "procesarPagoPS_MiRedV2").contains("\"nombrecontrapartida\":\"MARIAFERNAND|ANDRADE\""));
        // The 6.04 total came off point 1001, which starts at 150.00 as in the other tests: 150.00
        // − 6.04 = 143.96.
        assertEquals("143.96", backend.puntoPorId("1001").get("saldo").getAsString());
        JsonObject m = backend.movimientos.get(0);
        // JG is the operator code for this payment, the destination is the product code, and the
        // reference is the price parts joined by bars.
        assertEquals("JG", m.get("operadora").getAsString());
        assertEquals("7001", m.get("destino").getAsString());
        assertEquals("0.25|0.79|5.0", m.get("referencia").getAsString());
        assertEquals("maria@correo.ec", m.get("correo").getAsString());
    }

    @Test
    public void otroProductoSinDenominacionesNoSePagaConElPrecioAnterior() throws Exception {
        Ui.elegir(datos, R.id.sp_producto, "Roblox Robux"); // its detail loads within 3 s of the first product's
        Ui.esperar(3);
        // By now the progress notice has closed, so the confirm tap below is handled instead of
        // blocked.
        assertFalse(Ui.progresoAbierto());
        escribir(datos, R.id.tie_nombres, "Maria");
        escribir(datos, R.id.tie_apellidos, "Andrade");
        escribir(datos, R.id.tie_correo, "maria@correo.ec");
        escribir(datos, R.id.tie_ClaveDebito, "1234");
        datos.findViewById(R.id.ConfirmarBtnGamming).performClick();
        Ui.esperar();
        // The new product has no denomination to pick, so confirm stops with this notice rather
        // than paying the first product's 6.04.
        assertTrue(Ui.dialogoDice("verifique que haya seleccionado el país o producto"));
    }

    @Test
    public void faltanDatosDelComprador() throws Exception {
        // Waits past the span in which taps are ignored, so the click reaches the field checks.
        Ui.esperar(3);
        datos.findViewById(R.id.ConfirmarBtnGamming).performClick();
        // All four empty fields get their own error from a single click.
        assertEquals("Debe ingresar sus nombres", error(datos, R.id.til_nombres));
        assertEquals("Debe ingresar sus apellidos", error(datos, R.id.til_apellidos));
        assertEquals("Debe ingresar su correo", error(datos, R.id.til_correo));
        assertEquals("Ingrese clave", error(datos, R.id.til_ClaveDebito));
        // With the buyer fields empty, no payment request reaches the backend.
        assertNull(ultima(backend, "procesarPagoPS_MiRedV2"));
    }
}
