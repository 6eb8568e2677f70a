/*
 * Kinds of notice that Alert.ShowInfo maps to toasts, sound and vibration.
 */
package com.quavoro.uihelper.window;

/**
 * 提示框的类型
 *
 */
public enum AlertT {
    Show_Sys,
    Show_info,
    Show_Worn,
    Show_Worn_Long,
    Show_Worn_Short
}
