package com.sydelio.mired.Class;

/**
 * Reply of ConsultarCatalogoPegaN: success is a number (0 ok, -1 error).
 */
public class RespConsultaCat {

    private int success;
    private String message;
    private RespuestaJuego respuestaJuego;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public RespuestaJuego getRespuestaJuego() {
        return respuestaJuego;
    }
}
