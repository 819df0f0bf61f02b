/*
 * Read-only settings menu entry. id is an int and estado a primitive, so both default to 0 and
 * false when missing from the data.
 */
package com.sydelio.mired.Class;

// Entry of raw menu_configuracion.
public class ItemConfiguracion {

    private int id;
    private String nombre;
    private String descripcion;
    private boolean estado;

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isEstado() {
        return estado;
    }
}
