// Backend stand-in: paths of the Recargas area (see Backend).
package com.sydelio.mired.stub;

final class Recargas {

    private Recargas() {
    }

    static void registrar(Backend b) {
    }
}
