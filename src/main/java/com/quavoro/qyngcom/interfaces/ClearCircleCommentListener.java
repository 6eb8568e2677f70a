/*
 * Three callbacks: getData returns a string, while openWindows and send take and return nothing.
 */
package com.quavoro.qyngcom.interfaces;

public interface ClearCircleCommentListener {
    String getData();
    void openWindows();
    void send();
}
