/*
 * Reaches payment screens through MenuPrincipal: abrirHub opens the hub with the shared menu
 * extras and taps one item, then abrirFila from PagoServiciosTest opens the product. The code
 * payment reuses DatosPSActivity with its query and sheet helpers, while the e-commerce purchase
 * runs through DatosJuegosGameRGamesFragment. Both tests check the stub's balance for the shared
 * phone and the operator of the last movement.
 */
package com.sydelio.mired;

import static com.sydelio.mired.PagoServiciosTest.abrirFila;
import static com.sydelio.mired.PagoServiciosTest.saldo;
import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.ultima;
import static com.sydelio.mired.Ui.ultimoMovimiento;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.sydelio.mired.Juegos.DatosJuegosGameRGamesFragment;
import com.sydelio.mired.pagos.MenuPrincipal;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payments hub (issue 9): gateway payments and e-commerce. */
@RunWith(RobolectricTestRunner.class)
public class PasarelaTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void pagoConCodigoUnico() throws Exception {
        Activity pasarela = abrirHub("PASARELA DE PAGOS");
        DatosPSActivity d = (DatosPSActivity) abrirFila(pasarela, R.id.rvw_streaming, "PAGO CON CÓDIGO ÚNICO");
        // The identification goes in campo2 and is later sent joined to the code.
        escribir(d, R.id.tie_datos_campo2, "1710034065");
        PagoServiciosTest.consultar(d, "880011", "1234");
        Dialog hoja = Ui.dialogo();
        assertTrue(Ui.textos(d).contains("Pago de PAGO CON CÓDIGO ÚNICO"));
        hoja.findViewById(R.id.btn_loteria_pagar).performClick();
        Ui.esperar();
        // Paying with the code field empty is refused on the sheet, and no payment request goes
        // out.
        assertEquals("Código no puede estar vacío", ((TextInputLayout) hoja.findViewById(R.id.til_codigo)).getError().toString());
        assertNull(ultima(backend, "procesarPagoPS_MiRedV2"));
        ((TextView) hoja.findViewById(R.id.etCodigoUnico)).setText("880011");
        PagoServiciosTest.pagarHoja(d);
        // The payment body joins the code and the campo2 identification with "|".
        assertTrue(ultima(backend, "procesarPagoPS_MiRedV2").contains("\"nombrecontrapartida\":\"880011|1710034065\""));
        // 150.00 - 119.50 = 30.50 was debited.
        assertEquals("119.50", saldo(backend));
        assertEquals("LZ", ultimoMovimiento(backend).get("operadora").getAsString());
    }

    @Test
    public void comercioElectronico() throws Exception {
        Activity menu = abrirHub("E-COMMERCE");
        // Opening E-COMMERCE logs in, then asks for the catalogue of category 2.
        assertTrue(backend.peticiones.stream().anyMatch(p -> p.startsWith("/Auth/Login ")));
        assertTrue(ultima(backend, "ConsultarCatalogoGames").contains("{idCatProduct=2}"));
        Activity a = abrirFila(menu, R.id.rvw_streaming, "AMAZON");
        assertEquals(DatosJuegosGameRGamesFragment.class, a.getClass());
        // The AMAZON row passes its category on as the idCatProduct extra.
        assertEquals("2", a.getIntent().getStringExtra("idCatProduct"));
        assertEquals(2, ((Spinner) a.findViewById(R.id.sp_tipo_juego)).getCount());
        escribir(a, R.id.tie_direccion_pago, "AV. AMAZONAS N24");
        escribir(a, R.id.tie_email_pago, "cliente@correo.ec");
        escribir(a, R.id.tie_celular_pago, "0981112222");
        escribir(a, R.id.tie_ClaveDebito, "1234");
        a.findViewById(R.id.btn_pagar_juego).performClick();
        Ui.esperar();
        // The $10 card is charged $10.50, so 150.00 - 10.50 = 139.50 below.
        assertTrue(Ui.textos(a).contains("¿Estás seguro de realizar la compra de Gift Card Amazon $10 por el valor de $ 10.50?"));
        boton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Ui.textos(a).contains("¿Desea imprimir?"));
        assertEquals("139.50", saldo(backend));
        assertEquals("EAM", ultimoMovimiento(backend).get("operadora").getAsString());
    }

    /** PAGOS/E-COMMERCE/LICENCIAS, then this item: the menu it opens. */
    static Activity abrirHub(String item) throws Exception {
        // The hub gets the same extras PagoServiciosTest.intent gives the payment menus.
        Activity hub = Ui.lanzar(MenuPrincipal.class, PagoServiciosTest.intent(MenuPrincipal.class));
        return abrirFila(hub, R.id.rvw_streaming, item);
    }
}
