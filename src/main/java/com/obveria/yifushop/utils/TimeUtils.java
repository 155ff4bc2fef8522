package com.obveria.yifushop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times travel as Unix seconds in decimal strings. Dates for a flash-sale slot are written
 * "yyyy-MM-dd-HH:mm:ss", the form getCurrentTime_Today gives and dataOne reads.
 */
public class TimeUtils {

	private static final String DAY_TIME = "yyyy-MM-dd-HH:mm:ss";

	/**
	 * 当前时间戳(秒)
	 */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 当前时间, 格式 yyyy-MM-dd-HH:mm:ss
	 */
	public static String getCurrentTime_Today() {
		return new SimpleDateFormat(DAY_TIME).format(new Date());
	}

	/**
	 * yyyy-MM-dd-HH:mm:ss 转时间戳(秒); null when the text does not parse
	 */
	public static String dataOne(String time) {
		String times = null;
		try {
			Date date = new SimpleDateFormat(DAY_TIME).parse(time);
			times = String.valueOf(date.getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * 时间戳(秒)转日期 yyyy-MM-dd
	 */
	public static String timesTwo(String time) {
		long millis = Long.parseLong(time) * 1000;
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}
