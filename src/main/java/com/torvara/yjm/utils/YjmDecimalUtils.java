/*
 * Formats a Double with up to two decimals and no trailing zeros (3.0 gives "3" and 2.456 gives
 * "2.46"), and null gives null.
 */
package com.torvara.yjm.utils;

import java.text.DecimalFormat;

public class YjmDecimalUtils {

	private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

	public static String toString(Double value) {
		if (value == null) {
			return null;
		}
		return decimalFormat.format(value);
	}
}
