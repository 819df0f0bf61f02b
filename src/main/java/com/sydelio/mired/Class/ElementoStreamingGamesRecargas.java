/*
 * Holds one product as mutable fields and derives two views of nombreProducto: toString keeps the
 * text before the first "|", descripcion the text after it.
 */
package com.sydelio.mired.Class;

public class ElementoStreamingGamesRecargas {

    private String nombreProducto;

    private String codigoProducto;

    private String codigoBR;

    private String operadora;

    private int imagen;

    private String integrador;

    private String valorProducto;

    public String getCodigoProducto() {
        return codigoProducto;
    }

    public void setCodigoProducto(String codigoProducto) {
        this.codigoProducto = codigoProducto;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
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

    public String toString(){
        // contains throws NullPointerException when nombreProducto is unset; "Gift|Code card"
        // returns "Gift", and a name without "|" returns whole.
        if(nombreProducto.contains("|")){
            // split takes a regex, so the bar is escaped; unescaped, "|" would match between every
            // character and index 0 would be just the first character.
            return nombreProducto.split("\\|")[0];
        }else{return nombreProducto;}
    }
    /**
     * Returns the second "|"-separated part, so "Gift|Code card" gives "Code card". Returns an
     * empty string when nombreProducto has no "|" or nothing after it ("Gift|").
     */
    public String descripcion(){
        if(nombreProducto.contains("|")){
            // A -1 limit keeps trailing empty strings, so "Gift|" yields two parts and index 1 is
            // "" instead of an out-of-bounds error.
            return nombreProducto.split("\\|", -1)[1];
        }else{return "";}
    }


    public void setImagen(int imagen) {
        this.imagen = imagen;
    }
}
