/*
 * Carries one document string for a request; it is null until setDocumento is called.
 */
package com.sydelio.mired.Class;

public class RequestClienteFactura {

    String documento;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

}
