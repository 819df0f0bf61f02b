/*
 * Declares a class with no fields or methods, only Java's implicit no-argument constructor.
 */
package com.sydelio.mired.Class;

public class ElementoDeposito {

}
