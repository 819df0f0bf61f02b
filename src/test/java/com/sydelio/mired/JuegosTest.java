/*
 * Exercises the provider-based game purchase. A provider tapped in MenuJuego opens
 * DatosJuegosGameRGamesFragment, whose dynamic extra fields, buyer data and debit key feed a
 * GuardarDatosCompra request before the payment. The first test walks the whole path and then
 * reads back the stub's requests, movement, balance and the activity result. The other tests
 * launch the form directly, with intent extras naming a provider, to check the case with no
 * catalogue and the case with empty required fields.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sydelio.mired.Juegos.DatosJuegosGameRGamesFragment;
import com.sydelio.mired.Juegos.MenuJuego;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game top-up by provider: MenuJuego's remote categories → DatosJuegosGameRGamesFragment → GuardarDatosCompra → payment. */
@RunWith(RobolectricTestRunner.class)
public class JuegosTest {

    /**
     * Replaced before every test by iniciar. Assertions on requests, movements and balances go
     * through it.
     */
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void recargaDeJuegoGuardaLosDatosYPagaContraEllos() throws Exception {
        Activity menu = Ui.lanzar(MenuJuego.class,
                new Intent().putExtra("celular", "0991234567").putExtra("perfil", "SSSS"));
        assertTrue(Ui.textos(menu).contains("FREE FIRE"));
        tocar(menu.findViewById(R.id.rvw_streaming), "MOBILE LEGENDS");
        Activity datos = Ui.siguiente();
        assertEquals(DatosJuegosGameRGamesFragment.class, datos.getClass());
        // The provider's first product is shown before any choice, with its price and the amount
        // it credits.
        assertEquals("2.00", texto(datos, R.id.etTotalPago));
        assertTrue(Ui.textos(datos).contains("Valor a acreditar: 86 Diamantes"));

        Spinner productos = datos.findViewById(R.id.sp_tipo_juego);
        // Switching to another product and back rebuilds the extra fields. The child count below
        // catches fields left over from the first pick.
        productos.setSelection(1);
        Ui.esperar();
        productos.setSelection(0);
        Ui.esperar();
        LinearLayout extras = datos.findViewById(R.id.parentLayout);
        assertEquals(2, extras.getChildCount()); // one pair of fields, whatever was picked before
        // Children follow the product's field order, so index 0 is the user ID and index 1 is the
        // second required field.
        assertEquals("ID de usuario", ((TextInputLayout) extras.getChildAt(0)).getHint().toString());
        ((TextInputLayout) extras.getChildAt(0)).getEditText().setText("12345678");
        ((TextInputLayout) extras.getChildAt(1)).getEditText().setText("2001");
        ((Spinner) datos.findViewById(R.id.sp_tipo_documentos)).setSelection(1); // CEDULA
        Ui.esperar();
        // The document type goes first, then the number. The end icon click runs the lookup, and
        // etNombrePago is read only after it.
        escribir(datos, R.id.etCedulaPago, "1710034065");
        ((TextInputLayout) datos.findViewById(R.id.til_identificacion_pago))
                .findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Ui.esperar();
        assertEquals("MARIA JOSE", texto(datos, R.id.etNombrePago));
        escribir(datos, R.id.tie_celular_pago, "0998765432");
        escribir(datos, R.id.tie_direccion_pago, "Av. O’Higgins 123");
        escribir(datos, R.id.tie_email_pago, "maria@correo.ec");
        escribir(datos, R.id.tie_ClaveDebito, "1234");
        // Paying opens a confirmation that quotes the credited amount and the price. Its SI button
        // leads to the save and the payment checked below.
        datos.findViewById(R.id.btn_pagar_juego).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(datos).contains("86 Diamantes por el valor de $ 2.00"));
        boton(DialogInterface.BUTTON_POSITIVE); // SI

        assertTrue(Ui.textos(datos), Ui.textos(datos).contains("¿Desea imprimir?"));
        // GuardarDatosCompra must carry the document under the key spelled identificion, together
        // with the player ID typed into the first extra field.
        assertTrue(ultima(backend, "GuardarDatosCompra").contains("\"identificion\":\"1710034065\""));
        assertTrue(ultima(backend, "GuardarDatosCompra").contains("12345678"));
        // The address's curly apostrophe must appear literally in the body. An escaped form of it
        // would fail this match.
        assertTrue(ultima(backend, "GuardarDatosCompra").contains("\"direccion\":\"Av. O’Higgins 123\""));
        // The catalogue query must name the tapped provider's category.
        assertTrue(ultima(backend, "ConsultarProductosCategoria_V3").contains("idCategoria=GR01"));
        assertEquals("148.00", backend.puntoPorId("1001").get("saldo").getAsString());
        JsonObject m = backend.movimientos.get(0);
        assertEquals("GML", m.get("operadora").getAsString());
        assertEquals("5001", m.get("idDatos").getAsString());
        assertEquals("101", m.get("producto").getAsString());
        boton(DialogInterface.BUTTON_NEGATIVE); // no printing
        // Declining the print ends the form with RESULT_OK and leaves the new balance stored in
        // the session.
        assertTrue(datos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(datos).getResultCode());
        assertEquals("148.00", new SessionManager(Ui.app()).ConsultarSaldo());
    }

    @Test
    public void sinCatalogoPagarPideElProducto() throws Exception {
        // This provider gets no catalogue, and the form must say so in a dialog as soon as it
        // opens.
        Activity datos = Ui.lanzar(DatosJuegosGameRGamesFragment.class, new Intent().putExtra("celular", "0991234567")
                .putExtra("id_reff", "GR09").putExtra("idProveedor", "GR09").putExtra("nombreProveedor", "Genshin Impact")
                .putExtra("idCatProduct", "1"));
        assertTrue(Ui.dialogoDice("No se cargó el catálogo porfavor notificar"));
        // With no product available, paying must stop at the product check.
        datos.findViewById(R.id.btn_pagar_juego).performClick();
        Ui.esperar();
        assertTrue(Ui.dialogoDice("Seleccione un producto"));
    }

    @Test
    public void camposRequeridosVaciosNoGuardanNada() throws Exception {
        Activity datos = Ui.lanzar(DatosJuegosGameRGamesFragment.class, new Intent().putExtra("celular", "0991234567")
                .putExtra("id_reff", "GR01").putExtra("idProveedor", "GR01").putExtra("nombreProveedor", "Mobile Legends")
                .putExtra("idCatProduct", "1"));
        // Only the first extra field, the phone and the address are filled. The second extra
        // field, the e-mail and the key stay empty.
        LinearLayout extras = datos.findViewById(R.id.parentLayout);
        ((TextInputLayout) extras.getChildAt(0)).getEditText().setText("12345678");
        escribir(datos, R.id.tie_celular_pago, "0998765432");
        escribir(datos, R.id.tie_direccion_pago, "Av. Amazonas 123");
        datos.findViewById(R.id.btn_pagar_juego).performClick();
        Ui.esperar();

        // Each field is checked on its own: the filled extra field has no error, and dynamic
        // fields use a different message from the fixed ones.
        assertNull(((TextInputLayout) extras.getChildAt(0)).getError());
        assertEquals("Este campo no puede estar vacío", ((TextInputLayout) extras.getChildAt(1)).getError().toString());
        assertEquals("El campo no puede estar vacío", error(datos, R.id.til_email_pago));
        assertEquals("El campo no puede estar vacío", error(datos, R.id.til_ClaveDebito));
        // Failed validation must stop before the save request and before any movement.
        assertNull(ultima(backend, "GuardarDatosCompra"));
        assertTrue(backend.movimientos.isEmpty());
    }
}
