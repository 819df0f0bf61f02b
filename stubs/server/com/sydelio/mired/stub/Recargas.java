// Backend stand-in: paths of the Recargas area (see Backend): top-ups, the credit/debit and top-up reports, and
// the e-mail resend of a receipt.
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class Recargas {

    private Recargas() {
    }

    static void registrar(Backend b) {
        // A top-up: the sale point whose phone is puntoVenta pays valor to the operator for celular.
        b.ruta("procesarVenta", p -> {
            JsonObject venta = p.json();
            JsonObject punto = b.puntoPorCelular(Ventas.texto(venta, "puntoVenta"));
            double valor = Ventas.numero(venta, "valor");
            String error = Backend.rechazo(punto, Ventas.texto(venta, "clave"), valor);
            JsonObject r = new JsonObject();
            String recibo = "";
            if (error == null) {
                Backend.mover(punto, -valor);
                JsonObject m = b.registrar("RECARGA", punto, valor);
                m.addProperty("operadora", Ventas.texto(venta, "operadora"));
                m.addProperty("destino", Ventas.texto(venta, "celular"));
                m.addProperty("referencia", "");
                m.addProperty("estado", "APROBADA");
                recibo = Ventas.recibo(punto, m, "");
                m.addProperty("recibo", recibo);
                r.addProperty("respuesta", "00");
                r.addProperty("mensaje", "Recarga exitosa al " + m.get("destino").getAsString() + ", valor $"
                        + m.get("valor").getAsString() + ", autorizacion " + m.get("autorizacion").getAsString());
                r.addProperty("mensajePDV", "Recarga registrada");
            } else {
                r.addProperty("respuesta", "01");
                r.addProperty("mensaje", error);
                r.addProperty("mensajePDV", error);
            }
            r.addProperty("saldo", punto == null ? "0.00" : punto.get("saldo").getAsString());
            r.addProperty("recibo", recibo);
            r.addProperty("imagen", "");
            JsonArray a = new JsonArray();
            a.add(r);
            return a;
        });
        // Credits (CR) and debits (DB) made by or to the sale point so named on that date, with the bank's name.
        b.ruta("procesarReporteCreditoDebito", p -> {
            String reporte = p.campo("reporte");
            List<String> tipos = "CREDITO".equals(reporte) ? Arrays.asList("CR")
                    : "DEBITO".equals(reporte) ? Arrays.asList("DB") : Arrays.asList("CR", "DB");
            String id = null;
            for (JsonElement e : b.puntos) {
                if (e.getAsJsonObject().get("nombre").getAsString().equals(p.campo("punto"))) {
                    id = e.getAsJsonObject().get("id").getAsString();
                }
            }
            JsonArray r = new JsonArray();
            for (JsonObject m : b.movimientos) {
                if ((m.get("punto").getAsString().equals(id) || Ventas.texto(m, "destino").equals(id))
                        && m.get("fecha").getAsString().equals(p.campo("fecha")) && tipos.contains(m.get("tipo").getAsString())) {
                    JsonObject o = m.deepCopy();
                    for (JsonElement banco : Backend.datos("bancos.json").getAsJsonArray()) {
                        if (banco.getAsJsonObject().get("id").getAsString().equals(Ventas.texto(m, "banco"))) {
                            o.add("banco", banco.getAsJsonObject().get("nombreBanco"));
                        }
                    }
                    r.add(o);
                }
            }
            return r;
        });
        // Sales and payments (movements with an operator, not credits, debits or deposits) of the sale point
        // with that id on that date, only those to celularcons when it is given.
        b.ruta("procesarReporteRecargaV2", p -> {
            String celular = p.campo("celularcons");
            JsonArray r = new JsonArray();
            for (JsonObject m : b.movimientos) {
                if (m.has("operadora") && !Arrays.asList("CR", "DB", "DP").contains(m.get("tipo").getAsString())
                        && m.get("punto").getAsString().equals(p.campo("punto"))
                        && m.get("fecha").getAsString().equals(p.campo("fecha"))
                        && (celular == null || celular.isEmpty() || celular.equals(Ventas.texto(m, "destino")))) r.add(m);
            }
            return r;
        });
        // Resends the receipt of movement id to correo; the movement keeps the addresses it was sent to.
        b.ruta("EnvioCorreoReciboMired", p -> {
            String correo = p.campo("correo");
            JsonObject mov = null;
            for (JsonObject m : b.movimientos) {
                if (m.get("id").getAsString().equals(p.campo("id")) && m.has("recibo")) mov = m;
            }
            JsonObject r = new JsonObject();
            if (correo == null || !correo.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                r.addProperty("codigo_respuesta", "01");
                r.addProperty("mensaje", "Correo no valido");
            } else if (mov == null) {
                r.addProperty("codigo_respuesta", "01");
                r.addProperty("mensaje", "Recibo no encontrado");
            } else {
                if (!mov.has("correos")) mov.add("correos", new JsonArray());
                mov.getAsJsonArray("correos").add(correo);
                r.addProperty("codigo_respuesta", "00");
                r.addProperty("mensaje", "Recibo enviado a " + correo);
            }
            return r;
        });
    }
}
