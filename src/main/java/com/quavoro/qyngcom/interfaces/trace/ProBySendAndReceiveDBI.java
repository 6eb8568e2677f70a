/*
 * Local store of send-and-receive products: bulk sync, lookup by code and a full clear.
 */
package com.quavoro.qyngcom.interfaces.trace;

import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.interfaces.BaseDaoI;

import java.util.List;

public interface ProBySendAndReceiveDBI extends BaseDaoI {
    boolean syncProduct(List<SendAndReceiveProModel> products);

    SendAndReceiveProModel searchProduct(String code);

    void cleanAll();
}
