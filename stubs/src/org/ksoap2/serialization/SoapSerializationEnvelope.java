// Stand-in for ksoap2-android's SoapSerializationEnvelope (library not served by any registry):
// writes the SOAP 1.2 request from the SoapObject and reads the result element's text from the reply.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public boolean dotNet;
    public boolean implicitTypes;
    private SoapObject bodyOut;
    private Object respuesta;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request is written without type attributes in any case. */
    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The result comes back as its text (see getResponse), so a mapped class is not needed. */
    public void addMapping(String namespace, String name, Class clazz) {
    }

    /** The text of the result element (first child of the Body's response element), or null. */
    public Object getResponse() {
        return respuesta;
    }

    /** The request document: the method element in its namespace, one child element per property. */
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap12:Envelope xmlns:soap12=\"").append(ENV12).append("\"><soap12:Body>");
        sb.append('<').append(bodyOut.name).append(" xmlns=\"").append(escapar(bodyOut.namespace)).append("\">");
        for (int i = 0; i < bodyOut.nombres.size(); i++) {
            String nombre = bodyOut.nombres.get(i);
            Object valor = bodyOut.valores.get(i);
            sb.append('<').append(nombre).append('>');
            if (valor != null) {
                sb.append(escapar(String.valueOf(valor)));
            }
            sb.append("</").append(nombre).append('>');
        }
        sb.append("</").append(bodyOut.name).append("></soap12:Body></soap12:Envelope>");
        return sb.toString();
    }

    /** Reads Envelope/Body/response/result; a Fault in the Body is thrown as an IOException. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        respuesta = null;
        boolean fault = false;
        StringBuilder textoFault = new StringBuilder();
        int evento = parser.getEventType();
        while (evento != XmlPullParser.END_DOCUMENT) {
            if (evento == XmlPullParser.START_TAG) {
                // depth 1 Envelope, 2 Body, 3 the response element, 4 its result element
                if (parser.getDepth() == 3 && parser.getName().equals("Fault")) {
                    fault = true;
                } else if (parser.getDepth() == 4 && !fault) {
                    respuesta = parser.nextText();
                    return;
                }
            } else if (evento == XmlPullParser.TEXT && fault && !parser.isWhitespace()) {
                textoFault.append(parser.getText().trim()).append(' ');
            }
            evento = parser.next();
        }
        if (fault) {
            throw new IOException("SOAP Fault: " + textoFault.toString().trim());
        }
    }

    private static String escapar(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
