/*
 * Drives DatosPSActivity, the bill-payment screen, through the real menus: abrirServicio launches
 * MenuServicios, taps an integrator row and then a service row, and each tap returns the activity
 * it started. consultar fills the common fields and accepts the query dialog, and pagarHoja pays
 * from the sheet that follows and checks what the screen hands back. Each payment is checked
 * against the Backend stub: saldo reads the point's balance by CELULAR, and ultimoMovimiento and
 * ultima read the last movement or request body. PasarelaTest uses the same static helpers.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.buscar;
import static com.sydelio.mired.Ui.error;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static com.sydelio.mired.Ui.ultima;
import static com.sydelio.mired.Ui.ultimoMovimiento;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sydelio.mired.Servicios.MenuServicios;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bill payments (issue 8): services, direct payments, subtypes, customer lookup, OTROS. Also the helpers the Pagos tests share. */
@RunWith(RobolectricTestRunner.class)
public class PagoServiciosTest {

    /**
     * Sent as the celular extra and used by saldo to find the stub's sale point, so the two must
     * stay equal.
     */
    static final String CELULAR = "0991234567";
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void pagarFacturaConsultada() throws Exception {
        DatosPSActivity d = abrirServicio("SERVICIOS BÁSICOS", "EMPRESA ELÉCTRICA");
        // Started for a result in the list's own task (a new task would get RESULT_CANCELED at once).
        assertEquals(0, d.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        consultar(d, "1100223344", "1234");
        // The phone turns while the sheet shows: the sheet comes back with the query's data.
        d.recreate();
        // recreate builds a new activity instance, so the test fetches the one that owns the
        // restored sheet instead of keeping the old reference.
        Ui.esperar();
        d = (DatosPSActivity) Ui.dialogo().getOwnerActivity();
        String hoja = Ui.textos(d);
        assertTrue(hoja, hoja.contains("Contrapartida:\tMARIA JOSE ANDRADE LOPEZ"));
        // The shown 25.40 and 0.50 add up to the 25.90 total that is then debited.
        assertTrue(hoja.contains("25.40") && hoja.contains("0.50") && hoja.contains("25.90"));
        pagarHoja(d);
        // 150.00 - 25.90 = 124.10; every payment test in these files subtracts from 150.00.
        assertEquals("124.10", saldo(backend));
        JsonObject m = ultimoMovimiento(backend);
        assertEquals("CT", m.get("operadora").getAsString());
        assertEquals("1100223344", m.get("destino").getAsString());
        assertEquals("25.90", m.get("valor").getAsString());
    }

    @Test
    public void valorDeSoloUnPunto() throws Exception {
        DatosPSActivity d = abrirServicio("FINANCIERAS Y EDUCACIÓN", "UNIVERSIDAD - PROFORMAS");
        consultar(d, "2024001", "1234");
        // A lone "." must be refused as a zero amount, and no payment request may go out.
        Dialog hoja = Ui.dialogo();
        ((TextView) hoja.findViewById(R.id.etValorPago)).setText(".");
        hoja.findViewById(R.id.btn_loteria_pagar).performClick();
        Ui.esperar();
        assertEquals("El campo Valor no puede ser 0", ((TextInputLayout) hoja.findViewById(R.id.til_valor_total)).getError().toString());
        assertNull(ultima(backend, "procesarPagoPS_MiRedV2"));
    }

    @Test
    public void pagoDirectoSinConsulta() throws Exception {
        DatosPSActivity d = abrirServicio("CATÁLOGOS Y OTROS PAGOS", "VENTA POR CATÁLOGO A");
        escribir(d, R.id.tie_datos_campo1, "0991112233");
        escribir(d, R.id.tie_datos_valor, "12.50");
        escribir(d, R.id.tie_datos_correo, "cliente@correo.ec");
        escribir(d, R.id.tie_datos_clave, "1234");
        // For this service the button goes straight to a confirmation of the typed amount, and no
        // query request is sent, as checked below.
        d.findViewById(R.id.btn_consultar).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(d).contains("por el monto de $ 12.50"));
        boton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Ui.textos(d).contains("¿Desea imprimir?"));
        // 150.00 - 12.50 = 137.50.
        assertEquals("137.50", saldo(backend));
        assertNull(ultima(backend, "procesarConsultaPS_MiRedV2"));
        assertEquals("91", ultimoMovimiento(backend).get("operadora").getAsString());
    }

    @Test
    public void pagoMiCabalaConCatalogoYCliente() throws Exception {
        DatosPSActivity d = abrirServicio("CATÁLOGOS Y OTROS PAGOS", "MI CÁBALA");
        Spinner catalogo = d.findViewById(R.id.sp_tipo_id);
        assertEquals(3, catalogo.getCount());
        // Picking the second of the three catalogue entries fills the amount with 5.00 once
        // Ui.esperar has let the selection take effect.
        catalogo.setSelection(1);
        Ui.esperar();
        assertEquals("5.00", texto(d, R.id.tie_datos_valor));
        escribir(d, R.id.etCedulaPago, "1710034065");
        // The end icon looks up the identification: the names it finds fill both fields, and the
        // identification field is locked.
        icono(d.findViewById(R.id.til_identificacion));
        assertEquals("MARIA JOSE", texto(d, R.id.etNombrePago));
        assertEquals("ANDRADE LOPEZ", texto(d, R.id.etApellidoPago));
        assertFalse(d.findViewById(R.id.etCedulaPago).isEnabled());
        escribir(d, R.id.tie_datos_campo1, "0981112222");
        escribir(d, R.id.tie_datos_correo, "cliente@correo.ec");
        escribir(d, R.id.tie_datos_clave, "1234");
        d.findViewById(R.id.btn_consultar).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE);
        // 150.00 - 5.00 = 145.00, and the payment body carries the catalogue entry's reference
        // MCB05.
        assertEquals("145.00", saldo(backend));
        assertTrue(ultima(backend, "procesarPagoPS_MiRedV2").contains("\"referencia\":\"MCB05\""));
    }

    @Test
    public void subtiposDelServidor() throws Exception {
        DatosPSActivity d = abrirServicio("ESTATALES Y MUNICIPIOS", "AGENCIA DE TRÁNSITO");
        // Opening the service has already asked the server for this provider's subtypes.
        assertTrue(ultima(backend, "ObtenerSubtiposProducto").contains("{\"codigoProveedor\":\"H7\"}"));
        Spinner tipos = d.findViewById(R.id.sp_referencia_adicional);
        assertEquals(3, tipos.getCount());
        assertEquals("MULTAS", tipos.getSelectedItem().toString());
        escribir(d, R.id.tie_datos_campo2, "1710034065");
        // A null reference leaves campo1 empty, so this query relies on the identification typed
        // into campo2.
        consultar(d, null, "1234");
        String consulta = ultima(backend, "procesarConsultaPS_MiRedV2");
        // The first argument prints the whole query body if either value is missing.
        assertTrue(consulta, consulta.contains("\"nombreContrapartida\":\"MUL\"") && consulta.contains("\"referenciaAdicional\":\"I|C\""));
        assertTrue(Ui.textos(d).contains("85.00"));
    }

    @Test
    public void clienteDesconocidoOInvalido() throws Exception {
        DatosPSActivity d = abrirServicio("CATÁLOGOS Y OTROS PAGOS", "MI CÁBALA");
        TextInputLayout id = d.findViewById(R.id.til_identificacion);
        escribir(d, R.id.etCedulaPago, "0102030405");
        // This number fails the local check, so no customer lookup is sent.
        icono(id);
        assertEquals("Documento inválido.", id.getError().toString());
        assertNull(ultima(backend, "ConsultarDatosClienteFactura"));

        escribir(d, R.id.etCedulaPago, "0102030400");
        // A valid number the stub doesn't know: the lookup goes out, a toast asks for the data,
        // and the name fields stay editable.
        icono(id);
        assertTrue(ultima(backend, "ConsultarDatosClienteFactura").contains("0102030400"));
        assertEquals("Cliente no registrado, ingrese sus datos", ShadowToast.getTextOfLatestToast());
        assertTrue(d.findViewById(R.id.etNombrePago).isEnabled() && d.findViewById(R.id.etApellidoPago).isEnabled());

        // A company RUC whose check digit is 0 is valid.
        escribir(d, R.id.etCedulaPago, "1790011070001");
        icono(id);
        assertTrue(ultima(backend, "ConsultarDatosClienteFactura").contains("1790011070001"));
    }

    @Test
    public void otrosListaLosServiciosDeLaApp() throws Exception {
        Intent i = intent(SeleccionPagoActivity.class);
        i.putExtra("flag", "OP");
        Activity sel = Ui.lanzar(SeleccionPagoActivity.class, i);
        // With flag OP the selection screen lists 14 services.
        assertEquals(14, ((RecyclerView) sel.findViewById(R.id.rvw_servicios)).getAdapter().getItemCount());
    }

    @Test
    public void camposObligatorios() throws Exception {
        DatosPSActivity d = abrirServicio("SERVICIOS BÁSICOS", "EMPRESA ELÉCTRICA");
        d.findViewById(R.id.btn_consultar).performClick();
        Ui.esperar();
        // An empty submit puts an error on each required field, and the empty peticiones shows
        // that no request reached the server, not even while this service was opening.
        assertEquals("Este campo no puede estar vacio", error(d, R.id.til_datos_campo1));
        assertEquals("Campo Correo no puede estar vacio", error(d, R.id.til_datos_correo));
        assertEquals("Campo Clave no puede estar vacio", error(d, R.id.til_datos_clave));
        assertTrue(backend.peticiones.isEmpty());
    }

    @Test
    public void consultaRechazada() throws Exception {
        DatosPSActivity d = abrirServicio("SERVICIOS BÁSICOS", "EMPRESA ELÉCTRICA");
        consultar(d, "9999", "1234");
        // The stub refuses reference 9999, and the dialog's neutral button closes the payment
        // screen.
        assertTrue(Ui.textos(d).contains("Referencia 9999 no registrada en EMPRESA ELÉCTRICA"));
        boton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(d.isFinishing());
    }

    // ---- shared by the Pagos tests ----

    /** The extras the main menu hands its items: the sale point's phone and profile. */
    static Intent intent(Class<?> clase) {
        // celular and perfil travel as extras to whichever screen this intent starts.
        Intent i = new Intent(Ui.app(), clase);
        i.putExtra("celular", CELULAR);
        i.putExtra("perfil", "SSSS");
        return i;
    }

    /** PAGO DE SERVICIOS: the integrator, then its service; the payment screen it opens. */
    static DatosPSActivity abrirServicio(String integrador, String servicio) throws Exception {
        Activity menu = Ui.lanzar(MenuServicios.class, intent(MenuServicios.class));
        Activity seleccion = abrirFila(menu, R.id.rvw_streaming, integrador);
        return (DatosPSActivity) abrirFila(seleccion, R.id.rvw_servicios, servicio);
    }

    /** Taps the list row that shows this text and launches the activity it starts. */
    static Activity abrirFila(Activity a, int lista, String texto) throws Exception {
        // Rows are searched in adapter order, and the first row that shows the text is tapped;
        // Ui.fila gives the view for each position.
        RecyclerView rv = a.findViewById(lista);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View fila = Ui.fila(rv, i);
            if (buscar(fila, texto) != null) {
                fila.performClick();
                Ui.esperar();
                // Returns the activity the tap started, read after Ui.esperar has run the click's
                // work.
                return Ui.siguiente();
            }
        }
        // When no row carries the text, the test fails and names it.
        throw new AssertionError("no row " + texto);
    }

    /** Taps the end icon of a field (the customer lookup). */
    static void icono(TextInputLayout til) {
        // The end icon's id comes from the Material library, because TextInputLayout creates that
        // icon itself.
        til.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Ui.esperar();
    }

    /** Fills reference (campo1, unless null), e-mail and password, queries and confirms. */
    static void consultar(DatosPSActivity d, String referencia, String clave) {
        // A null reference keeps whatever campo1 already holds, for services whose identifying
        // field is another one.
        if (referencia != null) escribir(d, R.id.tie_datos_campo1, referencia);
        escribir(d, R.id.tie_datos_correo, "cliente@correo.ec");
        escribir(d, R.id.tie_datos_clave, clave);
        d.findViewById(R.id.btn_consultar).performClick();
        Ui.esperar();
        // Accepts the query confirmation; what shows next depends on the service.
        boton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Pays from the BSPagoPS sheet; checks the print offer, declines it and the screen's result. */
    static void pagarHoja(DatosPSActivity d) {
        // The sheet's pay button sends the payment, and a print offer must follow.
        Ui.dialogo().findViewById(R.id.btn_loteria_pagar).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(d).contains("¿Desea imprimir?"));
        boton(DialogInterface.BUTTON_NEGATIVE);
        // The screen must finish with RESULT_OK and hand back, in data, the same balance
        // SessionManager now stores.
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        String saldo = shadowOf(d).getResultIntent().getStringExtra("data");
        assertEquals(saldo, new SessionManager(Ui.app()).ConsultarSaldo());
    }

    static String saldo(Backend b) {
        // Reads the balance from the stub's record for CELULAR, not from the app.
        return b.puntoPorCelular(CELULAR).get("saldo").getAsString();
    }
}
