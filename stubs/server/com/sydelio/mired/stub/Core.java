// Backend stand-in: login, sale points and data-use consent (see Backend).
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Core {

    private Core() {
    }

    /** A sale point as the app sees it: without its password and phones. */
    static JsonObject publico(JsonObject punto) {
        JsonObject r = punto.deepCopy();
        r.remove("clave");
        r.remove("celulares");
        return r;
    }

    static void registrar(Backend b) {
        // The sale point whose phone logs in, as the app's ElementoPuntoVenta; an unknown phone gets [].
        b.ruta("obtieneDatosCliente", p -> {
            JsonArray r = new JsonArray();
            JsonObject punto = b.puntoPorCelular(p.campo("celular"));
            if (punto != null) r.add(publico(punto));
            return r;
        });
        // The caller's own sale point first (the app drops it), then every other one.
        b.ruta("obtienepuntoventa", p -> {
            JsonArray r = new JsonArray();
            JsonObject punto = b.puntoPorCelular(p.campo("celular"));
            if (punto == null) return r;
            r.add(publico(punto));
            for (com.google.gson.JsonElement e : b.puntos) {
                if (e != punto) r.add(publico(e.getAsJsonObject()));
            }
            return r;
        });
        b.ruta("obtieneDatosUsoDeDatosMiRed", p -> {
            JsonArray r = new JsonArray();
            for (com.google.gson.JsonElement e : b.puntos) {
                JsonObject punto = e.getAsJsonObject();
                if (punto.get("cedRucDis").getAsString().equals(p.campo("cedRucDis"))) {
                    JsonObject f = new JsonObject();
                    f.add("flagUsoDeDatos", punto.get("flagUsoDeDatos"));
                    r.add(f);
                }
            }
            return r;
        });
    }
}
