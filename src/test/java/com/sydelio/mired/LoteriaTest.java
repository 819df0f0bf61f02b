/*
 * Buys lottery tickets through MenuLoteria and DatosLoteria against the stub's SOAP and JSON
 * services, then checks the sale, the stock, the balance and the printed ticket. abrir launches
 * the menu, keeps it in the static menu field and clicks the row with a given name. consultar
 * types a ticket number and key, presses Consultar and returns the root of the bottom sheet that
 * lists tickets, or null. fila lays out a RecyclerView at a fixed size so a row's view exists
 * before it is clicked or read. Tests then tick rows, type quantities and fill buyer fields inside
 * that sheet.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydelio.mired.Loteria.DatosLoteria;
import com.sydelio.mired.Loteria.MenuLoteria;
import com.sydelio.mired.stub.Backend;
import com.sydelio.mired.stub.Loteria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Lottery tickets from the LOTERÍA NACIONAL menu: SOAP draws/figures/tickets, the sheet, the sale, the print. */
@RunWith(RobolectricTestRunner.class)
public class LoteriaTest {

    /**
     * Replaced before every test by iniciar. The stub's requests, movements and points are read
     * through it.
     */
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    /** Opens the menu entry with this name, as MenuLoteria lists menu_loteria. */
    /** The lottery menu abrir opened last. */
    static MenuLoteria menu;

    /**
     * Walks the rows by position and clicks the first whose txvNombre equals the name. An unknown
     * name fails the test with an AssertionError instead of returning null.
     */
    static Activity abrir(String nombre) throws Exception {
        Intent i = new Intent(Ui.app(), MenuLoteria.class).putExtra("celular", "0991234567").putExtra("perfil", "SSSS");
        menu = Ui.lanzar(MenuLoteria.class, i);
        RecyclerView rv = menu.findViewById(R.id.rvw_streaming);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            View v = fila(rv, p);
            if (nombre.equals(((TextView) v.findViewById(R.id.txvNombre)).getText().toString())) {
                v.performClick();
                return Ui.siguiente();
            }
        }
        throw new AssertionError("sin " + nombre);
    }

    /** The row at this position, laid out. */
    static View fila(RecyclerView rv, int posicion) {
        // A fixed 480-pixel width and a height capped at 4000 make the RecyclerView create and
        // bind rows. A row beyond that height has no holder, so the lookup returns null and
        // itemView throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /**
     * Takes any view root rather than an Activity, so it also reaches fields inside the bottom
     * sheet's dialog and inside a single row.
     */
    static void escribir(View raiz, int id, String texto) {
        ((EditText) raiz.findViewById(id)).setText(texto);
    }

    /** Types key (and ticket number) and queries; returns the sheet's view, or null when none opened. */
    static View consultar(Activity a, String numero) {
        // The number and the key are typed into the activity's own window. The tests pass an empty
        // number to list tickets without naming one.
        escribir(a.getWindow().getDecorView(), R.id.tie_numero_ticket, numero);
        escribir(a.getWindow().getDecorView(), R.id.tie_datos_clave, "1234");
        a.findViewById(R.id.btnConsultar).performClick();
        Ui.esperar();
        // The sheet lives in its own dialog window, outside the activity's views, so it is found
        // through the fragment manager and returned as that dialog's root view.
        for (androidx.fragment.app.Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetDialogFragment) return ((BottomSheetDialogFragment) f).getDialog().findViewById(R.id.rv_loteria_opciones).getRootView();
        }
        return null;
    }

    @Test
    public void compraFraccionesDeLoteriaEImprime() throws Exception {
        // The printer is set up before the sale so the final print has a device to reach.
        BluetoothDevice impresora = impresora();

        Activity a = abrir("LOTERÍA NACIONAL");
        assertEquals(DatosLoteria.class, a.getClass());
        assertEquals(0, a.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);   // its result comes back to the menu
        View hoja = consultar(a, "12345");
        // Row 0 holds the queried ticket.
        View boleto = fila(hoja.findViewById(R.id.rv_loteria_opciones), 0);
        assertEquals("Número: 12345", ((TextView) boleto.findViewById(R.id.tv_numero_sorteo)).getText().toString());
        boleto.findViewById(R.id.checkBox).performClick();
        boleto.findViewById(R.id.checkBox).performClick();   // lo quita y lo vuelve a elegir
        boleto.findViewById(R.id.checkBox).performClick();
        // After an odd number of clicks the box is ticked, which is what enables the quantity
        // field.
        assertTrue(boleto.findViewById(R.id.tie_cantidad).isEnabled());
        // This count is too long for an int, yet it must still yield the limit message.
        escribir(boleto, R.id.tie_cantidad, "99999999999");
        assertEquals("Cantidad debe ser menor o igual a 20", ((EditText) boleto.findViewById(R.id.tie_cantidad)).getError().toString());
        escribir(boleto, R.id.tie_cantidad, "3");
        // Three fractions give $3.00, so each fraction of this ticket counts as $1.00.
        assertEquals("$3.00", ((EditText) hoja.findViewById(R.id.tie_valor_pago)).getText().toString());
        escribir(hoja, R.id.tie_loteria_celular, "0998887700");
        escribir(hoja, R.id.tie_loteria_documento, "1710034065");
        ((TextInputLayout) hoja.findViewById(R.id.til_loteria_documento))
                .findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // The document's end icon runs the lookup that fills the name field.
        Ui.esperar();
        assertEquals("MARIA JOSE", ((EditText) hoja.findViewById(R.id.tie_loteria_nombre)).getText().toString());
        escribir(hoja, R.id.tie_loteria_correo, "maria@correo.ec");
        hoja.findViewById(R.id.btn_loteria_pagar).performClick();
        Ui.esperar();
        boton(DialogInterface.BUTTON_POSITIVE);   // confirma la compra
        // The success message must show before the second dialog's positive button is taken as the
        // print choice.
        assertTrue(Ui.textos(a).contains("Venta exitosa"));
        boton(DialogInterface.BUTTON_POSITIVE);   // imprime
        Ui.esperar();

        // The sale must update both the session and the stub's point to the same balance.
        assertEquals("147.00", new SessionManager(Ui.app()).ConsultarSaldo());
        assertEquals("147.00", backend.puntoPorId("1001").get("saldo").getAsString());
        JsonObject m = backend.movimientos.get(0);
        assertEquals("O9", m.get("operadora").getAsString());
        assertEquals("6512", m.get("referencia").getAsString());
        assertEquals("0998887700", m.get("destino").getAsString());
        // The stub's stock for this ticket must read 17 after the three fractions are sold.
        assertEquals("17", boleto("12345").get("cant").getAsString());
        // The SOAP call goes to the lottery service path with the game's marca element. The sale
        // goes as JSON with numBoletos and the buyer's full name joined to the document by a bar.
        assertTrue(backend.peticiones.stream().anyMatch(p -> p.startsWith("/wsmired/wsloteria.asmx") && p.contains("<marca>loteria</marca>")));
        assertTrue(backend.peticiones.stream().anyMatch(p -> p.contains("\"numBoletos\":3") && p.contains("MARIA JOSE ANDRADE LOPEZ|1710034065")));
        // A completed sale closes the form.
        assertTrue(a.isFinishing());

        // The text ImpresionTest.impreso returns for the device must name the ticket and the game.
        String texto = ImpresionTest.impreso(impresora);
        assertTrue(texto, texto.contains("Boleto 12345:") && texto.contains("LOTERIA NACIONAL"));
    }

    @Test
    public void pozoPorFiguraMuestraCartonesYMascota() throws Exception {
        Activity a = abrir("POZO MILLONARIO");
        Spinner figura = a.findViewById(R.id.sp_figura);
        assertEquals(4, figura.getAdapter().getCount());   // "Cualquiera" + the service's figures
        figura.setSelection(1);                             // GATO
        // With a figure chosen, the query is sent with no ticket number.
        View hoja = consultar(a, "");
        RecyclerView rv = hoja.findViewById(R.id.rv_loteria_opciones);
        assertEquals(2, rv.getAdapter().getItemCount());    // the other game's ticket (jid 6) is left out
        assertEquals("Cartón: 0011", ((TextView) fila(rv, 0).findViewById(R.id.tv_numero_sorteo)).getText().toString());
        assertEquals("Mascota: GATO", ((TextView) fila(rv, 0).findViewById(R.id.tv_mascota)).getText().toString());
        assertTrue(backend.peticiones.stream().anyMatch(p -> p.contains("<figurasRequest")));
        // The chosen figure is sent as a code, together with the draw number.
        assertTrue(backend.peticiones.stream().anyMatch(p -> p.contains("<figura>GAT</figura>") && p.contains("<sorteo>1150</sorteo>")));
        a.recreate();   // the phone turns while the sheet shows
        // No assertion follows: the test passes if recreating the activity with the sheet open
        // does not throw.
        Ui.esperar();
    }

    @Test
    public void filaRecicladaGuardaSuBoleto() throws Exception {
        View hoja = consultar(abrir("LOTERÍA NACIONAL"), "");
        RecyclerView rv = hoja.findViewById(R.id.rv_loteria_opciones);
        EditText valor = hoja.findViewById(R.id.tie_valor_pago);
        // v is the first row's view. Rebinding its holder below mimics scrolling without creating
        // a new view.
        View v = fila(rv, 0);
        v.findViewById(R.id.checkBox).performClick();                    // 12345: its 20 fractions
        RecyclerView.ViewHolder h = rv.getChildViewHolder(v);
        rv.getAdapter().bindViewHolder(h, 1);                            // scrolled: the row's view shows 40021
        // Rebinding must not untick 12345: the total stays at its 20 fractions, $20.00.
        assertEquals("$20.00", valor.getText().toString());
        v.findViewById(R.id.checkBox).performClick();
        escribir(v, R.id.tie_cantidad, "3");
        // Ticking 40021 and typing 3 adds to the earlier ticket: 20 + 3 = 23.
        assertEquals("$23.00", valor.getText().toString());
        rv.getAdapter().bindViewHolder(h, 0);                            // scrolled back to 12345
        // Rebound to 12345, the row must again show that ticket's own state, with its whole-ticket
        // option enabled.
        assertTrue(v.findViewById(R.id.rd_entero).isEnabled());
    }

    @Test
    public void sinSorteosOBoletoErradoNoHayHoja() throws Exception {
        // An empty draw list under lotto leaves that game with no draws in the stub.
        Loteria.sorteos.add("lotto", new JsonArray());
        Activity lotto = abrir("LOTTO");
        assertTrue(Ui.textos(lotto).contains("No hay sorteos disponibles"));
        // No sheet opens, a toast explains why, and no ticket query reaches the service.
        assertNull(consultar(lotto, "031527"));
        assertEquals("Sorteos no disponibles.", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.peticiones.stream().anyMatch(p -> p.contains("<consultaRequest")));

        Activity loteria = abrir("LOTERÍA NACIONAL");
        // A ticket the draw does not have also yields no sheet, only a message naming it.
        assertNull(consultar(loteria, "99999"));
        assertTrue(Ui.textos(loteria).contains("El boleto 99999 no esta disponible para este sorteo"));
    }

    @Test
    public void cuponExigeCuatroUnidades() throws Exception {
        Activity a = abrir("CUPÓN");
        View hoja = consultar(a, "");
        RecyclerView rv = hoja.findViewById(R.id.rv_loteria_opciones);
        fila(rv, 0).findViewById(R.id.checkBox).performClick();   // 2 units, $0.50
        escribir(hoja, R.id.tie_loteria_celular, "0998887700");
        escribir(hoja, R.id.tie_loteria_documento, "0926687856");
        escribir(hoja, R.id.tie_loteria_nombre, "CARLOS");
        escribir(hoja, R.id.tie_loteria_apellido, "VERA");
        escribir(hoja, R.id.tie_loteria_correo, "carlos@correo.ec");
        // Every buyer field is filled, so the only failing rule is the coupon minimum.
        hoja.findViewById(R.id.btn_loteria_pagar).performClick();
        Ui.esperar();
        TextInputLayout valor = hoja.findViewById(R.id.til_valor_pago);
        // Two units fall short of the four-unit minimum, and the error sits on the amount field.
        assertEquals("Compra mínimo de cupones es de 4 unidades ($1).", valor.getError().toString());

        fila(rv, 1).findViewById(R.id.checkBox).performClick();   // 4 units, $1.00
        // A second row brings the total to four units, which clears the error and reaches the
        // confirmation.
        hoja.findViewById(R.id.btn_loteria_pagar).performClick();
        Ui.esperar();
        assertNull(valor.getError());
        assertTrue(Ui.textos(a).contains("¿DESEA CONTINUAR?"));
    }

    /** A bonded, enabled Bluetooth printer chosen in the app's settings. */
    static BluetoothDevice impresora() throws Exception {
        // Printing needs both the device and its address stored in the session.
        BluetoothDevice impresora = ImpresionTest.impresora();
        new SessionManager(Ui.app()).SetPrinterAddress(ImpresionTest.MAC);
        return impresora;
    }

    /**
     * Linear search of the stub's ticket list by num. Returns null when no ticket matches.
     */
    static JsonObject boleto(String num) {
        for (JsonElement e : Loteria.boletos) {
            if (e.getAsJsonObject().get("num").getAsString().equals(num)) return e.getAsJsonObject();
        }
        return null;
    }
}
