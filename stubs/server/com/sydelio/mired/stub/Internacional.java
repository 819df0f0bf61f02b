// Backend stand-in: paths of the Internacional area (see Backend): international top-ups (Recobsa), packages
// (LigaPro, CDF) and game top-ups, from data/internacional.json; their payments go through Ventas.
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Internacional {

    private Internacional() {
    }

    static void registrar(Backend b) throws Exception {
        JsonObject datos = Backend.datos("internacional.json").getAsJsonObject();
        JsonArray catalogo = datos.getAsJsonArray("catalogo");
        JsonObject paquetes = datos.getAsJsonObject("paquetes");
        JsonObject juegos = datos.getAsJsonObject("juegos");

        b.ruta("ObtenerCatalogoRecargasInternacionales", p ->
                respuesta(catalogo.size() > 0, "No existen recargas internacionales", "listaRecargaInternacional", catalogo));
        b.ruta("ConsultarPaquetesRecobsa", p -> {
            String operadora = p.campo("operadora");
            return respuesta(operadora != null && paquetes.has(operadora),
                    "No existen paquetes para la operadora " + operadora, "listaPaquetes", paquetes.get(operadora));
        });
        b.ruta("ObtenerCatalogoRecargasJuegosV3", p -> {
            String nombre = p.campo("nombre");
            return respuesta(nombre != null && juegos.has(nombre), "Juego no disponible", "listaCatalogoJuego", juegos.get(nombre));
        });

        // A payment must name a product of the catalogue (referencia) and pay its value.
        b.liquidacion("RI", (pago, m) -> producto(catalogo, "codigoProducto", "valorProducto", pago, m));
        b.liquidacion("EZ", (pago, m) -> producto(paquetes.getAsJsonArray("1"), "codigoProducto", "valorProducto", pago, m));
        b.liquidacion("HH", (pago, m) -> producto(paquetes.getAsJsonArray("2"), "codigoProducto", "valorProducto", pago, m));
        for (String nombre : juegos.keySet()) {
            JsonArray lista = juegos.getAsJsonArray(nombre);
            String operadora = lista.get(0).getAsJsonObject().get("operadora").getAsString();
            b.liquidacion(operadora, (pago, m) -> {
                // KB and KC top up the account of an e-mail (nombrecontrapartida).
                if ((operadora.equals("KB") || operadora.equals("KC"))
                        && !Ventas.texto(pago, "nombrecontrapartida").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return "Correo no valido";
                }
                return producto(lista, "codigo_producto", "valor_producto", pago, m);
            });
        }
    }

    private static JsonObject respuesta(boolean ok, String error, String clave, JsonElement lista) {
        JsonObject r = new JsonObject();
        r.addProperty("codigo_respuesta", ok ? "0" : "1");
        r.addProperty("mensaje_respuesta", ok ? "OK" : error);
        if (ok) r.add(clave, lista);
        return r;
    }

    private static String producto(JsonArray lista, String codigo, String valor, JsonObject pago, JsonObject m) {
        for (JsonElement e : lista) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(codigo).getAsString().equals(Ventas.texto(pago, "referencia"))) {
                if (Math.abs(Ventas.numero(o, valor) - Ventas.numero(pago, "valor")) > 0.001) {
                    return "Valor no corresponde al producto";
                }
                m.addProperty("contrapartida", Ventas.texto(pago, "nombrecontrapartida"));
                return null;
            }
        }
        return "Producto no existe";
    }
}
