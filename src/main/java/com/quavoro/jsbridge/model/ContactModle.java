/*
 * Serializable holder of a contact's id, display name and avatar, set and read through plain
 * accessors; each field stays null until its setter runs.
 */
package com.quavoro.jsbridge.model;

import java.io.Serializable;

/**
 * A contact picked for a web page.
 */
public class ContactModle implements Serializable {

    /**
     * Fixed id, so serialized copies keep matching this class while its fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
