/*
 * Read-only holder that types the child-package list as ElementoStreaming entries, so the same
 * reply can be read as streaming packages; nothing here sets the fields.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ConsultaHijosStreamingBase read as streaming packages (success "0").
 */
public class ResponseConsultaCatalogoStreamingHijosRecobsa {

    private String success;
    private String message;
    /**
     * Null, not empty, when the reply lacks listaProductoDatos.
     */
    private ArrayList<ElementoStreaming> listaProductoDatos;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ElementoStreaming> getListaProductoDatos() {
        return listaProductoDatos;
    }
}
