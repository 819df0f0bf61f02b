package com.sydelio.mired.Class;

/**
 * Reply of the port 4024 Auth/Login call. WSMiRed parses it but no caller reads it, so it maps
 * nothing.
 */
public class ResponseTokenJuego {
}
