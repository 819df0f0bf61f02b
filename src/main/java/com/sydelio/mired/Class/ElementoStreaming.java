/*
 * Holds one streaming product as mutable fields and splits nombreProducto on "|": toString returns
 * the part before the first bar, descripcion the part after it. The Porducto and Br accessor
 * variants read and write the same fields as getNombreProducto and getCodigoBR.
 */
package com.sydelio.mired.Class;

public class ElementoStreaming {

    private String nombreProducto;
    private String codigoBR;
    private String operadora;

    private int imagen;
    private String integrador;
    private String icono;
    private String codigoProducto;
    private String valorProducto;

    public String getNombreProducto() {
        return nombreProducto;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public String getCodigoBR() {
        return codigoBR;
    }

    public void setCodigoBR(String codigoBR) {
        this.codigoBR = codigoBR;
    }

    public String getIntegrador() {
        return integrador;
    }

    public void setIntegrador(String integrador) {
        this.integrador = integrador;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getCodigoProducto() {
        return codigoProducto;
    }

    public void setCodigoProducto(String codigoProducto) {
        this.codigoProducto = codigoProducto;
    }

    public String getNombrePorducto() {
        return nombreProducto;
    }

    /**
     * Writes nombreProducto, so a value set here is what toString and descripcion split.
     */
    public void setNombrePorducto(String nombrePorducto) {
        this.nombreProducto = nombrePorducto;
    }

    public String getValorProducto() {
        return valorProducto;
    }

    public void setValorProducto(String valorProducto) {
        this.valorProducto = valorProducto;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }

    public String getCodigoBr() {
        return codigoBR;
    }

    /**
     * Writes codigoBR, the field shared with setCodigoBR, so the last call of either wins.
     */
    public void setCodigoBr(String codigoBR) {
        this.codigoBR = codigoBR;
    }

    /**
     * nombreProducto must be set first, as contains on null throws NullPointerException;
     * "Netflix|Plan" gives "Netflix", and a name without "|" returns unchanged.
     */
    public String toString(){
        if(nombreProducto.contains("|")){
            // The backslash escape is needed because split takes a regex, where a bare "|" means
            // alternation, not a literal bar.
            return nombreProducto.split("\\|")[0];
        }else{return nombreProducto;}
    }
    /**
     * Returns the text after the first "|" and before any second one: "A|B|C" gives "B". A name
     * with no "|", or with nothing after it ("A|"), gives "".
     */
    public String descripcion(){
        if(nombreProducto.contains("|")){
            // The -1 limit keeps trailing empty parts, so "A|" splits into "A" and "" and index 1
            // exists rather than throwing.
            return nombreProducto.split("\\|", -1)[1];
        }else{return "";}
    }
}
