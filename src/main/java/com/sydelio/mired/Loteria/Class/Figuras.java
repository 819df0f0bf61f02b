/*
 * Simple XML mapping of the figure list reply: error and mensaje are required, and each figure is
 * read into a nested figuras object from its three attributes. Only mascota and nombrecorto can be
 * changed after parsing.
 */
package com.sydelio.mired.Loteria.Class;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply of figurasRequest, read like Sorteos: error, mensaje and (when error is "0") a resultado
 * wrapper holding one figuras entry (id, mascota, nombrecorto attributes) per figure.
 */
@Root(strict = false)
public class Figuras {

    @Element
    String error;
    @Element
    String mensaje;

    /**
     * Null, not an empty list, when the reply has no resultado element, because unlike
     * Consulta2.numeros the field has no initial value.
     */
    @ElementList(required = false)
    List<figuras> resultado;

    public String getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public List<figuras> getResultado() {
        return resultado;
    }

    @Root
    public static class figuras {
        /**
         * id, mascota and nombrecorto are required attributes; a figure missing any of them fails
         * the read.
         */
        @Attribute
        String id;
        @Attribute
        String mascota;
        @Attribute
        String nombrecorto;

        /**
         * id has no setter, so it keeps the parsed value.
         */
        public String getId() {
            return id;
        }

        public String getMascota() {
            return mascota;
        }

        public void setMascota(String mascota) {
            this.mascota = mascota;
        }

        public String getNombrecorto() {
            return nombrecorto;
        }

        public void setNombrecorto(String nombrecorto) {
            this.nombrecorto = nombrecorto;
        }
    }
}
