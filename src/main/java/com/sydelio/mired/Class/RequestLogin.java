/*
 * Login request holding celular and operadora. It can be built empty and filled by setters, or
 * built in one call. Only celular can be read back, since operadora has no getter. Serializable
 * lets the whole request be passed between screens.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;

// Gson body of obtieneDatosCliente: {celular, operadora}; travels as extra "login".
public class RequestLogin implements Serializable {

    private String celular;
    private String operadora;

    public RequestLogin() {
    }

    public RequestLogin(String celular, String operadora) {
        this.celular = celular;
        this.operadora = operadora;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }
}
