/*
 * Serializable holder of one ElementoRecarga list, menu_juegos, which stays null until
 * setMenu_juegos stores the caller's list reference.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementoMenuJuegos implements Serializable {

    private ArrayList<ElementoRecarga> menu_juegos;

    public ElementoMenuJuegos() {
    }

    public ArrayList<ElementoRecarga> getMenu_juegos() {return menu_juegos;}

    public void setMenu_juegos(ArrayList<ElementoRecarga> menu_juegos) {this.menu_juegos = menu_juegos;    }

}
