/*
 * Report menu entry whose fields can be read or set. It is Serializable, so a whole entry can be
 * passed between screens.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;

// Report menu entry; travels as extra "op".
public class ElementoMenuReporte implements Serializable {

    private String id;
    private String nombre;
    private String descripcion;
    private String imagen;
    private boolean estado;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    /**
     * estado has a setter but no getter, so a value written here cannot be read back through this
     * class.
     */
    public void setEstado(boolean estado) {
        this.estado = estado;
    }
}
