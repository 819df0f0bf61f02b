/*
 * Write-only request body with setters but no getters, so its values leave only through
 * serialization. id is an int and goes out as a JSON number.
 */
package com.sydelio.mired.Class;

// Gson body of EnvioCorreoReciboMired: {correo, id, tipo}.
public class ElementoEnvioCorreo {

    private String correo;
    private int id;
    private String tipo;

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
