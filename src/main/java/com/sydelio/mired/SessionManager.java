/*
 * Wraps one private SharedPreferences file that stores a balance, a data-use authorization flag, a
 * printer address and an SMS-mode switch. Each setter opens a new editor and calls apply(), which
 * updates memory at once and writes to disk in the background.
 */
package com.sydelio.mired;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharepref file name
    public static final String PREF_NAME = String.format("MiRedApp_%s", "release");

    private static final String KEY_SMS_MODE = "sms_mode";
    private static final String KEY_MAC_PRINTER = "mac_printer";

    private static final String KEY_SALDO = "saldo";
    /**
     * The preference key for the data-use flag is the text "0".
     */
    private static final String KEY_FLAG_USODEDATOS = "0";

    public SessionManager(Context context) {

        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void ActualizarSaldo(String saldo) {

        editor = pref.edit();
        editor.putString(KEY_SALDO, saldo);
        editor.apply();
    }

    public String ConsultarAutorizacionUsoDeDatos() {

        // Returns "" when the flag was never stored.
        String flag_uso_de_datos = pref.getString(KEY_FLAG_USODEDATOS, "");
        return flag_uso_de_datos;
    }

    public void ActualizarAutorizacionUsoDeDatos(String valor) {

        editor = pref.edit();
        editor.putString(KEY_FLAG_USODEDATOS, valor);
        editor.apply();
    }

    public String ConsultarSaldo() {

        // Returns "" when no balance was stored yet.
        String saldo = pref.getString(KEY_SALDO, "");
        return saldo;
    }

    public String GetPrinterAddress() {

        // Returns null when no printer address was saved, so callers must handle null.
        String mac = pref.getString(KEY_MAC_PRINTER, null);
        return mac;
    }

    public void SetPrinterAddress(String address) {

        editor = pref.edit();
        editor.putString(KEY_MAC_PRINTER, address);
        editor.apply();
    }

    public boolean getSMSMode() {
        // Defaults to false when the setting was never written.
        return pref.getBoolean(KEY_SMS_MODE, false);
    }

    /**
     * Package-private, so only classes in this package can change SMS mode.
     */
    void setSMSMode(boolean val) {

        editor = pref.edit();
        editor.putBoolean(KEY_SMS_MODE, val);
        editor.apply();
    }
}
