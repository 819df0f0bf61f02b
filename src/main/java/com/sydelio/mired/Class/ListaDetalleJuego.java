/*
 * Holds one game's settings as a mutable bean of one-line getter and setter pairs, with no logic
 * linking fields. Numbers and flags use boxed Integer, Double and Boolean, so every one can be
 * null until set, and unboxing a null throws NullPointerException. rangoApuesta is kept as a
 * single String, and listaTipoJuego holds TipoJuego entries by the reference the caller passes.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

public class ListaDetalleJuego {

    private String nombreJuego;
    /**
     * numJuego and numeroJuegos are two separate Integer fields with their own accessors; setting
     * one leaves the other unchanged.
     */
    private Integer numJuego;
    private String codigoJuego;
    private String nombreJuegoEspaniol;
    private Integer numeroJuegos;
    /**
     * valorMinimo and montoMaximoJuego are held independently; this class does not compare them.
     */
    private Double valorMinimo;
    private Integer claimPeriod;
    /**
     * Kept as raw text, so any lower and upper bounds inside it are parsed by callers, not here.
     */
    private String rangoApuesta;
    private Double montoMaximoJuego;
    /**
     * minJugadas and maxJugadas form a pair that this class never compares, so 5 and 2 would both
     * be stored as given.
     */
    private Integer minJugadas;
    private Integer maxJugadas;
    /**
     * Boolean, not boolean, so null is possible and means neither true nor false; an if on it
     * unboxes and throws when null.
     */
    private Boolean soportaJuegoRapido;
    /**
     * Like minJugadas and maxJugadas, this pair is stored as given with no ordering check.
     */
    private Integer minConvinacionJuegoRapido;
    private Integer maxConvinacionJuegoRapido;
    private Boolean soportaAvanceApuesta;
    /**
     * limiteAvanceApuesta and avanceApuestaFutura are plain Integers, read and written
     * independently of soportaAvanceApuesta.
     */
    private Integer limiteAvanceApuesta;
    private Integer avanceApuestaFutura;
    private ArrayList<TipoJuego> listaTipoJuego;

    public String getNombreJuego() {return nombreJuego;}
    public void setNombreJuego(String nombreJuego) {this.nombreJuego = nombreJuego;}
    public Integer getNumJuego() {return numJuego;}
    public void setNumJuego(Integer numJuego) {this.numJuego = numJuego;}
    public String getCodigoJuego() {return codigoJuego;}
    public void setCodigoJuego(String codigoJuego) {this.codigoJuego = codigoJuego;}
    public String getNombreJuegoEspaniol() {return nombreJuegoEspaniol;}
    public void setNombreJuegoEspaniol(String nombreJuegoEspaniol) {this.nombreJuegoEspaniol = nombreJuegoEspaniol;}
    public Integer getNumeroJuegos() {return numeroJuegos;}
    public void setNumeroJuegos(Integer numeroJuegos) {this.numeroJuegos = numeroJuegos;}
    public Double getValorMinimo() {return valorMinimo;}
    public void setValorMinimo(Double valorMinimo) {this.valorMinimo = valorMinimo;}
    public Integer getClaimPeriod() {return claimPeriod;}
    public void setClaimPeriod(Integer claimPeriod) {this.claimPeriod = claimPeriod;}
    public String getRangoApuesta() {return rangoApuesta;}
    public void setRangoApuesta(String rangoApuesta) {this.rangoApuesta = rangoApuesta;}
    public Double getMontoMaximoJuego() {return montoMaximoJuego;}
    public void setMontoMaximoJuego(Double montoMaximoJuego) {this.montoMaximoJuego = montoMaximoJuego;}
    public Integer getMinJugadas() {return minJugadas;}
    public void setMinJugadas(Integer minJugadas) {this.minJugadas = minJugadas;}
    public Integer getMaxJugadas() {return maxJugadas;}
    public void setMaxJugadas(Integer maxJugadas) {this.maxJugadas = maxJugadas;}
    public Boolean getSoportaJuegoRapido() {return soportaJuegoRapido;}
    public void setSoportaJuegoRapido(Boolean soportaJuegoRapido) {this.soportaJuegoRapido = soportaJuegoRapido;}
    public Integer getMinConvinacionJuegoRapido() {return minConvinacionJuegoRapido;}
    public void setMinConvinacionJuegoRapido(Integer minConvinacionJuegoRapido) {this.minConvinacionJuegoRapido = minConvinacionJuegoRapido;}
    public Integer getMaxConvinacionJuegoRapido() {return maxConvinacionJuegoRapido;}
    public void setMaxConvinacionJuegoRapido(Integer maxConvinacionJuegoRapido) {this.maxConvinacionJuegoRapido = maxConvinacionJuegoRapido;}
    public Boolean getSoportaAvanceApuesta() {return soportaAvanceApuesta;}
    public void setSoportaAvanceApuesta(Boolean soportaAvanceApuesta) {this.soportaAvanceApuesta = soportaAvanceApuesta;}
    public Integer getLimiteAvanceApuesta() {return limiteAvanceApuesta;}
    public void setLimiteAvanceApuesta(Integer limiteAvanceApuesta) {this.limiteAvanceApuesta = limiteAvanceApuesta;}
    public Integer getAvanceApuestaFutura() {return avanceApuestaFutura;}
    public void setAvanceApuestaFutura(Integer avanceApuestaFutura) {this.avanceApuestaFutura = avanceApuestaFutura;}
    public ArrayList<TipoJuego> getListaTipoJuego() {return listaTipoJuego;}
    /**
     * Stores the caller's list itself, so later additions to it show through getListaTipoJuego.
     */
    public void setListaTipoJuego(ArrayList<TipoJuego> listaTipoJuego) {this.listaTipoJuego = listaTipoJuego;}
}
