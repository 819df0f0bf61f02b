/*
 * Describes one service entry as a Serializable bean: strings for NOMBRE, REGION, CATEGORIA, TIPO,
 * CODIGO and IMAGEN, an int CAMPOS, two boolean flags and three ElementoSpinner lists. Most fields
 * have getter and setter pairs, but CODIGOAUX and tipo_id2 have getters only, so no method here
 * assigns them. The transient icono is left out of Java serialization.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementoServicio implements Serializable {
    private String NOMBRE;
    private String REGION;
    private String CATEGORIA;
    private String TIPO;
    private String CODIGO;
    private String IMAGEN;
    /**
     * No constructor or setter assigns this, so it stays null unless filled at field level, as
     * Java deserialization does.
     */
    private String CODIGOAUX;
    private int CAMPOS;
    private boolean ABONOS;
    private ArrayList<ElementoSpinner> producto;
    private ArrayList<ElementoSpinner> tipo_id;
    /**
     * Like CODIGOAUX, read through a getter only; nothing in this class writes it.
     */
    private ArrayList<ElementoSpinner> tipo_id2;
    /**
     * transient, so icono is 0 in a deserialized copy and must be set again after restoring.
     */
    private  transient int icono;
    /**
     * Defaults to false, as does ABONOS; CAMPOS defaults to 0, so an unset count reads as zero.
     */
    private  boolean estado;

    public String getCODIGOAUX() {
        return CODIGOAUX;
    }

    public ElementoServicio() {
    }

    public ArrayList<ElementoSpinner> getTipo_id2() {
        return tipo_id2;
    }

    public ArrayList<ElementoSpinner> getTipo_id() {
        return tipo_id;
    }

    public void setTipo_id(ArrayList<ElementoSpinner> tipo_id) {
        this.tipo_id = tipo_id;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public void setIMAGEN( String IMAGEN ) {
        this.IMAGEN = IMAGEN;
    }

    public int getIcono() {
        return icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }


    public ArrayList<ElementoSpinner> getProducto() {return producto;}

    public void setProducto(ArrayList<ElementoSpinner> producto) {
        this.producto = producto;
    }

    public boolean isABONOS() {
        return ABONOS;
    }

    public void setABONOS(boolean ABONOS) {
        this.ABONOS = ABONOS;
    }

    public int getCAMPOS() {
        return CAMPOS;
    }

    public void setCAMPOS(int CAMPOS) {
        this.CAMPOS = CAMPOS;
    }

    public String getREGION() {
        return REGION;
    }

    public void setREGION(String REGION) {
        this.REGION = REGION;
    }

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public String getCATEGORIA() {
        return CATEGORIA;
    }

    public void setCATEGORIA(String CATEGORIA) {
        this.CATEGORIA = CATEGORIA;
    }


    public String getNOMBRE() { return NOMBRE;}

    public void setNOMBRE(String NOMBRE) {this.NOMBRE = NOMBRE;    }

    public String getCODIGO() {return CODIGO;}

    public void setCODIGO(String CODIGO) {this.CODIGO = CODIGO;}


}
