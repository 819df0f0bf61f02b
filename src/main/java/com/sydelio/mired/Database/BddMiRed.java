/*
 * Creates and upgrades a local SQLite database that holds a single configuration table with four
 * text columns. The helper passes its fixed name and version to SQLiteOpenHelper, which calls
 * onCreate on first open and onUpgrade when the stored version is lower.
 */
package com.sydelio.mired.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BddMiRed extends SQLiteOpenHelper{

    private static final String TAG = BddMiRed.class.getSimpleName();
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and that
     * discards every stored configuration row.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String DATABASE_NAME = String.format("mired_%s", "release");

    public static final String TABLA_CONFIGURACION = "tblConfiguracion";

    public static final String COLUMN_CONFIGURACION_ID = "id";
    public static final String COLUMN_CONFIGURACION_OPERADORA = "operadora";
    public static final String COLUMN_CONFIGURACION_CELULAR = "celular";
    public static final String COLUMN_CONFIGURACION_CONFIGURACION = "configuracion";

    /**
     * No column is declared as a key, so several rows can share the same id.
     */
    private static final String CREATE_TABLE_CONFIGURACION = "CREATE TABLE " +TABLA_CONFIGURACION + "("+
            COLUMN_CONFIGURACION_ID + " TEXT,"+ COLUMN_CONFIGURACION_OPERADORA+ " TEXT,"+
                COLUMN_CONFIGURACION_CELULAR+ " TEXT,"+ COLUMN_CONFIGURACION_CONFIGURACION + " TEXT);";

    public BddMiRed(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CONFIGURACION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("drop table if exists " + TABLA_CONFIGURACION);
        // create new tables
        onCreate(db);
    }
}
