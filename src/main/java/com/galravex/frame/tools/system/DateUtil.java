/*
 * Parses and formats dates with a new SimpleDateFormat under Locale.CHINA on each call, so no
 * format object is shared between threads.
 */
package com.galravex.frame.tools.system;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class DateUtil {

	/**
	 * The date that the text gives in the pattern, or null when it gives none.
	 */
	public static Date getDateFromString(String date, String pattern) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Strict parsing returns null for month 13 or day 32 instead of rolling into the next
		// month.
		format.setLenient(false);
		try {
			// parse reads from the start and may stop early, so trailing text after a full match
			// is accepted.
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * True when date a is the same as or later than date b, both read in the pattern; false
	 * when either cannot be read.
	 */
	public static boolean compareToDate(String a, String b, String pattern) {
		Date dateA = getDateFromString(a, pattern);
		Date dateB = getDateFromString(b, pattern);
		if (dateA == null || dateB == null) {
			return false;
		}
		// Equal dates give true.
		return !dateA.before(dateB);
	}
}
