package com.quavoro.qyngcom.utils;

/**
 * The app's name for the kit module's GsonUtils: the same static toJSON, parseJson and
 * parseJsonList.
 */
public class GsonUtils extends com.quavoro.kit.util.datahelp.GsonUtils {
}
