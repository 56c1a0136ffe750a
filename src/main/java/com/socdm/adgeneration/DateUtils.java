package com.socdm.adgeneration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

// Cookie expiry dates as the stores keep them after "<,>" and as the cookie's expires= takes them.
class DateUtils {

	private static SimpleDateFormat format() {
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf;
	}

	public static Date addDates(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	public static String formatDate(Date date) {
		return format().format(date);
	}

	// No date, or one that can't be read, counts as past.
	public static boolean isPast(String date) {
		if (date == null || date.length() == 0) {
			return true;
		}
		try {
			return format().parse(date).before(new Date());
		} catch (ParseException e) {
			return true;
		}
	}
}
