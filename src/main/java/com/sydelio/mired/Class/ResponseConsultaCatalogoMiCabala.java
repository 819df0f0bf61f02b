/*
 * Models a catalogue response: success and message strings plus a list of ElementoMiCabala
 * products. Each element can be built from a JSONObject whose keys match its field names, or built
 * empty and then filled by setters. The outer class stores the list reference it is given and
 * returns that same reference, so changes a caller makes through either side show in both places.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseConsultaCatalogoMiCabala {
    String success;
    String message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ElementoMiCabala> getListaCatalogo() {
        return listaCatalogo;
    }

    public void setListaCatalogo(ArrayList<ElementoMiCabala> listaCatalogo) {
        this.listaCatalogo = listaCatalogo;
    }

    /**
     * Null until setListaCatalogo is called; nothing in this class creates an empty list.
     */
    ArrayList<ElementoMiCabala> listaCatalogo;

   /**
    * A static nested class, so an element holds no reference to an enclosing
    * ResponseConsultaCatalogoMiCabala and serializes on its own.
    */
   public static class ElementoMiCabala implements Serializable {
       private String nombreProducto;
       private String descripcionProducto;
       private String codigoProducto;
       private String valorProducto;
       private String valorBnet;
       private String codProvBnet;

    public ElementoMiCabala(){

    }

    /**
     * Reads the six keys in declaration order. getString throws JSONException for a missing key;
     * the catch prints the trace and returns, so fields read before the failure keep their values
     * and the rest stay null. For example, if valorBnet is absent, the first four fields are set
     * while valorBnet and codProvBnet remain null.
     */
    public ElementoMiCabala(JSONObject jsonObject){
        try {
            nombreProducto=jsonObject.getString("nombreProducto");
            descripcionProducto=jsonObject.getString("descripcionProducto");
            codigoProducto=jsonObject.getString("codigoProducto");
            valorProducto=jsonObject.getString("valorProducto");
            valorBnet=jsonObject.getString("valorBnet");
            codProvBnet=jsonObject.getString("codProvBnet");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
       public void setNombreProducto(String nombreProducto) {
           this.nombreProducto = nombreProducto;
       }

       public void setDescripcionProducto(String descripcionProducto) {
           this.descripcionProducto = descripcionProducto;
       }

       public void setCodigoProducto(String codigoProducto) {
           this.codigoProducto = codigoProducto;
       }

       public void setValorProducto(String valorProducto) {
           this.valorProducto = valorProducto;
       }

       public void setValorBnet(String valorBnet) {
           this.valorBnet = valorBnet;
       }

       public void setCodProvBnet(String codProvBnet) {
           this.codProvBnet = codProvBnet;
       }

       public String getNombreProducto() {
           return nombreProducto;
       }

       public String getDescripcionProducto() {
           return descripcionProducto;
       }

       public String getCodigoProducto() {
           return codigoProducto;
       }

       public String getValorProducto() {
           return valorProducto;
       }

       public String getValorBnet() {
           return valorBnet;
       }

       public String getCodProvBnet() {
           return codProvBnet;
       }

       /**
        * Returns the description, so any place that turns an element into text, such as string
        * concatenation, shows descripcionProducto, or null if it was never set.
        */
       @Override
       public String toString() {
           return descripcionProducto;
       }
   }
}
