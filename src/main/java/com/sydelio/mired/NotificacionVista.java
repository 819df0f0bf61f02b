/*
 * Shows the notification message passed in the "mensaje" extra and cancels the notification whose
 * id arrives in "notificationID", so opening this screen clears it from the status bar.
 */
package com.sydelio.mired;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.widget.TextView;

public class NotificacionVista extends Activity {

    TextView txNotVista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion_vista);

        txNotVista = (TextView)findViewById(R.id.txNotVista);

        Bundle bundle = getIntent().getExtras();
        txNotVista.setText(bundle.getString("mensaje"));

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(getIntent().getExtras().getInt("notificationID"));
    }
}
