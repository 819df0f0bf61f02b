/*
 * Read-only holder for one combo's nombre, descripcion, valor, agregado and icono. It has no
 * setters or constructor arguments, so its fields get values only through reflection-based
 * deserialization. Being Serializable lets it travel inside a serialized ElementoPaquete.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;

// Combo offered on top of a package (ElementoPaquete "combos_duplicidad").
public class ElementoDatosPublicidad implements Serializable {

    private String nombre;
    private String descripcion;
    private String valor;
    private String agregado;
    private String icono;

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getValor() {
        return valor;
    }

    public String getAgregado() {
        return agregado;
    }

    public String getIcono() {
        return icono;
    }
}
