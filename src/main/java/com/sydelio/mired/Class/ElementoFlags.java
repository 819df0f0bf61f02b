/*
 * Holds one string flag, flagUsoDeDatos; the constructor requires it, since no no-argument
 * constructor is declared, and the setter replaces it.
 */
package com.sydelio.mired.Class;

public class ElementoFlags {

    private String flagUsoDeDatos;

    public ElementoFlags(String flagUsoDeDatos) {
        this.flagUsoDeDatos = flagUsoDeDatos;
    }

    public String getFlagUsoDeDatos() {
        return flagUsoDeDatos;
    }

    public void setFlagUsoDeDatos(String flagUsoDeDatos) {
        this.flagUsoDeDatos = flagUsoDeDatos;
    }
}
