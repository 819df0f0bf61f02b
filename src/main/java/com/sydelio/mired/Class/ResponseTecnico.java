/*
 * Read-only holder with two string fields and no setters, so both stay null unless filled
 * reflectively from the reply.
 */
package com.sydelio.mired.Class;

// Answer of EnvioCorreoReciboMired: {codigo_respuesta, mensaje}.
public class ResponseTecnico {

    private String codigo_respuesta;
    private String mensaje;

    public String getCodigo_respuesta() {
        return codigo_respuesta;
    }

    public String getMensaje() {
        return mensaje;
    }
}
