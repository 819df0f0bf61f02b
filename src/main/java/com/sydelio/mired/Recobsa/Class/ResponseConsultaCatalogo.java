/*
 * Read-only holder for the international top-up catalogue, nesting ItemRecargaInternacional per
 * product. Neither class has setters, so any key missing from the reply leaves its getter null.
 * The items implement Serializable, so a single product can be put into an Intent as an extra.
 */
package com.sydelio.mired.Recobsa.Class;

import java.io.Serializable;
import java.util.ArrayList;

// Answer of ObtenerCatalogoRecargasInternacionales.
public class ResponseConsultaCatalogo {

    private String codigo_respuesta;
    private String mensaje_respuesta;
    /**
     * Null rather than empty when the reply has no product list.
     */
    private ArrayList<ItemRecargaInternacional> listaRecargaInternacional;

    public String getCodigo_respuesta() {
        return codigo_respuesta;
    }

    public String getMensaje_respuesta() {
        return mensaje_respuesta;
    }

    public ArrayList<ItemRecargaInternacional> getListaRecargaInternacional() {
        return listaRecargaInternacional;
    }

    // One international top-up product; travels as extra "item".
    public static class ItemRecargaInternacional implements Serializable {

        /**
         * Every field is a String, so the items stay serializable; a field of a non-serializable
         * type would make putting an item into an Intent fail. valorProducto is text and must be
         * parsed before any arithmetic.
         */
        private String pais;
        private String operadora;
        private String producto;
        private String valorProducto;
        private String codigoProducto;

        public String getPais() {
            return pais;
        }

        public String getOperadora() {
            return operadora;
        }

        public String getProducto() {
            return producto;
        }

        public String getValorProducto() {
            return valorProducto;
        }

        public String getCodigoProducto() {
            return codigoProducto;
        }
    }
}
