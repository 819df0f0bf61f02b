package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of the licence and e-signature catalogues: success is a number (0 ok, -1 error).
 */
public class RespConsultaCatalogoLicenciasFirmas {

    private int success;
    private String message;
    private ArrayList<ElementoLicenciasFirmas> listaCatalogo;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ElementoLicenciasFirmas> getListaCatalogo() {
        return listaCatalogo;
    }
}
