package com.sydelio.mired;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Hosts FormularioActDatos in R.id.frame; the intent carries "comercio" and the main menu's extras (usuario, login).
public class FormularioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario);
        if (savedInstanceState == null) new ManejadorFragment().setFragment(this, new FormularioActDatos());
    }
}
