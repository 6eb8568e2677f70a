/*
 * Declares an empty class with no fields or methods.
 */
package com.quavoro.qyngcom.js;

public class JSDialog {

}
