/*
 * Builds the form-save reply by hand from a JSONObject in its constructor and keeps both values as
 * read-only strings for the caller to check and show.
 */
package com.sydelio.mired.Class;

import org.json.JSONObject;

// Answer of guardar_formulario_pdv_hiper: {codigo_respuesta ("0" = OK), mensaje}.
public class RespuestaActualizacion {

    private String codigo_respuesta;
    private String mensaje;

    public RespuestaActualizacion(JSONObject object) {
        // optString never throws; a missing key yields an empty string, so both fields are
        // non-null after construction.
        this.codigo_respuesta = object.optString("codigo_respuesta");
        this.mensaje = object.optString("mensaje");
    }

    public String getCodigo_respuesta() {
        return codigo_respuesta;
    }

    public String getMensaje() {
        return mensaje;
    }

    @Override
    public String toString() {
        // Joins both values with " - ", e.g. codigo "0" and mensaje "OK" give "0 - OK".
        return codigo_respuesta + " - " + mensaje;
    }
}
