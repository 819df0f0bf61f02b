/*
 * Read-only holder for a category's product list; the fields have no setters, so any key absent
 * from the reply leaves its getter null.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ConsultarProductosCategoria_V3: success "0" and the category's products.
 */
public class ResponseConsultaJuego {

    private String success;
    private ArrayList<ElementoProductoJuego> listaProductos;

    public String getSuccess() {
        return success;
    }

    public ArrayList<ElementoProductoJuego> getListaProductos() {
        return listaProductos;
    }
}
