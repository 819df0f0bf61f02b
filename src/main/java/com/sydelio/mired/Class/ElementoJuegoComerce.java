package com.sydelio.mired.Class;

/**
 * One game or e-commerce provider, read by Gson from menu_juegos or the ConsultarCatalogoGames
 * categories. imagen is a drawable id the adapter fills in.
 */
public class ElementoJuegoComerce {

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
