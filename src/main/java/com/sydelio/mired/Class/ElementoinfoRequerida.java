package com.sydelio.mired.Class;

/**
 * One extra field a game product asks for (infoRequerida): campo is the key sent back, valor the
 * label shown, tipoDato "text_number" for a numeric field.
 */
public class ElementoinfoRequerida {

    private String campo;
    private String valor;
    private String tipoDato;

    public String getCampo() {
        return campo;
    }

    public String getValor() {
        return valor;
    }

    public String getTipoDato() {
        return tipoDato;
    }
}
