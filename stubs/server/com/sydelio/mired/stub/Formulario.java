// Backend stand-in: the merchant-form service (ws_frm_pdv on 7321) and the pending notices of verificaNotificaciones
// (see Backend). Data: formulario.json (merchant records, catalogues, notices per phone).
package com.sydelio.mired.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Formulario {

    /** Fields the form requires (FormularioActDatos checks the same on the phone). */
    private static final String[] REQUERIDOS = {"id_cliente_distribuidor", "documento_representante_legal",
            "nombre_representante_legal", "telefono_1", "telefono_2", "documento_razon_social", "nombre_comercio",
            "correo", "direccion", "referencia", "numeracion", "calle_principal", "calle_secundaria"};

    private Formulario() {
    }

    static void registrar(Backend b) throws Exception {
        JsonObject datos = Backend.datos("formulario.json").getAsJsonObject();
        JsonArray comercios = datos.getAsJsonArray("comercios");
        JsonObject catalogos = datos.getAsJsonObject("catalogos");
        JsonObject notificaciones = datos.getAsJsonObject("notificaciones");
        JsonArray avisos = new JsonArray();

        b.ruta("consulta_informacion_pdv_hiper", p -> {
            JsonObject c = comercio(comercios, p.campo("id"));
            return c == null ? "" : c;
        });
        b.ruta("consulta_catalogo", p -> {
            JsonArray r = catalogos.getAsJsonArray(String.valueOf(p.campo("id_tabla")));
            return r == null ? new JsonArray() : r;
        });
        b.ruta("guardar_formulario_pdv_hiper", p -> {
            JsonObject f = p.json();
            JsonObject c = comercio(comercios, Ventas.texto(f, "id_cliente_distribuidor"));
            String error = c == null ? "Comercio no registrado" : null;
            for (String k : REQUERIDOS) {
                if (error == null && Ventas.texto(f, k).trim().isEmpty()) error = "Falta el campo " + k;
            }
            if (error == null) error = lugar(catalogos, "3", f.get("id_provincia"), "0", "Provincia no valida");
            if (error == null) error = lugar(catalogos, "4", f.get("id_ciudad"), Ventas.texto(f, "id_provincia"), "Ciudad no valida");
            if (error == null) error = lugar(catalogos, "53", f.get("id_parroquia"), Ventas.texto(f, "id_ciudad"), "Parroquia no valida");
            JsonObject r = new JsonObject();
            if (error == null) {
                for (Map.Entry<String, JsonElement> e : f.entrySet()) c.add(e.getKey(), e.getValue());
                c.addProperty("actualizar_datos", "N");
            }
            r.addProperty("codigo_respuesta", error == null ? "0" : "1");
            r.addProperty("mensaje", error == null ? "Datos actualizados correctamente" : error);
            return r;
        });
        // The merchant declined to update now: the notice is recorded and the record goes back.
        b.ruta("notificacion_formulario_pdv_hiper", p -> {
            JsonObject c = comercio(comercios, p.campo("id"));
            if (c == null) return "";
            JsonObject aviso = new JsonObject();
            aviso.addProperty("id", p.campo("id"));
            aviso.addProperty("fecha", Backend.hoy());
            avisos.add(aviso);
            return c;
        });
        // The oldest pending notice for the phone; once read it is no longer pending.
        b.ruta("verificaNotificaciones", p -> {
            JsonArray pendientes = notificaciones.getAsJsonArray(String.valueOf(p.campo("celular")));
            JsonObject n = new JsonObject();
            boolean existe = pendientes != null && pendientes.size() > 0;
            n.addProperty("existe", existe ? "S" : "N");
            n.addProperty("mensaje", existe ? pendientes.remove(0).getAsString() : "");
            JsonArray r = new JsonArray();
            r.add(n);
            return r;
        });
    }

    private static JsonObject comercio(JsonArray comercios, String id) {
        return Ventas.buscar(comercios, "id_cliente_distribuidor", id);
    }

    /** Null when the catalogue holds this code under this parent, else the message. */
    private static String lugar(JsonObject catalogos, String tabla, JsonElement codigo, String padre, String error) {
        for (JsonElement e : catalogos.getAsJsonArray(tabla)) {
            JsonObject o = e.getAsJsonObject();
            if (codigo != null && o.get("codigo").getAsString().equals(codigo.getAsString())
                    && o.get("id_padre").getAsString().equals(padre)) return null;
        }
        return error;
    }
}
