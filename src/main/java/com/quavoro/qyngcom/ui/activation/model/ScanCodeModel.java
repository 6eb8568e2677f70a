/*
 * Serializable bean holding four strings for a scanned code: the code itself and the product's
 * code, name and specification, each read and written through a plain getter and setter.
 */
package com.quavoro.qyngcom.ui.activation.model;

import java.io.Serializable;

/**
 * Being Serializable lets an instance go through Java object serialization; every field stays null
 * until its setter is called.
 */
public class ScanCodeModel implements Serializable {
    private String Code;
    private String Pro_Code;
    private String Pro_Name;
    private String Pro_Spec;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPro_Code() {
        return Pro_Code;
    }

    public void setPro_Code(String pro_Code) {
        Pro_Code = pro_Code;
    }

    public String getPro_Name() {
        return Pro_Name;
    }

    public void setPro_Name(String pro_Name) {
        Pro_Name = pro_Name;
    }

    public String getPro_Spec() {
        return Pro_Spec;
    }

    public void setPro_Spec(String pro_Spec) {
        Pro_Spec = pro_Spec;
    }
}
