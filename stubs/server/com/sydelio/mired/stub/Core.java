// Backend stand-in: login, sale points, data-use consent, banks, credits, debits and deposits (see Backend).
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
        // The banks (data/bancos.json) that take this operation: "CR" credits, "DP" deposits; an unknown phone gets [].
        b.ruta("obtieneBanco", p -> {
            JsonArray r = new JsonArray();
            if (b.puntoPorCelular(p.campo("celular")) == null) return r;
            for (JsonElement e : Backend.datos("bancos.json").getAsJsonArray()) {
                JsonObject banco = e.getAsJsonObject();
                if (banco.getAsJsonArray("operaciones").contains(new JsonPrimitive(p.campo("operacion")))) {
                    JsonObject o = new JsonObject();
                    o.add("id", banco.get("id"));
                    o.add("nombreBanco", banco.get("nombreBanco"));
                    r.add(o);
                }
            }
            return r;
        });
        b.ruta("procesartransaccion", p -> transaccion(b, p.json()));
    }

    /**
     * A credit (CR: the caller's balance goes to the destination sale point), a debit (DB: the destination's
     * balance comes back to the caller) or a deposit registration (DP: recorded for the distributor to verify,
     * no balance moves); answered as ElementoTrx reads it.
     */
    static JsonArray transaccion(Backend b, JsonObject t) throws Exception {
        String op = Ventas.texto(t, "operacion");
        JsonObject punto = b.puntoPorCelular(Ventas.texto(t, "celular"));
        JsonObject destino = b.puntoPorId(Ventas.texto(t, "destino"));
        double valor = Ventas.numero(t, "valor");
        String error = Backend.rechazo(punto, Ventas.texto(t, "clave"), valor);
        // Only a credit is paid from the caller's balance.
        if (!op.equals("CR") && "Saldo insuficiente".equals(error)) error = null;
        if (error == null && !op.equals("DP") && (destino == null || destino == punto)) {
            error = "Punto de venta destino no valido";
        } else if (error == null && op.equals("DB") && Backend.saldo(destino) < valor) {
            error = "Saldo insuficiente en " + destino.get("nombre").getAsString();
        } else if (error == null && !op.equals("DB") && !banco(Ventas.texto(t, "banco"), op)) {
            error = "Banco no valido";
        } else if (error == null && op.equals("DP") && valor < 5) {
            error = "Valor minimo es de $5";
        }
        JsonObject r = new JsonObject();
        if (error == null) {
            JsonObject m = b.registrar(op, punto, valor);
            m.addProperty("destino", op.equals("DP") ? "" : destino.get("id").getAsString());
            m.addProperty("banco", Ventas.texto(t, "banco"));
            m.addProperty("comprobante", Ventas.texto(t, "comprobante"));
            String producto, que;
            if (op.equals("CR")) {
                Backend.mover(punto, -valor);
                Backend.mover(destino, valor);
                producto = "CREDITO";
                que = "Credito de $" + Backend.dinero(valor) + " a " + destino.get("nombre").getAsString();
            } else if (op.equals("DB")) {
                Backend.mover(destino, -valor);
                Backend.mover(punto, valor);
                producto = "DEBITO";
                que = "Debito de $" + Backend.dinero(valor) + " a " + destino.get("nombre").getAsString();
            } else {
                m.addProperty("fechaDeposito", Ventas.texto(t, "fecha"));
                m.addProperty("estado", "PENDIENTE");
                producto = "DEPOSITO";
                que = "Deposito de $" + Backend.dinero(valor) + " registrado, pendiente de verificacion";
            }
            m.addProperty("recibo", Ventas.recibo(punto, m, producto));
            r.addProperty("respuesta", "00");
            r.addProperty("mensaje", que + ". Autorizacion " + m.get("autorizacion").getAsString());
            r.addProperty("mensajePDV", que);
            r.addProperty("saldo", punto.get("saldo").getAsString());
            r.addProperty("recibo", m.get("recibo").getAsString());
        } else {
            r.addProperty("respuesta", "01");
            r.addProperty("mensaje", error);
            r.addProperty("mensajePDV", error);
            r.addProperty("saldo", punto == null ? "0.00" : punto.get("saldo").getAsString());
            r.addProperty("recibo", "");
        }
        r.addProperty("imagen", "");
        JsonArray a = new JsonArray();
        a.add(r);
        return a;
    }

    /** Whether the bank with this id takes this operation. */
    private static boolean banco(String id, String op) throws Exception {
        JsonObject banco = Ventas.buscar(Backend.datos("bancos.json").getAsJsonArray(), "id", id);
        return banco != null && banco.getAsJsonArray("operaciones").contains(new JsonPrimitive(op));
    }
}
