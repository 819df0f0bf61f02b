/*
 * Mutable bean holding one type name, null until setNombreTipo is called.
 */
package com.sydelio.mired.Class;

public class TipoJuego {

    private String nombreTipo;

    public String getNombreTipo() {
        return nombreTipo;
    }

    public void setNombreTipo(String nombreTipo) {
        this.nombreTipo = nombreTipo;
    }
}
