/*
 * Holds the string fields of a payment, filled either field by field through setters or in one
 * step from a ConsultaPS by the second constructor. Most fields start as the empty string, but
 * cedula, direccion, sbdireccion and sbtelefono have no initializer and stay null until set, so
 * callers reading those four must allow for null. The class keeps no rules across fields: every
 * setter stores its argument as given, and every getter returns the stored reference.
 */
package com.sydelio.mired.Class;

public class PagoPS {
    /**
     * These four fields have no initializer, so they are null both after the no-argument
     * constructor and after the ConsultaPS constructor, which does not assign them.
     */
    private String cedula;
    private String direccion;
    private String sbdireccion;
    private String sbtelefono;
    /**
     * Field initializers run before either constructor body, so every field from here down is the
     * empty string unless a constructor or setter replaces it.
     */
    private String puntoVenta="";
    private String celular="";
    private String valor="";
    private String operadora="";
    private String clave="";
    private String correo="";
    private String ciudadCliente="";
    private String referencia="";
    private String referenciaAdicional="";
    private String nombre="";
    private String nombreOperador="";
    private String nombrecontrapartida= "";
    private String comision= "";
    private String valorDeuda= "";

    /**
     * Leaves every field at its initial value: the empty string for most, null for the first four.
     */
    public PagoPS(){}

    /**
     * Copies ten values from rpC; nombre, nombreOperador, comision and valorDeuda keep their
     * empty-string defaults and the first four fields stay null. A null rpC throws
     * NullPointerException at the first getter call, and any null a getter returns replaces the
     * empty-string default.
     */
    public PagoPS(ConsultaPS rpC){
        this.puntoVenta=rpC.getPuntoVenta();
        this.celular=rpC.getCelular();
        this.valor=rpC.getValor();
        this.operadora=rpC.getOperadora();
        this.clave=rpC.getClave();
        this.ciudadCliente=rpC.getCiudadCliente();
        this.referencia=rpC.getReferencia();
        this.referenciaAdicional=rpC.getReferenciaAdicional();
        this.nombrecontrapartida=rpC.getNombreContrapartida();
        this.correo=rpC.getCorreo();
    }

    public String getSbdireccion() {
        return sbdireccion;
    }

    public void setSbdireccion(String sbdireccion) {
        this.sbdireccion = sbdireccion;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getCedula() {
        return cedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public String getSbtelefono() {
        return sbtelefono;
    }

    public void setSbtelefono(String sbtelefono) {
        this.sbtelefono = sbtelefono;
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

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getCiudadCliente() {
        return ciudadCliente;
    }

    public void setCiudadCliente(String ciudadCliente) {
        this.ciudadCliente = ciudadCliente;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getReferenciaAdicional() {
        return referenciaAdicional;
    }

    public void setReferenciaAdicional(String referenciaAdicional) {
        this.referenciaAdicional = referenciaAdicional;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombreOperador() {
        return nombreOperador;
    }

    public void setNombreOperador(String nombreOperador) {
        this.nombreOperador = nombreOperador;
    }

    public String getNombrecontrapartida() {
        return nombrecontrapartida;
    }

    public void setNombrecontrapartida(String nombrecontrapartida) {
        this.nombrecontrapartida = nombrecontrapartida;
    }

    public String getComision() {
        return comision;
    }

    public void setComision(String comision) {
        this.comision = comision;
    }

    public String getValorDeuda() {
        return valorDeuda;
    }

    public void setValorDeuda(String valorDeuda) {
        this.valorDeuda = valorDeuda;
    }
}
