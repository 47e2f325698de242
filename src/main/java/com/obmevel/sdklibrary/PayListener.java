/*
 * Callback for purchase outcomes, reported by SKU string, plus four constant integer codes, all in
 * the 30000s.
 */
package com.obmevel.sdklibrary;

public interface PayListener {
    public static final int PURCHASES_ID_EMPTY   = 30001;
    public static final int NETWORK_ERROR        = 30004;
    public static final int QUERY_LIST_ERROR     = 30005;
    public static final int GAME_ID_NOT_MATCH    = 30006;

    void paySuccess(String sku);
    void payFail(String sku);
}
