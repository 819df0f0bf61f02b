package com.sydelio.mired.Class;

/**
 * One licence or e-signature provider, read by Gson from menu_licencias, menu_firmas_electronicas
 * or the licence categories. imagen is a drawable id the adapter fills in.
 */
public class ElementoLicencia {

    private String id;
    private String name;
    private String idProveedor;
    private boolean estado;
    private int imagen;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdProveedor() {
        return idProveedor;
    }

    public boolean isEstado() {
        return estado;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }
}
