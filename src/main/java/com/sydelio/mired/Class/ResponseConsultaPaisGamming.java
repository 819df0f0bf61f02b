/*
 * Read-only holder for the country list, nesting ElementoPais for each entry; neither class has
 * setters, so keys missing from the reply leave the matching getters null.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

/**
 * Reply of ObtenerPaisesGamming: success "0" and the countries.
 */
public class ResponseConsultaPaisGamming {

    private String success;
    private String mensaje;
    /**
     * Singular key name for a list; null when the reply carries no countries.
     */
    private ArrayList<ElementoPais> pais;

    public String getSuccess() {
        return success;
    }

    public String getMensaje() {
        return mensaje;
    }

    public ArrayList<ElementoPais> getPais() {
        return pais;
    }

    /** One country: its name and ISO code. */
    public static class ElementoPais {

        private String nombre;
        /**
         * Kept as the raw text of the reply, with no check on its length or case.
         */
        private String iso;

        public String getNombre() {
            return nombre;
        }

        public String getIso() {
            return iso;
        }
    }
}
