/*
 * Pairs a PagoPS with a DatosLoteria as one request body. The Gson names put them under
 * "datosPago" and "datosLoteria", so renaming the Java fields leaves the JSON keys unchanged.
 */
package com.sydelio.mired.Loteria.Class;

import com.google.gson.annotations.SerializedName;
import com.sydelio.mired.Class.PagoPS;

public class RequestLoteria {

    @SerializedName("datosPago")
    private PagoPS pago;

    @SerializedName("datosLoteria")
    private DatosLoteria loteria;

    public PagoPS getPago() {
        return pago;
    }

    public void setPago(PagoPS pago) {
        this.pago = pago;
    }

    public DatosLoteria getLoteria() {
        return loteria;
    }

    public void setLoteria(DatosLoteria loteria) {
        this.loteria = loteria;
    }

}
