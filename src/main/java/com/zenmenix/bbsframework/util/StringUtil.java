/*
 * Null-tolerant regex and number helpers that compile the pattern anew on every call.
 */
package com.zenmenix.bbsframework.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
	/**
	 * The given group of the first match of regex in text, or null when text is null or nothing
	 * matches.
	 */
	public static String findGroup(String text, String regex, int group) {
		if (text == null) {
			return null;
		}
		Matcher matcher = Pattern.compile(regex).matcher(text);
		return matcher.find() ? matcher.group(group) : null;
	}

	/**
	 * True only when the whole text matches; null gives false.
	 */
	public static Boolean matches(String text, String regex) {
		return text != null && Pattern.compile(regex).matcher(text).matches();
	}

	/**
	 * The number in text, or 0 when it holds none.
	 */
	public static int toInt(String text) {
		// " 42 " gives 42; null, "4.2" or a value beyond int range gives 0.
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
