/*
 * Tests the main menu that MainActivity opens for a registered phone, and holds helpers that other
 * tests reuse. registrado writes the phone through ConfiguracionDS, and entrar then starts
 * MainActivity and takes the next started activity as the MenuOperacion. tocar and abrir find a
 * row by its listed name, click it and launch whatever it started. The tests cover refreshing the
 * balance, accepting the data-use banner and logging out back to registration.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.DataSource.ConfiguracionDS;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The main menu: balance refresh, data-use banner, logout. Also the helpers the core tests share. */
@RunWith(RobolectricTestRunner.class)
public class MenuOperacionTest {

    /**
     * Replaced before every test by iniciar. It is read for points and for the last request on a
     * route.
     */
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void deslizarTraeElSaldoNuevo() throws Exception {
        MenuOperacion menu = entrar("0987654321");
        // The point's balance changes on the backend after the menu has loaded, so only a refresh
        // can show the new value.
        Backend.mover(backend.puntoPorCelular("0987654321"), 5);
        menu.onRefresh();
        Ui.esperar(5);
        assertEquals("Saldo: $25.00 - Comision: $1.00", texto(menu, R.id.txvSaldoOperacion));
        // The screen and the session must hold the same string.
        assertEquals("Saldo: $25.00 - Comision: $1.00", new SessionManager(Ui.app()).ConsultarSaldo());
        // The refresh asks for the client's data by this phone number.
        assertTrue(ultima("obtieneDatosCliente").contains("\"celular\":\"0987654321\""));
    }

    @Test
    public void bannerDeUsoDeDatosYConsentimiento() throws Exception {
        entrar("0991234567");
        // Opening the menu must request this point's data-use consent.
        assertTrue(ultima("obtieneDatosUsoDeDatosMiRed").contains("1712345678001"));
        Dialog banner = Ui.dialogo();
        assertTrue(banner.isShowing());
        // The exit button closes the banner and stores the consent as 1 in the session.
        banner.findViewById(R.id.btn_salirAutorizacion).performClick();
        Ui.esperar();
        assertFalse(banner.isShowing());
        assertEquals("1", new SessionManager(Ui.app()).ConsultarAutorizacionUsoDeDatos());
    }

    @Test
    public void cerrarSesionVuelveAlRegistro() throws Exception {
        MenuOperacion menu = entrar("0987654321");
        menu.findViewById(R.id.imageView2).performClick();
        Ui.esperar();
        assertTrue(Ui.textos(menu).contains("¿Deseas cerrar la sesion?"));
        Ui.boton(DialogInterface.BUTTON_POSITIVE);
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        // Logging out empties the configuration table, so the next start finds no registration.
        assertEquals(0, ds.CuentaConfiguracion());
        ds.close();
        // MainActivity restarts first and then forwards to MenuRegistro, so the two siguiente
        // calls must stay in this order.
        assertEquals(MainActivity.class, Ui.siguiente().getClass());
        assertEquals(MenuRegistro.class, Ui.siguiente().getClass());
    }

    // ---- shared by the core tests ----

    /** What registration leaves: the phone in the app's database. */
    static void registrado(String celular) {
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        // Writes the same row that a completed registration would leave.
        ds.pRegistrarDatosMired("M", celular);
        ds.close();
    }

    /** The app's start with this phone registered: the main menu it opens. */
    static MenuOperacion entrar(String celular) throws Exception {
        registrado(celular);
        Ui.lanzar(MainActivity.class, null);
        // The cast fails if MainActivity forwards anywhere but the main menu.
        return (MenuOperacion) Ui.siguiente();
    }

    /** The names the menu lists, in order. */
    static List<String> nombres(Activity a, int lista) {
        List<String> r = new ArrayList<>();
        RecyclerView rv = a.findViewById(lista);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            r.add(((TextView) Ui.fila(rv, i).findViewById(R.id.txvNombre)).getText().toString());
        }
        return r;
    }

    /** Taps the menu item with this name; returns the intent it started. */
    static Intent tocar(Activity a, int lista, String nombre) {
        RecyclerView rv = a.findViewById(lista);
        while (shadowOf(Ui.app()).getNextStartedActivity() != null) continue; // drops what started before the tap
        // indexOf gives -1 for a name that is not listed, so the name must match exactly.
        Ui.fila(rv, nombres(a, lista).indexOf(nombre)).performClick();
        Ui.esperar();
        // Returns null when the tap started nothing.
        return shadowOf(Ui.app()).getNextStartedActivity();
    }

    /** Taps the main menu item with this name and launches the activity it starts. */
    static Activity abrir(Activity menu, String nombre) throws Exception {
        Intent i = tocar(menu, R.id.listView1, nombre);
        // The started intent must be explicit, since the class comes from its component. The same
        // intent is passed on so the activity sees the tap's extras.
        return Ui.lanzar(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    private String ultima(String ruta) {
        return Ui.ultima(backend, ruta);
    }
}
