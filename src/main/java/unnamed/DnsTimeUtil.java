/*
 * Converts between Date and the 14-digit UTC form yyyyMMddHHmmss through a GregorianCalendar fixed
 * to UTC. formatUtc pads each field using two shared DecimalFormat instances, which the static
 * block sets up once. parseUtc checks the length, cuts out the fixed-width fields and sets them on
 * a cleared calendar.
 */
package unnamed;

import com.videogo.DNS.TextParseException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DnsTimeUtil {

	private static NumberFormat twoDigitFormat;
	private static NumberFormat yearFormat;

	static {
	    // 初始化twoDigitFormat.
	    twoDigitFormat = new DecimalFormat();
	    // Pads to two digits, so 5 becomes "05".
	    twoDigitFormat.setMinimumIntegerDigits(2);
	    
	    // 初始化yearFormat
	    yearFormat = new DecimalFormat();
	    yearFormat.setMinimumIntegerDigits(4);
	    // Without this, a four-digit year would be printed with a thousands separator.
	    yearFormat.setGroupingUsed(false);
	}

	/**
	 * 将时间转换为UTC格式的字符串，格式为yyyyMMddHHmmss
	 * @param date 时间
	 * @return UTC时间字符串
	 */
	public static String formatUtc(Date date) {
	    
	    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
	    StringBuffer sb = new StringBuffer();
	    c.setTime(date);
	    sb.append(yearFormat.format(c.get(Calendar.YEAR)));
	    // Calendar months run 0..11, so one is added here; parseUtc subtracts it again.
	    sb.append(twoDigitFormat.format(c.get(Calendar.MONTH) + 1));
	    sb.append(twoDigitFormat.format(c.get(Calendar.DATE)));
	    sb.append(twoDigitFormat.format(c.get(Calendar.HOUR_OF_DAY)));
	    sb.append(twoDigitFormat.format(c.get(Calendar.MINUTE)));
	    sb.append(twoDigitFormat.format(c.get(Calendar.SECOND)));
	    return sb.toString();
	}

	public static Date parseUtc(String s) throws TextParseException {
		if (s.length() != 14) {
	        throw new TextParseException("Invalid time encoding: " + s);
		}

	    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
	    // Clearing zeroes the milliseconds, so parsing a formatted value gives a whole second.
	    c.clear();

	    try {
	        int year = Integer.parseInt(s.substring(0, 4));
	        int month = Integer.parseInt(s.substring(4, 6)) - 1;
	        int date = Integer.parseInt(s.substring(6, 8));
	        int hour = Integer.parseInt(s.substring(8, 10));
	        int minute = Integer.parseInt(s.substring(10, 12));
	        int second = Integer.parseInt(s.substring(12, 14));
	        // The calendar is lenient, so out-of-range fields roll over instead of failing. For
	        // example, month 13 becomes January of the following year.
	        c.set(year, month, date, hour, minute, second);
	    }
	    catch (NumberFormatException e) {
	        // Non-digit fields are reported as TextParseException carrying the whole input.
	        throw new TextParseException("Invalid time encoding: " + s);
	    }
	    return c.getTime();
	}
	
}
