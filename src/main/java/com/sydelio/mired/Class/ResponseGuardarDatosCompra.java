package com.sydelio.mired.Class;

/**
 * Reply of GuardarDatosCompra and GuardaDatosPrePagoPegaN: success "0" and the stored idDatos.
 */
public class ResponseGuardarDatosCompra {

    private String success;
    private String mensaje;
    private String idDatos;

    public String getSuccess() {
        return success;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getIdDatos() {
        return idDatos;
    }
}
