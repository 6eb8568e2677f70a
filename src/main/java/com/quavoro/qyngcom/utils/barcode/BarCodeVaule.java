/*
 * Holds one field cut from a barcode as a serializable value bean: its type code, its start
 * position, its length and the extracted text.
 */
package com.quavoro.qyngcom.utils.barcode;

import java.io.Serializable;

/**
 * 条码中的一个字段：字段类型(FieldTypeEnum 的 code)、在条码中的起始位置、长度和截取出来的值。
 */
public class BarCodeVaule implements Serializable, Cloneable {
    int fieldType;
    int start;
    int length;
    String value;

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * super.clone makes a shallow copy; the only reference field is the String value, which is
     * shared, and Strings cannot be changed.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
