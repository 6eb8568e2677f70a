package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.SendTypeEnum;

/**
 * Item callbacks receive the list position. The product style and code come as String, while
 * totals and counts come as double.
 */
public interface OnProFormListener {
    void onSelectPro(int pos, InventoryProductModel model, String proStyle);

    void onTotalChange(double newTotal);

    void onSelectProStyle(int pos, ConfigModel model);

    void onSelectProSpecifications(int pos, String proStyle, String proCode, InventoryProductModel model);

    void onSendTypeChange(SendTypeEnum type);

    void onCountChange(double count);
}
