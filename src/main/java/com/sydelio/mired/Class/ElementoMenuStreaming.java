/*
 * Holds one ElementoStreaming list, menu_Streaming, null until setMenu_Streaming stores the
 * caller's reference; the class does not implement Serializable.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

public class ElementoMenuStreaming {

    private ArrayList<ElementoStreaming> menu_Streaming;

    public ElementoMenuStreaming() {
    }

    public ArrayList<ElementoStreaming> getMenu_Streaming() {return menu_Streaming;}

    public void setMenu_Streaming(ArrayList<ElementoStreaming> menu_Streaming) {this.menu_Streaming = menu_Streaming;    }

}
