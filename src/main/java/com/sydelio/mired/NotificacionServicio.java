/*
 * Keeps a repeating alarm that broadcasts to NotificacionTarea every 30 minutes, starting at once.
 * Both start callbacks build the same broadcast PendingIntent with request code 1 and
 * FLAG_CANCEL_CURRENT, so each new start replaces the earlier alarm instead of adding another.
 */
package com.sydelio.mired;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

//CLASE NOTIFICACION SERVICIO TAREA
public class NotificacionServicio extends Service {

    @Override
    public void onStart(Intent intent, int startId) {

        AlarmManager am = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        Intent intervalo = new Intent(getBaseContext(), NotificacionTarea.class);
        PendingIntent pintervalo = PendingIntent.getBroadcast(getBaseContext(), 1, intervalo, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 30 * 60 * 1000L is 1,800,000 ms. RTC_WAKEUP wakes the device when the alarm is due.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 30 * 60 * 1000L, pintervalo);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AlarmManager am = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        Intent intervalo = new Intent(getBaseContext(), NotificacionTarea.class);
        PendingIntent pintervalo = PendingIntent.getBroadcast(getBaseContext(), 1, intervalo, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 30 * 60 * 1000L, pintervalo);

        // START_STICKY asks the system to recreate the service after it is killed, and that run
        // sets the alarm again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any bind request.
        return null;
    }
}
