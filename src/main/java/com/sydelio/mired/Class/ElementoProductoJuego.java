/*
 * Holds one game product's catalog data as mutable fields with getter and setter pairs, plus a
 * toString that yields only nombre. Both prices, the ids and requiereConsulta are Strings, so any
 * numeric or yes/no reading happens in callers. infoRequerida carries a nested list of
 * ElementoinfoRequerida entries, null until set.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

public class ElementoProductoJuego {

    private String linkCanje;

    private String codigoBnet;

    private String id;

    private String subId;

    private String idCategoria;

    private String nombre;

    /**
     * precioGameRecar and precioBroadnet are two separate price strings; nothing here picks one or
     * compares them.
     */
    private String precioGameRecar;

    private String precioBroadnet;

    private String descripcion;

    /**
     * A String rather than a boolean, so callers decide which text values count as true.
     */
    private String requiereConsulta;

    private ArrayList<ElementoinfoRequerida> infoRequerida;

    public String getLinkCanje() {
        return linkCanje;
    }

    public void setLinkCanje(String linkCanje) {
        this.linkCanje = linkCanje;
    }

    public String getCodigoBnet() {
        return codigoBnet;
    }

    public void setCodigoBnet(String codigoBnet) {
        this.codigoBnet = codigoBnet;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public ArrayList<ElementoinfoRequerida> getInfoRequerida() {
        return infoRequerida;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getInfoRequerida.
     */
    public void setInfoRequerida(ArrayList<ElementoinfoRequerida> infoRequerida) {
        this.infoRequerida = infoRequerida;
    }

    public String getPrecioBroadnet() {
        return precioBroadnet;
    }

    public void setPrecioBroadnet(String precioBroadnet) {
        this.precioBroadnet = precioBroadnet;
    }

    public String getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    public String getPrecioGameRecar() {
        return precioGameRecar;
    }

    public void setPrecioGameRecar(String precioGameRecar) {
        this.precioGameRecar = precioGameRecar;
    }

    public String getRequiereConsulta() {
        return requiereConsulta;
    }
    public void setRequiereConsulta(String requiereConsulta) {
        this.requiereConsulta = requiereConsulta;
    }

    /**
     * Returns nombre alone, so string concatenation with this object shows just the name, or the
     * text null if nombre was never set.
     */
    @Override
    public String toString() {
        return nombre;
    }
}
