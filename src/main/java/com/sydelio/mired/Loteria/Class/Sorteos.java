/*
 * Maps an XML reply, read with the Simple XML framework, into three header text elements plus a
 * list of entries of the nested sorteos type. The outer root is non-strict, so unmapped elements
 * in the reply are skipped, while each entry is filled from the attributes of its element. Every
 * value is kept as a String, numbers included. Beyond the accessors, the only behavior is the
 * entry's toString.
 */
package com.sydelio.mired.Loteria.Class;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Sorteos {

    @Element
    String error;
    @Element
    String fecha;
    @Element
    String mensaje;

    /**
     * Without inline, Simple XML expects a wrapper element named resultado, and its children are
     * read as sorteos objects.
     */
    @ElementList
    List<sorteos> resultado;

    /**
     * Returns the parsed list itself, not a copy, so changes made to it change this object.
     */
    public List<sorteos> getResultado() {
        return resultado;
    }

    public void setResultado(List<sorteos> resultado) {
        this.resultado = resultado;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    @Root
    public static class sorteos {
        @Attribute
        String jnomb;
        @Attribute
        String sortid;
        @Attribute
        String sortnomb;
        @Attribute
        String sortnombsal;
        @Attribute
        String clase;
        @Attribute
        String pvp;
        @Attribute
        String cfra;
        @Attribute
        String fsort;
        @Attribute
        String fcievta;
        @Attribute
        String cfrac;
        @Attribute
        String seacum;
        @Attribute
        String mproxsort;
        @Attribute
        String vpremio;
        @Attribute
        String destcdo;
        @Attribute
        String nomcomb2;
        @Attribute
        String nomcomb3;
        @Attribute
        String tieneinst;
        @Attribute
        String tpremps;
        @Attribute
        String npremps;
        @Attribute
        String jid;

        /**
         * Returns sortnombsal, so anything that shows an entry through toString displays that
         * attribute. It is null on an entry built by hand without setting it.
         */
        @Override
        public String toString() {
            return getSortnombsal();
        }

        /**
         * These accessors only read and write the matching field, with no conversion or
         * validation.
         */
        public String getJnomb() {
            return jnomb;
        }

        public void setJnomb(String jnomb) {
            this.jnomb = jnomb;
        }

        public String getSortid() {
            return sortid;
        }

        public void setSortid(String sortid) {
            this.sortid = sortid;
        }

        public String getSortnomb() {
            return sortnomb;
        }

        public void setSortnomb(String sortnomb) {
            this.sortnomb = sortnomb;
        }

        public String getSortnombsal() {
            return sortnombsal;
        }

        public void setSortnombsal(String sortnombsal) {
            this.sortnombsal = sortnombsal;
        }

        public String getClase() {
            return clase;
        }

        public void setClase(String clase) {
            this.clase = clase;
        }

        public String getPvp() {
            return pvp;
        }

        public void setPvp(String pvp) {
            this.pvp = pvp;
        }

        public String getCfra() {
            return cfra;
        }

        public void setCfra(String cfra) {
            this.cfra = cfra;
        }

        public String getFsort() {
            return fsort;
        }

        public void setFsort(String fsort) {
            this.fsort = fsort;
        }

        public String getFcievta() {
            return fcievta;
        }

        public void setFcievta(String fcievta) {
            this.fcievta = fcievta;
        }

        public String getCfrac() {
            return cfrac;
        }

        public void setCfrac(String cfrac) {
            this.cfrac = cfrac;
        }

        public String getSeacum() {
            return seacum;
        }

        public void setSeacum(String seacum) {
            this.seacum = seacum;
        }

        public String getMproxsort() {
            return mproxsort;
        }

        public void setMproxsort(String mproxsort) {
            this.mproxsort = mproxsort;
        }

        public String getVpremio() {
            return vpremio;
        }

        public void setVpremio(String vpremio) {
            this.vpremio = vpremio;
        }

        public String getDestcdo() {
            return destcdo;
        }

        public void setDestcdo(String destcdo) {
            this.destcdo = destcdo;
        }

        public String getNomcomb2() {
            return nomcomb2;
        }

        public void setNomcomb2(String nomcomb2) {
            this.nomcomb2 = nomcomb2;
        }

        public String getNomcomb3() {
            return nomcomb3;
        }

        public void setNomcomb3(String nomcomb3) {
            this.nomcomb3 = nomcomb3;
        }

        public String getTieneinst() {
            return tieneinst;
        }

        public void setTieneinst(String tieneinst) {
            this.tieneinst = tieneinst;
        }

        public String getTpremps() {
            return tpremps;
        }

        public void setTpremps(String tpremps) {
            this.tpremps = tpremps;
        }

        public String getNpremps() {
            return npremps;
        }

        public void setNpremps(String npremps) {
            this.npremps = npremps;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }
    }

}
