/*
 * Click callbacks for a dialog; only the all and user actions receive a type string.
 */
package com.quavoro.qyngcom.interfaces;

public interface AroundDialogListener {

    void AllOnclick(String type);
    void UserOnclick(String type);
    void MapOnclick();
    void CancelOnclick();

    void deletePosition();

}
