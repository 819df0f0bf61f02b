// Backend stand-in: paths of the Pagos area (see Backend).
package com.sydelio.mired.stub;

final class Pagos {

    private Pagos() {
    }

    static void registrar(Backend b) {
    }
}
