/*
 * Shows a switch bound to the SMS-mode setting kept by SessionManager. The switch starts from the
 * stored value, and every toggle writes the new value at once, so no save step is needed. The
 * toolbar title comes from the "titulo" extra, which must be present.
 */
package com.sydelio.mired;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ModoActivity extends AppCompatActivity {
    private Switch sw_modo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modo);

        SessionManager session = new SessionManager(getApplicationContext());
        boolean estado = session.getSMSMode();
        sw_modo = (Switch) findViewById(R.id.sw_modo);
        // The stored state is set before the listener is attached, so the initial setChecked does
        // not trigger a write.
        sw_modo.setChecked(estado);
        sw_modo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SessionManager session = new SessionManager(getApplicationContext());
                // Each change is saved immediately through a fresh SessionManager.
                session.setSMSMode(isChecked);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        Bundle datos = this.getIntent().getExtras();
        // The extras bundle is used without a null check, so callers must pass "titulo".
        toolbar.setTitle(datos.getString("titulo"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
