// Backend stand-in: paths of the Loteria area (see Backend).
package com.sydelio.mired.stub;

final class Loteria {

    private Loteria() {
    }

    static void registrar(Backend b) {
    }
}
