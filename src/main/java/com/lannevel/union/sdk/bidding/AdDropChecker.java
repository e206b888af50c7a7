package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;

/**
 * 第三方广告丢弃判断
 */
public final class AdDropChecker {

    /**
     * True when the error code is one of the drop codes configured for the source.
     */
    public static boolean shouldDrop(String source, int code, String msg) {
        return AdTool.getAdTool().getAdxManager().getDropCodes(source).contains(code);
    }
}
