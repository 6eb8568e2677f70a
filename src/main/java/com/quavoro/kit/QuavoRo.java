/*
 * A lazily created single instance holding the KitConfig singleton, published through the public
 * static field self and returned by getInstance on every call.
 */
package com.quavoro.kit;

public class QuavoRo {
    public KitConfig config = null;

    private QuavoRo() {
        config = KitConfig.getInstance();
        init();
    }

    public void init() {

    }

    public static QuavoRo self;

    public static QuavoRo getInstance() {
        if (null == self) {
            self = new QuavoRo();
        }

        return self;
    }
}
