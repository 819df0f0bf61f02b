package com.sydelio.mired.Class;

// Gson body {"id"} for the merchant-form queries (consulta / notificacion).
public class ConsultaComercio {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
