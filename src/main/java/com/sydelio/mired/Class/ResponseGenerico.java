/*
 * Holds a reply code, a message and two lists of Gson JsonObject entries whose contents are left
 * untyped. It has getters only, so each field stays null unless it is set from outside this
 * class's methods.
 */
package com.sydelio.mired.Class;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class ResponseGenerico {

    private String codigo_respuesta;
    private String mensaje_respuesta;
    private ArrayList<JsonObject> listaSubtipos;
    private ArrayList<JsonObject> listaPaquetes;

    public String getCodigo_respuesta() {
        return codigo_respuesta;
    }
    public String getMensaje_respuesta() {
        return mensaje_respuesta;
    }
    public ArrayList<JsonObject> getListaSubtipos() {
        return listaSubtipos;
    }

    public ArrayList<JsonObject> getListaPaquetes() {
        return listaPaquetes;
    }

}
