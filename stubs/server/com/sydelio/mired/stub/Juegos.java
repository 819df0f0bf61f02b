// Backend stand-in: paths of the Juegos area (see Backend).
package com.sydelio.mired.stub;

final class Juegos {

    private Juegos() {
    }

    static void registrar(Backend b) {
    }
}
