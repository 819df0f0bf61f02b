/*
 * Serializable top-up menu entry carrying operator and provider ids, a package list and a resolved
 * image id. Most fields have setters, but sms_code and producto only have getters, so they come
 * from deserialization alone. Writing this object out requires ElementoPaquete and its combos to
 * stay Serializable too; otherwise serialization fails with NotSerializableException.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

// Top-up menu entry (raw menu_recargas / menu_recargastv); travels as extra "menu".
public class ElementoRecarga implements Serializable {

    private String nombre;
    private String descripcion;
    private String icono;
    private String operadora;
    private boolean estado;
    private String denominacion;
    /**
     * idproveedor and id_operadora are separate identifiers kept as strings. Their field names are
     * the keys matched during deserialization, so renaming them drops the value.
     */
    private String idproveedor;
    private String id_operadora;
    private String sms_code;
    /**
     * producto is null when the source lists no packages, so callers must check it before
     * iterating.
     */
    private ArrayList<ElementoPaquete> producto;
    /**
     * imagen is an int drawable id set through setImagen, distinct from the icono name. It stays 0
     * until set.
     */
    private int imagen;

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

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public String getIdproveedor() {
        return idproveedor;
    }

    public void setIdproveedor(String idproveedor) {
        this.idproveedor = idproveedor;
    }

    public String getId_operadora() {
        return id_operadora;
    }

    public void setId_operadora(String id_operadora) {
        this.id_operadora = id_operadora;
    }

    public String getSms_code() {
        return sms_code;
    }

    public ArrayList<ElementoPaquete> getProducto() {
        return producto;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }
}
