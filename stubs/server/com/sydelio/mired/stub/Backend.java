// Stand-in for the MiRed backend (REST/JSON on 443, 4024 and 4028, the lottery SOAP service, the merchant-form
// service on 7321): one JDK HTTPS server on 127.0.0.1 with its own data files (stubs/server/data) and state.
package com.sydelio.mired.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One request: its path, port, query and body. */
    public static final class Peticion {
        public final String ruta;
        public final int puerto;
        public final Map<String, String> query = new HashMap<>();
        public final String cuerpo;

        Peticion(HttpExchange ex) throws Exception {
            ruta = ex.getRequestURI().getPath();
            puerto = ex.getLocalAddress().getPort();
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String texto;
            try {
                // The app sends most bodies in UTF-8 and a few in ISO-8859-1.
                texto = StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString();
            } catch (java.nio.charset.CharacterCodingException e) {
                texto = new String(bytes, StandardCharsets.ISO_8859_1);
            }
            cuerpo = texto;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String par : q.split("&")) {
                    String[] kv = par.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        }

        public JsonObject json() {
            return cuerpo.isEmpty() ? new JsonObject() : JsonParser.parseString(cuerpo).getAsJsonObject();
        }

        public String campo(String clave) {
            JsonElement e = json().get(clave);
            return e == null || e.isJsonNull() ? query.get(clave) : e.getAsString();
        }
    }

    /** Answers one path: a String goes out as it is, anything else as its JSON. */
    public interface Ruta {
        Object atender(Peticion p) throws Exception;
    }

    private static Backend actual;
    private final List<HttpServer> servidores = new ArrayList<>();
    private final Map<String, Ruta> rutas = new HashMap<>();
    public final Gson gson = new Gson();
    /** Every request received, as "ruta cuerpo", for the tests to read. */
    public final List<String> peticiones = new ArrayList<>();
    /** Sale points (data file puntos.json) with their balances as they move. */
    public JsonArray puntos;
    /** Every credit, debit, deposit, sale and payment recorded. */
    public final List<JsonObject> movimientos = new ArrayList<>();
    private int ultimaAutorizacion = 100000;
    /** What a payment of procesarPagoPS_MiRedV2 settles, by its operadora (see Ventas). */
    final Map<String, Ventas.Liquidacion> liquidaciones = new HashMap<>();

    /** Starts the servers once per JVM and resets the data to the files' contents. */
    public static synchronized Backend iniciar() throws Exception {
        if (actual == null) {
            actual = new Backend();
            actual.abrir();
        }
        actual.reiniciar();
        return actual;
    }

    private void reiniciar() throws Exception {
        rutas.clear();
        peticiones.clear();
        movimientos.clear();
        ultimaAutorizacion = 100000;
        puntos = datos("puntos.json").getAsJsonArray();
        liquidaciones.clear();
        Core.registrar(this);
        Ventas.registrar(this);
        Recargas.registrar(this);
        Internacional.registrar(this);
        Pagos.registrar(this);
        Juegos.registrar(this);
        Loteria.registrar(this);
        Formulario.registrar(this);
    }

    private void abrir() throws Exception {
        char[] clave = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int puerto : new int[]{443, 4024, 4028, 7321}) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servidores.add(s);
        }
        for (HttpServer s : servidores) {
            s.createContext("/", this::atender);
            s.start();
        }
    }

    /** Registers what a payment to this operadora settles besides the money (a bill, a purchase...). */
    public void liquidacion(String operadora, Ventas.Liquidacion l) {
        liquidaciones.put(operadora, l);
    }

    /** Registers the answer for a path's last segment. */
    public void ruta(String nombre, Ruta r) {
        rutas.put(nombre, r);
    }

    private synchronized void atender(HttpExchange ex) {
        try {
            Peticion p = new Peticion(ex);
            peticiones.add(p.ruta + " " + (p.query.isEmpty() ? "" : p.query + " ") + p.cuerpo);
            Ruta r = rutas.get(p.ruta.substring(p.ruta.lastIndexOf('/') + 1));
            Object res = r == null ? null : r.atender(p);
            byte[] out = (res == null ? "" : res instanceof String ? (String) res : gson.toJson(res))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type",
                    (res instanceof String && ((String) res).startsWith("<") ? "application/soap+xml" : "application/json")
                            + "; charset=utf-8");
            ex.sendResponseHeaders(r == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** A data file of stubs/server/data, parsed. */
    public static JsonElement datos(String archivo) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data", archivo)),
                StandardCharsets.UTF_8));
    }

    /** The sale point one of whose phones is this number, or null. */
    public JsonObject puntoPorCelular(String celular) {
        for (JsonElement e : puntos) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("celulares")) {
                if (c.getAsString().equals(celular)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject puntoPorId(String id) {
        return Ventas.buscar(puntos, "id", id);
    }

    public static double saldo(JsonObject punto) {
        return punto.get("saldo").getAsDouble();
    }

    public static void mover(JsonObject punto, double valor) {
        punto.addProperty("saldo", String.format(Locale.US, "%.2f", saldo(punto) + valor));
    }

    /** Why the sale point can't pay this value with this password, or null when it can. */
    public static String rechazo(JsonObject punto, String clave, double valor) {
        if (punto == null) return "Punto de venta no registrado";
        if (clave == null || !clave.equals(punto.get("clave").getAsString())) return "Clave incorrecta";
        if (valor <= 0) return "Valor no valido";
        if (saldo(punto) < valor) return "Saldo insuficiente";
        return null;
    }

    public static String hoy() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Records a movement with a new authorization number and today's date; returns it for more fields. */
    public JsonObject registrar(String tipo, JsonObject punto, double valor) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(movimientos.size() + 1));
        m.addProperty("tipo", tipo);
        m.addProperty("punto", punto.get("id").getAsString());
        m.addProperty("fecha", hoy());
        m.addProperty("valor", String.format(Locale.US, "%.2f", valor));
        m.addProperty("autorizacion", String.valueOf(++ultimaAutorizacion));
        movimientos.add(m);
        return m;
    }

    public static String dinero(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
