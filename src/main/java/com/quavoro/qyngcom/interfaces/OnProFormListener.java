package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.SendTypeEnum;

/**
 * Item callbacks receive the list position. Quantities come as String, while totals and counts
 * come as double.
 */
public interface OnProFormListener {
    void onSelectPro(int pos, InventoryProductModel model, String num);

    void onTotalChange(double newTotal);

    void onSelectProStyle(int pos, ConfigModel model);

    void onSelectProSpecifications(int pos, String Specifications, String num, InventoryProductModel model);

    void onSendTypeChange(SendTypeEnum type);

    void onCountChange(double count);
}
