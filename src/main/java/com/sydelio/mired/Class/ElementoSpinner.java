/*
 * Code/description pair built either directly or from a JSONObject. The two-argument constructor
 * leaves id_padre null, while the JSON constructor sets it to an empty string when the key is
 * missing, so filtering by parent must handle both cases.
 */
package com.sydelio.mired.Class;

import org.json.JSONObject;

import java.io.Serializable;

// Code/description pair for spinners; also a catalog row {codigo, descripcion, id_padre}.
public class ElementoSpinner implements Serializable {

    private String codigo;
    private String descripcion;
    private String id_padre;

    public ElementoSpinner(String codigo, String descripcion) {
        this.codigo = codigo;
        this.descripcion = descripcion;
    }

    public ElementoSpinner(JSONObject object) {
        this.codigo = object.optString("codigo");
        this.descripcion = object.optString("descripcion");
        this.id_padre = object.optString("id_padre");
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getId_padre() {
        return id_padre;
    }

    /**
     * Returning descripcion lets an ArrayAdapter show the description while codigo stays on the
     * object for requests.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
