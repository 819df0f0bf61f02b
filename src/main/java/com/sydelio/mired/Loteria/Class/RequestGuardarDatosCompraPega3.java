/*
 * Groups twelve String values into one object, set all at once by the constructor and readable or
 * replaceable one by one through getters and setters. No value is parsed, checked or derived from
 * another here. Counts and amounts stay text, so whatever format is needed must already be in the
 * strings passed in.
 */
package com.sydelio.mired.Loteria.Class;

public class RequestGuardarDatosCompraPega3 {

    /**
     * Any field may be null, because no argument or setter value is checked.
     */
    private String infoTableros;
    private String celular;
    private String identificacion;
    private String codJuego;
    private String tipoJuego;
    private String numeroJuego;
    private String valorApuesta;
    private String numeroJugadas;
    private String numeroFilas;
    private String numeroSorteos;
    /**
     * saltoSorteos sits between numeroSorteos and valorPagar in the constructor, even though its
     * accessors come first below; follow the constructor order when building.
     */
    private String saltoSorteos;
    private String valorPagar;


    /**
     * Each argument goes to the field of the same name in declared order. Because all twelve are
     * Strings, swapping two, for example valorApuesta and valorPagar, still compiles and goes
     * unnoticed until the values are used.
     */
    public RequestGuardarDatosCompraPega3(String infoTableros, String celular, String identificacion, String codJuego, String tipoJuego, String numeroJuego, String valorApuesta, String numeroJugadas, String numeroFilas, String numeroSorteos, String saltoSorteos, String valorPagar) {
        this.infoTableros = infoTableros;
        this.celular = celular;
        this.identificacion = identificacion;
        this.codJuego = codJuego;
        this.tipoJuego = tipoJuego;
        this.numeroJuego = numeroJuego;
        this.valorApuesta = valorApuesta;
        this.numeroJugadas = numeroJugadas;
        this.numeroFilas = numeroFilas;
        this.numeroSorteos = numeroSorteos;
        this.saltoSorteos = saltoSorteos;
        this.valorPagar = valorPagar;
    }

    public String getSaltoSorteos() {
        return saltoSorteos;
    }

    /**
     * Setters replace one value after construction and leave the others untouched.
     */
    public void setSaltoSorteos(String saltoSorteos) {
        this.saltoSorteos = saltoSorteos;
    }

    public String getInfoTableros() {
        return infoTableros;
    }

    public void setInfoTableros(String infoTableros) {
        this.infoTableros = infoTableros;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String identificacion) {
        this.identificacion = identificacion;
    }

    public String getCodJuego() {
        return codJuego;
    }

    public void setCodJuego(String codJuego) {
        this.codJuego = codJuego;
    }

    public String getTipoJuego() {
        return tipoJuego;
    }

    public void setTipoJuego(String tipoJuego) {
        this.tipoJuego = tipoJuego;
    }

    public String getNumeroJuego() {
        return numeroJuego;
    }

    public void setNumeroJuego(String numeroJuego) {
        this.numeroJuego = numeroJuego;
    }

    public String getValorApuesta() {
        return valorApuesta;
    }

    public void setValorApuesta(String valorApuesta) {
        this.valorApuesta = valorApuesta;
    }

    public String getNumeroJugadas() {
        return numeroJugadas;
    }

    public void setNumeroJugadas(String numeroJugadas) {
        this.numeroJugadas = numeroJugadas;
    }

    public String getNumeroFilas() {
        return numeroFilas;
    }

    public void setNumeroFilas(String numeroFilas) {
        this.numeroFilas = numeroFilas;
    }

    public String getNumeroSorteos() {
        return numeroSorteos;
    }

    public void setNumeroSorteos(String numeroSorteos) {
        this.numeroSorteos = numeroSorteos;
    }

    public String getValorPagar() {
        return valorPagar;
    }

    public void setValorPagar(String valorPagar) {
        this.valorPagar = valorPagar;
    }
}
