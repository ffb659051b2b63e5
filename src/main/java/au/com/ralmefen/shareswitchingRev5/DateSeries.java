package au.com.ralmefen.shareswitchingRev5;

import java.util.Date;

/** Finding dates in series and counting days between dates. */
public class DateSeries {

	/** Gets the row of a series that has a date, or -1 if none has. */
	public static int getIndexForDate(IDateValue series, Date date) {
		for (int i = 0; i < series.size(); i++) {
			if (series.get(i).getDate().getTime() == date.getTime())
				return i;
		}
		return -1;
	}

	/** Gets the whole days from one date to another, rounded so that a daylight-saving change
	 * loses no day.
	 */
	public static int differenceInDays(Date from, Date to) {
		return (int) Math.round((to.getTime()-from.getTime())/(1000.0*60*60*24));
	}
}
