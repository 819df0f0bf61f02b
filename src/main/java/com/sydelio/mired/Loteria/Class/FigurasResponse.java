/*
 * Receives a single string result from a SOAP call via ksoap2's KvmSerializable methods, exposing
 * exactly one String property named "return" at index 0. Any other index reads as null.
 */
package com.sydelio.mired.Loteria.Class;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class FigurasResponse implements KvmSerializable {


    private String respuesta;

    @Override
    public Object getProperty(int i) {

        switch (i) {
            case 0:
                return respuesta;
        }

        return null;
    }

    @Override
    public void setProperty(int i, Object o) {


        // Stores o.toString() for whatever index arrives; passing null here throws
        // NullPointerException.
        respuesta = o.toString();



    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {

        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "return";
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }
}
