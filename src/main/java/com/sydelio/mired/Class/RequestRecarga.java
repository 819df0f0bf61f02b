/*
 * Top-up sale request with puntoVenta, operadora, celular, valor and clave, each with getter and
 * setter. All are strings, so the decimal format of valor and any leading zeros in celular are
 * exactly what the caller sets. The class is not Serializable, so it cannot be put in an Intent as
 * a Serializable extra.
 */
package com.sydelio.mired.Class;

// Gson body of procesarVenta: {puntoVenta, operadora, celular, valor, clave}.
public class RequestRecarga {

    private String puntoVenta;
    private String operadora;
    private String celular;
    private String valor;
    private String clave;

    public String getPuntoVenta() {
        return puntoVenta;
    }

    public void setPuntoVenta(String puntoVenta) {
        this.puntoVenta = puntoVenta;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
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

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }
}
