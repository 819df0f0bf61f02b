/*
 * On each alarm broadcast, reads the stored phone registration from the local database. When one
 * is found, it asks the web service in the background whether a notification is pending. If the
 * first returned element reports "S", in any letter case, it posts a system notification whose tap
 * opens NotificacionVista with the message and NOTIFICATION_ID. The fields celularReg and
 * ctxactual carry state from onReceive into the async task.
 */
package com.sydelio.mired;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sydelio.mired.Class.ElementoConfiguracion;
import com.sydelio.mired.Class.ElementoNotificacion;
import com.sydelio.mired.DataSource.ConfiguracionDS;
import com.sydelio.mired.Database.BddMiRed;
import com.sydelio.mired.WebService.WSMiRed;

import java.util.Vector;

//CLASE NOTIFICACION TAREA
public class NotificacionTarea extends BroadcastReceiver {

    ElementoConfiguracion celularReg;
    Context ctxactual;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("Tarea", "Tarea ejecutandse");
        System.out.println("Ejecutandose");

        ctxactual = context;

        BddMiRed baseHelper = new BddMiRed(context);
        ConfiguracionDS configuracionDS = new ConfiguracionDS(context);
        // db is used only as a check before reading; the configuration is read through
        // configuracionDS.
        SQLiteDatabase db = baseHelper.getWritableDatabase();

        configuracionDS.open();

        if (db != null) {

            celularReg = configuracionDS.pObtieneDatosMiRed();

            configuracionDS.close();
        }

        // The background task starts only when a registration was found, because doInBackground
        // reads celularReg.getCelular().
        if ((celularReg != null) && (!celularReg.equals("")))
            new TareaVerificarNotificacion().execute();
    }

    public class TareaVerificarNotificacion extends AsyncTask<String, Void, Vector> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Vector doInBackground(String... params) {

            WSMiRed tareaNotificacion = new WSMiRed();
            // This runs off the main thread, so the network call does not block the UI. The Vector
            // returned may be null, and onPostExecute checks for that.
            Vector resNotificacion = tareaNotificacion.obtenerNotificacionServidor(celularReg.getCelular());

            return resNotificacion;
        }

        @Override
        protected void onPostExecute(Vector result) {

            if (result != null) {
                // Only the first element is read; its existence flag decides whether anything is
                // shown.
                if (((ElementoNotificacion) result.elementAt(0)).getExiste().toUpperCase().equals("S")) {

                    String mensaje = ((ElementoNotificacion) result.elementAt(0)).getMensaje();

                    Intent notificationIntent = new Intent(ctxactual, NotificacionVista.class);
                    notificationIntent.putExtra("notificationID", NOTIFICATION_ID);
                    notificationIntent.putExtra("mensaje", mensaje);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras, so the screen opened always shows the latest message.
                    PendingIntent intent = PendingIntent.getActivity(ctxactual, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationManager notificationManager = (NotificationManager) ctxactual.getSystemService(Context.NOTIFICATION_SERVICE);
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // From API 26 a notification shows only on a channel.
                    NotificationManagerCompat.from(ctxactual).createNotificationChannel(new NotificationChannelCompat.Builder("mired", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("PONLE MAS").build());
                    // The builder uses the "mired" channel that was just created. Creating an
                    // existing channel again leaves it in place.
                    Notification mNotification = new NotificationCompat.Builder(ctxactual, "mired")
                            .setContentIntent(intent)
                            .setTicker("Nueva notificacion PONLE MAS")
                            .setContentTitle("PONLE MAS")
                            .setContentText(mensaje)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .addAction(R.drawable.ic_launcher, "Nueva notificacion PONLE MAS", intent)
                            .setVibrate(new long[]{100, 250, 100, 500})
                            .setSound(notificationSound)
                            .build();

                    // Auto-cancel removes the notification when the user taps it.
                    mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The fixed id 1 makes each new message replace any notification still
                    // showing.
                    notificationManager.notify(NOTIFICATION_ID, mNotification);
                }
            }
        }
    }

    public static final int NOTIFICATION_ID = 1;

    public NotificationManager myNotificationManager;

}
