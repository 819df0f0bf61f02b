package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

/** Choosing the Bluetooth printer and printing a top-up's receipt on it. */
@RunWith(RobolectricTestRunner.class)
public class ImpresionTest {

    static final String MAC = "00:11:22:AA:BB:CC";
    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void elegirImpresora() throws Exception {
        impresora();
        Activity menu = Ui.lanzar(MenuConfiguracion.class, null);
        RecargasTest.tocar(menu, "IMPRESORA");
        Activity lista = Ui.siguiente();
        assertTrue(Ui.textos(lista).contains("Ninguno\nMPT-II\n" + MAC + "\n"));
        RecargasTest.tocar(lista, "MPT-II");
        assertEquals(MAC, new SessionManager(lista).GetPrinterAddress());
        RadioButton marca = ((android.view.View) Ui.buscar(lista.getWindow().getDecorView(), "MPT-II")
                .getParent().getParent()).findViewById(R.id.iv_check);
        assertTrue(marca.isChecked());
    }

    @Test
    public void pidePermisosYLuegoListaLasImpresoras() throws Exception {
        impresora();
        shadowOf(Ui.app()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);   // only scanning allowed so far
        RecargasTest.tocar(Ui.lanzar(MenuConfiguracion.class, null), "IMPRESORA");
        ActivityController<DeviceListActivity> lista = Robolectric.buildActivity(DeviceListActivity.class,
                shadowOf(Ui.app()).getNextStartedActivity()).setup();
        String[] pedidos = shadowOf(lista.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(Ui.app()).grantPermissions(pedidos);   // the user allows both in the dialog
        lista.get().onRequestPermissionsResult(100, pedidos, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Ui.esperar();
        assertTrue(Ui.textos(lista.get()).contains("MPT-II"));
    }

    @Test
    public void imprimirReciboDeRecarga() throws Exception {
        BluetoothDevice d = impresora();
        new SessionManager(Ui.app()).SetPrinterAddress(MAC);
        DatosRecargas a = RecargasTest.abrir(MenuRecargas.class, "0991234567", "CLARO");
        RecargasTest.llenar(a, "0991111111", "5.00", "1234");
        RecargasTest.confirmar(a);
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Por favor espere, imprimiendo su recibo.", ShadowToast.getTextOfLatestToast());
        String papel = impreso(d);
        String aut = backend.movimientos.get(0).get("autorizacion").getAsString();
        assertTrue(papel.startsWith("\u001b@\n\n\u001ba\u0001MIRED\n\u001ba\u0001BAZAR LA ESQUINA\n" + "-".repeat(32) + "\n"));
        assertTrue(papel.contains("\n\u001ba\u0000Producto:" + " ".repeat(20) + "CLA\n"));
        assertTrue(papel.contains("\n\u001ba\u0000Autorizacion:" + " ".repeat(19 - aut.length()) + aut + "\n"));
        assertTrue(papel.endsWith("\u001ba\u0001GRACIAS POR SU COMPRA\n\n"));
    }

    @Test
    public void sinImpresoraElegidaLoDice() throws Exception {
        impresora();
        DatosRecargas a = RecargasTest.abrir(MenuRecargas.class, "0991234567", "CLARO");
        RecargasTest.llenar(a, "0991111111", "5.00", "1234");
        RecargasTest.confirmar(a);
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        Ui.boton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Para imprimir, primero debe parear una impresora."));
    }

    /** A printer paired with the device, Bluetooth on and allowed, as the host has it. */
    static BluetoothDevice impresora() throws Exception {
        shadowOf(Ui.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(d).setName("MPT-II");
        shadowOf(adapter).setBondedDevices(Collections.singleton(d));
        // The socket Android opens to the printer knows its device; Robolectric's is left without one.
        ReflectionHelpers.setField(d.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")), "mDevice", d);
        return d;
    }

    /** What the printer received, waiting (up to 10 s) for the app's printing thread to end the receipt with two
     *  line feeds (the first 4 bytes, reset and two feeds, end so too). */
    static String impreso(BluetoothDevice d) throws Exception {
        InputStream in = shadowOf(d.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long fin = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fin && (out.size() <= 4 || !out.toString("UTF-8").endsWith("\n\n"))) {
            Ui.esperar();
            int n = in.available();
            if (n > 0) {
                byte[] b = new byte[n];
                out.write(b, 0, in.read(b));
            } else {
                Thread.sleep(50);
            }
        }
        return out.toString("UTF-8");
    }
}
