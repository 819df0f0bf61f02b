// Stand-in for ksoap2-android's SoapObject (library not served by any registry):
// a SOAP call (namespace + method name) with its named properties, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> nombres = new ArrayList<>();
    final List<Object> valores = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        nombres.add(name);
        valores.add(value);
        return this;
    }
}
