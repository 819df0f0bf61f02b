/*
 * Holds one play: its tipoJugada, its numeros as a single string, and valorfinal as a Double, all
 * set together by the constructor and each replaceable by its setter.
 */
package com.sydelio.mired.Class;

public class ElementoJuegoPega3 {

    private String tipoJugada;
    private String numeros;
    /**
     * Boxed Double, so it can hold null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double valorfinal;


    public ElementoJuegoPega3(String tipoJugada, String numeros, Double valorfinal){
        this.tipoJugada = tipoJugada;
        this.numeros = numeros;
        this.valorfinal = valorfinal;

    }

    public Double getValorfinal() {
        return valorfinal;
    }

    public void setValorfinal(Double valorfinal) {
        this.valorfinal = valorfinal;
    }

    public String getTipoJugada() {
        return tipoJugada;
    }

    public void setTipoJugada(String tipoJugada) {
        this.tipoJugada = tipoJugada;
    }

    public String getNumeros() {
        return numeros;
    }

    public void setNumeros(String numeros) {
        this.numeros = numeros;
    }
}
