/*
 * Holds one bank's id and display name plus its list of payment types. The JSON constructor reads
 * only id and name, so the payment-type list stays null until setTipoDePago is called. toString
 * lets adapters show the bank's name directly.
 */
package com.sydelio.mired.Class;

import org.json.JSONObject;

import java.util.ArrayList;

// Bank: built from the obtieneBanco answer or by Gson from raw menu_depositos.
public class ElementoBanco {

    private String id;
    private String nombreBanco;
    private ArrayList<ElementoTipoDePago> tipoDePago;

    /**
     * optString gives an empty string for a missing key instead of throwing, so a reply without
     * "nombreBanco" produces an empty label.
     */
    public ElementoBanco(JSONObject object) {
        this.id = object.optString("id");
        this.nombreBanco = object.optString("nombreBanco");
    }

    public String getId() {
        return id;
    }

    public String getNombreBanco() {
        return nombreBanco;
    }

    public ArrayList<ElementoTipoDePago> getTipoDePago() {
        return tipoDePago;
    }

    public void setTipoDePago(ArrayList<ElementoTipoDePago> tipoDePago) {
        this.tipoDePago = tipoDePago;
    }

    @Override
    public String toString() {
        return nombreBanco;
    }
}
