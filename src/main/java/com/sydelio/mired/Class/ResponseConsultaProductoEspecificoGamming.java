/*
 * Models the reply for one gaming product: success and mensaje strings plus a single
 * ElementoProductoEspecifico with its name, discount, denomination type and range, description
 * texts and several lists of values. Every member is a plain getter or setter, so the class adds
 * no checks: each value is stored and returned exactly as given.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;
import java.util.List;

public class ResponseConsultaProductoEspecificoGamming {

    public String getSuccess() {
        return success;
    }

    public ElementoProductoEspecifico getDetalleProducto() {
        return detalleProducto;
    }

    public void setDetalleProducto(ElementoProductoEspecifico detalleProducto) {
        this.detalleProducto = detalleProducto;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    String success;
    String mensaje;
    /**
     * Null until setDetalleProducto is called.
     */
    ElementoProductoEspecifico detalleProducto;

    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing response and
     * cannot be created without one. It does not implement Serializable.
     */
    public class ElementoProductoEspecifico{
        /**
         * The int and double fields default to 0 and 0.0 when never set, so an unset value cannot
         * be told apart from a real zero.
         */
        int idProducto;
        String nombreProducto;

        double porcentajeDescuento;
        String tipoDenominacion;
        String valorEnvio;
        /**
         * The list fields default to null, and each getter returns the stored list itself, so a
         * caller adding to it changes this object.
         */
        List<String> logoUrls;
        List<Double> listaValoresRl;
        List<Double> listaValoresPVP;
        List<Double> listaValoresIVA;
       List<Double> listaValoresGanancia;
        String descripResume;
        String descripTotal;
        /**
         * The setters store the minimum and maximum as given; nothing in this class relates them
         * to each other or to the value lists.
         */
        double denominacionMinima;
        double denominacionMaxima;

        public int getIdProducto() {
            return idProducto;
        }

        public void setIdProducto(int idProducto) {
            this.idProducto = idProducto;
        }

        public String getNombreProducto() {
            return nombreProducto;
        }

        public void setNombreProducto(String nombreProducto) {
            this.nombreProducto = nombreProducto;
        }

        public double getPorcentajeDescuento() {
            return porcentajeDescuento;
        }

        public void setPorcentajeDescuento(double porcentajeDescuento) {
            this.porcentajeDescuento = porcentajeDescuento;
        }

        public String getTipoDenominacion() {
            return tipoDenominacion;
        }

        public void setTipoDenominacion(String tipoDenominacion) {
            this.tipoDenominacion = tipoDenominacion;
        }

        public String getValorEnvio() {
            return valorEnvio;
        }

        public void setValorEnvio(String valorEnvio) {
            this.valorEnvio = valorEnvio;
        }

        public List<String> getLogoUrls() {
            return logoUrls;
        }

        public void setLogoUrls(List<String> logoUrls) {
            this.logoUrls = logoUrls;
        }

        public List<Double> getListaValoresRl() {
            return listaValoresRl;
        }

        public void setListaValoresRl(List<Double> listaValoresRl) {
            this.listaValoresRl = listaValoresRl;
        }

        public List<Double> getListaValoresPVP() {
            return listaValoresPVP;
        }

        public void setListaValoresPVP(List<Double> listaValoresPVP) {
            this.listaValoresPVP = listaValoresPVP;
        }

        public List<Double> getListaValoresIVA() {
            return listaValoresIVA;
        }

        public void setListaValoresIVA(List<Double> listaValoresIVA) {
            this.listaValoresIVA = listaValoresIVA;
        }

        public List<Double> getListaValoresGanancia() {
            return listaValoresGanancia;
        }

        public void setListaValoresGanancia(List<Double> listaValoresGanancia) {
            this.listaValoresGanancia = listaValoresGanancia;
        }
       /**
        * An overload of the List version above, storing the same field. Java picks the most
        * specific match, so an argument declared as ArrayList, including a bare null literal,
        * comes here, while one declared as List goes to the other; the stored value is the same
        * either way.
        */
       public void setListaValoresGanancia(ArrayList<Double> listaValoresGanancia) {
           this.listaValoresGanancia = listaValoresGanancia;
       }

        public String getDescripResume() {
            return descripResume;
        }

        public void setDescripResume(String descripResume) {
            this.descripResume = descripResume;
        }

        public String getDescripTotal() {
            return descripTotal;
        }

        public void setDescripTotal(String descripTotal) {
            this.descripTotal = descripTotal;
        }

        public double getDenominacionMinima() {
            return denominacionMinima;
        }

        public void setDenominacionMinima(double denominacionMinima) {
            this.denominacionMinima = denominacionMinima;
        }

        public double getDenominacionMaxima() {
            return denominacionMaxima;
        }

        public void setDenominacionMaxima(double denominacionMaxima) {
            this.denominacionMaxima = denominacionMaxima;
        }

    }
}
