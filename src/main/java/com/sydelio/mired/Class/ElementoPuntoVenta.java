/*
 * Serializable sale-point record held entirely as strings, including saldo and comision, so
 * amounts need parsing before any math. Only configuracion has a setter; every other field comes
 * from deserialization. toString gives the name for spinner or list display.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;

// Sale point from obtieneDatosCliente / obtienepuntoventa (Gson); travels as extras "usuario" and "comercio".
public class ElementoPuntoVenta implements Serializable {

    private String id;
    private String nombre;
    private String configuracion;
    private String saldo;
    private String comision;
    private String cedRucDis;
    /**
     * m_switch and esPadre are strings rather than booleans, so checks against them are text
     * comparisons.
     */
    private String m_switch;
    private String esPadre;

    public ElementoPuntoVenta() {
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getConfiguracion() {
        return configuracion;
    }

    public void setConfiguracion(String configuracion) {
        this.configuracion = configuracion;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getComision() {
        return comision;
    }

    public String getCedRucDis() {
        return cedRucDis;
    }

    public String getM_switch() {
        return m_switch;
    }

    public String getEsPadre() {
        return esPadre;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
