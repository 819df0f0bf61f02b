package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sydelio.mired.DataSource.ConfiguracionDS;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/** The main menu: balance refresh, data-use banner, logout. Also the helpers the core tests share. */
@RunWith(RobolectricTestRunner.class)
public class MenuOperacionTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void deslizarTraeElSaldoNuevo() throws Exception {
        MenuOperacion menu = entrar("0987654321");
        Backend.mover(backend.puntoPorCelular("0987654321"), 5);
        menu.onRefresh();
        Ui.esperar(5);
        assertEquals("Saldo: $25.00 - Comision: $1.00", texto(menu, R.id.txvSaldoOperacion));
        assertEquals("Saldo: $25.00 - Comision: $1.00", new SessionManager(Ui.app()).ConsultarSaldo());
        assertTrue(ultima("obtieneDatosCliente").contains("\"celular\":\"0987654321\""));
    }

    @Test
    public void bannerDeUsoDeDatosYConsentimiento() throws Exception {
        entrar("0991234567");
        assertTrue(ultima("obtieneDatosUsoDeDatosMiRed").contains("1712345678001"));
        Dialog banner = Ui.dialogo();
        assertTrue(banner.isShowing());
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
        ((AlertDialog) Ui.dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.esperar();
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        assertEquals(0, ds.CuentaConfiguracion());
        ds.close();
        assertEquals(MainActivity.class, Ui.siguiente().getClass());
        assertEquals(MenuRegistro.class, Ui.siguiente().getClass());
    }

    // ---- shared by the core tests ----

    /** What registration leaves: the phone in the app's database. */
    static void registrado(String celular) {
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        ds.pRegistrarDatosMired("M", celular);
        ds.close();
    }

    /** The app's start with this phone registered: the main menu it opens. */
    static MenuOperacion entrar(String celular) throws Exception {
        registrado(celular);
        Ui.lanzar(MainActivity.class, null);
        return (MenuOperacion) Ui.siguiente();
    }

    /** The names the menu lists, in order. */
    static List<String> nombres(Activity a, int lista) {
        List<String> r = new ArrayList<>();
        RecyclerView rv = a.findViewById(lista);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            r.add(((TextView) fila(rv, i).findViewById(R.id.txvNombre)).getText().toString());
        }
        return r;
    }

    /** Taps the menu item with this name; returns the intent it started. */
    static Intent tocar(Activity a, int lista, String nombre) {
        RecyclerView rv = a.findViewById(lista);
        while (shadowOf(Ui.app()).getNextStartedActivity() != null) continue; // drops what started before the tap
        fila(rv, nombres(a, lista).indexOf(nombre)).performClick();
        Ui.esperar();
        return shadowOf(Ui.app()).getNextStartedActivity();
    }

    /** Taps the main menu item with this name and launches the activity it starts. */
    static Activity abrir(Activity menu, String nombre) throws Exception {
        Intent i = tocar(menu, R.id.listView1, nombre);
        return Ui.lanzar(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    @SuppressWarnings("unchecked")
    private static View fila(RecyclerView rv, int posicion) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adaptador = rv.getAdapter();
        RecyclerView.ViewHolder h = adaptador.createViewHolder(rv, adaptador.getItemViewType(posicion));
        adaptador.bindViewHolder(h, posicion);
        return h.itemView;
    }

    /**
     * The SMS reply as Play services hands it over (SmsRetriever format: "<#>", the text, the app hash) to the
     * receivers registered for it, with the activity that registered them as the context of onReceive, as Android
     * does (Robolectric's sendBroadcast passes the application's ContextImpl, which can't show AppCompat dialogs).
     */
    static void respuestaSms(Activity actividad, String texto) {
        Intent i = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        i.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        i.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + texto + " dN1hLqxaEj2");
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(Ui.app()).getRegisteredReceivers())) {
            if (w.getIntentFilter().hasAction(i.getAction())) w.getBroadcastReceiver().onReceive(actividad, i);
        }
        Ui.esperar();
    }

    /**
     * Whether a dialog showing now says this. Robolectric has no Play services, so the SmsRetriever start fails
     * some time after the SMS goes, and the screens' "Transacción No Exitosa" dialog may lie over the reply's.
     */
    static boolean dialogoDice(String texto) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView mensaje = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (mensaje != null && mensaje.getText().toString().equals(texto)) return true;
        }
        return false;
    }

    /** The SMS the app sent last: "destination text". */
    static String smsEnviado() {
        ShadowSmsManager.TextSmsParams p = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return p.getDestinationAddress() + " " + p.getText();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last request to this path, as Backend records it. */
    static String ultima(Backend b, String ruta) {
        String r = null;
        for (String p : b.peticiones) if (p.startsWith("/wsmired/metodos/" + ruta + " ")) r = p;
        return r;
    }

    private String ultima(String ruta) {
        return ultima(backend, ruta);
    }
}
