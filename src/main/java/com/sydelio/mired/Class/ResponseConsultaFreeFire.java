/*
 * Models the Free Fire catalogue response: a reply code, a message and a list of
 * ItemRecargaFreeFire, which RecargaFreeFireFragment reads through getListaCatalogoJuego. Each
 * item can be built from a JSONObject whose snake-case keys match its fields, or built empty and
 * filled by setters.
 */
package com.sydelio.mired.Class;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseConsultaFreeFire implements Serializable {

    public String getCodigo_respuesta() {
        return codigo_respuesta;
    }

    public void setCodigo_respuesta(String codigo_respuesta) {
        this.codigo_respuesta = codigo_respuesta;
    }

    public String getMensaje_respuesta() {
        return mensaje_respuesta;
    }

    public void setMensaje_respuesta(String mensaje_respuesta) {
        this.mensaje_respuesta = mensaje_respuesta;
    }

    public ArrayList<ItemRecargaFreeFire> getListaCatalogoJuego() {
        return listaCatalogoJuego;
    }

    public void setListaCatalogoJuego(ArrayList<ItemRecargaFreeFire> listaCatalogoJuego) {
        this.listaCatalogoJuego = listaCatalogoJuego;
    }

    String codigo_respuesta;
    String mensaje_respuesta;
    ArrayList<ItemRecargaFreeFire> listaCatalogoJuego;

   /**
    * An inner, non-static class: every instance keeps a reference to an enclosing
    * ResponseConsultaFreeFire, so it can only be created through one, and serializing an item also
    * serializes that outer object and its whole list.
    */
   public class ItemRecargaFreeFire implements Serializable {

        String codigo_producto;
        String nombre_producto;
        String valor_producto;
        String operadora;

        public ItemRecargaFreeFire(){

        }

        /**
         * Reads the four keys in order; a missing key throws JSONException, which is printed,
         * leaving that field and the ones after it null.
         */
        public ItemRecargaFreeFire(JSONObject jsonObject){
            try {
                codigo_producto=jsonObject.getString("codigo_producto");
                nombre_producto =jsonObject.getString("nombre_producto");
                valor_producto=jsonObject.getString("valor_producto");
                operadora=jsonObject.getString("operadora");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

       /**
        * The accessors use short names that map onto the snake-case fields; for example, getCodigo
        * returns codigo_producto.
        */
       public String getCodigo() {
           return codigo_producto;
       }

       public void setCodigo(String codigo) {
           this.codigo_producto = codigo;
       }

       public String getNombre() {
           return nombre_producto;
       }

       public void setNombre(String nombre_producto) {
           this.nombre_producto = nombre_producto;
       }

       public String getValor() {
           return valor_producto;
       }

       public void setValor(String valor) {
           this.valor_producto = valor;
       }

       public String getOperadora() {
           return operadora;
       }

       public void setOperadora(String operadora) {
           this.operadora = operadora;
       }

       /**
        * The text form of an item is its product name.
        */
       @Override
       public String toString() {
           return nombre_producto;
       }
   }
}
