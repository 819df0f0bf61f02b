/*
 * Serializable holder of one ElementoRecarga list, menu_Gift, which stays null until setMenu_Gift
 * stores the caller's list reference, not a copy.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementoMenuGift implements Serializable {

    private ArrayList<ElementoRecarga> menu_Gift;

    public ElementoMenuGift() {
    }

    public ArrayList<ElementoRecarga> getMenu_Gift() {return menu_Gift;}

    public void setMenu_Gift(ArrayList<ElementoRecarga> menu_Gift) {this.menu_Gift = menu_Gift;    }

}
