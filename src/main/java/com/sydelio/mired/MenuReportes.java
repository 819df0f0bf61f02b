/*
 * Shows the list of report types the user's profile allows, in a RecyclerView with divider lines.
 * The profile string from the "perfil" extra is read character by character, and each "S" in
 * positions 0 to 2 enables a menu entry. The entries and the full extras bundle go to
 * AdpListadoReportesRV, which receives the bundle so it can pass data on to the report screens.
 */
package com.sydelio.mired;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydelio.mired.Adapter.AdpListadoReportesRV;
import com.sydelio.mired.Class.ElementoMenuReporte;

import java.util.Vector;

public class MenuReportes extends AppCompatActivity {

    Toolbar toolbar;
    String celulartemp;
    String saldomired;
    String perfilmired;
    RecyclerView lstvReportes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportes);
        lstvReportes = (RecyclerView) findViewById(R.id.lsvReportes);

        Bundle datos = this.getIntent().getExtras();
        celulartemp= datos.getString("celular");
        // The key passed to getString is the value returned by SessionManager.ConsultarSaldo(),
        // not a fixed name.
        saldomired= datos.getString(new SessionManager(getApplicationContext()).ConsultarSaldo());
        perfilmired= datos.getString("perfil");

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Selecciona tipo de reporte");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lstvReportes.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        lstvReportes.setLayoutManager(mLayoutManager);
        // The whole incoming bundle is handed to the adapter along with the filtered menu.
        lstvReportes.setAdapter(new AdpListadoReportesRV(cargaMenuReportes(perfilmired), getApplicationContext(), datos));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds the menu from the profile flags, in a fixed order: credits, debits, consolidated,
     * recharges. A null profile gives an empty menu. A non-null profile must have at least three
     * characters, or substring throws StringIndexOutOfBoundsException.
     */
    private Vector cargaMenuReportes(String perfilmired)
    {
        Vector vMenu = new Vector();

        if(perfilmired!=null) {
            // Position 0 enables credits, position 1 debits and position 2 recharges. For example,
            // "SNS" yields RCR, RCO and RRC, while "NNS" yields only RRC.
            if (perfilmired.substring(0, 1).equals("S")) {
                ElementoMenuReporte op = new ElementoMenuReporte();
                op.setId("RCR");
                op.setNombre("CONSULTA DE CREDITOS");
                op.setDescripcion("Realiza reporte credito");
                op.setImagen("ic_consultacredito");
                op.setEstado(true);
                vMenu.add(op);
            }

            if (perfilmired.substring(1, 2).equals("S")) {
                ElementoMenuReporte op = new ElementoMenuReporte();
                op.setId("RDB");
                op.setNombre("CONSULTA DE DEBITOS");
                op.setDescripcion("Realiza reporte debito");
                op.setImagen("ic_consultadebito");
                op.setEstado(true);
                vMenu.add(op);
            }

            // The consolidated report appears whenever credits or debits are enabled, so "NSN"
            // yields RDB and RCO.
            if(perfilmired.substring(0, 1).equals("S") || perfilmired.substring(1, 2).equals("S")) {
                ElementoMenuReporte op = new ElementoMenuReporte();
                op.setId("RCO");
                op.setNombre("CONSULTA CONSOLIDADA");
                op.setDescripcion("Realiza reporte todo");
                op.setImagen("ic_consultaconsolidada");
                op.setEstado(true);
                vMenu.add(op);
            }

            if (perfilmired.substring(2, 3).equals("S")) {
                ElementoMenuReporte op = new ElementoMenuReporte();
                op.setId("RRC");
                op.setNombre("CONSULTA DE RECARGAS");
                op.setDescripcion("Realiza reporte recarga");
                op.setImagen("ic_consultarecarga");
                op.setEstado(true);
                vMenu.add(op);
            }

        }
        return vMenu;
    }
}
