/*
 * Reads and writes the tblConfiguracion table through the BddMiRed helper, storing a phone number,
 * an operator and a configuration string. open must run before any other method, since each one
 * uses the database field, which is null until open sets it; close closes the helper afterwards.
 * Update and delete pass no where clause, so they act on every row.
 */
package com.sydelio.mired.DataSource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sydelio.mired.Class.ElementoConfiguracion;
import com.sydelio.mired.Database.BddMiRed;

public class ConfiguracionDS {
    private SQLiteDatabase database;
    private BddMiRed db_helper;

   private String [] allColumnsConfiguracion = { "id","celular","operadora","configuracion" };

    private ElementoConfiguracion configuracion;

    private final String TAG = "ConfiguracionDS";

    public ConfiguracionDS(Context context) {
        db_helper = new BddMiRed(context);
        configuracion = new ElementoConfiguracion();
    }

    public void open() throws SQLException {
        database = db_helper.getWritableDatabase();
    }

    public void close() {
        db_helper.close();
    }

    /**
     * Inserts with a fixed id of 1 and no configuration. insert returns the new row ID or -1 on
     * failure, so the result is true only when a row was written.
     */
    public boolean pRegistrarDatosMired(String operadora, String numero) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", 1);
        initialValues.put("operadora", operadora);
        initialValues.put("celular", numero);

        long value = database.insert("tblConfiguracion", null, initialValues);

        return value > 0;
    }

    public int ActualizarConfiguracion(String configuracion){
        ContentValues args = new ContentValues();
        args.put("configuracion",configuracion);
        // Returns the count of rows changed, which is 0 on an empty table, so pRegistrarDatosMired
        // must have inserted a row first.
        return  database.update("tblConfiguracion",args,null,null);
    }

    public int CuentaConfiguracion(){
        return (int)DatabaseUtils.queryNumEntries(database, "tblConfiguracion");
    }

    public int pEliminarUsuario(){
       int retorno = database.delete("tblConfiguracion", null, null);
        return retorno;
    }

    public ElementoConfiguracion pObtieneDatosMiRed(){
        ElementoConfiguracion configuracion = new ElementoConfiguracion();
        Cursor cursor = database.query("tblConfiguracion",
                allColumnsConfiguracion, null, null, null, null, null);

        // Each row overwrites the same object, so with several rows the last one wins, and an
        // empty table returns an object with nothing set.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                configuracion.setCelular(cursor.getString(cursor.getColumnIndex("celular")));
                configuracion.setOperadora(cursor.getString(cursor.getColumnIndex("operadora")));
                configuracion.setConfiguracion(cursor.getString(cursor.getColumnIndex("configuracion")));

                cursor.moveToNext();
            }
        }

        cursor.close();
        return configuracion;
    }


}
