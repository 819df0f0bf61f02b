// Backend stand-in: the lottery SOAP 1.2 service (wsloteria.asmx: draws, figures, tickets with a reservation),
// the lottery sale (LoteriaProcesarVentaMired) and the Pega 3/4/2 catalogue and pre-paid plays (see Backend).
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import static com.sydelio.mired.stub.Ventas.numero;
import static com.sydelio.mired.stub.Ventas.texto;

public final class Loteria {

    /** Draws on sale by brand (loteria, lotto, pozo, cupon), from loteria_sorteos.json. */
    public static JsonObject sorteos;
    /** Tickets of every draw with the fractions or units still for sale (cant), from loteria_boletos.json. */
    public static JsonArray boletos;
    /** Pega plays saved by GuardaDatosPrePagoPegaN, with their estado (PENDIENTE, PAGADA). */
    public static final List<JsonObject> jugadas = new ArrayList<>();

    /** Pega games by code, from pega_catalogo.json; a game marked "cerrado" is answered with success 1. */
    public static JsonObject catalogo;

    private static JsonArray figuras;
    /** Reservations made by consultaRequest: number → sorteo and the tickets offered. */
    private static final Map<String, JsonObject> reservas = new HashMap<>();
    private static int ultimaReserva;

    private Loteria() {
    }

    static void registrar(Backend b) throws Exception {
        sorteos = Backend.datos("loteria_sorteos.json").getAsJsonObject();
        boletos = Backend.datos("loteria_boletos.json").getAsJsonArray();
        figuras = Backend.datos("loteria_figuras.json").getAsJsonArray();
        catalogo = Backend.datos("pega_catalogo.json").getAsJsonObject();
        reservas.clear();
        ultimaReserva = 500000;
        jugadas.clear();
        b.ruta("wsloteria.asmx", p -> soap(p.cuerpo));
        b.ruta("LoteriaProcesarVentaMired", p -> vender(b, p.json()));
        b.ruta("ConsultarCatalogoPegaN", p -> {
            JsonObject juego = catalogo.getAsJsonObject(String.valueOf(p.campo("juego")));
            JsonObject r = new JsonObject();
            boolean cerrado = juego != null && juego.has("cerrado");
            r.addProperty("success", juego == null ? -1 : cerrado ? 1 : 0);
            r.addProperty("message", juego == null ? "Juego no disponible" : cerrado ? "Venta cerrada" : "Consulta exitosa");
            r.add("respuestaJuego", juego);
            return r;
        });
        b.ruta("GuardaDatosPrePagoPegaN", p -> guardarJugada(p.json()));
        for (String operadora : new String[]{"LM", "PW", "P2"}) {
            b.liquidacion(operadora, (pago, m) -> liquidarJugada(b, pago, m));
        }
    }

    // ---- SOAP: the method element of the Body and its children; the answer's text goes in <metodoResult>.

    private static String soap(String cuerpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element body = (Element) f.newDocumentBuilder().parse(new InputSource(new StringReader(cuerpo)))
                .getElementsByTagNameNS("*", "Body").item(0);
        Element metodo = null;
        for (Node n = body.getFirstChild(); n != null && metodo == null; n = n.getNextSibling()) {
            if (n instanceof Element) metodo = (Element) n;
        }
        Map<String, String> a = new HashMap<>();
        for (Node n = metodo.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) a.put(n.getLocalName(), n.getTextContent());
        }
        String nombre = metodo.getLocalName(), r;
        switch (nombre) {
            case "sorteosRequest":
                JsonArray lista = sorteos.getAsJsonArray(String.valueOf(a.get("marca")));
                r = lista == null ? respuesta("Sorteos", "1", "Marca no valida", "")
                        : respuesta("Sorteos", "0", "Consulta exitosa", "<resultado>" + entradas("sorteos", lista) + "</resultado>");
                break;
            case "figurasRequest":
                r = respuesta("Figuras", "0", "Consulta exitosa", "<resultado>" + entradas("figuras", figuras) + "</resultado>");
                break;
            case "consultaRequest":
                r = consultar(a);
                break;
            default:
                return null;
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV12 + "\"><soap:Body><"
                + nombre + "Response xmlns=\"http://tempuri.org/\"><" + nombre + "Result>" + escapar(r) + "</"
                + nombre + "Result></" + nombre + "Response></soap:Body></soap:Envelope>";
    }

    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    /** Tickets of the draw still for sale, by number and figure, at most "registros"; reserves them for the sale. */
    private static String consultar(Map<String, String> a) {
        JsonObject sorteo = sorteo(a.get("operacion"), a.get("sorteo"));
        if (sorteo == null) return respuesta("Consulta", "1", "Sorteo no disponible", "");
        String numero = a.getOrDefault("numero", ""), figura = a.getOrDefault("figura", ""), idFigura = null;
        for (JsonElement e : figuras) {
            if (texto(e.getAsJsonObject(), "nombrecorto").equals(figura)) idFigura = texto(e.getAsJsonObject(), "id");
        }
        if (!figura.isEmpty() && idFigura == null) return respuesta("Consulta", "1", "Figura no valida", "");
        int maximo = a.getOrDefault("registros", "").matches("\\d+") ? Integer.parseInt(a.get("registros")) : 5;
        JsonArray hallados = new JsonArray();
        for (JsonElement e : boletos) {
            JsonObject t = e.getAsJsonObject();
            if (hallados.size() < maximo && texto(t, "sort").equals(texto(sorteo, "sortid")) && numero(t, "cant") > 0
                    && (numero.isEmpty() || texto(t, "num").equals(numero))
                    && (figura.isEmpty() || texto(t, "num3").equals(idFigura))) {
                hallados.add(t);
            }
        }
        if (hallados.size() == 0) {
            return respuesta("Consulta", "1", numero.isEmpty() ? "No hay boletos disponibles para este sorteo"
                    : "El boleto " + numero + " no esta disponible para este sorteo", "");
        }
        String reserva = String.valueOf(++ultimaReserva);
        JsonObject r = new JsonObject();
        r.add("sorteo", sorteo);
        r.add("boletos", hallados);
        reservas.put(reserva, r);
        return respuesta("Consulta", "0", "Consulta exitosa", "<resultado><consulta2 reserva=\"" + reserva + "\">"
                + entradas("numeros", hallados) + "</consulta2></resultado>");
    }

    private static JsonObject sorteo(String marca, String sortid) {
        JsonArray lista = sorteos.getAsJsonArray(String.valueOf(marca));
        return lista == null ? null : Ventas.buscar(lista, "sortid", sortid);
    }

    private static String respuesta(String raiz, String error, String mensaje, String resultado) {
        return "<" + raiz + "><error>" + error + "</error><fecha>" + new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                .format(new Date()) + "</fecha><mensaje>" + escapar(mensaje) + "</mensaje>" + resultado + "</" + raiz + ">";
    }

    /** One element per entry, its properties as attributes. */
    private static String entradas(String nombre, JsonArray lista) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : lista) {
            sb.append('<').append(nombre);
            for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                sb.append(' ').append(p.getKey()).append("=\"").append(escapar(p.getValue().getAsString())).append('"');
            }
            sb.append("/>");
        }
        return sb.toString();
    }

    private static String escapar(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- The lottery sale: the reservation's tickets, pvp x quantity, the sale point's password and balance.

    private static JsonArray vender(Backend b, JsonObject cuerpo) {
        JsonObject pago = cuerpo.getAsJsonObject("datosPago"), datos = cuerpo.getAsJsonObject("datosLoteria");
        JsonObject punto = b.puntoPorCelular(texto(pago, "puntoVenta"));
        JsonObject reserva = reservas.get(texto(datos, "numReserva"));
        String error = null, detalle = "";
        double total = 0;
        if (reserva == null || !texto(reserva.getAsJsonObject("sorteo"), "sortid").equals(texto(datos, "numSorteo"))) {
            error = "Reserva no valida";
        } else {
            JsonArray lista = datos.getAsJsonArray("listaBoletos");
            for (JsonElement e : lista) {
                JsonObject t = reservado(reserva, texto(e.getAsJsonObject(), "numeroBoleto"));
                double cantidad = numero(e.getAsJsonObject(), "cantidad");
                if (t == null || cantidad < 1 || cantidad > numero(t, "cant")) {
                    error = "El boleto " + texto(e.getAsJsonObject(), "numeroBoleto") + " no esta disponible";
                    break;
                }
                total += numero(reserva.getAsJsonObject("sorteo"), "pvp") * cantidad;
                detalle += "Boleto " + texto(t, "num") + ":" + (int) cantidad + ";";
            }
            if (error == null && (lista.size() == 0 || Math.abs(total - numero(datos, "valorTotal")) > 0.005)) {
                error = "El valor de la compra no coincide con los boletos";
            }
        }
        if (error == null) error = Backend.rechazo(punto, texto(pago, "clave"), total);
        JsonObject r = new JsonObject();
        r.addProperty("respuesta", error == null ? "00" : "01");
        if (error == null) {
            for (JsonElement e : datos.getAsJsonArray("listaBoletos")) {
                JsonObject t = reservado(reserva, texto(e.getAsJsonObject(), "numeroBoleto"));
                t.addProperty("cant", String.valueOf((int) (numero(t, "cant") - numero(e.getAsJsonObject(), "cantidad"))));
            }
            reservas.remove(texto(datos, "numReserva"));
            Backend.mover(punto, -total);
            JsonObject m = b.registrar("PS", punto, total);
            m.addProperty("operadora", texto(pago, "operadora"));
            m.addProperty("destino", texto(pago, "celular"));
            m.addProperty("referencia", texto(pago, "referencia"));
            m.addProperty("estado", "APROBADA");
            m.addProperty("reserva", texto(datos, "numReserva"));
            m.addProperty("recibo", "MIRED;" + texto(punto, "nombre") + ";=====;Fecha:" + ahora() + ";Producto:"
                    + texto(reserva.getAsJsonObject("sorteo"), "jnomb") + ";Sorteo:" + texto(datos, "numSorteo") + ";"
                    + detalle + "Valor:$" + Backend.dinero(total) + ";Autorizacion:" + texto(m, "autorizacion")
                    + ";-----;GRACIAS POR SU COMPRA");
            r.addProperty("mensaje", "Venta exitosa, autorizacion " + texto(m, "autorizacion"));
            r.addProperty("autorizacion", texto(m, "autorizacion"));
            r.addProperty("recibo", texto(m, "recibo"));
        } else {
            r.addProperty("mensaje", error);
            r.addProperty("recibo", "");
        }
        r.addProperty("saldo", punto == null ? "0.00" : texto(punto, "saldo"));
        r.addProperty("valorPago", Backend.dinero(total));
        r.addProperty("referencia", texto(pago, "referencia"));
        JsonArray a = new JsonArray();
        a.add(r);
        return a;
    }

    private static JsonObject reservado(JsonObject reserva, String num) {
        return Ventas.buscar(reserva.getAsJsonArray("boletos"), "num", num);
    }

    private static String ahora() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date());
    }

    // ---- Pega: a play is checked against the catalogue and saved unpaid; procesarPagoPS_MiRedV2 settles it.

    private static JsonObject guardarJugada(JsonObject q) {
        JsonObject juego = catalogo.getAsJsonObject(texto(q, "codJuego")), detalle = null;
        JsonArray detalles = juego == null ? new JsonArray() : juego.getAsJsonArray("listaDetalleJuego");
        for (JsonElement e : detalles) {
            if (texto(e.getAsJsonObject(), "numJuego").equals(texto(q, "numeroJuego"))) detalle = e.getAsJsonObject();
        }
        String error = null;
        JsonArray tablas = new JsonArray();
        if (detalle == null) {
            error = "Juego no valido";
        } else {
            boolean manual = detalle.equals(detalles.get(0));
            int digitos = juego.get("cantidadNumeroAcepta").getAsInt();
            String[] rango = texto(detalle, "rangoApuesta").replace(",", ".").split("\\|");
            JsonArray futuros = juego.getAsJsonArray("futureDrawValues");
            double apuesta = numero(q, "valorApuesta"), sorteosJugados = numero(q, "numeroSorteos"), salto = numero(q, "saltoSorteos");
            String[] tableros = texto(q, "infoTableros").split("\\|");
            if (apuesta < Double.parseDouble(rango[0]) || apuesta > Double.parseDouble(rango[1])) {
                error = "Valor de apuesta fuera de rango";
            } else if (sorteosJugados < 1 || sorteosJugados > futuros.get(futuros.size() - 1).getAsInt()
                    || salto < 0 || salto > numero(detalle, "limiteAvanceApuesta")) {
                error = "Sorteos no validos";
            } else if (tableros.length != numero(q, "numeroJugadas") || tableros.length < numero(detalle, "minJugadas")
                    || tableros.length > numero(detalle, "maxJugadas")) {
                error = "Numero de jugadas no valido";
            } else {
                double suma = 0;
                Random azar = new Random();
                for (String t : tableros) {
                    // index_digits_type_digitCount_value; a quick play leaves the digits ("0") to the draw machine
                    String[] c = t.split("_");
                    int factor = c[2].equals("Exacta,Combinada") ? 2 : c[2].equals("Exacta") || c[2].equals("Combinada") ? 1 : 0;
                    if (factor == 0 || manual && (!c[1].matches("\\d(,\\d){" + (digitos - 1) + "}")
                            || Math.abs(Double.parseDouble(c[4]) - apuesta * sorteosJugados * factor) > 0.005)) {
                        error = "Tablero no valido: " + t;
                        break;
                    }
                    String numeros = manual ? c[1].replace(",", "") : "";
                    while (numeros.length() < digitos) numeros += azar.nextInt(10);
                    tablas.add((tablas.size() + 1) + "-" + numeros + "-"
                            + c[2].replace("Exacta", "EXA").replace("Combinada", "COM"));
                    suma += Double.parseDouble(c[4]);
                }
                if (error == null && Math.abs(suma - numero(q, "valorPagar")) > 0.005) error = "El valor a pagar no coincide";
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", error == null ? "0" : "1");
        r.addProperty("mensaje", error == null ? "Jugada registrada" : error);
        if (error == null) {
            q.addProperty("idDatos", String.valueOf(jugadas.size() + 1));
            q.addProperty("estado", "PENDIENTE");
            q.add("tablas", tablas);
            jugadas.add(q);
            r.addProperty("idDatos", texto(q, "idDatos"));
        }
        return r;
    }

    private static String liquidarJugada(Backend b, JsonObject pago, JsonObject m) {
        JsonObject j = null;
        for (JsonObject e : jugadas) {
            if (texto(e, "idDatos").equals(texto(pago, "referencia"))) j = e;
        }
        if (j == null) return "Jugada no registrada";
        if (!texto(j, "estado").equals("PENDIENTE")) return "La jugada ya fue pagada";
        if (Math.abs(numero(pago, "valor") - numero(j, "valorPagar")) > 0.005) return "El valor no coincide con la jugada";
        j.addProperty("estado", "PAGADA");
        j.addProperty("autorizacion", texto(m, "autorizacion"));
        StringBuilder tablas = new StringBuilder();
        for (JsonElement t : j.getAsJsonArray("tablas")) tablas.append(t.getAsString()).append(';');
        m.addProperty("recibo", "MIRED;" + texto(b.puntoPorId(texto(m, "punto")), "nombre") + ";=====;Fecha:" + ahora()
                + ";Juego:" + texto(j, "tipoJuego") + ";Celular:" + texto(j, "celular") + ";Sorteos:"
                + texto(j, "numeroSorteos") + ";-----;TABLA NUMERO TIPO JUGADA;" + tablas + "-----;Valor:$"
                + texto(m, "valor") + ";Autorizacion:" + texto(m, "autorizacion")
                + ";Caducidad:Los premios caducan a los 90 dias posteriores a la fecha del sorteo;GRACIAS POR SU COMPRA");
        return null;
    }
}
