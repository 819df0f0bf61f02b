/*
 * Serializable holder of one ElementoRecarga list, menu_recargastv; the getter hands back the very
 * list the setter stored, or null before any set.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementoMenuRecargaTv implements Serializable {

    private ArrayList<ElementoRecarga> menu_recargastv;

    public ElementoMenuRecargaTv() {
    }

    public ArrayList<ElementoRecarga> getMenu_recargastv() {return menu_recargastv;}

    public void setMenu_recargastv(ArrayList<ElementoRecarga> menu_recargastv) {this.menu_recargastv = menu_recargastv;    }

}
