package com.torvara.yjm.common.alipay;

/**
 * Base64 decoding of the Alipay pay string.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Throws IllegalArgumentException when the string is not Base64.
     */
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
