/*
 * Null and blank checks, plus display formats for phone numbers, daily wages and work periods.
 */
package com.ky.ddyg.utils;

public class StringUtils {
	/** null 或空串 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null, 空串或只有空白 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** 13800000001 as 138-0000-0001. */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			// Null, or any length other than 11, comes back unchanged.
			return mobile;
		}
		return mobile.substring(0, 3) + "-" + mobile.substring(3, 7) + "-" + mobile.substring(7);
	}

	/** "200"-"300" as 200-300元/天; one side alone, or 面议 when neither is given. */
	public static String formatSalary(String min, String max) {
		boolean noMin = isBlank(min) || "0".equals(min);
		boolean noMax = isBlank(max) || "0".equals(max);
		if (noMin && noMax) {
			return "面议";
		}
		// A missing or "0" side is dropped: ("0","300") gives 300元/天, ("200","200") gives 200元/天,
		// and ("200","300") gives 200-300元/天.
		return (noMin ? max : noMax || min.equals(max) ? min : min + "-" + max) + "元/天";
	}

	public static String formatPeriod(String period) {
		return isBlank(period) ? "不限" : period + "天";
	}
}
