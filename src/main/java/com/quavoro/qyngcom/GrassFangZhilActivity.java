package com.quavoro.qyngcom;

/**
 * The weed control (防治) page a product web page links to (its "zc" call CODE_PRODUCT): the
 * product page screen opened on the linked address ("URL" extra, TYPE PRODUCT).
 */
public class GrassFangZhilActivity extends AppWebViewActiviry {
}
