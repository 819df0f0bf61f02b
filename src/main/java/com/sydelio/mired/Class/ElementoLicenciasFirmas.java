/*
 * Read-only catalogue product whose fields are all strings set by deserialization. valorBnet is
 * kept as text, so any arithmetic on it needs parsing by the caller.
 */
package com.sydelio.mired.Class;

/**
 * One product of the licence or e-signature catalogue (listaCatalogo). toString gives the spinner
 * label.
 */
public class ElementoLicenciasFirmas {

    private String nombreProducto;
    private String codigoProducto;
    private String valorBnet;
    private String codProvBnet;
    private String idPerfil;

    public String getNombreProducto() {
        return nombreProducto;
    }

    public String getCodigoProducto() {
        return codigoProducto;
    }

    public String getValorBnet() {
        return valorBnet;
    }

    public String getCodProvBnet() {
        return codProvBnet;
    }

    public String getIdPerfil() {
        return idPerfil;
    }

    /**
     * Returning nombreProducto lets an ArrayAdapter show the product name as the spinner label
     * while the rest of the object stays selectable.
     */
    @Override
    public String toString() {
        return nombreProducto;
    }
}
