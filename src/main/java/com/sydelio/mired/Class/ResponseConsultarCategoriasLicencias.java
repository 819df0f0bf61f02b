package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ConsultarCatalogoGames for licences: success "0" and the licence categories.
 */
public class ResponseConsultarCategoriasLicencias {

    private String success;
    private ArrayList<ElementoLicencia> listaCategorias;

    public String getSuccess() {
        return success;
    }

    public ArrayList<ElementoLicencia> getListaCategorias() {
        return listaCategorias;
    }
}
