/*
 * Shifts a date string one day forward or back, using a pattern given by the caller.
 */
package ks.cos.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	/**
	 * 后一天，日期按 format 解析和输出，例如 ("2024-05-01", "yyyy-MM-dd") 得 "2024-05-02"
	 */
	public static String getDayAfter2(String date, String format) {
		return addDays(date, format, 1);
	}

	/**
	 * 前一天，日期按 format 解析和输出
	 */
	public static String getDayBefore2(String date, String format) {
		return addDays(date, format, -1);
	}

	// 无法解析时返回 ""
	private static String addDays(String date, String format, int days) {
		// One format both parses and prints, so the output keeps the input's pattern.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date));
			// Calendar rolls over months and years, so "2024-02-29" plus one day gives
			// "2024-03-01".
			calendar.add(Calendar.DAY_OF_MONTH, days);
			return sdf.format(calendar.getTime());
		} catch (ParseException e) {
			return "";
		}
	}
}
