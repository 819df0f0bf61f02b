/*
 * Read-only main-menu entry with name, description, image name, category and two flags. estado and
 * recaudacion are primitives, so a key missing from the data leaves them false rather than null.
 */
package com.sydelio.mired.Class;

// Main menu entry of raw menu_inicio.
public class ElementoOperacion {

    private String nombre;
    private String descripcion;
    private String imagen;
    private String categoria;
    private boolean estado;
    private boolean recaudacion;

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public String getCategoria() {
        return categoria;
    }

    public boolean isEstado() {
        return estado;
    }

    public boolean isRecaudacion() {
        return recaudacion;
    }
}
