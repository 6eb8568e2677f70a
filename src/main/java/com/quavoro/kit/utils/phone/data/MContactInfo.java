package com.quavoro.kit.utils.phone.data;

import android.graphics.Bitmap;

/**
 * A phone book contact.
 */
public class MContactInfo {

    private String contactName;
    private String phoneNum;
    private Bitmap contactPhoto;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }
}
