/*
 * One report row whose fields are all strings, fecha and valor included, so sorting by date or
 * summing amounts needs parsing first.
 */
package com.sydelio.mired.Class;

// Row of the credit/debit and top-up reports (Gson from the report JSON array).
public class ElementoReporte {

    private String id;
    private String fecha;
    private String banco;
    private String comprobante;
    private String valor;
    private String autorizacion;
    private String operadora;
    private String estado;
    private String destino;
    private String referencia;
    private String recibo;

    public String getId() {
        return id;
    }

    public String getFecha() {
        return fecha;
    }

    public String getBanco() {
        return banco;
    }

    public String getComprobante() {
        return comprobante;
    }

    public String getValor() {
        return valor;
    }

    public String getAutorizacion() {
        return autorizacion;
    }

    public String getOperadora() {
        return operadora;
    }

    public String getEstado() {
        return estado;
    }

    public String getDestino() {
        return destino;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getRecibo() {
        return recibo;
    }

    /**
     * setRecibo is the only setter, so recibo is the one field a caller can replace after the row
     * has been deserialized, for instance with receipt text loaded later.
     */
    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }
}
