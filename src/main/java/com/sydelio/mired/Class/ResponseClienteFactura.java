/*
 * Customer lookup reply. documento and mensaje are read-only, while nombre and apellido have
 * setters, so a caller can replace the returned names before reusing the object.
 */
package com.sydelio.mired.Class;

// Answer of ConsultarDatosClienteFactura: {documento, nombre, apellido, mensaje}.
public class ResponseClienteFactura {

    private String documento;
    private String nombre;
    private String apellido;
    private String mensaje;

    public String getDocumento() {
        return documento;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getMensaje() {
        return mensaje;
    }
}
