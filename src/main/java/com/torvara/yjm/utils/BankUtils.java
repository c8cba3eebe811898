/*
 * Formats card numbers for display in groups of four and strips the spaces back out.
 */
package com.torvara.yjm.utils;

public class BankUtils {
    /**
     * A space goes before every index that is a positive multiple of 4, so "1234567890" becomes
     * "1234 5678 90".
     */
    public static String convertShowBankStr(String bankNo) {
        if (StringUtils.isEmpty(bankNo))
            return bankNo;

        char[] chars = bankNo.toCharArray();
        String bankNoShow = "";
        for (int i = 0; i < chars.length; i++) {
            if ((i % 4) == 0 && i > 0) {
                bankNoShow += " ";
            }
            bankNoShow += chars[i];
        }
        return bankNoShow;
    }

    public static String getRealBankNo(String bankNo) {
        if (StringUtils.isEmpty(bankNo))
            return bankNo;
        return bankNo.replace(" ", "");
    }
}
