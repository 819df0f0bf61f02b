/*
 * Client for the merchant-form web service. Each public method builds an HTTPS URL on the
 * configured host and port 7321 under ws_frm_pdv/metodos, serializes its argument to JSON with
 * Gson, and posts it through DefaultHttpClient wrapped by Firebase Performance. It then converts
 * the reply body whatever the HTTP status. The four calls query and save merchant form data, fetch
 * one catalog table as spinner items, and post a notification with the same request type as the
 * query. Each call blocks on the network, so it must run off the Android main thread. An empty
 * body, a ClientProtocolException or an IOException makes any of them return null.
 */
package com.sydelio.mired.WebService;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.gson.Gson;
import com.sydelio.mired.Class.ConsultaCatalogo;
import com.sydelio.mired.Class.ConsultaComercio;
import com.sydelio.mired.Class.ElementoSpinner;
import com.sydelio.mired.Class.FormularioComercio;
import com.sydelio.mired.Class.RespuestaActualizacion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import okhttp3.HttpUrl;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WsFormulario {

    private final static String TAG = WsFormulario.class.getSimpleName();
    static final String WS_SCHEME = "https";
    private static final int WS_PORT = 7321;
    /**
     * The JVM system property mired.formulario.host overrides the host; otherwise the default
     * literal is used. Scheme, host and port are shared by every endpoint below.
     */
    private static final String WS_HOST = System.getProperty("mired.formulario.host", "203.0.113.10");

    /**
     * Posts the ConsultaComercio as JSON to consulta_informacion_pdv_hiper and maps the whole
     * reply body onto a FormularioComercio with Gson. A body that is not valid JSON for that type
     * makes Gson throw JsonSyntaxException, which is not caught here and reaches the caller.
     */
    public FormularioComercio ConsultarInfoComercio(ConsultaComercio objConsultaComercio) {
        //Peticion al servidor
        //pathSegments "ws_frm_pdv/metodos/consulta_informacion_pdv_hiper"
        HttpClient httpClient = new DefaultHttpClient();
        String url = null;
        try {
            URI uri = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host(WS_HOST)
                    .port(WS_PORT)
                    .addPathSegment("ws_frm_pdv")
                    .addPathSegment("metodos")
                    .addPathSegment("consulta_informacion_pdv_hiper")
                    .build()
                    .url()
                    .toURI();
            url = uri.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Content-Type", "application/json");
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(new Gson().toJson(objConsultaComercio));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httppost.setEntity(stringEntity);
        Log.v(TAG, url);
        try {
            // FirebasePerfHttpClient.execute runs the request on httpClient and records it as a
            // Firebase Performance network trace.
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,httppost);
            HttpEntity resultEntity = response.getEntity();
            // EntityUtils.toString reads the whole body into memory. The zero-length check turns
            // an empty reply into null before Gson sees it.
            String data = EntityUtils.toString(resultEntity);
            if (0 == data.length())
                return null;
            Log.v(TAG, data);
            return new Gson().fromJson(data, FormularioComercio.class);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Saves the form by posting it to guardar_formulario_pdv_hiper. The reply must be a single
     * JSON object: it is wrapped in a RespuestaActualizacion and returned as the only element of a
     * Vector. A body that is a JSON array or not JSON at all throws JSONException and gives null.
     */
    public Vector GrabarInfoComercio(FormularioComercio objFormularioComercio) {
        //Peticion al servidor
        //pathSegments "ws_frm_pdv/metodos/guardar_formulario_pdv_hiper"
        Vector<RespuestaActualizacion> objLista = new Vector<>();
        HttpClient httpClient = new DefaultHttpClient();
        String url = null;
        try {
            URI uri = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host(WS_HOST)
                    .port(WS_PORT)
                    .addPathSegment("ws_frm_pdv")
                    .addPathSegment("metodos")
                    .addPathSegment("guardar_formulario_pdv_hiper")
                    .build()
                    .url()
                    .toURI();
            url = uri.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        HttpPost httppost = new HttpPost(url);
        // HTTP header names are case-insensitive, so this lowercase form works the same as the
        // capitalized one in the other methods.
        httppost.setHeader("content-type", "application/json");
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(new Gson().toJson(objFormularioComercio));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httppost.setEntity(stringEntity);

        // Logs the full serialized form at verbose level, the same JSON that is sent as the
        // request body.
        Log.v("GrabarInfoComercio", new Gson().toJson(objFormularioComercio));
        Log.v("GrabarInfoComercio", url);

        try {
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,httppost);
            HttpEntity resultEntity = response.getEntity();
            String data = EntityUtils.toString(resultEntity);
            if (0 == data.length())
                return null;
            try {
                JSONObject jsonArchivo = new JSONObject(data);
                RespuestaActualizacion objRespuesta = new RespuestaActualizacion(jsonArchivo);
                Log.v(TAG, objRespuesta.toString());
                synchronized (objLista) {
                    objLista.add(objRespuesta);
                }
                Log.v(TAG, "registros recuperados :" + objLista.size());
                if (objLista.size() == 0)
                    return null;
                return objLista;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Fetches one catalog table. objTabla is sent as id_tabla inside a ConsultaCatalogo, and the
     * reply must be a JSON array whose objects each become an ElementoSpinner, kept in reply
     * order.
     */
    public Vector ConsultarCatalogoAct(String objTabla) {
        //Peticion al servidor
        //pathSegments "ws_frm_pdv/metodos/consulta_catalogo"
        Vector<ElementoSpinner> objLista = new Vector<>();
        ConsultaCatalogo consultaCatalogo = new ConsultaCatalogo();
        consultaCatalogo.setId_tabla(objTabla);
        HttpClient httpClient = new DefaultHttpClient();
        String url = null;
        try {
            URI uri = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host(WS_HOST)
                    .port(WS_PORT)
                    .addPathSegment("ws_frm_pdv")
                    .addPathSegment("metodos")
                    .addPathSegment("consulta_catalogo")
                    .build()
                    .url()
                    .toURI();
            url = uri.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("content-type", "application/json");
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(new Gson().toJson(consultaCatalogo));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httppost.setEntity(stringEntity);
        Log.v(TAG, url);
        try {
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,httppost);
            HttpEntity resultEntity = response.getEntity();
            String data = EntityUtils.toString(resultEntity);
            if (0 == data.length())
                return null;
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ElementoSpinner objSpinner = new ElementoSpinner(jsonObject);
                    synchronized (objLista) {
                        objLista.add(objSpinner);
                    }
                }
                Log.v(TAG, "registros recuperados :" + objLista.size());
                // An array with no elements yields null rather than an empty Vector. For example,
                // the body "[]" passes the length check because it has two characters, adds
                // nothing, and returns null here. An element that is not an object makes
                // getJSONObject throw, and the whole call returns null through the catch.
                if (objLista.size() == 0)
                    return null;
                return objLista;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Posts the same ConsultaComercio shape as ConsultarInfoComercio but to
     * notificacion_formulario_pdv_hiper, and parses the reply the same way into a
     * FormularioComercio.
     */
    public FormularioComercio NotificarCancelaActualiza(ConsultaComercio objConsultaComercio) {
        //Peticion al servidor
        //pathSegments "ws_frm_pdv/metodos/notificacion_formulario_pdv_hiper"
        HttpClient httpClient = new DefaultHttpClient();
        String url = null;
        try {
            URI uri = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host(WS_HOST)
                    .port(WS_PORT)
                    .addPathSegment("ws_frm_pdv")
                    .addPathSegment("metodos")
                    .addPathSegment("notificacion_formulario_pdv_hiper")
                    .build()
                    .url()
                    .toURI();
            url = uri.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Content-Type", "application/json");
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(new Gson().toJson(objConsultaComercio));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httppost.setEntity(stringEntity);
        Log.v(TAG, url);
        try {
            HttpResponse response = FirebasePerfHttpClient.execute(httpClient,httppost);
            HttpEntity resultEntity = response.getEntity();
            String data = EntityUtils.toString(resultEntity);
            if (0 == data.length())
                return null;
            return new Gson().fromJson(data, FormularioComercio.class);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }


}
