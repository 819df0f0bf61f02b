/*
 * Serializable top-up package that can be filled by deserialization or through its setters, and
 * shown in lists or spinners through toString. imagen is an int drawable id set with setImagen,
 * kept apart from the icono name string and 0 until set.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

// Package of a top-up (ElementoRecarga "producto"); imagen is the resolved drawable id.
public class ElementoPaquete implements Serializable {

    private String id;
    private String nombre;
    private String descripcion;
    private String denominacion;
    private String icono;
    private String referencia;
    /**
     * sms_code has a getter but no setter, so it gets a value only from deserialization.
     */
    private String sms_code;
    private boolean estado;
    /**
     * duplicidad is a boxed Boolean, so it is null when absent. Unboxing getDuplicidad() straight
     * into a boolean then throws NullPointerException; comparing with Boolean.TRUE avoids that.
     */
    private Boolean duplicidad;
    /**
     * Combo list, null when the source has none. ElementoDatosPublicidad being Serializable is
     * what lets the whole package, combos included, be serialized.
     */
    private ArrayList<ElementoDatosPublicidad> combos_duplicidad;
    private int imagen;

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

    public String getDenominacion() {
        return denominacion;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getSms_code() {
        return sms_code;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    public Boolean getDuplicidad() {
        return duplicidad;
    }

    public ArrayList<ElementoDatosPublicidad> getCombos_duplicidad() {
        return combos_duplicidad;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    /**
     * Returning nombre makes adapters show the package name as its label.
     */
    @Override
    public String toString() {
        return nombre;
    }
}
