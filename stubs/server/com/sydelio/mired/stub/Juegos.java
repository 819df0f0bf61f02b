// Backend stand-in: paths of the Juegos area (see Backend): game and e-commerce categories and products
// (data/juegos.json) with the purchase data they save, streaming (data/streaming.json) and Ponle Más Shop
// (data/gamming.json) catalogues; their payments go through Ventas and are settled here.
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Juegos {

    private Juegos() {
    }

    static void registrar(Backend b) throws Exception {
        JsonArray categorias = Backend.datos("juegos.json").getAsJsonObject().getAsJsonArray("categorias");
        JsonArray streaming = Backend.datos("streaming.json").getAsJsonObject().getAsJsonArray("paquetes");
        JsonObject gamming = Backend.datos("gamming.json").getAsJsonObject();
        // What can be bought after GuardarDatosCompra: by product id, the product and the operadora that pays it.
        Map<String, JsonObject> productos = new HashMap<>();
        Map<String, String> operadoras = new HashMap<>();
        Map<String, JsonObject> compras = new HashMap<>();

        // Auth/Login (port 4024): a token the app asks for before each game query (and does not use).
        b.ruta("Login", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("success", "0");
            r.addProperty("token", Long.toHexString(System.nanoTime()));
            return r;
        });
        b.ruta("ConsultarCatalogoGames", p -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : categorias) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("idCatProduct").getAsString().equals(p.campo("idCatProduct"))) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "idProveedor", "estado"}) o.add(k, c.get(k));
                lista.add(o);
            }
            JsonObject r = new JsonObject();
            r.addProperty("success", "0");
            r.add("listaCategorias", lista);
            return r;
        });
        b.ruta("ConsultarProductosCategoria_V3", p -> {
            for (JsonElement e : categorias) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(p.campo("idCategoria"))
                        && c.get("idCatProduct").getAsString().equals(p.campo("idCatProduct"))) {
                    return respuesta("success", "mensaje", null, "listaProductos", c.get("productos"));
                }
            }
            return respuesta("success", "mensaje", "Categoria sin productos", "listaProductos", new JsonArray());
        });
        b.ruta("GuardarDatosCompra", p -> {
            JsonObject d = p.json();
            JsonObject r = new JsonObject();
            if (!productos.containsKey(Ventas.texto(d, "idProducto"))) {
                r.addProperty("success", "1");
                r.addProperty("mensaje", "Producto no existe");
                return r;
            }
            String id = String.valueOf(5001 + compras.size());
            d.addProperty("idDatos", id);
            d.addProperty("estado", "REGISTRADA");
            compras.put(id, d);
            r.addProperty("success", "0");
            r.addProperty("mensaje", "Datos registrados");
            r.addProperty("idDatos", id);
            return r;
        });

        b.ruta("ConsultarCatalogoStreaming_v2", p -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : streaming) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("hijos");
                lista.add(o);
            }
            return respuesta("success", "message", null, "listaPaquetes", lista);
        });
        // ConsultaCatalogo/ConsultaHijosStreamingBase (port 4028): the packages of one streaming product.
        b.ruta("ConsultaHijosStreamingBase", p -> {
            for (JsonElement e : streaming) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("codigoProducto").getAsString().equals(p.campo("codigoProducto"))
                        && o.get("integrador").getAsString().equals(p.campo("codigoIntegrador"))) {
                    return respuesta("success", "message", null, "listaProductoDatos", o.get("hijos"));
                }
            }
            return respuesta("success", "message", "Producto no encontrado", "listaProductoDatos", new JsonArray());
        });

        b.ruta("ObtenerPaisesGamming", p -> respuesta("success", "mensaje", null, "pais", gamming.get("paises")));
        b.ruta("ObtenerCatalogoProductosGamming", p -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : gamming.getAsJsonArray("productos")) {
                JsonObject o = e.getAsJsonObject();
                for (JsonElement pais : o.getAsJsonArray("paises")) {
                    if (pais.getAsString().equals(p.campo("codigoPais"))) {
                        JsonObject item = new JsonObject();
                        item.add("idProducto", o.get("idProducto"));
                        item.add("nombreProducto", o.get("nombreProducto"));
                        lista.add(item);
                    }
                }
            }
            return respuesta("success", "mensaje", lista.size() > 0 ? null : "No hay productos para el pais",
                    "productos", lista);
        });
        b.ruta("ObtenerProductoEspeficoGamming", p -> {
            JsonObject o = gammingPorId(gamming, p.campo("codigoProducto"));
            if (o == null) return respuesta("success", "mensaje", "Producto no existe", "detalleProducto", null);
            JsonObject detalle = o.deepCopy();
            detalle.remove("paises");
            return respuesta("success", "mensaje", null, "detalleProducto", detalle);
        });
        // The logos that detalleProducto.logoUrls name: a 1x1 BMP (every byte below 0x80, so it goes out as text).
        b.ruta("logo.bmp", p -> {
            int c = p.ruta.hashCode() & 0x7f7f7f;
            return "BM:\0\0\0\0\0\0\0" + "6\0\0\0(\0\0\0\1\0\0\0\1\0\0\0\1\0\30\0\0\0\0\0\4\0\0\0"
                    + "\23\13\0\0\23\13\0\0\0\0\0\0\0\0\0\0" + (char) (c & 0x7f) + (char) (c >> 8 & 0x7f)
                    + (char) (c >> 16 & 0x7f) + "\0";
        });

        // Payments of games, e-commerce and GRC streaming settle the purchase data saved for them (referencia = idDatos).
        Ventas.Liquidacion compra = (pago, m) -> {
            JsonObject d = compras.get(Ventas.texto(pago, "referencia"));
            if (d == null) return "Datos de compra no registrados";
            if (!d.get("estado").getAsString().equals("REGISTRADA")) return "La compra ya fue pagada";
            String idProducto = d.get("idProducto").getAsString();
            if (!operadoras.get(idProducto).equals(Ventas.texto(pago, "operadora"))) return "La compra no corresponde al producto";
            JsonObject producto = productos.get(idProducto);
            double precio = Ventas.numero(producto, producto.has("precioBroadnet") ? "precioBroadnet" : "valorProducto");
            if (Math.abs(precio - Ventas.numero(pago, "valor")) > 0.001) return "Valor no corresponde al producto";
            d.addProperty("estado", "PAGADA");
            d.addProperty("autorizacion", m.get("autorizacion").getAsString());
            m.addProperty("idDatos", d.get("idDatos").getAsString());
            m.addProperty("producto", idProducto);
            return null;
        };
        for (JsonElement e : categorias) {
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("productos")) {
                JsonObject o = x.getAsJsonObject();
                productos.put(o.get("id").getAsString(), o);
                operadoras.put(o.get("id").getAsString(), o.get("codigoBnet").getAsString());
                b.liquidacion(o.get("codigoBnet").getAsString(), compra);
            }
        }
        for (JsonElement e : streaming) {
            JsonObject s = e.getAsJsonObject();
            String operadora = s.get("codigoBR").getAsString();
            JsonArray hijos = s.getAsJsonArray("hijos");
            if (s.get("integrador").getAsString().equals("GRC")) {
                for (JsonElement x : hijos) {
                    productos.put(x.getAsJsonObject().get("codigoProducto").getAsString(), x.getAsJsonObject());
                    operadoras.put(x.getAsJsonObject().get("codigoProducto").getAsString(), operadora);
                }
                b.liquidacion(operadora, compra);
            } else {
                // Other streaming packages are paid directly: referencia is the package code.
                b.liquidacion(operadora, (pago, m) -> {
                    for (JsonElement x : hijos) {
                        JsonObject o = x.getAsJsonObject();
                        if (o.get("codigoProducto").getAsString().equals(Ventas.texto(pago, "referencia"))) {
                            if (Math.abs(Ventas.numero(o, "valorProducto") - Ventas.numero(pago, "valor")) > 0.001) {
                                return "Valor no corresponde al paquete";
                            }
                            m.addProperty("producto", o.get("codigoProducto").getAsString());
                            m.addProperty("contacto", Ventas.texto(pago, "celular").isEmpty()
                                    ? Ventas.texto(pago, "direccion") : Ventas.texto(pago, "celular"));
                            return null;
                        }
                    }
                    return "Paquete no existe";
                });
            }
        }
        // Ponle Más Shop: celular is the product id, referencia "ganancia|iva|denominacion", valor its PVP.
        b.liquidacion("JG", (pago, m) -> {
            JsonObject o = gammingPorId(gamming, Ventas.texto(pago, "celular"));
            String[] ref = Ventas.texto(pago, "referencia").split("\\|");
            if (o == null || ref.length != 3) return "Producto no existe";
            JsonArray rl = o.getAsJsonArray("listaValoresRl");
            for (int i = 0; i < rl.size(); i++) {
                if (rl.get(i).getAsDouble() == Double.parseDouble(ref[2])) {
                    if (Math.abs(o.getAsJsonArray("listaValoresPVP").get(i).getAsDouble() - Ventas.numero(pago, "valor")) > 0.001) {
                        return "Valor no corresponde a la denominacion";
                    }
                    m.addProperty("producto", o.get("nombreProducto").getAsString());
                    m.addProperty("denominacion", ref[2]);
                    m.addProperty("correo", Ventas.texto(pago, "sbdireccion"));
                    return null;
                }
            }
            return "Denominacion no existe";
        });
    }

    private static JsonObject gammingPorId(JsonObject gamming, String id) {
        for (JsonElement e : gamming.getAsJsonArray("productos")) {
            if (e.getAsJsonObject().get("idProducto").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** {success: "0" or "1", mensaje: "OK" or the error, lista: ...}, with the message key the path uses. */
    private static JsonObject respuesta(String exito, String clave, String error, String nombre, JsonElement lista) {
        JsonObject r = new JsonObject();
        r.addProperty(exito, error == null ? "0" : "1");
        r.addProperty(clave, error == null ? "OK" : error);
        if (lista != null) r.add(nombre, lista);
        return r;
    }
}
