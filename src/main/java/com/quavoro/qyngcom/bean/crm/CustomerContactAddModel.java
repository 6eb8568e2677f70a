/*
 * Serializable contact entry for a new customer. Each string getter replaces a null field with an
 * empty string and stores it, so after any read that field is never null again. isNull and isSame
 * build on this.
 */
package com.quavoro.qyngcom.bean.crm;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

public class CustomerContactAddModel implements Serializable {
    private static final long serialVersionUID = 7880408126528594336L;
    private int ContactId;
    private String ContactName;
    private String ContactMobile;
    private String Position;
    private int IsDirector;

    public int getContactId() {
        return ContactId;
    }

    public void setContactId(int contactId) {
        ContactId = contactId;
    }

    public String getContactMobile() {
        // Writes the empty string back into the field, so reading changes state. From the first
        // read on, the value is non-null, and later serialization writes "" instead of null.
        if (ContactMobile==null){
            ContactMobile = "";
        }
        return ContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }

    public String getPosition() {
        if (Position==null){
            Position = "";
        }
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getContactName() {
        if (ContactName==null){
            ContactName = "";
        }
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public int getIsDirector() {
        return IsDirector;
    }

    public void setIsDirector(int isDirector) {
        IsDirector = isDirector;
    }

    /**
     * Empty if mobile, name or position is missing; ContactId and IsDirector are not checked.
     * Through the getters, a null field reaches MTextUtils.isEmpty as "".
     */
    public boolean isNull(){
        return MTextUtils.isEmpty(getContactMobile())||
                MTextUtils.isEmpty(getContactName())||
                MTextUtils.isEmpty(getPosition());
    }

    /**
     * The getters on both sides return "" for null, so an unset field matches an empty one and the
     * string comparisons raise no NullPointerException; model itself must be non-null. ContactId
     * is not compared, so two entries differing only in id count as the same.
     */
    public boolean isSame(CustomerContactAddModel model) {
        return getContactMobile().equals(model.getContactMobile())
                &&getContactName().equals(model.getContactName())
                &&getPosition().equals(model.getPosition())
                &&getIsDirector()==model.getIsDirector();
    }
}
