/*
 * Mutable merchant record whose private field names double as JSON keys, so renaming any field
 * changes what is sent and read. Most fields have both getter and setter. latitud, longitud, medio
 * and corresponsales are set-only and actualizar_datos is get-only, so those values only go out or
 * only come in. Every value is a string, ids and the birth date included, so nothing here checks
 * format or range. A caller fills the record through setters, attaches the nested Corresponsal
 * list and serializes the whole object.
 */
package com.sydelio.mired.Class;

import java.util.List;

// Merchant record of the ws_frm_pdv service (Gson both ways; field names = JSON keys).
public class FormularioComercio {

    /**
     * Identifier fields are strings, so leading zeros survive serialization unchanged.
     */
    private String id_cliente_distribuidor;
    private String tipo_documento_representante_legal;
    private String documento_representante_legal;
    private String nombre_representante_legal;
    /**
     * The birth date is plain text with no format check, so whatever the caller writes is sent as
     * is.
     */
    private String fecha_nacimiento_representante_legal;
    private String telefono_1;
    private String telefono_2;
    /**
     * The business-name document type and number are separate from the legal representative's, so
     * one record carries two distinct documents.
     */
    private String tipo_documento_razon_social;
    private String documento_razon_social;
    private String nombre_comercio;
    private String nombre_razon_social;
    private String correo;
    private String direccion;
    private String referencia;
    private String numeracion;
    private String calle_principal;
    private String calle_secundaria;
    private String barrio;
    /**
     * Province, city and parish ids are independent strings. Nothing here ties a city to its
     * province or a parish to its city, so a form that changes one must reset the others itself.
     */
    private String id_provincia;
    private String id_ciudad;
    private String id_parroquia;
    /**
     * latitud and longitud are strings with only setters, so the caller chooses their decimal
     * format, and they go out as JSON strings rather than numbers.
     */
    private String latitud;
    private String longitud;
    /**
     * medio has only a setter, so its value is only ever written out, never read back through this
     * class.
     */
    private String medio;
    /**
     * actualizar_datos has only a getter, so it gets a value only from a received record.
     */
    private String actualizar_datos;
    /**
     * corresponsales stays null until setCorresponsales is called. Gson omits a null field by
     * default but writes an empty list as [].
     */
    private List<Corresponsal> corresponsales;

    public String getId_cliente_distribuidor() {
        return id_cliente_distribuidor;
    }

    public void setId_cliente_distribuidor(String id_cliente_distribuidor) {
        this.id_cliente_distribuidor = id_cliente_distribuidor;
    }

    public String getTipo_documento_representante_legal() {
        return tipo_documento_representante_legal;
    }

    public void setTipo_documento_representante_legal(String tipo_documento_representante_legal) {
        this.tipo_documento_representante_legal = tipo_documento_representante_legal;
    }

    public String getDocumento_representante_legal() {
        return documento_representante_legal;
    }

    public void setDocumento_representante_legal(String documento_representante_legal) {
        this.documento_representante_legal = documento_representante_legal;
    }

    public String getNombre_representante_legal() {
        return nombre_representante_legal;
    }

    public void setNombre_representante_legal(String nombre_representante_legal) {
        this.nombre_representante_legal = nombre_representante_legal;
    }

    public String getFecha_nacimiento_representante_legal() {
        return fecha_nacimiento_representante_legal;
    }

    public void setFecha_nacimiento_representante_legal(String fecha_nacimiento_representante_legal) {
        this.fecha_nacimiento_representante_legal = fecha_nacimiento_representante_legal;
    }

    public String getTelefono_1() {
        return telefono_1;
    }

    public void setTelefono_1(String telefono_1) {
        this.telefono_1 = telefono_1;
    }

    public String getTelefono_2() {
        return telefono_2;
    }

    public void setTelefono_2(String telefono_2) {
        this.telefono_2 = telefono_2;
    }

    public String getTipo_documento_razon_social() {
        return tipo_documento_razon_social;
    }

    public void setTipo_documento_razon_social(String tipo_documento_razon_social) {
        this.tipo_documento_razon_social = tipo_documento_razon_social;
    }

    public String getDocumento_razon_social() {
        return documento_razon_social;
    }

    public void setDocumento_razon_social(String documento_razon_social) {
        this.documento_razon_social = documento_razon_social;
    }

    public String getNombre_comercio() {
        return nombre_comercio;
    }

    public void setNombre_comercio(String nombre_comercio) {
        this.nombre_comercio = nombre_comercio;
    }

    public String getNombre_razon_social() {
        return nombre_razon_social;
    }

    public void setNombre_razon_social(String nombre_razon_social) {
        this.nombre_razon_social = nombre_razon_social;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getNumeracion() {
        return numeracion;
    }

    public void setNumeracion(String numeracion) {
        this.numeracion = numeracion;
    }

    public String getCalle_principal() {
        return calle_principal;
    }

    public void setCalle_principal(String calle_principal) {
        this.calle_principal = calle_principal;
    }

    public String getCalle_secundaria() {
        return calle_secundaria;
    }

    public void setCalle_secundaria(String calle_secundaria) {
        this.calle_secundaria = calle_secundaria;
    }

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public String getId_provincia() {
        return id_provincia;
    }

    public void setId_provincia(String id_provincia) {
        this.id_provincia = id_provincia;
    }

    public String getId_ciudad() {
        return id_ciudad;
    }

    public void setId_ciudad(String id_ciudad) {
        this.id_ciudad = id_ciudad;
    }

    public String getId_parroquia() {
        return id_parroquia;
    }

    public void setId_parroquia(String id_parroquia) {
        this.id_parroquia = id_parroquia;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setMedio(String medio) {
        this.medio = medio;
    }

    public String getActualizar_datos() {
        return actualizar_datos;
    }

    /**
     * The caller's list reference is stored directly, so later changes to that list appear in this
     * record.
     */
    public void setCorresponsales(List<Corresponsal> corresponsales) {
        this.corresponsales = corresponsales;
    }

    // Bank account of the merchant as a correspondent.
    public static class Corresponsal {

        /**
         * Each Corresponsal field has only a setter, so an account entry is built in code and
         * leaves only through serialization. The class is static, so entries can be created
         * without an outer FormularioComercio.
         */
        private String banco;
        private String tipo_cuenta;
        /**
         * cuenta is a string, so leading zeros of the account number are kept.
         */
        private String cuenta;

        public void setBanco(String banco) {
            this.banco = banco;
        }

        public void setTipo_cuenta(String tipo_cuenta) {
            this.tipo_cuenta = tipo_cuenta;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }
    }
}
