/*
 * Client for a JSON-over-HTTPS web service. Each public method builds one endpoint URL with
 * OkHttp's HttpUrl.Builder and sends a blocking GET or POST through a fresh Apache
 * DefaultHttpClient wrapped by Firebase Performance Monitoring. It then maps the reply into app
 * model objects with Gson or org.json. Request bodies are either a Gson serialisation of a request
 * object or a JSONObject filled field by field. The class keeps no instance state, and three
 * catalogue queries call generarTokenJuego first and discard its result. Protocol and I/O failures
 * and empty bodies give null, and unchecked errors are caught only in methods that catch
 * Exception.
 */
package com.sydelio.mired.WebService;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.gson.Gson;
import com.sydelio.mired.Class.ConsultaPS;
import com.sydelio.mired.Class.ElementoBanco;
import com.sydelio.mired.Class.ElementoEnvioCorreo;
import com.sydelio.mired.Class.ElementoFlags;
import com.sydelio.mired.Class.ElementoNotificacion;
import com.sydelio.mired.Class.ElementoPuntoVenta;
import com.sydelio.mired.Class.ElementoTrx;
import com.sydelio.mired.Class.PagoPS;
import com.sydelio.mired.Class.RequestClienteFactura;
import com.sydelio.mired.Class.RequestFlags;
import com.sydelio.mired.Class.RequestGenerico;
import com.sydelio.mired.Class.RequestGuardarDatosCompra;
import com.sydelio.mired.Class.RequestListadoPDV;
import com.sydelio.mired.Class.RequestLogin;
import com.sydelio.mired.Class.RequestRecarga;
import com.sydelio.mired.Class.RequestTransaccion;
import com.sydelio.mired.Class.RespConsultaCat;
import com.sydelio.mired.Class.RespConsultaCatalogoLicenciasFirmas;
import com.sydelio.mired.Class.ResponseClienteFactura;
import com.sydelio.mired.Class.ResponseConsultaCatalogoGamming;
import com.sydelio.mired.Class.ResponseConsultaCatalogoMiCabala;
import com.sydelio.mired.Class.ResponseConsultaCatalogoStreaming;
import com.sydelio.mired.Class.ResponseConsultaCatalogoStreamingHijos;
import com.sydelio.mired.Class.ResponseConsultaCatalogoStreamingHijosRecobsa;
import com.sydelio.mired.Class.ResponseConsultaFreeFire;
import com.sydelio.mired.Class.ResponseConsultaJuego;
import com.sydelio.mired.Class.ResponseConsultaPaisGamming;
import com.sydelio.mired.Class.ResponseConsultaProductoEspecificoGamming;
import com.sydelio.mired.Class.ResponseConsultarCategoriasJuego;
import com.sydelio.mired.Class.ResponseConsultarCategoriasLicencias;
import com.sydelio.mired.Class.ResponseGenerico;
import com.sydelio.mired.Class.ResponseGuardarDatosCompra;
import com.sydelio.mired.Class.ResponseTecnico;
import com.sydelio.mired.Class.ResponseTokenJuego;
import com.sydelio.mired.Class.RespuestaPS;
import com.sydelio.mired.Loteria.Class.RequestGuardarDatosCompraPega3;
import com.sydelio.mired.Loteria.Class.RequestLoteria;
import com.sydelio.mired.Recobsa.Class.ResponseConsultaCatalogo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Vector;

import okhttp3.HttpUrl;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields besides the two statics, so instances are interchangeable. Each method creates its
 * own client, uses only its arguments and locals, and blocks the calling thread on the network, so
 * on Android it must run off the main thread.
 */
public class WSMiRed {
    /**
     * Scheme for every endpoint URL in the class. Hosts and path segments are set per method, and
     * ports 4024 and 4028 are added only for the token, game-product and streaming-child
     * endpoints.
     */
    private static final String WS_SCHEME = "https";
    /**
     * Default Android log tag. It is a mutable static, and several methods log under their own
     * method names instead.
     */
    private static String TAG = "WSMiRed";

    /**
     * Posts the login object and turns a JSON array reply into ElementoPuntoVenta items. Returns
     * null when the status is not 200, the body is empty, the body is not a JSON array, the array
     * is empty, or a checked failure occurs. Otherwise it returns one list element per array
     * entry, in the order the server sent them.
     */
    public ArrayList ObtenerDatosCliente(RequestLogin login){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String json = "";
        String jsonHtml = "";

        // Untyped list that is returned only after every check below has passed.
        ArrayList elementos = new ArrayList();

        try {
            // A new DefaultHttpClient per call means no connection reuse and no shared cookie
            // store between requests made by this class.
            httpClient = new DefaultHttpClient();
            // The builder percent-encodes segments and query values. url().toURI() is the step
            // that declares URISyntaxException, which is why the methods catch it.
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("obtieneDatosCliente")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            // The content type is set on the request itself. Apache's request interceptor adds the
            // entity's own content type only when the request has none, so this header is the one
            // sent.
            httpPost.setHeader("Content-Type","application/json");

            Gson gson = new Gson();
            // By default Gson leaves out null fields, so login values that are absent are not sent
            // as JSON nulls.
            json = gson.toJson(login);
            Log.v("ObtenerDatosCliente",json);

            try {
                // Every Java runtime must support UTF-8, so this catch is not expected to run. If
                // it did, se would stay null and the POST would go out with no body.
                se = new StringEntity(json,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);

            // The Firebase Performance Monitoring wrapper executes the request on httpClient and
            // records its timing. The call blocks until the response arrives.
            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            // The body is read before the status is checked, so the entity is consumed whatever
            // the status. EntityUtils decodes it with the charset from the response Content-Type
            // and falls back to the library default.
            jsonHtml = EntityUtils.toString(response.getEntity());

            final int statusCode = response.getStatusLine().getStatusCode();

            // Any status other than 200, such as 404 or 500, gives null before the body is parsed.
            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }
            // An empty body sent with status 200 is also treated as no data.
            if(jsonHtml.length()==0){
                return null;
            }

            gson = new Gson();

            // Throws JSONException when the body is not a JSON array, for example a single object.
            // That case returns null through the catch below.
            JSONArray jsonArray = new JSONArray(jsonHtml);

            // A reply of [] gives null, the same result as a failed request.
            if(jsonArray.length()==0){
                return null;
            }

            // Convert each JSONObject of the array into an element
            for(int i=0; i < jsonArray.length(); i++){
                // get(i).toString() accepts any element kind. Each entry is re-serialised and
                // mapped by Gson, so a reply of two objects gives a two-item list. Gson mapping
                // errors are unchecked and are not caught by the handlers below.
                ElementoPuntoVenta elemento = gson.fromJson(jsonArray.get(i).toString(), ElementoPuntoVenta.class);
                elementos.add(elemento);
            }


        }
        catch (URISyntaxException ex) {
            // Every checked failure ends here or in the two catches below and turns into null: URI
            // building, a protocol error, or I/O including timeouts. A null result therefore does
            // not say which step failed.
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // The list is untyped, so its elements have to be cast to ElementoPuntoVenta when read.
        return elementos;
    }

    /**
     * Wraps the phone number in a RequestListadoPDV, posts it, and maps a JSON array reply into
     * ElementoPuntoVenta items in a Vector. Null is returned for a non-200 status, an empty body,
     * a body that is not an array of objects, any checked failure, or a reply with no items.
     */
    public Vector ObtenerPDVs(String celular){

        // Filled entry by entry. If an error occurs part-way through, the partly filled Vector is
        // dropped and null is returned.
        Vector elementos =  new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("obtienepuntoventa")
                    .build().url().toURI().toString();

            Log.v("ObtenerPDVs",url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type","application/json");

            // The request object is built here from the single argument, so callers pass only the
            // phone number.
            RequestListadoPDV listadoPDV = new RequestListadoPDV();
            listadoPDV.setCelular(celular);

            try {
                // With no charset argument, StringEntity encodes with HttpCore's default charset
                // (ISO-8859-1) rather than UTF-8. The object is serialised twice, once for the
                // entity and once for the log.
                se = new StringEntity(new Gson().toJson(listadoPDV));
                Log.v("ObtenerPDVs",new Gson().toJson(listadoPDV));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            final int statusCode = response.getStatusLine().getStatusCode();

            // Non-200 gives null even when the body holds a valid array.
            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }
            if(jsonHtml.length()==0){
                return null;
            }

            Gson gson = new Gson();

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for(int i=0; i < jsonArray.length(); i++){
                    // getJSONObject(i) throws if an entry is not an object. That JSONException
                    // makes the whole call return null and discards the items already read.
                    ElementoPuntoVenta elemento = gson.fromJson(jsonArray.getJSONObject(i).toString(), ElementoPuntoVenta.class);
                    // Vector.add is itself synchronized. This block takes the same monitor, and
                    // the Vector stays local until it is returned.
                    synchronized (elementos){
                        elementos.add(elemento);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            Log.v(TAG, "registros recuperados :" + elementos.size());

        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // Zero parsed items, as from a [] reply, also gives null. A reply of three objects gives a
        // Vector of size 3.
        if(elementos.size()==0)
            return null;
        else
            return elementos;
    }

    /**
     * Posts the given RequestFlags and reads a JSON array of ElementoFlags. The result rules match
     * ObtenerPDVs: null for non-200, an empty body, a malformed array, checked failures or zero
     * items, otherwise a Vector in reply order.
     */
    public Vector ObtenerFlags(RequestFlags listadoFlags){
        Vector elementos =new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("obtieneDatosUsoDeDatosMiRed")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type","application/json");

            try {
                // Encoded as UTF-8, unlike ObtenerPDVs, so characters outside ISO-8859-1 in the
                // request are kept.
                se = new StringEntity(new Gson().toJson(listadoFlags),"UTF-8");
                Log.v("UsoDeDatosMiRed",new Gson().toJson(listadoFlags));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            final int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }
            if(jsonHtml.length()==0){
                return null;
            }

            Gson gson = new Gson();

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for(int i=0; i < jsonArray.length(); i++){
                    // Each object is mapped by Gson into ElementoFlags, so a reply of two objects
                    // gives a Vector of 2 in reply order.
                    ElementoFlags elemento = gson.fromJson(jsonArray.getJSONObject(i).toString(), ElementoFlags.class);
                    synchronized (elementos){
                        elementos.add(elemento);
                    }
                }
            } catch (JSONException e) {
                Log.v(TAG,e.getStackTrace().toString());
                return null;
            }

            Log.v(TAG, "registros recuperados :" + elementos.size());

        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // An empty array ends here as null, just like a failed request.
        if(elementos.size()==0)
            return null;
        else
            return elementos;
    }

    /**
     * Posts the phone number and operation code and builds ElementoBanco objects from a JSON array
     * reply. No status check is made, so any array body is used whatever the status. Unlike the
     * other list methods, a reply with no banks gives an empty Vector. Null here means the request
     * failed, the body was empty, or the body was not an array of objects.
     */
    public Vector ObtenerBancos(String celular, String operacion){

        Vector elementos =  new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("obtieneBanco")
                    .build().url().toURI().toString();

            Log.v("ObtenerBancos",url);

            // The body is assembled by hand with two keys. Android's org.json removes a key when
            // put is given a null value, so a null argument is simply left out of the JSON.
            JSONObject jsonObject  = new JSONObject();
            try {
                jsonObject.put("celular",celular);
                jsonObject.put("operacion",operacion);
            } catch (JSONException e1) {
                // put throws only for a null key or a non-finite number, so with these constant
                // keys and string values this catch is not reached.
                e1.printStackTrace();
            }

            httpPost = new HttpPost(url);
            // The header name is lower case. HTTP header names are case-insensitive, so this has
            // the same effect as the Content-Type spelling used elsewhere.
            httpPost.setHeader("content-type","application/json");

            try {
                // Default-charset entity, as in ObtenerPDVs, not UTF-8.
                se = new StringEntity(jsonObject.toString());
                Log.v("ObtenerBancos",jsonObject.toString());
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            // The status line is never read in this method. Only the body decides the result.
            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            // Only an empty body is filtered before parsing. An array body sent with an error
            // status would still be parsed.
            if(jsonHtml.length()==0){
                return null;
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for(int i=0; i < jsonArray.length(); i++){
                    // Each entry is passed as a JSONObject to ElementoBanco's constructor instead
                    // of going through Gson.
                    ElementoBanco elemento = new ElementoBanco(jsonArray.getJSONObject(i));
                    synchronized (elementos){
                        elementos.add(elemento);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            Log.v(TAG, "registros recuperados :" + elementos.size());

        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // No banks is an empty list, not null
        if(elementos.size()==0)
            return new Vector();
        else
            return elementos;
    }

    /**
     * Posts purchase data and returns the server's single-object reply as
     * ResponseGuardarDatosCompra. The request must have non-null nombre and apellido, because they
     * are upper-cased below; a null there throws NullPointerException, which none of these catches
     * handles. Null is returned for non-200, an empty body, a timeout or other checked failures.
     */
    public ResponseGuardarDatosCompra guardarDatosCompra(RequestGuardarDatosCompra requestGuardarDatosCompra){

        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";
        ResponseGuardarDatosCompra respuesta = null;

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("GuardarDatosCompra")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            // Accept declares the expected reply format and Content-type the body format, both
            // JSON.
            httpPost.setHeader("Accept","application/json");
            httpPost.setHeader("Content-type","application/json");

            // The body is built from getters rather than with Gson, so only these nine keys are
            // sent, whatever else the request holds.
            JSONObject jsonObject  = new JSONObject();
            try {
                jsonObject.put("idProducto",requestGuardarDatosCompra.getIdProducto());
                // toUpperCase() without a Locale uses the device's default locale, so a letter
                // such as i can map differently under a locale like Turkish.
                jsonObject.put("nombre",requestGuardarDatosCompra.getNombre().toUpperCase());
                jsonObject.put("apellido",requestGuardarDatosCompra.getApellido().toUpperCase());
                jsonObject.put("direccion",requestGuardarDatosCompra.getDireccion());
                jsonObject.put("tipoIdentificacion",requestGuardarDatosCompra.getTipoIdentificacion());
                // The key 'identificion' is sent exactly as spelled here. Changing it changes the
                // JSON the server receives.
                jsonObject.put("identificion",requestGuardarDatosCompra.getIdentificion());
                jsonObject.put("valorRecargaRG",requestGuardarDatosCompra.getValorRecargaRG());
                jsonObject.put("datosAdicionales",requestGuardarDatosCompra.getDatosAdicionales());
                jsonObject.put("valorDatosAdicionales",requestGuardarDatosCompra.getValorDatosAdicionales());
            } catch (JSONException e1) {
                // If any put throws, the keys after it are not added, and the partly filled object
                // is still sent below.
                e1.printStackTrace();
            }

            try {
                // UTF-8 keeps accented names and addresses intact in the body.
                se = new StringEntity(jsonObject.toString(),"UTF-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            try {
                // This inner try exists only to separate timeouts from the other I/O errors
                // handled by the outer catches.
                response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                // Status and body are both read before either is checked, so the order of these
                // two reads does not change the result.
                final int statusCode = response.getStatusLine().getStatusCode();
                jsonHtml = EntityUtils.toString(response.getEntity());

                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }
                if(jsonHtml.length()==0){
                    return null;
                }

                Gson gson = new Gson();

                // The reply is one JSON object, not an array. A malformed body makes Gson throw an
                // unchecked JsonSyntaxException that leaves this method.
                respuesta = gson.fromJson(jsonHtml, ResponseGuardarDatosCompra.class);

            }catch (SocketTimeoutException e3) {
                // SocketTimeoutException is an IOException, so this inner catch takes it first and
                // returns null without printing a stack trace. Other I/O errors still reach the
                // outer catch.
                return null;
            }

        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }

        // respuesta is assigned only by the Gson call, so reaching here means parsing finished. It
        // can still be null if the body was the JSON literal null.
        return respuesta;
    }

    /**
     * Fetches the products of one category from the game service on port 4024 by GET, with both
     * ids sent as query parameters. An empty body, an [] body or a checked failure gives null. Any
     * other body, whatever the status, is mapped by Gson into ResponseConsultaJuego.
     */
    public ResponseConsultaJuego ConsultarProductoId(String idCategoria, String idCatProduct) {
        // Runs the token request first and discards its result. This costs a full extra round trip
        // before the query, and nothing from the token reply is put into the request below.
        generarTokenJuego();
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            // The inner try handles protocol and I/O errors, which fall through to the final
            // return null. The outer try catches only URISyntaxException from toURI().
            try {
                httpClient = new DefaultHttpClient();
                url= new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .port(4024)
                        .addPathSegment("RecargaJuego")
                        .addPathSegment("ConsultarProductosCategoria_V3")
                        .addQueryParameter("idCategoria",idCategoria)
                        .addQueryParameter("idCatProduct",idCatProduct)
                        .build().url().toURI().toString();

                getRequest = new HttpGet(url);
                // The content-type header goes on a GET that has no body, so it is sent only as a
                // plain header.
                getRequest.setHeader("content-type", "application/json");

                // The status is not checked, so a non-empty error body that is not [] goes on to
                // Gson.
                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                // Two empty cases are filtered: a zero-length body and the exact text []. A spaced
                // form such as [ ] would not match and would go to Gson.
                if(jsonHtml.length()==0){
                    return null;
                } else if (jsonHtml.equals("[]")){
                    return null;
                }
                else {
                    Gson gson = new Gson();
                    // A body Gson cannot map into ResponseConsultaJuego raises an unchecked
                    // exception, which these catches do not handle.
                    return gson.fromJson(jsonHtml, ResponseConsultaJuego.class);
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        // Reached only after a caught exception, because every branch of the inner try returns.
        return null;
    }

    /**
     * GETs the Auth/Login endpoint on port 4024 with no body, credentials or query parameters, and
     * maps the reply to ResponseTokenJuego. Empty bodies, [] bodies and checked failures give
     * null. The three methods that call it ignore the returned object.
     */
    public ResponseTokenJuego generarTokenJuego() {
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            try {
                httpClient = new DefaultHttpClient();
                // Port 4024 is shared with ConsultarProductoId. The scheme and host are the same
                // as in every other method.
                url=new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .port(4024)
                        .addPathSegment("Auth")
                        .addPathSegment("Login")
                        .build().url().toURI().toString();

                getRequest = new HttpGet(url);
                getRequest.setHeader("content-type", "application/json");

                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                if(jsonHtml.length()==0){
                    return null;
                } else if (jsonHtml.equals("[]")){
                    return null;
                }
                else {
                    Gson gson = new Gson();
                    return gson.fromJson(jsonHtml, ResponseTokenJuego.class);
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a RequestTransaccion and builds ElementoTrx results from a JSON array reply. No status
     * check is done, so the body is parsed whatever the status. Null comes back for an empty body,
     * a body that is not an array of objects, a checked failure, or an array with no entries.
     */
    public Vector ProcesarTransaccion(RequestTransaccion transaccion){

        Vector elementos =  new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("procesartransaccion")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            try {
                // Default-charset entity, not UTF-8, so the transaction is encoded with
                // ISO-8859-1.
                se = new StringEntity(new Gson().toJson(transaccion));
                Log.v("ProcesarTransaccion",new Gson().toJson(transaccion));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);

            // The status line is not read, so only the body's content decides the result.
            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if(jsonHtml.length()==0){
                return null;
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for(int i=0; i < jsonArray.length(); i++){
                    // Each entry goes to ElementoTrx's constructor as a JSONObject. A reply
                    // holding one object in an array gives a Vector of size 1.
                    ElementoTrx elemento = new ElementoTrx(jsonArray.getJSONObject(i));
                    synchronized (elementos){
                        elementos.add(elemento);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            Log.i(TAG, "registros recuperados :" + elementos.size());

        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // A [] reply leaves the Vector empty, which becomes null here.
        if(elementos.size()==0)
            return null;
        else
            return elementos;
    }

    /**
     * Same flow as ProcesarTransaccion, but posts a RequestRecarga to the procesarVenta endpoint.
     * The reply is read as the same ElementoTrx array and follows the same null rules.
     */
    public Vector ProcesarRecarga(RequestRecarga recarga){

        Vector elementos =  new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("procesarVenta")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type","application/json");

            try {
                se = new StringEntity(new Gson().toJson(recarga));
                Log.v("ProcesarRecarga",new Gson().toJson(recarga));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if(jsonHtml.length()==0){
                return null;
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for(int i=0; i < jsonArray.length(); i++){
                    ElementoTrx elemento = new ElementoTrx(jsonArray.getJSONObject(i));
                    synchronized (elementos){
                        elementos.add(elemento);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            Log.v(TAG, "registros recuperados :" + elementos.size());

        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        if(elementos.size()==0)
            return null;
        else
            return elementos;
    }

    /**
     * Requests a top-up report by GET and returns the raw body text for the caller to parse. The
     * cliente argument is sent under the query name celularcons. With no status check, any
     * non-empty body other than exactly [] is returned as it is, including one sent with an error
     * status.
     */
    public String ProcesarReporteRecarga(String punto, String fecha, String cliente){

        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            HttpGet getRequest;

            // The builder percent-encodes the query values, so callers pass punto, fecha and
            // cliente unescaped.
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("procesarReporteRecargaV2")
                    .addQueryParameter("punto",punto)
                    .addQueryParameter("fecha",fecha)
                    .addQueryParameter("celularcons",cliente)
                    .build().url().toURI().toString();

            // The full URL, with all three query values, is written to the verbose log.
            Log.v("ProcesarReporteRecarga",url);

            getRequest = new HttpGet(url);
            getRequest.setHeader("content-type", "application/json");

            // Only the body matters from here on; the status code is never examined.
            response = FirebasePerfHttpClient.execute(httpClient, getRequest);

            jsonHtml = EntityUtils.toString(response.getEntity());
            // There are three outcomes: an empty body gives null, the exact text [] gives null,
            // and anything else is returned unchanged.
            if(jsonHtml.length()!=0){
                if(jsonHtml.equals("[]"))
                    return null;
                else
                    return jsonHtml;
            }
            else
                return null;
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same GET-and-return-text flow as ProcesarReporteRecarga for the credit/debit report, with
     * the report kind sent as the reporte query parameter. Empty and [] bodies give null.
     */
    public String ProcesarReporteCreditoDebito(String punto, String fecha, String reporte){

        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            HttpGet getRequest;

            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("procesarReporteCreditoDebito")
                    .addQueryParameter("punto",punto)
                    .addQueryParameter("fecha",fecha)
                    .addQueryParameter("reporte",reporte)
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            getRequest = new HttpGet(url);
            getRequest.setHeader("content-type", "application/json");

            response = FirebasePerfHttpClient.execute(httpClient, getRequest);

            jsonHtml = EntityUtils.toString(response.getEntity());
            // Same three outcomes as ProcesarReporteRecarga: empty gives null, [] gives null, and
            // any other text is returned.
            if(jsonHtml.length()!=0){
                if(jsonHtml.equals("[]"))
                    return null;
                else
                    return jsonHtml;
            }
            else
                return null;
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a ConsultaPS and maps a JSON array reply into RespuestaPS objects. As with
     * ProcesarTransaccion there is no status check. Null covers an empty body, a body that is not
     * an array, checked failures and an empty array.
     */
    public Vector ProcesarConsultaPS(ConsultaPS consulta){

        Vector elementos =  new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("procesarConsultaPS_MiRedV2")
                    .build().url().toURI().toString();

            Log.v("ProcesarConsultaPS",url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            try {
                // Serialised once and reused for both the log and the entity, which uses the
                // default charset.
                String jsonRequest = new Gson().toJson(consulta);
                Log.v("ProcesarConsultaPS",jsonRequest);
                se = new StringEntity(jsonRequest);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if(jsonHtml.length()==0){
                return null;
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for(int i=0; i < jsonArray.length(); i++){
                    // RespuestaPS is built from the JSONObject through its constructor, not
                    // through Gson.
                    RespuestaPS elemento = new RespuestaPS(jsonArray.getJSONObject(i));
                    synchronized (elementos){
                        elementos.add(elemento);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            // Printed to standard output rather than through Log. On Android that output goes to
            // logcat under the System.out tag.
            System.out.println("registros recuperados :" + elementos.size());

        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        if(elementos.size()==0)
            return null;
        else
            return elementos;
    }

    /**
     * Calls the token request first, then GETs the ConsultarCatalogoGames endpoint on the default
     * HTTPS port with idCatProduct as the query parameter. Empty or [] bodies and checked failures
     * give null. Other bodies are mapped to ResponseConsultarCategoriasJuego, and Gson errors are
     * not caught. ConsultarCategoriasLicencias calls the same endpoint but maps to a different
     * type.
     */
    public ResponseConsultarCategoriasJuego ConsultarCategorias(String idCatProduct){
        generarTokenJuego();
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            try {
                httpClient = new DefaultHttpClient();
                // No port is set, unlike ConsultarProductoId, so this goes to the main service
                // rather than the one on 4024.
                url= new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .addPathSegment("wsmired")
                        .addPathSegment("metodos")
                        .addPathSegment("ConsultarCatalogoGames")
                        .addQueryParameter("idCatProduct",idCatProduct)
                        .build().url().toURI().toString();

                getRequest = new HttpGet(url);
                getRequest.setHeader("content-type", "application/json");

                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                if(jsonHtml.length()==0){
                    return null;
                } else if (jsonHtml.equals("[]")){
                    return null;
                }
                else {
                    Gson gson = new Gson();
                    // A reply that does not fit ResponseConsultarCategoriasJuego throws an
                    // unchecked Gson exception out of this method.
                    return gson.fromJson(jsonHtml, ResponseConsultarCategoriasJuego.class);
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a PagoPS and parses a JSON array of RespuestaPS, like ProcesarConsultaPS but against
     * the payment endpoint. The URL, body and client are prepared in separate steps. Only the
     * execute-and-parse step is guarded against protocol and I/O errors.
     */
    public Vector procesarPagoPS(PagoPS pagoPS){

        Vector elementos =  new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String json = "";
        String jsonHtml = "";

        String url;
        try {
            // URL building has its own try, so a URISyntaxException does not end the method.
            url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("procesarPagoPS_MiRedV2")
                    .build().url().toURI().toString();
        } catch (URISyntaxException e) {
            // The trace is printed, url is set to null, and execution carries on to build the
            // request.
            e.printStackTrace();
            url = null;
        }

        try {
            Gson gson = new Gson();
            json = gson.toJson(pagoPS);
            Log.v("procesarPagoPS",json);
            // The JSON is encoded as UTF-8, as in ObtenerDatosCliente and ObtenerFlags.
            se = new StringEntity(json,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Client and request are created outside any try, after the body is ready.
        httpClient = new DefaultHttpClient();
        httpPost = new HttpPost(url);
        Log.v("procesarPagoPS",url);
        httpPost.setHeader("content-type","application/json");
        httpPost.setEntity(se);

        try {
            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            // There is no status check. An empty body gives null, and an array body is parsed
            // whatever the status.
            if(jsonHtml.length()==0){
                return null;
            }

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for(int i=0; i < jsonArray.length(); i++){
                    RespuestaPS elemento = new RespuestaPS(jsonArray.getJSONObject(i));
                    synchronized (elementos){
                        elementos.add(elemento);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            Log.v(TAG, "registros recuperados :" + elementos.size());
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // An empty array gives null. A reply of two payment results gives a two-element Vector.
        if(elementos.size()==0)
            return null;
        else
            return elementos;
    }

    /**
     * GETs pending notifications for the phone number passed as the celular query parameter, and
     * maps each array entry to ElementoNotificacion through Gson. Null covers an empty body, a
     * body that is not an array of objects, checked failures and a reply with no notifications. A
     * Vector is returned only when at least one notification exists.
     */
    public Vector obtenerNotificacionServidor(String cliente){
        Vector listado = new Vector();
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try {
            // The URL is built before the client here, so a URISyntaxException leaves before any
            // client is created.
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("verificaNotificaciones")
                    .addQueryParameter("celular", cliente)
                    .build().url().toURI().toString();

            httpClient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(url);
            getRequest.setHeader("content-type", "application/json");

            response = FirebasePerfHttpClient.execute(httpClient, getRequest);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if (jsonHtml.length() == 0) {
                return null;
            }

            Gson gson = new Gson();

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonHtml);

                // Convert each JSONObject of the array into an element
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each object is re-serialised with toString and handed to Gson. An entry that
                    // is not an object makes getJSONObject throw, and the whole call returns null.
                    ElementoNotificacion elemento = gson.fromJson(jsonArray.getJSONObject(i).toString(), ElementoNotificacion.class);
                    synchronized (listado) {
                        listado.add(elemento);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            Log.e(TAG, "Registros recuperados :" + listado.size());
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // A reply of [] ends here as null.
        if(listado.size()==0)
            return null;
        else
            return listado;
    }

    /**
     * Posts game purchase data (boards, phone, id, game code, type and number, bet value, plays,
     * rows, draws, draw skip and amount to pay). It returns the single-object reply mapped to
     * ResponseGuardarDatosCompra, the same type guardarDatosCompra returns. The null rules are the
     * same: non-200, an empty body, a timeout or other checked failures.
     */
    public ResponseGuardarDatosCompra guardarDatosCompraPega3(RequestGuardarDatosCompraPega3 requestGuardarDatosCompra){

        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";
        ResponseGuardarDatosCompra respuesta = null;

        try {
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("GuardaDatosPrePagoPegaN")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("Accept","application/json");
            httpPost.setHeader("Content-type","application/json");

            // Twelve keys are copied one by one from the request. A field added to the request
            // class is not sent unless it is also put here.
            JSONObject jsonObject  = new JSONObject();
            try {
                jsonObject.put("infoTableros",requestGuardarDatosCompra.getInfoTableros());
                jsonObject.put("celular",requestGuardarDatosCompra.getCelular());
                jsonObject.put("identificacion",requestGuardarDatosCompra.getIdentificacion());
                jsonObject.put("codJuego",requestGuardarDatosCompra.getCodJuego());
                jsonObject.put("tipoJuego",requestGuardarDatosCompra.getTipoJuego());
                jsonObject.put("numeroJuego",requestGuardarDatosCompra.getNumeroJuego());
                jsonObject.put("valorApuesta",requestGuardarDatosCompra.getValorApuesta());
                jsonObject.put("numeroJugadas",requestGuardarDatosCompra.getNumeroJugadas());
                jsonObject.put("numeroFilas",requestGuardarDatosCompra.getNumeroFilas());
                jsonObject.put("numeroSorteos",requestGuardarDatosCompra.getNumeroSorteos());
                jsonObject.put("saltoSorteos",requestGuardarDatosCompra.getSaltoSorteos());
                jsonObject.put("valorPagar",requestGuardarDatosCompra.getValorPagar());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                // Default-charset entity, unlike the UTF-8 body in guardarDatosCompra.
                se = new StringEntity(jsonObject.toString());
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            try {
                response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                // Status and body are both read before either check runs.
                final int statusCode = response.getStatusLine().getStatusCode();
                jsonHtml = EntityUtils.toString(response.getEntity());

                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }
                if(jsonHtml.length()==0){
                    return null;
                }

                Gson gson = new Gson();

                // The reply is a single JSON object. A body Gson cannot map throws an unchecked
                // exception out of the method.
                respuesta = gson.fromJson(jsonHtml, ResponseGuardarDatosCompra.class);

            }catch (SocketTimeoutException e3) {
                // A connect or read timeout returns null quietly, without the stack trace that
                // other I/O errors print.
                return null;
            }

        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }

        return respuesta;
    }

    /**
     * Posts a RequestClienteFactura to the customer-invoice lookup endpoint and maps a
     * single-object reply to ResponseClienteFactura. Null comes back for a non-200 status, an
     * empty body, an exact [] body, or a checked failure.
     */
    public ResponseClienteFactura ConsultarCedulaFacturacion(RequestClienteFactura requestClienteFactura){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try{
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ConsultarDatosClienteFactura")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            try {
                se = new StringEntity(new Gson().toJson(requestClienteFactura));
                // Logged under the tag ProcesarReporteTotaliza, the same tag ProcesarPagoLoteria
                // uses, so filtering logcat by this method's name will not find it.
                Log.v("ProcesarReporteTotaliza",new Gson().toJson(requestClienteFactura));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }
            // After a 200, an empty body and the exact text [] both give null. Anything else is
            // mapped as one object.
            if(jsonHtml.length()!=0){
                if(jsonHtml.equals("[]"))
                    return null;
                else{
                    ResponseClienteFactura responseClienteFactura = new Gson().fromJson(jsonHtml, ResponseClienteFactura.class);
                    return responseClienteFactura;
                }
            }
            else
                return null;
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a RequestLoteria to the sale endpoint and returns the first entry of the JSON array
     * reply as a RespuestaPS mapped by Gson. Non-200, an empty body, an exact [] body and checked
     * failures give null.
     */
    public RespuestaPS ProcesarPagoLoteria(RequestLoteria requestLoteria){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try{
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("LoteriaProcesarVentaMired")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            try {
                se = new StringEntity(new Gson().toJson(requestLoteria));
                Log.v("ProcesarReporteTotaliza",new Gson().toJson(requestLoteria));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            int statusCode = response.getStatusLine().getStatusCode();
            // Non-200 gives null before any parsing.
            if (statusCode != HttpStatus.SC_OK) {
                return null;
            }
            if(jsonHtml.length()!=0){
                if(jsonHtml.equals("[]"))
                    return null;
                else{
                    // Only the first element of the returned array is used
                    String respJson = new String();
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(jsonHtml);
                        // getJSONObject(0) takes the first entry, so a reply of three results
                        // still gives only the first. An array whose first entry is not an object,
                        // or a body that is not an array, throws JSONException here.
                        respJson = jsonArray.getJSONObject(0).toString();
                    } catch (JSONException e) {
                        // The JSONException is only printed. The method then continues to the Gson
                        // step with respJson as it stood before the failure.
                        e.printStackTrace();
                    }

                    Gson gson = new Gson();
                    // Here RespuestaPS is built by Gson from JSON text, whereas ProcesarConsultaPS
                    // and procesarPagoPS use its JSONObject constructor.
                    RespuestaPS respuestaPS = gson.fromJson(respJson, RespuestaPS.class);
                    return respuestaPS;
                }
            }
            else
                return null;
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Posts an ElementoEnvioCorreo to the receipt-mail endpoint and wraps the single-object reply,
     * mapped to ResponseTecnico, in a one-element Vector. Null comes back for an empty body or a
     * checked failure. The status code is not checked.
     */
    public Vector EnviarCorreoRecibo(ElementoEnvioCorreo envioCorreo){
        Vector elementos =  new Vector();
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try{
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("EnvioCorreoReciboMired")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            try {
                // Default-charset entity, so characters in the mail data outside ISO-8859-1 are
                // not sent as UTF-8.
                se = new StringEntity(new Gson().toJson(envioCorreo));
                Log.v("EnviarCorreoRecibo",new Gson().toJson(envioCorreo));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            // Only an empty body is filtered; any other body goes to Gson whatever the status.
            if(jsonHtml.length()==0){
                return null;
            }

            Gson gson = new Gson();
            // The reply is one object. It is added even if Gson maps it to null, as Gson does for
            // the JSON literal null.
            ResponseTecnico elemento = gson.fromJson(jsonHtml, ResponseTecnico.class);
            synchronized (elementos){
                elementos.add(elemento);
            }

            Log.v(TAG, "registros recuperados :" + elementos.size());
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // After the add above the size is 1, so any reply that parses comes back as a one-element
        // Vector.
        if(elementos.size()==0)
            return null;
        else
            return elementos;
    }

    /**
     * Posts a JSON object with a single nombre key to the ObtenerCatalogoRecargasJuegosV3
     * endpoint. Any non-empty reply is mapped with Gson, with no status check and no [] check.
     * Null comes back for an empty body or a checked failure.
     */
    public ResponseConsultaFreeFire consultarRecargasFreeFire(String nombre){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";
        ResponseConsultaFreeFire respuesta = null;

        try{
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ObtenerCatalogoRecargasJuegosV3")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            JSONObject jsonObject  = new JSONObject();
            try {
                // A null nombre removes the key, so the server then receives an empty object {}.
                jsonObject.put("nombre",nombre);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                se = new StringEntity(jsonObject.toString());
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            // Any non-empty body, including [] or one sent with an error status, goes straight to
            // Gson.
            if(jsonHtml.length()!=0){
                Gson gson = new Gson();
                respuesta = gson.fromJson(jsonHtml, ResponseConsultaFreeFire.class);
                return respuesta;
            }
            else
                return null;
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Makes the same requests as ConsultarCategorias: the token call first, then a GET to
     * ConsultarCatalogoGames with idCatProduct. It maps the reply to
     * ResponseConsultarCategoriasLicencias instead. Here Gson errors are caught, so a body that
     * does not fit that type gives null instead of throwing.
     */
    public ResponseConsultarCategoriasLicencias ConsultarCategoriasLicencias(String idCatProduct){
        generarTokenJuego();
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            try {
                httpClient = new DefaultHttpClient();
                // Same endpoint and query as ConsultarCategorias; only the target type of the
                // reply differs.
                url= new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .addPathSegment("wsmired")
                        .addPathSegment("metodos")
                        .addPathSegment("ConsultarCatalogoGames")
                        .addQueryParameter("idCatProduct",idCatProduct)
                        .build().url().toURI().toString();

                getRequest = new HttpGet(url);
                getRequest.setHeader("content-type", "application/json");

                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                if(jsonHtml.length()==0){
                    return null;
                } else if (jsonHtml.equals("[]")){
                    return null;
                }
                else {
                    try {
                        Gson gson = new Gson();
                        return gson.fromJson(jsonHtml, ResponseConsultarCategoriasLicencias.class);
                    }
                    catch (Exception ex){
                        // Any exception from Gson, such as a body shaped for another type, ends
                        // here as null without a printed trace.
                        return null;
                    }
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * POSTs with no body to the ConsultarCatalogoMiCabala endpoint and maps any non-empty reply
     * with Gson. No status or [] check is made. Empty bodies and checked failures give null.
     */
    public ResponseConsultaCatalogoMiCabala consultarCatalogoMiCabala(){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        String jsonHtml = "";

        try{
            httpClient = new DefaultHttpClient();
            String url = new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ConsultarCatalogoMiCabala")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            // Only a header is set. With no entity, the POST is sent with an empty body.
            httpPost.setHeader("content-type","application/json");

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if(jsonHtml.length()!=0){
                Gson gson = new Gson();
                ResponseConsultaCatalogoMiCabala respuesta = gson.fromJson(jsonHtml, ResponseConsultaCatalogoMiCabala.class);
                return respuesta;
            }
            else
                return null;
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * GETs the licence catalogue with no headers or parameters and maps any non-empty body to
     * RespConsultaCatalogoLicenciasFirmas, without checking the status. Empty bodies and checked
     * failures give null, while a Gson mapping error is not caught here.
     */
    public RespConsultaCatalogoLicenciasFirmas ConsultarCatalogoLicencias(){
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            try {
                httpClient = new DefaultHttpClient();
                url=new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .addPathSegment("wsmired")
                        .addPathSegment("metodos")
                        .addPathSegment("ConsultarCatalogoLicencias")
                        .build().url().toURI().toString();

                // No content-type header is set, since this GET carries no body.
                getRequest = new HttpGet(url);

                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                // Only the empty case is filtered. A [] body is passed on to Gson.
                if(jsonHtml.length()==0){
                    return null;
                }
                else {
                    Gson gson = new Gson();
                    return gson.fromJson(jsonHtml, RespConsultaCatalogoLicenciasFirmas.class);
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same as ConsultarCatalogoLicencias, but against the ConsultarCatalogoFirmasElectronicas
     * endpoint, mapping into the same response type with the same null rules.
     */
    public RespConsultaCatalogoLicenciasFirmas ConsultarCatalogoFirmas(){
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            try {
                httpClient = new DefaultHttpClient();
                url=new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .addPathSegment("wsmired")
                        .addPathSegment("metodos")
                        .addPathSegment("ConsultarCatalogoFirmasElectronicas")
                        .build().url().toURI().toString();

                getRequest = new HttpGet(url);

                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                if(jsonHtml.length()==0){
                    return null;
                }
                else {
                    Gson gson = new Gson();
                    return gson.fromJson(jsonHtml, RespConsultaCatalogoLicenciasFirmas.class);
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A third catalogue GET mapped into RespConsultaCatalogoLicenciasFirmas. Unlike the two above,
     * Gson errors are caught here and give null, so any non-empty body that does not fit the type
     * also returns null.
     */
    public RespConsultaCatalogoLicenciasFirmas ConsultarCatalogoFirmasLazzate(){
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            try {
                httpClient = new DefaultHttpClient();
                url=new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .addPathSegment("wsmired")
                        .addPathSegment("metodos")
                        .addPathSegment("ConsultarCatalogoFirmasElectronicasLazzate")
                        .build().url().toURI().toString();

                getRequest = new HttpGet(url);

                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                if(jsonHtml.length()==0){
                    return null;
                }
                else {
                    try {
                        Gson gson = new Gson();
                        return gson.fromJson(jsonHtml, RespConsultaCatalogoLicenciasFirmas.class);
                    }
                    catch (Exception ex){
                        return null;
                    }
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * GETs a game catalogue, passing juego as a query parameter, and maps any non-empty body into
     * RespConsultaCat. Empty bodies and checked failures give null. Neither the status nor an []
     * body is checked.
     */
    public RespConsultaCat consultarCatalogoStPega3(String juego){
        DefaultHttpClient httpClient = null;
        HttpResponse response = null;
        HttpGet getRequest = null;
        String jsonHtml="";
        String url=null;

        try {
            try {
                httpClient = new DefaultHttpClient();

                // juego is percent-encoded by the builder, so callers pass it unescaped.
                url=new HttpUrl.Builder()
                        .scheme(WS_SCHEME)
                        .host("services.example")
                        .addPathSegment("wsmired")
                        .addPathSegment("metodos")
                        .addPathSegment("ConsultarCatalogoPegaN")
                        .addQueryParameter("juego",juego)
                        .build().url().toURI().toString();

                getRequest = new HttpGet(url);

                response = FirebasePerfHttpClient.execute(httpClient, getRequest);

                jsonHtml = EntityUtils.toString(response.getEntity());

                if(jsonHtml.length()==0){
                    return null;
                }
                else {
                    Gson gson = new Gson();
                    return gson.fromJson(jsonHtml, RespConsultaCat.class);
                }
            } catch(ClientProtocolException ex){
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a RequestGenerico as UTF-8 JSON and maps any non-empty reply into ResponseGenerico.
     * Its last handler catches Exception, so URI errors, Gson errors and other runtime failures
     * all end in the final null, along with protocol and I/O errors.
     */
    public ResponseGenerico ObtenerSubtiposProducto(RequestGenerico generico){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        StringEntity se = null;
        String jsonHtml="";
        String url=null;

        try {
            httpClient = new DefaultHttpClient();

            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ObtenerSubtiposProducto")
                    .build().url().toURI().toString();

            Log.v(TAG,url);

            httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type","application/json");

            // One Gson instance serialises the request twice, once for the entity and once for the
            // log.
            Gson gson = new Gson();

            try {
                se = new StringEntity(gson.toJson(generico),"UTF-8");
                Log.v("ObtenerSubtiposProducto",gson.toJson(generico));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            // The status is not checked. Only an empty body gives null before parsing.
            if(jsonHtml.length()==0){
                return null;
            }

            gson = new Gson();

            return gson.fromJson(jsonHtml, ResponseGenerico.class);
        }
        catch(ClientProtocolException ex){
            // ClientProtocolException is a subclass of IOException, so it has to be caught before
            // IOException for the code to compile. Exception comes last for the same reason.
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as ObtenerSubtiposProducto against the ObtenerCatalogoRecargasJuegos endpoint,
     * also returning a ResponseGenerico or null. It also logs the raw reply.
     */
    public ResponseGenerico ObtenerPaquetesFreeFire(RequestGenerico generico){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        StringEntity se = null;
        String jsonHtml="";
        String url=null;

        try {
            httpClient = new DefaultHttpClient();

            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ObtenerCatalogoRecargasJuegos")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            Gson gson = new Gson();

            try {
                se = new StringEntity(gson.toJson(generico),"UTF-8");
                // Logged under the ObtenerSubtiposProducto tag, which this method shares with the
                // next one.
                Log.v("ObtenerSubtiposProducto",gson.toJson(generico));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);
            Log.v(TAG,url);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());
            // The whole reply body goes to the verbose log before the empty check, so empty
            // replies are logged too.
            Log.v("ObtenerPaquetesFreeFire",jsonHtml);

            if(jsonHtml.length()==0){
                return null;
            }

            gson = new Gson();

            return gson.fromJson(jsonHtml, ResponseGenerico.class);
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as ObtenerSubtiposProducto against the ConsultarPaquetesRecobsa endpoint: a UTF-8
     * RequestGenerico body and a ResponseGenerico result. Every failure, including Gson errors,
     * gives null through the Exception handler.
     */
    public ResponseGenerico ObtenerPaquetesRecobsa(RequestGenerico generico){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        StringEntity se = null;
        String jsonHtml="";
        String url=null;

        try {
            httpClient = new DefaultHttpClient();

            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ConsultarPaquetesRecobsa")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            Gson gson = new Gson();

            try {
                se = new StringEntity(gson.toJson(generico),"UTF-8");
                Log.v("ObtenerSubtiposProducto",gson.toJson(generico));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.setEntity(se);
            Log.v(TAG,url);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());
            Log.v("ObtenerPaquetesProducto",jsonHtml);

            if(jsonHtml.length()==0){
                return null;
            }

            gson = new Gson();

            return gson.fromJson(jsonHtml, ResponseGenerico.class);
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * POSTs with no body to the international top-up catalogue endpoint and maps any non-empty
     * reply to ResponseConsultaCatalogo. Every path that does not return the parsed object ends at
     * the final null. Gson errors are not caught.
     */
    public ResponseConsultaCatalogo ConsultarCatalogoRInternacional(){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        String jsonHtml="";
        String url=null;

        try {
            httpClient = new DefaultHttpClient();

            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ObtenerCatalogoRecargasInternacionales")
                    .build().url().toURI().toString();

            // No content-type header and no entity are set, so the POST carries nothing.
            httpPost = new HttpPost(url);
            Log.v(TAG,url);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if(jsonHtml.length()==0){
                return null;
            }

            return new Gson().fromJson(jsonHtml, ResponseConsultaCatalogo.class);
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts codigoProducto and codigoIntegrador to the ConsultaHijosStreamingBase endpoint on port
     * 4028 and maps a 200, non-empty reply with Gson. consultarProductoEspecificoStreaming sends
     * the same body to the same URL and differs only in the type it maps the reply to.
     */
    public ResponseConsultaCatalogoStreamingHijosRecobsa consultarProductoEspecificoStreamingRecobsa(String codigoProducto, String codigoIntegrador){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        StringEntity se = null;
        String jsonHtml="";
        String url=null;

        try {
            httpClient = new DefaultHttpClient();

            // Port 4028 is used only by this method and consultarProductoEspecificoStreaming.
            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .port(4028)
                    .addPathSegment("ConsultaCatalogo")
                    .addPathSegment("ConsultaHijosStreamingBase")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            JSONObject jsonObject  = new JSONObject();
            try {
                // A null argument removes its key from the body instead of sending a JSON null.
                jsonObject.put("codigoProducto",codigoProducto);
                jsonObject.put("codigoIntegrador",codigoIntegrador);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                se = new StringEntity(jsonObject.toString());
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            try {
                response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                final int statusCode = response.getStatusLine().getStatusCode();
                jsonHtml = EntityUtils.toString(response.getEntity());
                // The raw body is logged under the literal tag "tag" before the status is checked,
                // so error bodies are logged as well.
                Log.v("tag", jsonHtml);

                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }
                if(jsonHtml.length()==0){
                    return null;
                }

                Gson gson = new Gson();

                return gson.fromJson(jsonHtml, ResponseConsultaCatalogoStreamingHijosRecobsa.class);
            }catch (SocketTimeoutException e3) {
                // Timeouts give null without a stack trace. Other failures reach the handlers
                // below and fall through to the final null.
                return null;
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a JSON object with the single key codigoPais and maps a 200, non-empty reply to
     * ResponseConsultaCatalogoGamming. Other statuses, empty bodies, timeouts and checked failures
     * give null.
     */
    public ResponseConsultaCatalogoGamming consultarCatalogoGamming(String codigoPais){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";
        String url=null;

        try{
            httpClient = new DefaultHttpClient();
            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ObtenerCatalogoProductosGamming")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            JSONObject jsonObject  = new JSONObject();
            try {
                // A null codigoPais removes the key, so the body sent becomes {}.
                jsonObject.put("codigoPais",codigoPais);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                se = new StringEntity(jsonObject.toString());
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            try {
                response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                final int statusCode = response.getStatusLine().getStatusCode();
                jsonHtml = EntityUtils.toString(response.getEntity());
                Log.v("tag", jsonHtml);

                // A non-200 reply gives null even though its body has already been logged above.
                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }
                if(jsonHtml.length()==0){
                    return null;
                }

                Gson gson = new Gson();

                return gson.fromJson(jsonHtml, ResponseConsultaCatalogoGamming.class);
            }catch (SocketTimeoutException e3) {
                return null;
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * POSTs with no body to the ObtenerPaisesGamming endpoint. Any non-empty reply, whatever the
     * status, is mapped to ResponseConsultaPaisGamming, and Gson errors are not caught.
     */
    public ResponseConsultaPaisGamming consultarPaisGamming(){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        String jsonHtml = "";
        String url=null;

        try{
            httpClient = new DefaultHttpClient();
            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ObtenerPaisesGamming")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            Log.v(TAG,url);

            // The status is never read, so only an empty body is filtered before parsing.
            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if(jsonHtml.length()==0){
                return null;
            }

            return new Gson().fromJson(jsonHtml, ResponseConsultaPaisGamming.class);
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a JSON object with the single key codigoProducto and maps a 200, non-empty reply to
     * ResponseConsultaProductoEspecificoGamming. The null rules are the same as in
     * consultarCatalogoGamming, including the quiet null on timeouts.
     */
    public ResponseConsultaProductoEspecificoGamming consultarProductoEspecificoGamming(String codigoProducto){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        StringEntity se = null;
        HttpResponse response = null;
        String jsonHtml = "";
        String url=null;

        try{
            httpClient = new DefaultHttpClient();
            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ObtenerProductoEspeficoGamming")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            JSONObject jsonObject  = new JSONObject();
            try {
                jsonObject.put("codigoProducto",codigoProducto);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                se = new StringEntity(jsonObject.toString());
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            try {
                response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                final int statusCode = response.getStatusLine().getStatusCode();
                jsonHtml = EntityUtils.toString(response.getEntity());
                Log.v("tag", jsonHtml);

                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }
                if(jsonHtml.length()==0){
                    return null;
                }

                Gson gson = new Gson();

                return gson.fromJson(jsonHtml, ResponseConsultaProductoEspecificoGamming.class);
            }catch (SocketTimeoutException e3) {
                return null;
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * POSTs with no body to the ConsultarCatalogoStreaming_v2 endpoint and maps any non-empty
     * reply to ResponseConsultaCatalogoStreaming without a status check. Empty bodies and checked
     * failures give null.
     */
    public ResponseConsultaCatalogoStreaming consultarCatalogoStreaming(){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        String jsonHtml = "";
        String url=null;

        try{
            httpClient = new DefaultHttpClient();
            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .addPathSegment("wsmired")
                    .addPathSegment("metodos")
                    .addPathSegment("ConsultarCatalogoStreaming_v2")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            Log.v(TAG,url);

            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            jsonHtml = EntityUtils.toString(response.getEntity());

            if(jsonHtml.length()!=0){
                Gson gson = new Gson();
                ResponseConsultaCatalogoStreaming respuesta = gson.fromJson(jsonHtml, ResponseConsultaCatalogoStreaming.class);
                return respuesta;
            }
            else
                return null;
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same URL, port 4028 and two-key body as the other ConsultaHijosStreamingBase method; here
     * the reply is mapped to ResponseConsultaCatalogoStreamingHijos. A result needs a 200 status
     * and a non-empty body, and timeouts give null without a trace.
     */
    public ResponseConsultaCatalogoStreamingHijos consultarProductoEspecificoStreaming(String codigoProducto, String codigoIntegrador){
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        StringEntity se = null;
        String jsonHtml="";
        String url=null;

        try {
            httpClient = new DefaultHttpClient();

            url=new HttpUrl.Builder()
                    .scheme(WS_SCHEME)
                    .host("services.example")
                    .port(4028)
                    .addPathSegment("ConsultaCatalogo")
                    .addPathSegment("ConsultaHijosStreamingBase")
                    .build().url().toURI().toString();

            httpPost = new HttpPost(url);
            httpPost.setHeader("content-type","application/json");

            JSONObject jsonObject  = new JSONObject();
            try {
                jsonObject.put("codigoProducto",codigoProducto);
                jsonObject.put("codigoIntegrador",codigoIntegrador);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                se = new StringEntity(jsonObject.toString());
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            httpPost.setEntity(se);

            try {
                response = FirebasePerfHttpClient.execute(httpClient, httpPost);
                final int statusCode = response.getStatusLine().getStatusCode();
                jsonHtml = EntityUtils.toString(response.getEntity());
                Log.v("tag", jsonHtml);

                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }
                if(jsonHtml.length()==0){
                    return null;
                }

                Gson gson = new Gson();

                return gson.fromJson(jsonHtml, ResponseConsultaCatalogoStreamingHijos.class);
            }catch (SocketTimeoutException e3) {
                return null;
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        catch(ClientProtocolException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
