/*
 * Read-only menu entry with code, name, image name, enabled flag and a nested product list. With
 * no setters, all fields come from deserialization, and productos stays null when the source omits
 * it, so check it before iterating.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

// Entry of raw menus (menu_integrador, menu_loteria, servicios) read by Gson.
public class ElementoIntegrador {

    private String codigo;
    private String nombre;
    private String imagen;
    private boolean estado;
    private ArrayList<ElementoServicio> productos;

    public String getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImagen() {
        return imagen;
    }

    public boolean isEstado() {
        return estado;
    }

    public ArrayList<ElementoServicio> getProductos() {
        return productos;
    }
}
