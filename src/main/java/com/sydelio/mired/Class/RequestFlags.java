/*
 * Single-field request body set once in the constructor, with no getter or setter afterwards.
 */
package com.sydelio.mired.Class;

// Gson body of obtieneDatosUsoDeDatosMiRed.
public class RequestFlags {

    private String cedRucDis;

    public RequestFlags(String cedRucDis) {
        this.cedRucDis = cedRucDis;
    }
}
