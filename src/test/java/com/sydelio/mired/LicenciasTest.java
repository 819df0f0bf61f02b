/*
 * Buys licences through the LICENCIAS hub and checks the form's arithmetic and validation against
 * the stub backend. The hub lists a bundled entry first, then the server's category. Opening the
 * antivirus row gives a DatosLicencias form whose unit price and quantity drive the total, the
 * confirmation text and the procesarPagoPS_MiRedV2 body. Row opening, the lookup icon and the
 * balance read come from helpers in PagoServiciosTest and PasarelaTest.
 */
package com.sydelio.mired;

import static com.sydelio.mired.PagoServiciosTest.abrirFila;
import static com.sydelio.mired.PagoServiciosTest.icono;
import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.error;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static com.sydelio.mired.Ui.ultima;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.pagos.DatosLicencias;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Licences (issue 9 job 3): the menu with the server's categories, the purchase and its checks. */
@RunWith(RobolectricTestRunner.class)
public class LicenciasTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void comprarLicencias() throws Exception {
        Activity menu = PasarelaTest.abrirHub("LICENCIAS");
        // Opening the hub must query the games catalogue with category 4. The Microsoft row then
        // passes that same id on as idCatProduct.
        assertTrue(ultima(backend, "ConsultarCatalogoGames").contains("{idCatProduct=4}"));
        // The bundled entry first, then the server's category.
        assertEquals(2, ((RecyclerView) menu.findViewById(R.id.rvw_licencias)).getAdapter().getItemCount());
        assertEquals("4", abrirFila(menu, R.id.rvw_licencias, "MICROSOFT 365").getIntent().getStringExtra("idCatProduct"));
        DatosLicencias d = (DatosLicencias) abrirFila(menu, R.id.rvw_licencias, "LICENCIAS DE ANTIVIRUS");
        // The licence spinner must offer exactly two entries.
        assertEquals(2, ((Spinner) d.findViewById(R.id.sp_tipo_licencia)).getCount());
        assertEquals("12.50", texto(d, R.id.etValorUnitario));
        assertEquals("12.50", texto(d, R.id.etTotalPago));
        escribir(d, R.id.etCantidad, "2");
        // The total is the unit price times the quantity, recomputed as the quantity is typed:
        // 12.50 × 2 = 25.00.
        assertEquals("25.00", texto(d, R.id.etTotalPago));
        escribir(d, R.id.etCedulaPago, "1710034065");
        // The identification field's end icon runs the lookup that fills the name.
        icono(d.findViewById(R.id.til_identificacion_pago));
        assertEquals("MARIA JOSE", texto(d, R.id.etNombrePago));
        escribir(d, R.id.tie_celular_pago, "0981112222");
        escribir(d, R.id.tie_email_pago, "cliente@correo.ec");
        escribir(d, R.id.tie_ClaveDebito, "1234");
        d.findViewById(R.id.btn_pagar_licencia).performClick();
        Ui.esperar();
        // The confirmation quotes the product and the total, not the unit price.
        assertTrue(Ui.textos(d).contains("¿Estás seguro de realizar la compra de ANTIVIRUS BASICO 1 AÑO por el valor de $ 25.00?"));
        boton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Ui.textos(d).contains("¿Desea imprimir?"));
        boton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("125.00", PagoServiciosTest.saldo(backend));
        String pago = ultima(backend, "procesarPagoPS_MiRedV2");
        // The body carries the product reference, and the quantity 2 as referenciaAdicional.
        assertTrue(pago, pago.contains("\"referencia\":\"LU001\"") && pago.contains("\"referenciaAdicional\":\"2\""));
        assertEquals("LU", Ui.ultimoMovimiento(backend).get("operadora").getAsString());
    }

    @Test
    public void cantidadYClave() throws Exception {
        DatosLicencias d = (DatosLicencias) abrirFila(PasarelaTest.abrirHub("LICENCIAS"), R.id.rvw_licencias, "LICENCIAS DE ANTIVIRUS");
        escribir(d, R.id.etCantidad, "05");
        // Typing 05 must leave 1 in the quantity field, not 05.
        assertEquals("1", texto(d, R.id.etCantidad));
        escribir(d, R.id.etCantidad, "");
        // An empty quantity gives a total of 0.00, which the pay check rejects below.
        assertEquals("0.00", texto(d, R.id.etTotalPago));
        escribir(d, R.id.tie_celular_pago, "09811");
        d.findViewById(R.id.btn_pagar_licencia).performClick();
        Ui.esperar();
        // Five digits fail the ten-character rule for the phone.
        assertEquals("Su celular debe contener 10 caracteres", error(d, R.id.til_celular_pago));
        escribir(d, R.id.tie_celular_pago, "0981112222");
        d.findViewById(R.id.btn_pagar_licencia).performClick();
        Ui.esperar();
        // Once the phone is valid its error clears, while quantity, total and key still fail, so
        // no payment request is made.
        assertNull(error(d, R.id.til_celular_pago));
        assertEquals("El valor no puede estar vacío", error(d, R.id.til_cantidad));
        assertEquals("Valor a pagar no puede ser 0.00", error(d, R.id.tilTotalPago));
        assertEquals("El campo no puede estar vacío", error(d, R.id.til_ClaveDebito));
        assertNull(ultima(backend, "procesarPagoPS_MiRedV2"));
    }

    @Test
    public void cantidadSinCatalogo() throws Exception {
        // The licence catalogue service answers nothing.
        backend.ruta("ConsultarCatalogoLicencias", p -> null);
        // With no catalogue answer there is no unit price, so even a quantity of 2 keeps the total
        // at 0.00.
        DatosLicencias d = (DatosLicencias) abrirFila(PasarelaTest.abrirHub("LICENCIAS"), R.id.rvw_licencias, "LICENCIAS DE ANTIVIRUS");
        escribir(d, R.id.etCantidad, "2");
        assertEquals("0.00", texto(d, R.id.etTotalPago));
    }
}
