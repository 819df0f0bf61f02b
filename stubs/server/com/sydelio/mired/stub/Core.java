// Backend stand-in: login, sale points and data-use consent (see Backend).
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Core {

    private Core() {
    }

    static void registrar(Backend b) {
        // The sale point whose phone logs in, as the app's ElementoPuntoVenta; an unknown phone gets [].
        b.ruta("obtieneDatosCliente", p -> {
            JsonArray r = new JsonArray();
            JsonObject punto = b.puntoPorCelular(p.campo("celular"));
            if (punto != null) {
                JsonObject publico = punto.deepCopy();
                publico.remove("clave");
                publico.remove("celulares");
                r.add(publico);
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
