/*
 * Catalogue reply where success is a string, so callers compare it as text rather than as a
 * number. productos is null when the reply has no list.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ObtenerCatalogoProductosGamming: success "0" and the country's products.
 */
public class ResponseConsultaCatalogoGamming {

    private String success;
    private String mensaje;
    private ArrayList<ElementoCatalogo> productos;

    public String getSuccess() {
        return success;
    }

    public String getMensaje() {
        return mensaje;
    }

    public ArrayList<ElementoCatalogo> getProductos() {
        return productos;
    }

    /** One product of a country's catalogue. */
    public static class ElementoCatalogo {

        /**
         * idProducto is an int while nombreProducto is text. The nested class is static, so it can
         * be instantiated during deserialization without an outer reply object.
         */
        private int idProducto;
        private String nombreProducto;

        public int getIdProducto() {
            return idProducto;
        }

        public String getNombreProducto() {
            return nombreProducto;
        }
    }
}
