package com.quavoro.jsbridge.model;

import java.io.Serializable;

/**
 * One option of a page's drop-down chooser (biz.util.chosen): the key the page gets back and the
 * value it shows.
 */
public class ChosenModle implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
