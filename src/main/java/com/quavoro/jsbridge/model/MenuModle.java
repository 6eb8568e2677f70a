/*
 * Serializable description of one menu entry: a numeric id, a label, an icon reference kept as
 * text, the show, showIcon and control flags, and a click handler held only in memory. It has no
 * logic beyond plain accessors, so fields keep Java defaults (null, 0, false) until set, and
 * nothing here checks ids for duplicates or icon text for form.
 */
package com.quavoro.jsbridge.model;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;

import java.io.Serializable;

/**
 * A toolbar menu entry a web page asked for. It rides in the menu item's intent under the key
 * getSerialVersionUID(); the handler that answers its click is not serialized.
 */
public class MenuModle implements Serializable {

    private static final long serialVersionUID = 6023116724716325051L;

    private int id;
    private String text;
    /**
     * Stored as text; whether it names a usable resource is left to the reader of the model.
     */
    private String iconId;
    private boolean show;
    private boolean showIcon;
    private boolean control;
    /**
     * Being transient, any copy made by Java serialization comes back with this field null.
     */
    private transient BridgeHandler bridgeHandler;

    /**
     * The constant as decimal text, usable as a string key; the same value on every call.
     */
    public static String getSerialVersionUID() {
        return String.valueOf(serialVersionUID);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public BridgeHandler getBridgeHandler() {
        return bridgeHandler;
    }

    public void setBridgeHandler(BridgeHandler bridgeHandler) {
        this.bridgeHandler = bridgeHandler;
    }
}
