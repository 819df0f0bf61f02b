/*
 * Tests the merchant data form that follows the main menu when the merchant record asks for an
 * update. abrirFormulario grants location permission and sets a last known network fix, or none.
 * It then stores a registered number and launches MainActivity, and the second activity started
 * must be FormularioActivity. peticion finds a request the form sent by its method name. The tests
 * cover saving, cancelling, field validation and a province with no cities.
 */
package com.sydelio.mired;

import static com.sydelio.mired.Ui.elegir;
import static com.sydelio.mired.Ui.escribir;
import static com.sydelio.mired.Ui.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.sydelio.mired.DataSource.ConfiguracionDS;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: the merchant data form, shown from the main menu when the merchant record asks for an update. */
@RunWith(RobolectricTestRunner.class)
public class FormularioTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    /** The session of FARMACIA CENTRAL (its record asks for an update) from the app's start, at a known place or none. */
    private Activity abrirFormulario(boolean ubicado) throws Exception {
        // Both location permissions are granted so that the form can read the fix below.
        shadowOf(Ui.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location aqui = new Location(LocationManager.NETWORK_PROVIDER);
        aqui.setLatitude(-0.2018);
        aqui.setLongitude(-78.4871);
        shadowOf(Ui.app().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, ubicado ? aqui : null);
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        // A stored registration makes MainActivity go past the registration screen.
        ds.pRegistrarDatosMired("M", "0998887766");
        ds.close();
        Ui.lanzar(MainActivity.class, null);
        // The first activity started is skipped; the form must be the second.
        Ui.siguiente();
        Activity formulario = Ui.siguiente();
        assertEquals(FormularioActivity.class, formulario.getClass());
        return formulario;
    }

    /**
     * Requests are recorded as path, a space, then the body, so the trailing space keeps one
     * method name from matching a longer one; gives the first match, or null when the form never
     * called it.
     */
    private String peticion(String ruta) {
        for (String p : backend.peticiones) {
            if (p.startsWith("/ws_frm_pdv/metodos/" + ruta + " ")) return p;
        }
        return null;
    }

    @Test
    public void grabaLosDatosYVuelveAlMenu() throws Exception {
        Activity f = abrirFormulario(true);
        assertTrue(Ui.textos(f).contains("MARIA ELENA TORRES"));
        // The GPS field shows latitude and longitude of the set fix, joined by a comma.
        assertEquals("-0.2018,-78.4871", texto(f, R.id.tie_gps));
        // The identification type's first selection clears the field; here it comes after the record is shown.
        escribir(f, R.id.tie_cedula, "1710034065001");
        escribir(f, R.id.tie_correo, "farmacia.central@correo.example");
        f.findViewById(R.id.btnAceptar).performClick();
        Ui.esperar();

        assertEquals("Datos actualizados correctamente", ShadowToast.getTextOfLatestToast());
        String guardado = peticion("guardar_formulario_pdv_hiper");
        // The saved request carries merchant id 1003, the typed document as a RUC, the province,
        // city and parish codes, the latitude and medio APP.
        for (String campo : new String[]{"\"id_cliente_distribuidor\":\"1003\"", "\"correo\":\"farmacia.central@correo.example\"",
                "\"tipo_documento_representante_legal\":\"RUC\"", "\"documento_representante_legal\":\"1710034065001\"",
                "\"id_provincia\":\"17\"", "\"id_ciudad\":\"1701\"", "\"id_parroquia\":\"170108\"",
                "\"latitud\":\"-0.2018\"", "\"medio\":\"APP\""}) {
            assertTrue(campo, guardado.contains(campo));
        }
        // Saving clears the update flag to N.
        assertEquals("N", VariablesGlobales.flag_actualiza_datos);
        Activity menu = Ui.siguiente();
        assertEquals(MenuOperacion.class, menu.getClass());
        assertTrue(Ui.textos(menu).contains("Cliente No.: 0998887766"));
        // No further activity was started, so the form is not shown a second time.
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());
    }

    @Test
    public void cancelarAvisaYVuelveAlMenu() throws Exception {
        // A phone without a location fix opens the form too, with no position.
        Activity f = abrirFormulario(false);
        assertEquals("", texto(f, R.id.tie_gps));
        f.findViewById(R.id.btnCancelar).performClick();
        Ui.esperar();

        // Cancelling sends only the merchant id, 1003, the same id that saving sends.
        assertEquals("/ws_frm_pdv/metodos/notificacion_formulario_pdv_hiper {\"id\":\"1003\"}",
                peticion("notificacion_formulario_pdv_hiper"));
        Activity menu = Ui.siguiente();
        assertTrue(Ui.textos(menu).contains("Cliente No.: 0998887766"));
        // Back from the form, the main menu does not open it again.
        assertNull(shadowOf(Ui.app()).getNextStartedActivity());
    }

    @Test
    public void rechazaDocumentosInvalidosYCamposVacios() throws Exception {
        Activity f = abrirFormulario(true);
        // A ten-digit ID and this thirteen-digit commerce RUC both fail validation, and the empty
        // e-mail is flagged too; no save request follows.
        escribir(f, R.id.tie_cedula, "1710034066");
        escribir(f, R.id.tie_identificacion_comercio, "1712345678001");
        f.findViewById(R.id.btnAceptar).performClick();
        Ui.esperar();

        assertEquals("Documento invalido", ((EditText) f.findViewById(R.id.tie_cedula)).getError().toString());
        assertEquals("Documento invalido", ((EditText) f.findViewById(R.id.tie_identificacion_comercio)).getError().toString());
        assertEquals("Campo no puede estar vacio", ((EditText) f.findViewById(R.id.tie_correo)).getError().toString());
        assertNull(peticion("guardar_formulario_pdv_hiper"));
        // The phone turns: the form's GPS listener goes with its view, the new one stays alone.
        f.recreate();
        Ui.esperar();
        // After recreate exactly one location listener is registered, so the old form's listener
        // is gone.
        assertEquals(1, shadowOf(Ui.app().getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
    }

    @Test
    public void provinciaSinCiudadesNoGraba() throws Exception {
        Activity f = abrirFormulario(true);
        escribir(f, R.id.tie_cedula, "1710034065001");
        escribir(f, R.id.tie_correo, "farmacia.central@correo.example");
        // GALAPAGOS offers no cities, so the form stops with a dialog asking for province, city
        // and parish and saves nothing.
        elegir(f, R.id.sp_provincia, "GALAPAGOS");
        f.findViewById(R.id.btnAceptar).performClick();
        Ui.esperar();
        assertTrue(Ui.dialogoDice("Seleccione provincia, ciudad y parroquia"));
        assertNull(peticion("guardar_formulario_pdv_hiper"));
    }
}
