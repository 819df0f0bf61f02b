/*
 * Serializable holder of one ElementoRecarga list, menu_recargas; the getter returns the same list
 * reference the setter stored, or null before any set.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementoMenuRecarga implements Serializable {

    private ArrayList<ElementoRecarga> menu_recargas;

    public ElementoMenuRecarga() {
    }

    public ArrayList<ElementoRecarga> getMenu_recargas() {
        return menu_recargas;
    }

    public void setMenu_recargas(ArrayList<ElementoRecarga> menu_recargas) {
        this.menu_recargas = menu_recargas;
    }

}
