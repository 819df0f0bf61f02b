/*
 * Walks the streaming purchases that start from MenuStreaming. Tapping a product opens
 * DatosStreamingFragment, or DatosStreamingGamesRecargas for GRC products. The first screen loads
 * its packages with ConsultaHijosStreamingBase and pays with a contact and key. The second saves
 * the buyer's data with GuardarDatosCompra and pays with the id returned by that save. Other tests
 * launch the screens directly with productoSinPaquetes to check the notices for an empty
 * catalogue, and check the contact and key errors before any payment.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.error;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static com.sydelio.mired.Ui.tocar;
import static com.sydelio.mired.Ui.ultima;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.sydelio.mired.Streaming.DatosStreamingFragment;
import com.sydelio.mired.Streaming.DatosStreamingGamesRecargas;
import com.sydelio.mired.Streaming.MenuStreaming;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Streaming: MenuStreaming → packages of ConsultaHijosStreamingBase → payment (GRC products save their data first). */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {

    private Backend backend;
    private Activity menu;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
        menu = Ui.lanzar(MenuStreaming.class, new Intent().putExtra("celular", "0991234567").putExtra("perfil", "SSSS"));
    }

    @Test
    public void paqueteSePagaConCorreoYClave() throws Exception {
        tocar(menu.findViewById(R.id.rvw_streaming), "Netflix");
        Activity datos = Ui.siguiente();
        assertEquals(DatosStreamingFragment.class, datos.getClass());
        // Opening Netflix asked for its packages with product ST100 and integrator RCB.
        assertTrue(ultima(backend, "ConsultaCatalogo/ConsultaHijosStreamingBase")
                .contains("{\"codigoProducto\":\"ST100\",\"codigoIntegrador\":\"RCB\"}"));
        ((Spinner) datos.findViewById(R.id.sp_paquete)).setSelection(1);
        Ui.esperar();
        assertEquals("12.99", texto(datos, R.id.tie_totalpagar));
        // The contact field takes an e-mail here; it is stored as contacto on the movement.
        escribir(datos, R.id.tie_cedula, "cliente@correo.ec");
        escribir(datos, R.id.tie_ClaveDebito, "1234");
        Ui.esperar(2); // taps in the first second after start are ignored
        datos.findViewById(R.id.ConfirmarBtnStreamming).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE); // Pagar

        assertTrue(Ui.textos(datos), Ui.textos(datos).contains("¿Desea imprimir?"));
        // 150.00 − 12.99 = 137.01 on point 1001.
        assertEquals("137.01", backend.puntoPorId("1001").get("saldo").getAsString());
        JsonObject m = backend.movimientos.get(0);
        // Recorded under operator code SNF with the chosen package's code, not the parent ST100.
        assertEquals("SNF", m.get("operadora").getAsString());
        assertEquals("ST102", m.get("producto").getAsString());
        assertEquals("cliente@correo.ec", m.get("contacto").getAsString());
    }

    @Test
    public void productoGrcGuardaDatosAntesDePagar() throws Exception {
        tocar(menu.findViewById(R.id.rvw_streaming), "Xbox Game Pass");
        Activity datos = Ui.siguiente();
        assertEquals(DatosStreamingGamesRecargas.class, datos.getClass());
        assertEquals("9.99", texto(datos, R.id.etTotalPago));
        assertTrue(Ui.textos(datos).contains("Codigo enviado al correo del comprador"));
        escribir(datos, R.id.tie_celular_pago, "0998765432");
        escribir(datos, R.id.tie_direccion_pago, "Av. Amazonas 123");
        escribir(datos, R.id.tie_email_pago, "cliente@correo.ec");
        escribir(datos, R.id.tie_ClaveDebito, "1234");
        datos.findViewById(R.id.btn_pagar_juego).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE); // SI

        assertTrue(Ui.textos(datos), Ui.textos(datos).contains("¿Desea imprimir?"));
        // The data were saved for product ST301 before paying, and the movement carries idDatos
        // 5001 from that save. The balance shows 150.00 − 9.99 = 140.01.
        assertTrue(ultima(backend, "GuardarDatosCompra").contains("\"idProducto\":\"ST301\""));
        assertEquals("140.01", backend.puntoPorId("1001").get("saldo").getAsString());
        JsonObject m = backend.movimientos.get(0);
        assertEquals("SXB", m.get("operadora").getAsString());
        assertEquals("5001", m.get("idDatos").getAsString());
    }

    /** Extras as AdpListadoStreaming sends them, for a product the server has no packages for. */
    private static Intent productoSinPaquetes(String integrador) {
        // The integrator extra matches the screen each test launches: RCB for
        // DatosStreamingFragment, GRC for DatosStreamingGamesRecargas.
        return new Intent().putExtra("celular", "0991234567").putExtra("codigoProducto", "ST900")
                .putExtra("codigoBR", "SDP").putExtra("nombreProducto", "Disney Plus").putExtra("integrador", integrador);
    }

    @Test
    public void sinPaquetesConfirmarPideElPaquete() throws Exception {
        Activity datos = Ui.lanzar(DatosStreamingFragment.class, productoSinPaquetes("RCB"));
        assertTrue(Ui.dialogoDice("Producto no encontrado"));
        escribir(datos, R.id.tie_cedula, "cliente@correo.ec");
        escribir(datos, R.id.tie_ClaveDebito, "1234");
        Ui.esperar(2);
        // With the fields filled, confirm still stops because no package is selected.
        datos.findViewById(R.id.ConfirmarBtnStreamming).performClick();
        Ui.esperar();
        assertTrue(Ui.dialogoDice("Seleccione un paquete"));
    }

    @Test
    public void productoGrcSinCatalogoPagarPideElProducto() throws Exception {
        Activity datos = Ui.lanzar(DatosStreamingGamesRecargas.class, productoSinPaquetes("GRC"));
        assertTrue(Ui.dialogoDice("Producto no encontrado"));
        // Pressed with nothing filled, the screen reports the missing product.
        datos.findViewById(R.id.btn_pagar_juego).performClick();
        Ui.esperar();
        assertTrue(Ui.dialogoDice("Seleccione un producto"));
    }

    @Test
    public void faltanContactoOClave() throws Exception {
        tocar(menu.findViewById(R.id.rvw_streaming), "Spotify Premium");
        Activity datos = Ui.siguiente();
        Ui.esperar(2);
        datos.findViewById(R.id.ConfirmarBtnStreamming).performClick();
        // An empty contact and an empty key each get their own error from one click.
        assertEquals("Campo celular o correo no puede estar vacío", error(datos, R.id.til_celular));
        assertEquals("Ingrese clave", error(datos, R.id.til_ClaveDebito));
        escribir(datos, R.id.tie_celular, "09981");
        escribir(datos, R.id.tie_ClaveDebito, "1234");
        datos.findViewById(R.id.ConfirmarBtnStreamming).performClick();
        // Five digits break the 10-character rule for a cell number.
        assertEquals("Su celular debe contener 10 caracteres", error(datos, R.id.til_celular));
        escribir(datos, R.id.tie_celular, "0998123456");
        datos.findViewById(R.id.ConfirmarBtnStreamming).performClick();
        // A 10-digit number clears the error. The test stops before any confirmation, so no
        // payment request has been sent.
        assertNull(error(datos, R.id.til_celular));
        assertNull(ultima(backend, "procesarPagoPS_MiRedV2"));
    }
}
