/*
 * Builds a transaction result from a JSON reply by copying six string keys into fields, which
 * setters can later replace.
 */
package com.sydelio.mired.Class;

import org.json.JSONException;
import org.json.JSONObject;

public class ElementoTrx {

    private String respuesta, mensaje, mensajePDV, recibo, imagen, saldo;

    public ElementoTrx(JSONObject object) {
        // Keys are read in this order and getString throws JSONException on a missing key, so
        // fields before it are kept and the rest stay null; without "saldo", respuesta, mensaje
        // and mensajePDV are set while saldo, recibo and imagen are null.
        try {
            this.respuesta = object.getString("respuesta");
            this.mensaje = object.getString("mensaje");
            this.mensajePDV = object.getString("mensajePDV");
            this.saldo = object.getString("saldo");
            this.recibo = object.getString("recibo");
            this.imagen = object.getString( "imagen" );
        } catch( JSONException e) {
            // Only JSONException reaches this handler, which prints the trace and leaves the
            // object partly filled; a null object throws NullPointerException to the caller
            // instead.
            e.printStackTrace();
        }
    }

    public String getSaldo() {return saldo;}

    public void setSaldo(String saldo) {this.saldo = saldo;}

    public String getRespuesta() { return respuesta;}

    public void setRespuesta( String respuesta ) {
        this.respuesta = respuesta;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje( String mensaje ) {
        this.mensaje = mensaje;
    }

    public String getMensajePDV() { return mensajePDV;}

    public void setMensajePDV( String mensajePDV ) {
        this.mensajePDV = mensajePDV;
    }

    public String getRecibo() { return recibo; }

    public void setRecibo( String recibo ) {
        this.recibo = recibo;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen( String imagen ) {
        this.imagen = imagen;
    }
}
