/*
 * Calls a SOAP 1.2 lottery service with ksoap2 and turns each reply into model objects with the
 * Simple XML Persister. Each method builds a request object in the service namespace and sends it
 * to one fixed endpoint. It reads the result as a string of XML and deserializes that string into
 * Sorteos, Figuras or Consulta. Any exception along the way is logged under the tag "xsd" and the
 * method returns null. Each call blocks until the service answers.
 */
package com.sydelio.mired.WebService;

import android.util.Log;

import com.sydelio.mired.Loteria.Class.Consulta;
import com.sydelio.mired.Loteria.Class.ConsultaRequest;
import com.sydelio.mired.Loteria.Class.ConsultaResponse;
import com.sydelio.mired.Loteria.Class.Figuras;
import com.sydelio.mired.Loteria.Class.FigurasResponse;
import com.sydelio.mired.Loteria.Class.Sorteos;
import com.sydelio.mired.Loteria.Class.SorteosRequest;
import com.sydelio.mired.Loteria.Class.SorteosResponse;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.simpleframework.xml.core.Persister;

public class WsLoteria {


    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * The endpoint and the SOAP action share the same host and path; the action only adds the
     * ?wsdl query.
     */
    private final String URL     = String.format("https://%s/%s/wsloteria.asmx","servicios.produccion.example", "wsmired");
    private final String SOAP_ACTION = String.format("https://%s/%s/wsloteria.asmx?wsdl","servicios.produccion.example", "wsmired");


    public Sorteos consultarSorteos(SorteosRequest request){
        SoapObject rpc = new SoapObject(NAMESPACE, "sorteosRequest");
        // The sorteosRequest carries a single property, marca, filled from the request's
        // getOperacion value.
        rpc.addProperty("marca", request.getOperacion());

        // These envelope settings are repeated in all three calls. dotNet adapts the encoding to a
        // .NET-style service, implicitTypes leaves out xsi:type attributes, and
        // setAddAdornments(false) drops the id and root attributes ksoap2 would otherwise add.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(rpc);
        envelope.addMapping(NAMESPACE,"sorteosRequestResult", SorteosResponse.class);

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // debug keeps the raw request text in requestDump so it can be logged after the call.
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION,envelope);
            Log.v("REQUEST", androidHttpTransport.requestDump);

            // The result is cast to String and parsed as XML text. Anything other than a String
            // throws ClassCastException, which the catch turns into null.
            String rdo = (String) envelope.getResponse();
            Persister p = new Persister();
            return p.read(Sorteos.class, rdo);

        }catch (Exception e){
            Log.v("xsd", String.valueOf(e.getMessage()));
        }

         return null;

    }


    public Figuras consultarFiguras(){
        // Sends an empty figurasRequest with no properties.
        SoapObject rpc = new SoapObject(NAMESPACE, "figurasRequest");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(rpc);
        envelope.addMapping(NAMESPACE,"figurasRequestResult", FigurasResponse.class);

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION,envelope);
            Log.v("REQUEST", androidHttpTransport.requestDump);

            String rdo = (String) envelope.getResponse();
            Persister p = new Persister();
            return p.read(Figuras.class, rdo);

        }catch (Exception e){
            Log.v("xsd", String.valueOf(e.getMessage()));
        }

        return null;

    }



    public Consulta consultarBoletos(ConsultaRequest request){
        SoapObject rpc = new SoapObject(NAMESPACE, "consultaRequest");
        // Sends five properties in this fixed order: operacion, figura, registros, sorteo and
        // numero, each taken from the ConsultaRequest.
        rpc.addProperty("operacion", request.getOperacion());
        rpc.addProperty("figura", request.getFigura());
        rpc.addProperty("registros", request.getRegistros());
        rpc.addProperty("sorteo", request.getSorteo());
        rpc.addProperty("numero", request.getNumero());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(rpc);
        envelope.addMapping(NAMESPACE,"consultaRequestResult", ConsultaResponse.class);

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION,envelope);
            Log.v("REQUEST", androidHttpTransport.requestDump);

            String rdo = (String) envelope.getResponse();
            Persister p = new Persister();
            return p.read(Consulta.class, rdo);

        }catch (Exception e){
            Log.v("xsd", String.valueOf(e.getMessage()));
        }

        return null;

    }

}
