/*
 * Holds one response read from a JSONObject, with every value kept as a String. The constructor is
 * the only place JSON is read; it copies each key into its field in a fixed order. After that the
 * object is a plain bean whose getters and setters read or overwrite single fields. Being
 * Serializable, the whole set of strings can be serialized as one object.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RespuestaPS implements Serializable {
    private String respuesta;
    private  String mensaje;
    private  String mensajePDV;
    private  String saldo;
    private  String autorizacion;
    private String valorPago ;

    private String recibo;

    private  String imagen;
    private  String PS_valor;

    /**
     * Filled from the JSON key "PS_nombre", not from a key named after the field, so
     * getContraPartida returns whatever "PS_nombre" held.
     */
    private  String contraPartida;

    /**
     * Amount fields are kept exactly as received; this class does no number parsing or checking,
     * so callers must convert them themselves.
     */
    private String PS_valorTotal;
    private String PS_comision;
    private String PS_valorParcial;
    private String PS_valorMulta;
    private String PS_valorRevision;

    private String PS_documento_factura;
    private String PS_apellido_factura;
    private String PS_nombre_factura;
    private String PS_valorMinimoPagar;
    private String PS_valorMaximoPagar;
    /**
     * The Ps_ prefixed fields read keys spelled with PS_ in capitals, for example "PS_documento",
     * so trace data by the key spelling rather than the field name.
     */
    private  String Ps_documento;
    private  String referencia;
    private String Ps_abono;
    private String Ps_facturar;

    /**
     * Reads keys one by one with getString, which throws JSONException when a key is absent. All
     * reads sit in one try, so the first missing key stops the rest. For example, if "recibo" is
     * absent, respuesta through valorPago keep their values, while recibo and every field after it
     * stay null.
     */
    public RespuestaPS(JSONObject respuestaPS) {
        try {
            // The order of these reads decides which fields survive a missing key, so moving or
            // adding a read changes which fields end up null.
            this.respuesta = respuestaPS.getString("respuesta");
            this.mensaje = respuestaPS.getString("mensaje");
            this.mensajePDV = respuestaPS.getString("mensajePDV");
            this.saldo = respuestaPS.getString("saldo");
            this.autorizacion = respuestaPS.getString("autorizacion");
            this.valorPago = respuestaPS.getString("valorPago");
            this.recibo = respuestaPS.getString("recibo");
            this.imagen = respuestaPS.getString("imagen");
            this.PS_valor = respuestaPS.getString("PS_valor");

            this.contraPartida = respuestaPS.getString("PS_nombre");
            this.PS_valorTotal  = respuestaPS.getString("PS_valorTotal");
            this.PS_comision   = respuestaPS.getString("PS_comision");
            this.PS_valorParcial  = respuestaPS.getString("PS_valorParcial");
            this.PS_valorMulta   = respuestaPS.getString("PS_valorMulta");
            this.PS_valorRevision  = respuestaPS.getString("PS_valorRevision");
            this.PS_documento_factura  = respuestaPS.getString("PS_documento_factura");
            this.PS_apellido_factura  = respuestaPS.getString("PS_apellido_factura");
            this.PS_nombre_factura  = respuestaPS.getString("PS_nombre_factura");
            this.PS_valorMinimoPagar  = respuestaPS.getString("PS_valorMinimoPagar");
            this.PS_valorMaximoPagar  = respuestaPS.getString("PS_valorMaximoPagar");
            this.Ps_documento  = respuestaPS.getString("PS_documento");
            this.referencia  = respuestaPS.getString("referencia");
            // PS_abono and PS_facturar are read last, so they are left null whenever any earlier
            // key is missing.
            this.Ps_abono    = respuestaPS.getString("PS_abono");
            this.Ps_facturar = respuestaPS.getString("PS_facturar");

        } catch (JSONException e) {
            // The exception is printed and not rethrown, so the constructor returns normally with
            // a partly filled object; callers cannot tell from the result and must expect null
            // from getters.
            e.printStackTrace();
        }
    }

    public String getPS_documento_factura() {
        return PS_documento_factura;
    }

    public void setPS_documento_factura(String PS_documento_factura) {
        this.PS_documento_factura = PS_documento_factura;
    }

    public String getPS_apellido_factura() {
        return PS_apellido_factura;
    }

    public void setPS_apellido_factura(String PS_apellido_factura) {
        this.PS_apellido_factura = PS_apellido_factura;
    }

    public String getPS_nombre_factura() {
        return PS_nombre_factura;
    }

    public void setPS_nombre_factura(String PS_nombre_factura) {
        this.PS_nombre_factura = PS_nombre_factura;
    }

    public String getPS_valorMinimoPagar() {
        return PS_valorMinimoPagar;
    }

    public void setPS_valorMinimoPagar(String PS_valorMinimoPagar) {
        this.PS_valorMinimoPagar = PS_valorMinimoPagar;
    }

    public String getPs_documento() {
        return Ps_documento;
    }

    public void setPs_documento(String Ps_documento) {
        this.Ps_documento = Ps_documento;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getPS_valorMaximoPagar() {
        return PS_valorMaximoPagar;
    }

    public void setPS_valorMaximoPagar(String PS_valorMaximoPagar) {
        this.PS_valorMaximoPagar = PS_valorMaximoPagar;
    }

    /**
     * Returns the value read from "PS_nombre", or null if that key or any key read before it was
     * missing.
     */
    public String getContraPartida() {
        return contraPartida;
    }

    public void setContraPartida(String contraPartida) {
        this.contraPartida = contraPartida;
    }

    public String getPS_valorTotal() {
        return PS_valorTotal;
    }

    public void setPS_valorTotal(String PS_valorTotal) {
        this.PS_valorTotal = PS_valorTotal;
    }

    public String getPS_comision() {
        return PS_comision;
    }

    public void setPS_comision(String PS_comision) {
        this.PS_comision = PS_comision;
    }

    public String getPS_valor() {
        return PS_valor;
    }

    public void setPS_valor(String PS_valor) {
        this.PS_valor = PS_valor;
    }

    public String getPS_valorMulta() {
        return PS_valorMulta;
    }

    public void setPS_valorMulta(String PS_valorMulta) {
        this.PS_valorMulta = PS_valorMulta;
    }

    public String getPS_valorRevision() {
        return PS_valorRevision;
    }

    public void setPS_valorRevision(String PS_valorRevision) {
        this.PS_valorRevision = PS_valorRevision;
    }

    public String getPS_valorParcial() {
        return PS_valorParcial;
    }

    public void setPS_valorParcial(String PS_valorParcial) {
        this.PS_valorParcial = PS_valorParcial;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getMensajePDV() {
        return mensajePDV;
    }

    public void setMensajePDV(String mensajePDV) {
        this.mensajePDV = mensajePDV;
    }

    public String getValorPago() {
        return valorPago;
    }

    public void setValorPago(String valorPago) {
        this.valorPago = valorPago;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getAutorizacion() {
        return autorizacion;
    }

    public void setAutorizacion(String autorizacion) {
        this.autorizacion = autorizacion;
    }

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getPs_facturar() {
        return Ps_facturar;
    }

    /**
     * No this prefix is needed because the parameter name differs in case from the field.
     */
    public void setPs_facturar(String ps_facturar) {
        Ps_facturar = ps_facturar;
    }

    public String getPs_abono() {
        return Ps_abono;
    }

    public void setPs_abono(String ps_abono) {
        Ps_abono = ps_abono;
    }
}
