/*
 * Click callbacks for choosing camera, photo or cancel.
 */
package com.quavoro.qyngcom.interfaces;

public interface MpopuListener {
    void CameraOnclick();
    void PhotoOnclick();
    void CancelOnclick();
}
