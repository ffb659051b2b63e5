package au.com.ralmefen.shareswitchingRev5;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Days of the week and the rows of a series that fall on or before them. */
public class DateCalculations {

	/** Shared by these helpers and reset with setTime on each call. */
	private static final Calendar cal = new GregorianCalendar(DateNumberFormats.getTimeZone());

	/** Gets the Calendar.DAY_OF_WEEK of a date. */
	public static int getDayOfWeek(Date date) {
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/** Gets the last Friday before a date; a Saturday or a Sunday gives the Friday of that week. */
	public static Date fridayBefore(Date date) {
		cal.setTime(date);
		do {
			cal.add(Calendar.DAY_OF_YEAR, -1);
		} while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY);
		return cal.getTime();
	}

	/** Gets the days from b to a; for example a Saturday and the Friday before give 1. */
	public static int daysDiff(Date a, Date b) {
		return DateSeries.differenceInDays(b, a);
	}

	/**
	 * Marks the last row on or before each dayOfWeek. A row is true when the next row falls after
	 * the first dayOfWeek on or after the row's own date, so a Thursday before a Friday holiday is
	 * true when the next row is the Monday. The last row is true only when it falls on dayOfWeek.
	 */
	public static DateFlag dayOnOrBeforeDayOfWeek(IDateValue series, int dayOfWeek) {
		DateFlag rtn = new DateFlag("onOrBefore", "last row on or before each day of the week");
		for (int i = 0; i < series.size(); i++) {
			Date date = series.get(i).getDate();
			boolean flag;
			if (i == series.size()-1) {
				flag = getDayOfWeek(date) == dayOfWeek;
			}
			else {
				cal.setTime(date);
				while (cal.get(Calendar.DAY_OF_WEEK) != dayOfWeek)
					cal.add(Calendar.DAY_OF_YEAR, 1);
				flag = series.get(i+1).getDate().after(cal.getTime());
			}
			rtn.add(new TradeDateValue(date, flag ? 1.0 : -1.0));
		}
		return rtn;
	}
}
