/*
 * Queue of order upload tasks, rebuilt from scanned orders and claimed one at a time.
 */
package com.quavoro.qyngcom.interfaces.trace;

import com.quavoro.qyngcom.bean.trace.LogSendModel;

public interface LogSendDBI {
    boolean delete(String orderNumber);

    boolean addLogSendTask();

    boolean isUpLoading(String orderNumber);

    long getUpTaskCount();

    boolean clearTask();

    boolean hasUpTask();

    LogSendModel getNextTask();
}
