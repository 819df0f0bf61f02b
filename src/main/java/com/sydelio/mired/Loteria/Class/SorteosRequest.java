package com.sydelio.mired.Loteria.Class;

/**
 * Request of the sorteosRequest SOAP call; operacion is the brand (loteria, lotto, pozo, cupon).
 */
public class SorteosRequest {

    private String operacion;

    public String getOperacion() {
        return operacion;
    }

    public void setOperacion(String operacion) {
        this.operacion = operacion;
    }
}
