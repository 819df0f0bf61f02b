/*
 * Wraps one string, globalPlayTypes, which is null until setGlobalPlayTypes assigns it;
 * RespuestaJuego holds an instance.
 */
package com.sydelio.mired.Class;

public class PickxConfig {
    private String globalPlayTypes;

    public String getGlobalPlayTypes() {
        return globalPlayTypes;
    }

    public void setGlobalPlayTypes(String globalPlayTypes) {
        this.globalPlayTypes = globalPlayTypes;
    }
}
