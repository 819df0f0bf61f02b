/*
 * Mutable holder for one purchase, covering the product id, buyer nombre and apellido, address,
 * identification and amounts. Each field has its own getter and setter, and every value is a
 * string, so no number or document format is checked here.
 */
package com.sydelio.mired.Class;

/**
 * Purchase data posted to GuardarDatosCompra; WSMiRed builds the JSON body from these getters.
 */
public class RequestGuardarDatosCompra {

    private String idProducto;
    private String nombre;
    private String apellido;
    private String direccion;
    /**
     * tipoIdentificacion tells which kind of document identificion holds; neither is validated
     * here.
     */
    private String tipoIdentificacion;
    /**
     * identificion keeps this spelling in the field and both accessors, so edits must change them
     * together.
     */
    private String identificion;
    /**
     * valorRecargaRG is an amount held as text, so the caller decides its decimal format before it
     * is sent.
     */
    private String valorRecargaRG;
    /**
     * datosAdicionales and valorDatosAdicionales are set independently; setting one without the
     * other leaves the other null in the request.
     */
    private String datosAdicionales;
    private String valorDatosAdicionales;

    public String getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTipoIdentificacion() {
        return tipoIdentificacion;
    }

    public void setTipoIdentificacion(String tipoIdentificacion) {
        this.tipoIdentificacion = tipoIdentificacion;
    }

    public String getIdentificion() {
        return identificion;
    }

    public void setIdentificion(String identificion) {
        this.identificion = identificion;
    }

    public String getValorRecargaRG() {
        return valorRecargaRG;
    }

    public void setValorRecargaRG(String valorRecargaRG) {
        this.valorRecargaRG = valorRecargaRG;
    }

    public String getDatosAdicionales() {
        return datosAdicionales;
    }

    public void setDatosAdicionales(String datosAdicionales) {
        this.datosAdicionales = datosAdicionales;
    }

    public String getValorDatosAdicionales() {
        return valorDatosAdicionales;
    }

    public void setValorDatosAdicionales(String valorDatosAdicionales) {
        this.valorDatosAdicionales = valorDatosAdicionales;
    }
}
