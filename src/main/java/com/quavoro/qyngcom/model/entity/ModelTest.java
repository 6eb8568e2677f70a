/*
 * Holds a single package-visible name string with a getter and setter.
 */
package com.quavoro.qyngcom.model.entity;

public class ModelTest {
   String name ;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
