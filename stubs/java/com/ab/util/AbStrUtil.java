// Stand-in for AndBase's AbStrUtil, written for this project.
package com.ab.util;

public class AbStrUtil {

	/** The length of the text, a character outside ASCII counting twice; 0 for null. */
	public static int strLength(String text) {
		int n = 0;
		if (text != null)
			for (char c : text.toCharArray())
				n += c < 0x80 ? 1 : 2;
		return n;
	}
}
