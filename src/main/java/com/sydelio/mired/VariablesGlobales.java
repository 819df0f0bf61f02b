/*
 * Holds one app-wide mutable flag, starting at "N", shared through a static field.
 */
package com.sydelio.mired;

public class VariablesGlobales {

    static public String flag_actualiza_datos = "N";
}
