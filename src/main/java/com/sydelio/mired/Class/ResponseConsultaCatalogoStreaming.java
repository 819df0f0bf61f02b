/*
 * Read-only holder for the streaming catalogue reply; it has no setters or constructor, so its
 * fields can only be filled reflectively, and any key missing from the reply leaves its getter
 * returning null.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ConsultarCatalogoStreaming_v2: success "0" and the streaming packages.
 */
public class ResponseConsultaCatalogoStreaming {

    private String success;
    private String message;
    /**
     * Null rather than empty when the reply has no package list, so callers must check it before
     * iterating.
     */
    private ArrayList<ElementoStreaming> listaPaquetes;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ElementoStreaming> getListaPaquetes() {
        return listaPaquetes;
    }
}
