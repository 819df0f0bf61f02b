/*
 * Carries an operadora, set through its setter, and a codigoProveedor, set only by the
 * one-argument constructor; the no-argument constructor leaves both null.
 */
package com.sydelio.mired.Class;

public class RequestGenerico{

    private String operadora;
    private String codigoProveedor;

    public RequestGenerico(String codigoProveedor){
        this.codigoProveedor=codigoProveedor;
    }

    public RequestGenerico(){}

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }
}
