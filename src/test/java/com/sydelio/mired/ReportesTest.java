/*
 * Covers the CONSULTAS reports: which report rows a profile shows, and the result screens reached
 * through each row's date form. Data are put in place by calling WSMiRed directly with
 * RequestRecarga and RequestTransaccion, so each test starts from movements the backend has
 * stored. formulario opens a form and sets today's date; consultar and reporteRecargas press OK,
 * accept the confirmation and take the result screen. The top-up report is also used to reprint on
 * an emulated Bluetooth printer and to resend a receipt by e-mail.
 */
package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydelio.mired.Class.RequestRecarga;
import com.sydelio.mired.Class.RequestTransaccion;
import com.sydelio.mired.WebService.WSMiRed;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** CONSULTAS: the reports the profile allows, credits/debits, top-ups with reprint and e-mail resend. */
@RunWith(RobolectricTestRunner.class)
public class ReportesTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void menuSegunPerfil() {
        // Profile SSSS lists all four reports in this order, each title followed by its subtitle.
        assertTrue(Ui.textos(reportes("SSSS")).contains("CONSULTA DE CREDITOS\nRealiza reporte credito\n"
                + "CONSULTA DE DEBITOS\nRealiza reporte debito\nCONSULTA CONSOLIDADA\nRealiza reporte todo\n"
                + "CONSULTA DE RECARGAS\nRealiza reporte recarga\n"));
        // With NNSN only the top-ups report remains.
        String textos = Ui.textos(reportes("NNSN"));
        assertTrue(textos.contains("CONSULTA DE RECARGAS"));
        assertFalse(textos.contains("CREDITOS") || textos.contains("DEBITOS") || textos.contains("CONSOLIDADA"));
    }

    @Test
    public void reporteConsolidado() throws Exception {
        // A credit to point 1002 with bank code 10 and receipt 555, then a debit to 1003 with no
        // bank and receipt 777. Movements 0 and 1 hold their authorisations in that order, and
        // bank 10 is shown as BANCO PICHINCHA.
        transaccion("CR", "1002", "10.00", "10", "555");
        transaccion("DB", "1003", "4.00", "", "777");
        Activity r = consultar("CONSULTA CONSOLIDADA");
        String textos = Ui.textos(r);
        assertTrue(textos, textos.contains("Banco: BANCO PICHINCHA\nComprobante: 555\nValor: $10.00\nAutorizacion: "
                + backend.movimientos.get(0).get("autorizacion").getAsString()));
        assertTrue(textos.contains("Comprobante: 777\nValor: $4.00\nAutorizacion: "
                + backend.movimientos.get(1).get("autorizacion").getAsString()));
        assertTrue(backend.peticiones.get(backend.peticiones.size() - 1).contains("reporte=TODOS"));
    }

    @Test
    public void reporteSinMovimientos() throws Exception {
        // Only a credit exists, so today's debit report comes back empty and the form shows the
        // notice.
        transaccion("CR", "1002", "10.00", "10", "555");
        Activity f = formulario("CONSULTA DE DEBITOS");
        f.findViewById(R.id.btOKReporteCredito).performClick();
        Ui.esperar();
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Ui.textos(f).contains("No existe informacion para mostrar"));
        // The request carries today's date from the backend's clock, the first sale point and the
        // DEBITO report.
        assertTrue(backend.peticiones.get(backend.peticiones.size() - 1).contains("fecha=" + Backend.hoy() + ", punto=BAZAR LA ESQUINA, reporte=DEBITO"));
    }

    @Test
    public void reporteDeRecargas() throws Exception {
        Activity r = reporteRecargas();
        String aut = backend.movimientos.get(0).get("autorizacion").getAsString();
        // The entry shows value, operator code, date, destination, state and authorisation,
        // followed by an empty reference.
        assertTrue(Ui.textos(r).contains("$ 5.00\nCLA\nFecha: " + Backend.hoy() + "\nDestino: 0991111111\nEstado: APROBADA\n"
                + "Aut.: " + aut + "\nRef.: \n"));
        // Filtering on 0991111111 leaves out the second top-up.
        assertFalse(Ui.textos(r).contains("0992222222"));
    }

    @Test
    public void reimprimirDesdeElReporte() throws Exception {
        BluetoothDevice d = ImpresionTest.impresora();
        // Storing the emulated printer's address in the session lets the print icon send the
        // receipt to it.
        new SessionManager(Ui.app()).SetPrinterAddress(ImpresionTest.MAC);
        Activity r = reporteRecargas();
        r.findViewById(R.id.iv_imprimir).performClick();
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        String papel = ImpresionTest.impreso(d);
        // Labels are padded to a fixed width: Destino: then 14 spaces before the number.
        assertTrue(papel.contains("Destino:" + " ".repeat(14) + "0991111111\n"));
        assertTrue(papel.endsWith("GRACIAS POR SU COMPRA\n\n"));
    }

    @Test
    public void reenviarReciboPorCorreo() throws Exception {
        Activity r = reporteRecargas();
        correo(r, "cliente@correo.ec");
        assertEquals("Recibo enviado a cliente@correo.ec", ShadowToast.getTextOfLatestToast());
        JsonObject m = backend.movimientos.get(0);
        // The backend stores the resend address on the movement as a one-element list.
        assertEquals("[\"cliente@correo.ec\"]", m.get("correos").toString());
    }

    private static Activity reportes(String perfil) {
        return Ui.lanzar(MenuReportes.class, new Intent().putExtra("celular", "0991234567").putExtra("perfil", perfil));
    }

    /** The report's form, opened from CONSULTAS, with the first sale point (BAZAR LA ESQUINA) and today chosen
     *  (the emulated clock starts in 1970; the stand-in's is the real one). */
    private static Activity formulario(String reporte) throws Exception {
        // Profile SSSS, so every report row is present to tap.
        RecargasTest.tocar(reportes("SSSS"), reporte);
        Activity f = Ui.siguiente();
        Calendar hoy = Calendar.getInstance();
        ((DatePicker) f.findViewById(reporte.equals("CONSULTA DE RECARGAS") ? R.id.dpFechaReporteRecarga : R.id.dpFechaReporteCredito))
                .updateDate(hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));
        return f;
    }

    private static Activity consultar(String reporte) throws Exception {
        Activity f = formulario(reporte);
        // The credit, debit and consolidated forms share this OK button. A confirmation dialog
        // follows, and accepting it opens the result screen that Ui.siguiente returns.
        f.findViewById(R.id.btOKReporteCredito).performClick();
        Ui.esperar();
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        return Ui.siguiente();
    }

    /** Two top-ups made by the app's client, then the report of those to 0991111111. */
    private static Activity reporteRecargas() throws Exception {
        recarga("0991111111");
        recarga("0992222222");
        Activity f = formulario("CONSULTA DE RECARGAS");
        ((TextView) f.findViewById(R.id.etCelular)).setText("0991111111");
        f.findViewById(R.id.btOKReporteRecarga).performClick();
        Ui.esperar();
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        return Ui.siguiente();
    }

    private static void recarga(String celular) {
        // A 5.00 CLARO top-up from point cell 0991234567 with key 1234, sent straight through the
        // web-service client rather than the screen.
        RequestRecarga r = new RequestRecarga();
        r.setPuntoVenta("0991234567");
        r.setOperadora("CLA");
        r.setCelular(celular);
        r.setValor("5.00");
        r.setClave("1234");
        new WSMiRed().ProcesarRecarga(r);
    }

    /** A credit or debit as MenuCreditos/MenuDebitos send it, by the app's client. */
    private static void transaccion(String op, String destino, String valor, String banco, String comprobante) {
        // The payer cell and key are fixed; the bank and receipt are passed through as given, so
        // an empty bank stays empty.
        RequestTransaccion t = new RequestTransaccion();
        t.setOperacion(op);
        t.setCelular("0991234567");
        t.setDestino(destino);
        t.setValor(valor);
        t.setClave("1234");
        t.setBanco(banco);
        t.setComprobante(comprobante);
        new WSMiRed().ProcesarTransaccion(t);
    }

    private static void correo(Activity r, String direccion) {
        r.findViewById(R.id.iv_reenviar).performClick();
        Ui.esperar();
        // The resend dialog's view is an EditText for the address; its positive button sends the
        // receipt.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(direccion);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.esperar();
    }
}
