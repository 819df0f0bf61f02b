/*
 * Read-only payment type with descripcion, comprobante and image name, filled only by
 * deserialization. toString returns descripcion so adapters can show it directly.
 */
package com.sydelio.mired.Class;

// Payment type of a deposit bank (raw menu_depositos "tipoDePago").
public class ElementoTipoDePago {

    private String descripcion;
    private String comprobante;
    private String imagen;

    public String getDescripcion() {
        return descripcion;
    }

    public String getComprobante() {
        return comprobante;
    }

    public String getImagen() {
        return imagen;
    }

    @Override
    public String toString() {
        return descripcion;
    }
}
