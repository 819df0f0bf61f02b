/*
 * Simple XML mapping of the ticket lookup reply, nesting Resultado, Consulta2 and one numeros
 * object per ticket. The parser fills the annotated fields, and the ticket list then keeps its own
 * purchase choices on each numeros in unmapped fields. A reply with error and mensaje but no
 * resultado still parses, while any ticket missing one of its six attributes makes parsing fail.
 */
package com.sydelio.mired.Loteria.Class;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply of consultaRequest, read like Sorteos: error, mensaje and (when error is "0")
 * resultado/consulta2[@reserva] holding one numeros entry per ticket found.
 */
@Root(strict = false)
public class Consulta {

    /**
     * Required: simple-xml throws while reading when error or mensaje is absent.
     */
    @Element
    String error;
    @Element
    String mensaje;
    /**
     * Optional, so an error reply without resultado parses and getResultado() returns null; check
     * it first.
     */
    @Element(required = false)
    Resultado resultado;

    public String getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Resultado getResultado() {
        return resultado;
    }

    @Root
    public static class Resultado {
        @Element
        Consulta2 consulta2;

        public Consulta2 getConsulta2() {
            return consulta2;
        }

        @Root
        public static class Consulta2 {
            /**
             * Required attribute; a consulta2 without reserva fails the whole read.
             */
            @Attribute
            String reserva;
            // Stays an empty list when the draw has no tickets.
            @ElementList(inline = true, entry = "numeros", required = false)
            public List<numeros> numeros = new ArrayList<>();

            public String getReserva() {
                return reserva;
            }

            public List<numeros> getNumeros() {
                return numeros;
            }
        }

        @Root
        public static class numeros {
            /**
             * All six attributes are required strings, so numbers and counts such as cant arrive
             * as text and callers must parse them.
             */
            @Attribute
            String jid;
            @Attribute
            String num;
            @Attribute
            String num2;
            @Attribute
            String num3;
            @Attribute
            String cant;
            @Attribute
            String sort;

            // Selection state kept by the ticket list; not mapped, so simple-xml ignores it.
            boolean selected;
            /**
             * Also unmapped, so each freshly parsed entry starts with compraEntero false and
             * cant_frac 0 until the list sets them.
             */
            boolean compraEntero;
            int cant_frac;

            public String getJid() {
                return jid;
            }

            public String getNum() {
                return num;
            }

            public String getNum2() {
                return num2;
            }

            public String getNum3() {
                return num3;
            }

            public String getCant() {
                return cant;
            }

            public String getSort() {
                return sort;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isCompraEntero() {
                return compraEntero;
            }

            public void setCompraEntero(boolean compraEntero) {
                this.compraEntero = compraEntero;
            }

            public int getCant_frac() {
                return cant_frac;
            }

            public void setCant_frac(int cant_frac) {
                this.cant_frac = cant_frac;
            }
        }
    }
}
