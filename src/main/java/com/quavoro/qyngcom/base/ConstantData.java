package com.quavoro.qyngcom.base;

/**
 * Keys and limits shared by screens.
 */
public class ConstantData {

    /**
     * Intent extra with the title of the select screens.
     */
    public static final String TITLE_KEY = "title_key";

    /**
     * Key of the login token in MSPUtils' default file.
     */
    public static final String TOKEN_KEY = "token_key";

    /**
     * URL prefixes that scanned bottle and bag QR codes carry before the code itself.
     */
    public static final String BOTTLEBEGIN = "http://trace.example/qr/s/";

    public static final String BOTTLEBEGIN_VERSION2 = "https://trace.example/qr/s/";

    /**
     * The letter in front of a box code's digits.
     */
    public static final String X_CODE_PREFIX = "X";

    /**
     * Largest product quantity that can be typed into an order line.
     */
    public static final int MAX_PRO_IUPUT_NUM = 99999;

    /**
     * Largest price or amount that can be typed.
     */
    public static final double MAX_AMOUNT = 9999999.99;
}
