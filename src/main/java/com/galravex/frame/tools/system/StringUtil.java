/*
 * Static checks of user input, by regular expression or checksum, plus two parsers of numbers held
 * as text. Every check returns false for null rather than throwing. isValidatedIDCard also relies
 * on DateUtil's strict parsing to reject impossible birth dates.
 */
package com.galravex.frame.tools.system;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks of user input and formatting of numbers held as text.
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 11-digit mainland mobile number. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** China Unicom number ranges. */
	private static final Pattern UNICOM = Pattern
			.compile("^(13[0-2]|14[56]|15[56]|16[67]|17[0156]|18[56]|196)\\d{8}$");

	/** 8 to 20 letters and digits, at least one of each. */
	private static final Pattern PASSWORD = Pattern
			.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}$");

	/**
	 * Digits with an optional single fraction, matched from the start by lookingAt in parseDouble.
	 */
	private static final Pattern LEADING_NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

	/**
	 * One weight for each of the first 17 digit positions, summed in isValidatedIDCard.
	 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/**
	 * Indexed by the weighted sum modulo 11.
	 */
	private static final char[] ID_CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	public static boolean isMobileNO(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isUniconPhone(String str) {
		return str != null && UNICOM.matcher(str).matches();
	}

	/**
	 * 15 digits, or 17 digits and a check digit (0-9 or X) that matches them. The birth date
	 * must be a real date.
	 */
	public static boolean isValidatedIDCard(String str) {
		if (str == null) {
			return false;
		}
		// Upper-casing lets a lower-case x check digit pass.
		String id = str.toUpperCase();
		String birth;
		if (id.matches("^\\d{15}$")) {
			// The 15-digit form has no check digit; its six-digit birth date gets "19" prefixed
			// before parsing.
			birth = "19" + id.substring(6, 12);
		} else if (id.matches("^\\d{17}[0-9X]$")) {
			birth = id.substring(6, 14);
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each digit's value comes from subtracting '0'. A weighted sum of 11 gives index
				// 0 and check code '1'.
				sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			if (ID_CHECK_CODES[sum % 11] != id.charAt(17)) {
				return false;
			}
		} else {
			return false;
		}
		// A birth date such as month 13 makes the whole number invalid.
		return DateUtil.getDateFromString(birth, "yyyyMMdd") != null;
	}

	/**
	 * 8 to 20 characters, letters and digits only, with at least one letter and one digit.
	 */
	public static boolean isValidatedPassWord(String str) {
		return str != null && PASSWORD.matcher(str).matches();
	}

	/**
	 * True when the text, leading and trailing blanks aside, contains white space.
	 */
	public static boolean isSpaceMiddle(CharSequence text) {
		if (text == null) {
			return false;
		}
		// Trimming first means leading and trailing blanks never count, so " ab " gives false and
		// "a b" gives true.
		String trimmed = text.toString().trim();
		for (int i = 0; i < trimmed.length(); i++) {
			if (Character.isWhitespace(trimmed.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An amount with its integer digits grouped in threes and two decimals, e.g. "1234.5" gives
	 * "1,234.50". Text that is not a number comes back as it is; null gives "".
	 */
	public static String convertThreeFraction(String str) {
		if (str == null) {
			return "";
		}
		try {
			// BigDecimal keeps the exact decimal, so "2.675" rounds HALF_UP to "2.68" and
			// "-1234.5" gives "-1,234.50".
			BigDecimal value = new BigDecimal(str.trim());
			// The separators come from the default locale's symbols.
			DecimalFormat format = new DecimalFormat("#,##0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			return format.format(value);
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * The leading number of a version text, up to its second dot: "2.1.3" gives 2.1. Text
	 * without a leading number gives 0.
	 */
	public static double parseDouble(String str) {
		if (str == null) {
			return 0;
		}
		Matcher matcher = LEADING_NUMBER.matcher(str.trim());
		// lookingAt anchors at the start only, so "10.5beta" gives 10.5 and "v2" gives 0.
		if (matcher.lookingAt()) {
			return Double.parseDouble(matcher.group());
		}
		return 0;
	}
}
