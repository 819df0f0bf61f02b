/*
 * Registers a sale point's data, launches MainActivity and builds NotificacionServicio from the
 * intent that launch started, so the service runs as the app started it. The alarm is fired by
 * hand through ShadowAlarmManager, and Ui.esperar lets the resulting work finish before the
 * notification under NotificacionTarea.NOTIFICATION_ID is read. Sending each notification's
 * content intent must open a screen showing that notice's text, twice in a row, so a second notice
 * cannot reuse the first one's. Requests that reach the backend stub are kept in
 * backend.peticiones.
 */
package com.sydelio.mired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.sydelio.mired.DataSource.ConfiguracionDS;
import com.sydelio.mired.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Issue 12: the session starts the notification service; its alarm asks for pending notices and posts them. */
@RunWith(RobolectricTestRunner.class)
public class NotificacionTest {

    private Backend backend;

    @Before
    public void iniciar() throws Exception {
        backend = Ui.iniciar();
    }

    @Test
    public void avisoPendienteSeNotificaYSeAbre() throws Exception {
        // Stores the sale point's name and phone before launch; the phone comes back as the
        // celular parameter of the notice query checked below.
        ConfiguracionDS ds = new ConfiguracionDS(Ui.app());
        ds.open();
        ds.pRegistrarDatosMired("M", "0991234567");
        ds.close();
        Ui.lanzar(MainActivity.class, null);
        Ui.siguiente();
        // Takes the service intent that MainActivity started, so the service is built with the
        // same extras.
        Intent servicio = shadowOf(Ui.app()).getNextStartedService();
        NotificacionServicio corriendo = Robolectric.buildService(NotificacionServicio.class, servicio).create().startCommand(0, 1).get();
        // A later start keeps the same restart mode.
        assertEquals(Service.START_STICKY, corriendo.onStartCommand(servicio, 0, 2));
        ShadowAlarmManager alarmas = shadowOf(Ui.app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.peekNextScheduledAlarm();
        // 30 * 60 * 1000 = 1,800,000 ms, so the alarm repeats every 30 minutes.
        assertEquals(30 * 60 * 1000L, alarma.interval);

        alarmas.fireAlarm(alarma);
        Ui.esperar();
        NotificationManager nm = Ui.app().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(NotificacionTarea.NOTIFICATION_ID);
        assertEquals("Recargas con 5% adicional hasta el viernes", shadowOf(n).getContentText());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertTrue(backend.peticiones.contains("/wsmired/metodos/verificaNotificaciones {celular=0991234567} "));

        n.contentIntent.send();
        Activity vista = Ui.siguiente();
        assertTrue(Ui.textos(vista).contains("Recargas con 5% adicional hasta el viernes"));
        // An empty manager shows that opening the notice also removed its notification.
        assertEquals(0, shadowOf(nm).size());

        // The next notice opens its own text, not the first one's.
        alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
        Ui.esperar();
        shadowOf(nm).getNotification(NotificacionTarea.NOTIFICATION_ID).contentIntent.send();
        assertTrue(Ui.textos(Ui.siguiente()).contains("Nuevo horario de atencion desde el lunes"));
    }
}
