/*
 * Holds one table identifier string, id_tabla, which stays null until setId_tabla stores a value.
 */
package com.sydelio.mired.Class;

public class ConsultaCatalogo {

    private String id_tabla;

    public String getId_tabla() {
        return id_tabla;
    }

    public void setId_tabla(String id_tabla) {this.id_tabla = id_tabla;}
}
