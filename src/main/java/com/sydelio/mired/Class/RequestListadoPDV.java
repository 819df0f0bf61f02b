package com.sydelio.mired.Class;

// Gson body of obtienepuntoventa: {celular}.
public class RequestListadoPDV {

    private String celular;

    public void setCelular(String celular) {
        this.celular = celular;
    }
}
