/*
 * Read-only reply holder; existe is a string, not a boolean, so callers test it by text
 * comparison.
 */
package com.sydelio.mired.Class;

// Answer of verificaNotificaciones: {existe, mensaje}.
public class ElementoNotificacion {

    private String existe;
    private String mensaje;

    public String getExiste() {
        return existe;
    }

    public String getMensaje() {
        return mensaje;
    }
}
