package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher, registration and login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void nuevoUsuarioVeRegistro() throws Exception {
        Ui.lanzar(MainActivity.class, null);
        Activity registro = Ui.siguiente();
        assertEquals(MenuRegistro.class, registro.getClass());
        assertTrue(Ui.textos(registro).contains("Registrar"));
    }
}
