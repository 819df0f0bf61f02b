// Backend stand-in: payments of products and services (procesarPagoPS_MiRedV2) and customer data, shared by
// every area (see Backend).
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Ventas {

    /** Settles what a payment buys; returns why it can't (the payment is refused) or null. */
    public interface Liquidacion {
        String liquidar(JsonObject pago, JsonObject movimiento) throws Exception;
    }

    private Ventas() {
    }

    static void registrar(Backend b) {
        b.ruta("procesarPagoPS_MiRedV2", p -> pagar(b, p.json()));
        b.ruta("ConsultarDatosClienteFactura", p -> {
            JsonObject cliente = buscar(Backend.datos("clientes.json").getAsJsonArray(), "documento", p.campo("documento"));
            if (cliente != null) return cliente;
            // Unknown: the generic document the app reads as "not found" (and a message, as DatosPSActivity reads it).
            JsonObject c = new JsonObject();
            c.addProperty("documento", "9999999999");
            c.addProperty("nombre", "");
            c.addProperty("apellido", "");
            c.addProperty("mensaje", "Cliente no registrado, ingrese sus datos");
            return c;
        });
    }

    static double numero(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() || e.getAsString().trim().isEmpty() ? 0
                : Double.parseDouble(e.getAsString().replace(",", "."));
    }

    static String texto(JsonObject o, String clave) {
        JsonElement e = o.get(clave);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The first entry of the list whose key holds this value, or null. */
    static JsonObject buscar(JsonArray lista, String clave, String valor) {
        for (JsonElement e : lista) {
            if (texto(e.getAsJsonObject(), clave).equals(valor)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Charges the sale point whose phone is puntoVenta, settles the product and answers as RespuestaPS reads. */
    static JsonArray pagar(Backend b, JsonObject pago) throws Exception {
        JsonObject punto = b.puntoPorCelular(texto(pago, "puntoVenta"));
        // valor is what the sale point pays: BSPagoPS sends the total (debt + comision) there.
        double valor = numero(pago, "valor");
        String error = Backend.rechazo(punto, texto(pago, "clave"), valor);
        JsonObject m = null;
        if (error == null) {
            m = b.registrar("PS", punto, valor);
            m.addProperty("operadora", texto(pago, "operadora"));
            m.addProperty("destino", texto(pago, "celular"));
            m.addProperty("referencia", texto(pago, "referencia"));
            m.addProperty("estado", "APROBADA");
            Liquidacion l = b.liquidaciones.get(texto(pago, "operadora"));
            error = l == null ? null : l.liquidar(pago, m);
            if (error != null) b.movimientos.remove(m);
        }
        JsonObject r = new JsonObject();
        if (error == null) {
            Backend.mover(punto, -valor);
            if (!m.has("recibo")) m.addProperty("recibo", recibo(punto, m, texto(pago, "nombreOperador")));
        }
        r.addProperty("respuesta", error == null ? "00" : "01");
        r.addProperty("mensaje", error == null ? "Transaccion exitosa, autorizacion " + m.get("autorizacion").getAsString() : error);
        r.addProperty("mensajePDV", error == null ? "Pago registrado" : error);
        r.addProperty("saldo", punto == null ? "0.00" : punto.get("saldo").getAsString());
        r.addProperty("autorizacion", error == null ? m.get("autorizacion").getAsString() : "");
        r.addProperty("valorPago", Backend.dinero(valor));
        r.addProperty("recibo", error == null ? m.get("recibo").getAsString() : "");
        r.addProperty("imagen", "");
        for (String k : new String[]{"PS_valor", "PS_nombre", "PS_valorTotal", "PS_comision", "PS_valorParcial",
                "PS_valorMulta", "PS_valorRevision", "PS_documento_factura", "PS_apellido_factura", "PS_nombre_factura",
                "PS_valorMinimoPagar", "PS_valorMaximoPagar", "PS_documento", "PS_abono", "PS_facturar"}) {
            r.addProperty(k, "");
        }
        r.addProperty("PS_valor", Backend.dinero(numero(pago, "valor")));
        r.addProperty("PS_comision", Backend.dinero(numero(pago, "comision")));
        r.addProperty("PS_valorTotal", Backend.dinero(valor));
        r.addProperty("PS_nombre", texto(pago, "nombrecontrapartida"));
        r.addProperty("referencia", texto(pago, "referencia"));
        JsonArray a = new JsonArray();
        a.add(r);
        return a;
    }

    /** Receipt text as the app prints it: lines split on ";", "Label:Value" lines, rules of "=" or "-". */
    public static String recibo(JsonObject punto, JsonObject m, String producto) {
        return "MIRED;" + punto.get("nombre").getAsString() + ";=====;"
                + "Fecha:" + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date()) + ";"
                + "Producto:" + (producto.isEmpty() ? m.get("operadora").getAsString() : producto) + ";"
                + "Destino:" + m.get("destino").getAsString() + ";"
                + "Valor:$" + m.get("valor").getAsString() + ";"
                + "Autorizacion:" + m.get("autorizacion").getAsString() + ";-----;GRACIAS POR SU COMPRA";
    }
}
