/*
 * Serializable holder of one ElementoRecarga list, menu_licencias, written by setMenu_licencias
 * and read back through getMenu_licecnias; null until set.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementoMenuLicencias implements Serializable {

    private ArrayList<ElementoRecarga> menu_licencias;

    public ElementoMenuLicencias() {
    }

    public ArrayList<ElementoRecarga> getMenu_licecnias() {return menu_licencias;}

    public void setMenu_licencias(ArrayList<ElementoRecarga> menu_licencias) {this.menu_licencias = menu_licencias;    }

}
