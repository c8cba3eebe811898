/*
 * Rounds prices to two decimal places half-up through BigDecimal, returning a double, a fixed
 * two-decimal string, or a display string with trailing zeros trimmed. Null maps to 0, 0.00 or 0
 * respectively.
 */
package com.torvara.yjmbaselibrary.utils;

import java.math.BigDecimal;

public class NumberUtils {


    public static double format(Double price) {
        if (price == null)
            return 0d;
        // BigDecimal.valueOf(double) uses the double's shortest decimal form, so half-up rounding
        // sees that value. For example, 2.675 becomes 2.68.
        BigDecimal bigDecimal = BigDecimal.valueOf(price);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static String formatToStr(Double price) {
        if (price == null)
            return "0.00";
        // toString keeps the scale of 2, so 3.0 gives 3.00.
        BigDecimal bigDecimal = BigDecimal.valueOf(price);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toString();
    }

    /**
     * 普通价格显示
     */
    public static String commonPriceFormat(Double price)
    {
        if(price==null)
            return  "0";
        // Zero, including -0.0, skips rounding and gives 0.
        if(price==0.0)
            return  "0";
        BigDecimal bigDecimal = BigDecimal.valueOf(price);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

        String str = bigDecimal.toString();

        // Trailing zeros are trimmed from the scaled string: 5.00 gives 5, 2.50 gives 2.5 through
        // the dot-position check below, and 2.56 is unchanged.
        if (str.endsWith(".00")){

            return str.substring(0, str.length() - 3);
        }else if(str.endsWith(".0")){
            return str.substring(0, str.length() - 2);
        }else if (str.endsWith("0")){

            int dotIndex = str.lastIndexOf(".");
            if (dotIndex == str.length() -3){

                return str.substring(0, str.length() - 1);
            }
        }
        return str;
    }
}
