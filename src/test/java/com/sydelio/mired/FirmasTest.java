/*
 * Tests the electronic-signature purchases reached from the FIRMAS ELECTRÓNICAS hub, each opened
 * by tapping its row. DatosFirmasElectronicas serves the signature products: it prefills
 * consumer-final data, validates its fields and pays through procesarPagoPS_MiRedV2, with comprar
 * entering phone and password and confirming. SECURITY DATA instead opens DatosPSActivity, where a
 * query by code comes before the payment. Each purchase is checked on the balance read through
 * saldo(backend) and on the operator code of the last movement.
 */
package com.sydelio.mired;

import static com.sydelio.mired.PagoServiciosTest.abrirFila;
import static com.sydelio.mired.PagoServiciosTest.icono;
import static com.sydelio.mired.PagoServiciosTest.saldo;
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
import android.view.View;
import android.widget.Spinner;

import com.sydelio.mired.pagos.DatosFirmasElectronicas;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-signatures (issue 9 job 4): LV and PR purchases, Security Data (MC) through DatosPSActivity, document types. */
@RunWith(RobolectricTestRunner.class)
public class FirmasTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void firmaElectronicaConsumidorFinal() throws Exception {
        DatosFirmasElectronicas d = abrir("FIRMA ELECTRÓNICA");
        // Two licence types are offered, and the price 24.00 is preset.
        assertEquals(2, ((Spinner) d.findViewById(R.id.sp_tipo_licencia)).getCount());
        assertEquals("24.00", texto(d, R.id.etTotalPago));
        // Before anything is typed, the form holds the consumer-final identity: all nines as the
        // ID and CONSUMIDOR as the name.
        assertEquals("9999999999999", texto(d, R.id.etCedulaPago));
        assertEquals("CONSUMIDOR", texto(d, R.id.etNombrePago));
        comprar(d);
        assertEquals("126.00", saldo(backend));
        String pago = ultima(backend, "procesarPagoPS_MiRedV2");
        // The name sent joins the consumer-final name and surname with "|PN1" after them, and the
        // message shows the whole request if this fails.
        assertTrue(pago, pago.contains("\"cedula\":\"9999999999999\"") && pago.contains("\"nombrecontrapartida\":\"CONSUMIDOR FINAL|PN1\""));
        // This product is recorded with operator code LV.
        assertEquals("LV", Ui.ultimoMovimiento(backend).get("operadora").getAsString());
    }

    @Test
    public void firmaEnLineaSinDatosDelCliente() throws Exception {
        DatosFirmasElectronicas d = abrir("FIRMA ELECTRÓNICA EN LÍNEA");
        // The online signature hides the identification field entirely and costs 19.99.
        assertEquals(View.GONE, d.findViewById(R.id.til_identificacion_pago).getVisibility());
        assertEquals("19.99", texto(d, R.id.etTotalPago));
        comprar(d);
        assertEquals("130.01", saldo(backend));
        // Its payment is sent with reference PR001.
        assertTrue(ultima(backend, "procesarPagoPS_MiRedV2").contains("\"referencia\":\"PR001\""));
    }

    @Test
    public void tiposDeDocumento() throws Exception {
        DatosFirmasElectronicas d = abrir("FIRMA ELECTRÓNICA");
        Spinner tipo = d.findViewById(R.id.sp_tipo_documentos);
        // Leaving the consumer-final type clears the ID and unlocks the name for typing.
        tipo.setSelection(1);
        Ui.esperar();
        assertEquals("", texto(d, R.id.etCedulaPago));
        assertTrue(d.findViewById(R.id.etNombrePago).isEnabled());
        d.findViewById(R.id.btn_pagar_licencia).performClick();
        Ui.esperar();
        // With all three fields empty, Pagar marks ID, name and password as empty and sends no
        // payment.
        assertEquals("El campo no puede estar vacío", error(d, R.id.til_identificacion_pago));
        assertEquals("El campo no puede estar vacío", error(d, R.id.til_nombre_pago));
        assertEquals("El campo no puede estar vacío", error(d, R.id.til_ClaveDebito));
        assertNull(ultima(backend, "procesarPagoPS_MiRedV2"));

        escribir(d, R.id.etCedulaPago, "0926687856");
        // Tapping the ID field's icon looks the ID up, fills the name CARLOS and locks the ID
        // field.
        icono(d.findViewById(R.id.til_identificacion_pago));
        assertEquals("CARLOS", texto(d, R.id.etNombrePago));
        assertFalse(d.findViewById(R.id.etCedulaPago).isEnabled());

        // Going back to index 0 restores the consumer-final ID and the surname FINAL.
        tipo.setSelection(0);
        Ui.esperar();
        assertEquals("9999999999999", texto(d, R.id.etCedulaPago));
        assertEquals("FINAL", texto(d, R.id.etApellidoPago));
    }

    @Test
    public void securityDataConsultaYPago() throws Exception {
        Activity menu = PasarelaTest.abrirHub("FIRMAS ELECTRÓNICAS");
        DatosPSActivity d = (DatosPSActivity) abrirFila(menu, R.id.rvw_licencias, "SECURITY DATA");
        // The customer phone reaches DatosPSActivity as the celular extra.
        assertEquals(PagoServiciosTest.CELULAR, d.getIntent().getStringExtra("celular"));
        PagoServiciosTest.consultar(d, "SD1001", "1234");
        // The query for SD1001 shows an amount of 29.90.
        assertTrue(Ui.textos(d).contains("29.90"));
        PagoServiciosTest.pagarHoja(d);
        assertEquals("119.60", saldo(backend));
        // A Security Data payment is recorded with operator code MC.
        assertEquals("MC", Ui.ultimoMovimiento(backend).get("operadora").getAsString());
    }

    /**
     * Opens the hub, then the signature row named firma, and casts the started screen to the
     * signature form.
     */
    private static DatosFirmasElectronicas abrir(String firma) throws Exception {
        return (DatosFirmasElectronicas) abrirFila(PasarelaTest.abrirHub("FIRMAS ELECTRÓNICAS"), R.id.rvw_licencias, firma);
    }

    /** Customer phone and password, Pagar, confirm; checks the print offer. */
    private static void comprar(DatosFirmasElectronicas d) {
        escribir(d, R.id.tie_celular_pago, "0981112222");
        escribir(d, R.id.tie_ClaveDebito, "1234");
        d.findViewById(R.id.btn_pagar_licencia).performClick();
        Ui.esperar();
        // Confirms the payment dialog that Pagar opened.
        boton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Ui.textos(d).contains("¿Desea imprimir?"));
    }
}
