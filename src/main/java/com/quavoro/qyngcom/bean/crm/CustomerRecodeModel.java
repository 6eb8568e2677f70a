/*
 * A public-field record of one action logged on a customer: code and texts, who made it and when,
 * a customer version, a LastId and a ShowDetail flag. It has no methods.
 */
package com.quavoro.qyngcom.bean.crm;

public class CustomerRecodeModel {
        public String ActionCode;
        public String ActionText;
        public String L2ActionText;
        public String CreateManName;
        public String CreateManPhone;
        public String CreateTime;
        public int CustomerVersion;
        public int LastId;
        public int ShowDetail;
}
