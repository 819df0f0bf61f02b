// Backend stand-in: paths of the Pagos area (see Backend): bill queries, subtypes, Mi Cábala, licence and
// e-signature catalogues (data/pagos.json), and what a procesarPagoPS_MiRedV2 payment settles for them.
package com.sydelio.mired.stub;

import static com.sydelio.mired.stub.Ventas.numero;
import static com.sydelio.mired.stub.Ventas.texto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class Pagos {

    private Pagos() {
    }

    static void registrar(Backend b) throws Exception {
        JsonObject datos = Backend.datos("pagos.json").getAsJsonObject();
        JsonArray facturadores = datos.getAsJsonArray("facturadores");

        b.ruta("procesarConsultaPS_MiRedV2", p -> consultar(b, facturadores, p.json()));
        for (JsonElement e : facturadores) {
            JsonObject facturador = e.getAsJsonObject();
            b.liquidacion(texto(facturador, "operadora"), (pago, mov) -> liquidar(facturador, pago));
        }

        b.ruta("ObtenerSubtiposProducto", p -> {
            JsonArray lista = datos.getAsJsonObject("subtipos").getAsJsonArray(p.campo("codigoProveedor"));
            JsonObject r = new JsonObject();
            r.addProperty("codigo_respuesta", lista == null ? "1" : "0");
            r.addProperty("mensaje_respuesta", lista == null ? "Producto sin subtipos" : "OK");
            r.add("listaSubtipos", lista == null ? new JsonArray() : lista);
            r.add("listaPaquetes", new JsonArray());
            return r;
        });
        b.ruta("ConsultarCatalogoMiCabala", p -> catalogo("0", datos.getAsJsonArray("miCabala")));
        b.ruta("ConsultarCatalogoLicencias", p -> catalogo(0, datos.getAsJsonArray("licencias")));
        b.ruta("ConsultarCatalogoFirmasElectronicas", p -> catalogo(0, datos.getAsJsonArray("firmas")));
        b.ruta("ConsultarCatalogoFirmasElectronicasLazzate", p -> catalogo(0, datos.getAsJsonArray("firmasLazzate")));
        for (String c : new String[]{"miCabala", "licencias", "firmas", "firmasLazzate"}) {
            JsonArray productos = datos.getAsJsonArray(c);
            for (JsonElement e : productos) {
                b.liquidacion(texto(e.getAsJsonObject(), "codProvBnet"), (pago, mov) -> vender(productos, pago));
            }
        }
    }

    static JsonObject catalogo(Object exito, JsonArray lista) {
        JsonObject r = new JsonObject();
        if (exito instanceof String) r.addProperty("success", (String) exito);
        else r.addProperty("success", (Number) exito);
        r.addProperty("message", "OK");
        r.add("listaCatalogo", lista);
        return r;
    }

    /** The references a query or payment names: celular, referencia and the last "|" part of the counterparts. */
    static Set<String> referencias(JsonObject o) {
        Set<String> r = new HashSet<>();
        r.add(texto(o, "celular").trim());
        r.add(texto(o, "referencia").trim());
        for (String k : new String[]{"nombreContrapartida", "nombrecontrapartida", "sbdireccion"}) {
            String[] partes = texto(o, k).split("\\|");
            r.add(partes[partes.length - 1].trim());
        }
        r.remove("");
        return r;
    }

    static JsonObject factura(JsonObject facturador, JsonObject o) {
        if (facturador == null) return null;
        Set<String> refs = referencias(o);
        for (JsonElement e : facturador.getAsJsonArray("facturas")) {
            if (refs.contains(texto(e.getAsJsonObject(), "referencia"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The pending bill of that reference, answered as RespuestaPS reads it; or the reason there is none. */
    static JsonArray consultar(Backend b, JsonArray facturadores, JsonObject c) {
        JsonObject punto = b.puntoPorCelular(texto(c, "puntoVenta"));
        JsonObject facturador = Ventas.buscar(facturadores, "operadora", texto(c, "operadora"));
        JsonObject f = factura(facturador, c);
        String codigo = "00", mensaje = "Consulta exitosa";
        if (punto == null || !texto(c, "clave").equals(texto(punto, "clave"))) {
            codigo = "01";
            mensaje = punto == null ? "Punto de venta no registrado" : "Clave incorrecta";
        } else if (f == null) {
            codigo = "05";
            mensaje = "Referencia " + texto(c, "celular") + " no registrada en " + texto(c, "nombreOperador");
        } else if (numero(f, "valor") <= 0) {
            codigo = "06";
            mensaje = "La referencia " + texto(f, "referencia") + " no tiene valores pendientes";
        }
        boolean ok = codigo.equals("00");
        double deuda = ok ? numero(f, "valor") : 0, comision = ok ? numero(facturador, "comision") : 0;
        JsonObject r = new JsonObject();
        r.addProperty("respuesta", codigo);
        r.addProperty("mensaje", mensaje);
        r.addProperty("mensajePDV", mensaje);
        r.addProperty("saldo", punto == null ? "0.00" : texto(punto, "saldo"));
        r.addProperty("autorizacion", "");
        r.addProperty("valorPago", Backend.dinero(deuda + comision));
        r.addProperty("recibo", "");
        r.addProperty("imagen", "");
        r.addProperty("PS_valor", Backend.dinero(deuda));
        r.addProperty("PS_nombre", ok ? texto(f, "nombre") + " " + texto(f, "apellido") : "");
        r.addProperty("PS_valorTotal", Backend.dinero(deuda + comision));
        r.addProperty("PS_comision", Backend.dinero(comision));
        r.addProperty("PS_valorParcial", "");
        r.addProperty("PS_valorMulta", "0.00");
        r.addProperty("PS_valorRevision", "0.00");
        r.addProperty("PS_documento_factura", ok ? texto(f, "documento") : "");
        r.addProperty("PS_apellido_factura", ok ? texto(f, "apellido") : "");
        r.addProperty("PS_nombre_factura", ok ? texto(f, "nombre") : "");
        r.addProperty("PS_valorMinimoPagar", ok ? "0.01" : "");
        r.addProperty("PS_valorMaximoPagar", Backend.dinero(deuda));
        r.addProperty("PS_documento", ok ? texto(f, "documento") : "");
        r.addProperty("referencia", ok ? texto(f, "referencia") : "");
        r.addProperty("PS_abono", ok && facturador.has("abonos") ? "S" : "N");
        r.addProperty("PS_facturar", "N");
        JsonArray a = new JsonArray();
        a.add(r);
        return a;
    }

    /** A bill payment: the paid value (without commission) comes off that reference's debt; a direct biller's account just has to exist. */
    static String liquidar(JsonObject facturador, JsonObject pago) {
        JsonObject f = factura(facturador, pago);
        if (f == null) return "Referencia no registrada en " + texto(pago, "nombreOperador");
        if (facturador.has("directo")) return null;
        double deuda = numero(f, "valor"), pagado = numero(pago, "valor") - numero(pago, "comision");
        if (deuda <= 0) return "La referencia " + texto(f, "referencia") + " ya fue pagada";
        if (pagado > deuda + 0.005) return "El valor supera la deuda de $" + Backend.dinero(deuda);
        f.addProperty("valor", Backend.dinero(deuda - pagado));
        return null;
    }

    /** A catalogue sale: the product (referencia) must exist and the value be its price times the quantity. */
    static String vender(JsonArray productos, JsonObject pago) {
        String cantidad = texto(pago, "referenciaAdicional");
        for (JsonElement e : productos) {
            JsonObject producto = e.getAsJsonObject();
            if (!texto(producto, "codigoProducto").equals(texto(pago, "referencia"))) continue;
            double precio = numero(producto, "valorBnet") * (cantidad.matches("\\d+") ? Integer.parseInt(cantidad) : 1);
            return Math.abs(precio - numero(pago, "valor")) < 0.005 ? null : "El valor no corresponde al producto";
        }
        return "Producto no disponible";
    }
}
