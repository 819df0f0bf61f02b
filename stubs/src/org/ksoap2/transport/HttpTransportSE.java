// Stand-in for ksoap2-android's HttpTransportSE (library not served by any registry):
// POSTs the envelope's SOAP 1.2 request to the URL and hands the reply to the envelope.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    public String url;
    public boolean debug;
    public String requestDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        String peticion = envelope.write();
        if (debug) {
            requestDump = peticion;
        }
        byte[] cuerpo = peticion.getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexion.setRequestMethod("POST");
            conexion.setDoOutput(true);
            // The Content-Type here is always the SOAP 1.2 one, whatever the envelope's version.
            // ksoap2 instead sends text/xml with a SOAPAction header for SOAP 1.0 and 1.1
            // envelopes.
            conexion.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"");
            conexion.setFixedLengthStreamingMode(cuerpo.length);
            try (OutputStream out = conexion.getOutputStream()) {
                out.write(cuerpo);
            }
            int codigo = conexion.getResponseCode();
            // SOAP 1.2 faults arrive with HTTP 500; their body is read like any reply.
            InputStream in = codigo >= 400 ? conexion.getErrorStream() : conexion.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + codigo);
            }
            try {
                envelope.parse(in);
            } finally {
                in.close();
            }
            if (codigo >= 400) {
                throw new IOException("HTTP " + codigo);
            }
        } finally {
            conexion.disconnect();
        }
    }
}
