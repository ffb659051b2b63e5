package au.com.ralmefen.shareswitchingRev5;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and number formats used throughout share switching. Names are in English and numbers
 * use a '.', whatever the machine's locale; dates are in the default time zone.
 */
public class DateNumberFormats {

	/** The yyyy-MM-dd form used for dates held as text. */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	/** For example "Friday 11 December 2026". */
	private static final SimpleDateFormat fullFormat = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.ENGLISH);
	/** For example "Fri 11/12/2026". */
	private static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("EEE dd/MM/yyyy", Locale.ENGLISH);

	/** Gets the time zone that these formats use: the default one. */
	public static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	/** Formats a date as yyyy-MM-dd. */
	public static String format(Date date) {
		return dateFormat.format(date);
	}

	/** Parses a yyyy-MM-dd date; text that cannot be parsed throws an IllegalArgumentException naming it. */
	public static Date parseDate(String dateString) {
		try {
			return dateFormat.parse(dateString);
		}
		catch (ParseException e) {
			throw new IllegalArgumentException("Cannot read the date \""+dateString+"\", expected yyyy-MM-dd.");
		}
	}

	/** Formats a date like "Friday 11 December 2026". */
	public static String fullFormat(Date date) {
		return fullFormat.format(date);
	}

	/** Formats a date like "Fri 11/12/2026". */
	public static String dayDateFormat(Date date) {
		return dayDateFormat.format(date);
	}

	/** Gives the name of a Calendar day of the week, for example "Monday" for Calendar.MONDAY. */
	public static String dayOfWeekToString(int dayOfWeek) {
		return DateFormatSymbols.getInstance(Locale.ENGLISH).getWeekdays()[dayOfWeek];
	}

	/** Formats a number with 2 decimal places. */
	public static String format(double value) {
		return String.format(Locale.ENGLISH, "%.2f", value);
	}

	/** Formats a number with 1 decimal place. */
	public static String format1Places(double value) {
		return String.format(Locale.ENGLISH, "%.1f", value);
	}

	/** Formats a number with 5 decimal places. */
	public static String format5Places(double value) {
		return String.format(Locale.ENGLISH, "%.5f", value);
	}
}
