/*
 * Read-only holder for the game category list; with no setters or constructor, absent keys leave
 * the getters returning null.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ConsultarCatalogoGames: success "0" and the game categories.
 */
public class ResponseConsultarCategoriasJuego {

    private String success;
    private ArrayList<ElementoJuegoComerce> listaCategorias;

    public String getSuccess() {
        return success;
    }

    public ArrayList<ElementoJuegoComerce> getListaCategorias() {
        return listaCategorias;
    }
}
