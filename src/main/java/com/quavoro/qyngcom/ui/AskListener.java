/*
 * Callbacks for support, collect and comment actions, each identified by an int position.
 */
package com.quavoro.qyngcom.ui;

public interface AskListener {

    void support(int position);

    void collect(int position, boolean isCollect);

    void comment(int position);

}
