/*
 * One request class covers several transaction kinds selected by the operacion code. Fields a
 * given kind does not use stay null because their setters are never called. operacion, celular,
 * destino, comentario and fecha are set-only, while valor, clave, banco and comprobante can also
 * be read back, so callers can check them before sending.
 */
package com.sydelio.mired.Class;

// Gson body of procesartransaccion (credit "CR", debit "DB", deposit "DP").
public class RequestTransaccion {

    private String operacion;
    private String celular;
    private String destino;
    private String valor;
    private String clave;
    private String comentario;
    private String banco;
    private String comprobante;
    /**
     * fecha is a string, so the caller fixes its format before sending.
     */
    private String fecha;

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setDestino(String destino) {
        this.destino = destino;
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

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getComprobante() {
        return comprobante;
    }

    public void setComprobante(String comprobante) {
        this.comprobante = comprobante;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
