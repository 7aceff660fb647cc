package com.syvavel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" for days) and as the
 * screens show them. Text that does not parse gives null; a null date formats as "".
 */
public class DateUtil {

	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	private static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to a Date; a bare "yyyy-MM-dd" gives its midnight.
	 */
	public static Date strToTime(String text) {
		Date date = parse(text, TIME_PATTERN);
		return date != null ? date : parse(text, DATE_PATTERN);
	}

	/**
	 * The day of a "yyyy-MM-dd..." text, at midnight.
	 */
	public static Date strToDate(String text) {
		return parse(text, DATE_PATTERN);
	}

	/** "yyyy-MM-dd HH:mm:ss", the server's form. */
	public static String timeToStr(Date date) {
		return format(date, TIME_PATTERN);
	}

	/** "HH:mm". */
	public static String timeToStr2(Date date) {
		return format(date, "HH:mm");
	}

	/** "yyyy-MM-dd". */
	public static String dateToStr(Date date) {
		return format(date, DATE_PATTERN);
	}

	/** "yyyy.MM.dd". */
	public static String dateToStr2(Date date) {
		return format(date, "yyyy.MM.dd");
	}

	/** "MM月dd日". */
	public static String dateToStr3(Date date) {
		return format(date, "MM月dd日");
	}

	/** "MM.dd". */
	public static String dateToStr4(Date date) {
		return format(date, "MM.dd");
	}

	/** "yyyy年MM月dd日". */
	public static String dateToStr5(Date date) {
		return format(date, "yyyy年MM月dd日");
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String dateTimeToStr(Date date) {
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/** "星期一" ... "星期日"; "" for null. */
	public static String getWeekOfDate(Date date) {
		if (date == null) {
			return "";
		}
		return WEEK_DAYS[getCalByData(date).get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static Calendar getCal() {
		return Calendar.getInstance();
	}

	/** A calendar at the date, or now for null. */
	public static Calendar getCalByData(Date date) {
		Calendar cal = Calendar.getInstance();
		if (date != null) {
			cal.setTime(date);
		}
		return cal;
	}

	/** The month of a server time, e.g. "3月"; "" when it does not parse. */
	public static String formatStrToM(String text) {
		Date date = strToTime(text);
		return date == null ? "" : (getCalByData(date).get(Calendar.MONTH) + 1) + "月";
	}

	/** Whole days from the date's day to today: 0 today, 1 yesterday, negative in the future. */
	private static int daysAgo(Date date) {
		Calendar day = getCalByData(date);
		clearTime(day);
		Calendar today = Calendar.getInstance();
		clearTime(today);
		return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000d);
	}

	private static void clearTime(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * For posts and comments: "刚刚" within a minute, "N分钟前" within an hour, "N小时前" today,
	 * "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". Unparsable text is returned
	 * as it is.
	 */
	public static String friendlyFormat(String text) {
		Date date = strToTime(text);
		if (date == null) {
			return text == null ? "" : text;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		int days = daysAgo(date);
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 3600 * 1000L) {
			return diff / 60000L + "分钟前";
		}
		if (diff >= 0 && days == 0) {
			return diff / 3600000L + "小时前";
		}
		if (days == 1) {
			return "昨天 " + timeToStr2(date);
		}
		if (getCalByData(date).get(Calendar.YEAR) == getCal().get(Calendar.YEAR)) {
			return format(date, "MM-dd HH:mm");
		}
		return dateTimeToStr(date);
	}

	/**
	 * "今天" or "昨天" for those days, else "" (the caller then shows month and day).
	 */
	public static String friendlyFormat2(String text) {
		Date date = strToTime(text);
		if (date == null) {
			return "";
		}
		int days = daysAgo(date);
		if (days == 0) {
			return "今天";
		}
		if (days == 1) {
			return "昨天";
		}
		return "";
	}

	/**
	 * "今天 HH:mm", "昨天 HH:mm", else "yyyy-MM-dd HH:mm"; unparsable text as it is.
	 */
	public static String friendlyFormat3(String text) {
		Date date = strToTime(text);
		if (date == null) {
			return text == null ? "" : text;
		}
		int days = daysAgo(date);
		if (days == 0) {
			return "今天 " + timeToStr2(date);
		}
		if (days == 1) {
			return "昨天 " + timeToStr2(date);
		}
		return dateTimeToStr(date);
	}
}
