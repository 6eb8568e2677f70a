/*
 * Callback for removing a picture, or changing its text, by index and url.
 */
package com.quavoro.qyngcom.ui;

public interface DeletePictureListener {
    void delete(int index, String url);

    void changeText(int index, String url,String s);
}
