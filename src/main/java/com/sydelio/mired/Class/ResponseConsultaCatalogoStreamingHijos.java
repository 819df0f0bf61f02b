/*
 * Read-only holder that types the child-package list as game and top-up products; with no setters,
 * fields stay null unless a reflective mapper fills them.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ConsultaHijosStreamingBase read as game-style products (success "0").
 */
public class ResponseConsultaCatalogoStreamingHijos {

    private String success;
    private String message;
    /**
     * Shares the key listaProductoDatos with ResponseConsultaCatalogoStreamingHijosRecobsa, which
     * reads the same entries as ElementoStreaming instead.
     */
    private ArrayList<ElementoStreamingGamesRecargas> listaProductoDatos;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ElementoStreamingGamesRecargas> getListaProductoDatos() {
        return listaProductoDatos;
    }
}
