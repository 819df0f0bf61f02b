// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (library not served by any registry):
// only the SOAP version the app asks for.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER12 = 120;

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
