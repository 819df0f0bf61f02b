/*
 * Carries a set of string fields for one query as a mutable Serializable bean, each read and
 * written through its own getter and setter pair. Every field, including valor, is a String, so
 * callers parse or format numbers themselves. No method checks or links one field to another, and
 * each starts null until set. Java serialization writes every field except correo.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;

public class ConsultaPS implements Serializable {

    private String sbTelefono;
    private String referenciaAdicional;
    private String sbDireccion;
    private String nombreOperador;
    private String referencia;
    private String nombreContrapartida;
    /**
     * operadora and celular are declared together but are independent fields with separate
     * accessors.
     */
    private String operadora,celular;
    private String valor, ciudadCliente;
    private String clave, puntoVenta;
    private String sbCedula;
    /**
     * transient keeps correo out of Java serialization, so a deserialized copy has correo null
     * even when the sender set it.
     */
    private transient String correo;

    public String getNombreOperador() {
        return nombreOperador;
    }

    public void setNombreOperador(String nombreOperador) {
        this.nombreOperador = nombreOperador;
    }

    public String getSbTelefono() {
        return sbTelefono;
    }

    public void setSbTelefono(String sbTelefono) {
        this.sbTelefono = sbTelefono;
    }

    public String getSbDireccion() {
        return sbDireccion;
    }

    public void setSbDireccion(String sbDireccion) {
        this.sbDireccion = sbDireccion;
    }


    public String getSbCedula() {
        return sbCedula;
    }

    public void setSbCedula(String sbCedula) {
        this.sbCedula = sbCedula;
    }

    /**
     * Returns null on a deserialized object unless setCorreo is called again after restoring,
     * since the field is transient.
     */
    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getPuntoVenta() {
        return puntoVenta;
    }

    public void setPuntoVenta(String puntoVenta) {
        this.puntoVenta = puntoVenta;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    /**
     * valor comes back exactly as stored; no parsing or rounding happens here, so "10.50" stays
     * that text.
     */
    public String getValor() {
        return valor;
    }

    public void setValor( String valor ) {
        this.valor = valor;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora( String operadora ) {
        this.operadora = operadora;
    }

    public String getClave() { return clave;}

    public void setClave( String clave ) {
        this.clave = clave;
    }

    public String getCiudadCliente() { return ciudadCliente;}

    public void setCiudadCliente( String ciudadCliente ) {
        this.ciudadCliente = ciudadCliente;
    }

    public String getReferencia() { return referencia;}

    public void setReferencia( String referencia ) {
        this.referencia = referencia;
    }

    public String getReferenciaAdicional() { return referenciaAdicional;}

    public void setReferenciaAdicional( String referenciaAdicional ) {
        this.referenciaAdicional = referenciaAdicional;
    }

    public String getNombreContrapartida() { return nombreContrapartida;}

    public void setNombreContrapartida( String nombreContrapartida ) {
        this.nombreContrapartida = nombreContrapartida;
    }

}
