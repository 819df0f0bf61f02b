/*
 * Holds one Bluetooth device row. The no-argument constructor plus setters fill it field by field,
 * and the three-argument constructor builds it in one step.
 */
package com.sydelio.mired.Class;

// One paired printer row: name, MAC and whether it is the chosen one.
public class ElementoBluetooth {

    private String nombre;
    private String mac;
    /**
     * estado is the selected flag; the no-argument constructor leaves it false.
     */
    private boolean estado;

    public ElementoBluetooth() {
    }

    public ElementoBluetooth(String nombre, String mac, boolean estado) {
        this.nombre = nombre;
        this.mac = mac;
        this.estado = estado;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }
}
