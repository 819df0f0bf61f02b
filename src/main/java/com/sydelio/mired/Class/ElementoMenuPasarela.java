/*
 * Serializable holder of one list of ElementoServicio entries, menu_pasarelapago, which stays null
 * until setMenu_pasarelapago stores the caller's list reference.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementoMenuPasarela implements Serializable {

    private ArrayList<ElementoServicio> menu_pasarelapago;

    public ElementoMenuPasarela() {
    }

    public ArrayList<ElementoServicio> getMenu_pasarelapago() {return menu_pasarelapago;}

    public void setMenu_pasarelapago(ArrayList<ElementoServicio> menu_pasarelapago) {this.menu_pasarelapago = menu_pasarelapago;    }

}
