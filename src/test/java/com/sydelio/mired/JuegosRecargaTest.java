/*
 * Drives game top-ups through the Robolectric UI, from the game menu to the payment confirmation,
 * and then checks what the stub backend recorded. juego launches MenuJuego, taps a game's row,
 * expects a DatosRecargas form and picks a package through elegirPaquete. pagar then fills the
 * destination and the key and presses confirm. The tests read balances, movements and raw requests
 * from the backend that Ui.iniciar returns.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.boton;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static com.sydelio.mired.Ui.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.sydelio.mired.Class.ElementoRecarga;
import com.sydelio.mired.Juegos.DatosJuegosTrinity;
import com.sydelio.mired.Juegos.MenuJuego;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Game top-ups (HQ, KA by player code; KB, KC by e-mail): ObtenerCatalogoRecargasJuegosV3, then procesarPagoPS_MiRedV2. */
@RunWith(RobolectricTestRunner.class)
public class JuegosRecargaTest {

    /**
     * Replaced before every test by iniciar. Tests read the point's balance, the recorded
     * movements and the raw request bodies from it.
     */
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    /** From the game menu to the top-up form of this game, with its package picked. */
    private static Activity juego(String nombre, int paquete) throws Exception {
        Activity menu = Ui.lanzar(MenuJuego.class,
                new Intent().putExtra("celular", "0991234567").putExtra("perfil", "SSSS"));
        tocar(menu.findViewById(R.id.rvw_streaming), nombre);
        Activity datos = Ui.siguiente();
        assertEquals(DatosRecargas.class, datos.getClass());
        // The value field is filled only once a package is chosen, so callers read txvDRValor
        // after this returns.
        elegirPaquete(datos, paquete);
        return datos;
    }

    private static void elegirPaquete(Activity datos, int paquete) {
        MaterialAutoCompleteTextView paquetes = datos.findViewById(R.id.tie_denominacion);
        // The list must be showing first: setListSelection moves the highlight inside the popup,
        // and performCompletion only copies the highlighted item into the field while the popup is
        // showing.
        paquetes.showDropDown();
        Ui.esperar();
        paquetes.setListSelection(paquete);
        Ui.esperar();
        paquetes.performCompletion();
        Ui.esperar();
    }

    private static void pagar(Activity datos, String destino) {
        // The same field takes a player code or an e-mail, depending on the game. Passing an empty
        // value exercises the e-mail check.
        escribir(datos, R.id.txvDRCelular, destino);
        escribir(datos, R.id.txvDRClave, "1234");
        datos.findViewById(R.id.btConfirmarDatoRecarga).performClick();
        Ui.esperar();
    }

    @Test
    public void freeFireSeRecargaAlCodigoDelJugador() throws Exception {
        Activity datos = juego("FREE FIRE", 1);
        assertEquals("5.00", texto(datos, R.id.txvDRValor));
        pagar(datos, "123456789");
        // The confirmation names the game and the package at index 1 before anything is charged.
        assertTrue(Ui.textos(datos).contains("FREE FIRE - 520 DIAMANTES. ¿Desea realizar el pago?"));
        boton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(Ui.textos(datos), Ui.textos(datos).contains("¿Desea imprimir?"));
        // The balance is read from the stub's point, so it proves the charge reached the backend
        // and not only the screen.
        assertEquals("145.00", backend.puntoPorId("1001").get("saldo").getAsString());
        JsonObject m = backend.movimientos.get(0);
        assertEquals("HQ", m.get("operadora").getAsString());
        assertEquals("FF520", m.get("referencia").getAsString());
        assertEquals("123456789", m.get("destino").getAsString());
        // The recorded requests must include this exact catalogue query body.
        assertTrue(backend.peticiones.toString(), backend.peticiones.toString().contains("{\"nombre\":\"free\"}"));
    }

    @Test
    @Config(qualifiers = "es-rEC") // a phone in Spanish (Ecuador), whose decimal mark is the comma
    public void juegosTrinityPideElPaqueteYMuestraSuValorConPunto() throws Exception {
        ElementoRecarga menu = new ElementoRecarga();
        menu.setNombre("FREE FIRE");
        menu.setOperadora("HQ");
        Activity datos = Ui.lanzar(DatosJuegosTrinity.class, new Intent().putExtra("celular", "0991234567").putExtra("menu", menu));
        pagar(datos, "123456789");
        // Paying before any package is picked must stop at the value field's error.
        assertEquals("Ingrese valor valido", Ui.error(datos, R.id.til_valor));
        elegirPaquete(datos, 1);
        // Under a comma-decimal locale the value must still show a point: 5.00, not 5,00.
        assertEquals("5.00", texto(datos, R.id.txvDRValor));
    }

    @Test
    public void robloxPideUnCorreoValido() throws Exception {
        Activity datos = juego("ROBLOX", 0);
        pagar(datos, "");
        // An empty address is rejected on the number field itself.
        assertEquals("Debe ingresar correo", String.valueOf(((TextInputLayout) datos.findViewById(R.id.til_numero)).getError()));

        pagar(datos, "jugador@correo.com");
        boton(DialogInterface.BUTTON_POSITIVE);
        JsonObject m = backend.movimientos.get(0);
        assertEquals("KC", m.get("operadora").getAsString());
        assertEquals("RBX400", m.get("referencia").getAsString());
        // The movement keeps only the part before the at-sign as destino, and the full address as
        // contrapartida.
        assertEquals("jugador", m.get("destino").getAsString());
        assertEquals("jugador@correo.com", m.get("contrapartida").getAsString());
        assertEquals("145.00", backend.puntoPorId("1001").get("saldo").getAsString());
    }
}
