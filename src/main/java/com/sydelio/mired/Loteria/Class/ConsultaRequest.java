/*
 * Plain request bean that the caller fills through the setters before the ticket lookup call is
 * sent.
 */
package com.sydelio.mired.Loteria.Class;

/**
 * Request of the consultaRequest SOAP call that looks up tickets of one draw.
 */
public class ConsultaRequest {

    /**
     * Every field, even count-like registros and numero, is a string; a setter never called leaves
     * its field null, and nothing here checks the values.
     */
    private String operacion;
    private String figura;
    private String registros;
    private String sorteo;
    private String numero;

    public String getOperacion() {
        return operacion;
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public String getFigura() {
        return figura;
    }

    public void setFigura(String figura) {
        this.figura = figura;
    }

    public String getRegistros() {
        return registros;
    }

    public void setRegistros(String registros) {
        this.registros = registros;
    }

    public String getSorteo() {
        return sorteo;
    }

    public void setSorteo(String sorteo) {
        this.sorteo = sorteo;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }
}
