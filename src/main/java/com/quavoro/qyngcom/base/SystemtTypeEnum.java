/*
 * Each system type carries a name; ShareData prefixes the training one to its keys.
 */
package com.quavoro.qyngcom.base;

public enum SystemtTypeEnum {

    培训("system_peixun"),
    默认("system_default");
    public String systemName;

    SystemtTypeEnum(String systemName) {
        this.systemName = systemName;
    }
}
