package com.quavoro.qyngcom.utils;

/**
 * Digit checks of the password rules.
 */
public class DigitalCalibration {

    /**
     * True when the text is digits only.
     */
    public static boolean isDigit(String text) {
        return text != null && text.matches("\\d+");
    }

    /**
     * True when the text has at least one digit.
     */
    public static boolean hasDigit(String text) {
        return text != null && text.matches(".*\\d.*");
    }
}
