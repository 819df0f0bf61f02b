/*
 * Mutable holder for one stored configuration of celular, operadora and configuracion text, filled
 * through setters after the no-argument constructor. All three fields stay null until set.
 */
package com.sydelio.mired.Class;

// Row of tblConfiguracion.
public class ElementoConfiguracion {

    private String celular;
    private String operadora;
    private String configuracion;

    public ElementoConfiguracion() {
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }

    public String getConfiguracion() {
        return configuracion;
    }

    public void setConfiguracion(String configuracion) {
        this.configuracion = configuracion;
    }
}
