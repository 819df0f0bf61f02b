// Backend stand-in: paths of the Internacional area (see Backend).
package com.sydelio.mired.stub;

final class Internacional {

    private Internacional() {
    }

    static void registrar(Backend b) {
    }
}
