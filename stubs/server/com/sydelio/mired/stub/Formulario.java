// Backend stand-in: paths of the Formulario area (see Backend).
package com.sydelio.mired.stub;

final class Formulario {

    private Formulario() {
    }

    static void registrar(Backend b) {
    }
}
