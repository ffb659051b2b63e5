package au.com.ralmefen.shareswitchingRev5;

import java.util.Calendar;

/**
 * Calculations on series. Each result has one row for each row of its input, with the dates of
 * its first argument, except plusGrowth, which starts at its start date.
 */
public class Calculations {

	/** Gives a flag that is true where a >= b. */
	public static DateFlag aAboveB(IDateValue a, IDateValue b) {
		DateFlag rtn = new DateFlag("aAboveB", "a >= b");
		for (int i = 0; i < a.size(); i++)
			rtn.add(new TradeDateValue(a.get(i).getDate(), a.get(i).getValue() >= b.get(i).getValue() ? 1.0 : -1.0));
		return rtn;
	}

	/** Gives a flag that is true where both a and b are true. */
	public static DateFlag AandB(DateFlag a, DateFlag b) {
		DateFlag rtn = new DateFlag("AandB", "a and b");
		for (int i = 0; i < a.size(); i++)
			rtn.add(new TradeDateValue(a.get(i).getDate(), a.getFlagAsBoolean(i) && b.getFlagAsBoolean(i) ? 1.0 : -1.0));
		return rtn;
	}

	/** Gives each value times a factor. */
	public static DateValue scaled(IDateValue values, double factor) {
		DateValue rtn = new DateValue("scaled", "scaled by "+factor);
		for (int i = 0; i < values.size(); i++)
			rtn.add(new TradeDateValue(values.get(i).getDate(), values.get(i).getValue()*factor));
		return rtn;
	}

	/**
	 * Checks the flag on each Friday and changes position only on switch days. A switch-day row
	 * takes the flag at the latest Friday row on or before it (-1.0 while there is none); every
	 * other row repeats the row before, and rows before the first switch day are -1.0 (cash).
	 *
	 * @param flag the flag to check
	 * @param riseOver5days not used; callers pass null
	 * @param switchDay the Calendar day of the week on which the position changes
	 */
	public static DateFlag fridayCheckSwitchSwitchDay(DateFlag flag, DateFlag riseOver5days, int switchDay) {
		DateFlag fridays = DateCalculations.dayOnOrBeforeDayOfWeek(flag, Calendar.FRIDAY);
		DateFlag switchDays = DateCalculations.dayOnOrBeforeDayOfWeek(flag, switchDay);
		DateFlag rtn = new DateFlag("switch", "flag checked on Fridays, switched on "
				+DateNumberFormats.dayOfWeekToString(switchDay));
		double fridayValue = -1.0;
		double value = -1.0;
		for (int i = 0; i < flag.size(); i++) {
			if (fridays.getFlagAsBoolean(i)) fridayValue = flag.get(i).getValue();
			if (switchDays.getFlagAsBoolean(i)) value = fridayValue;
			rtn.add(new TradeDateValue(flag.get(i).getDate(), value));
		}
		return rtn;
	}

	/**
	 * Gives the value of staying in shares from the first row on or after startDateStr, growing by
	 * the close and by growth a year; rows before the start are left out.
	 */
	public static DateValue plusGrowth(DateValue close, double growth, String startDateStr, double startingValue) {
		DateValue rtn = Switching.switching(close, null, growth, 0.0, startDateStr, startingValue);
		rtn.setTitleLessDate("shares");
		return rtn;
	}

	/** Gives each row's fall below the highest value so far, in percent. */
	public static DateValue perCentDropFromMax(IDateValue values) {
		DateValue rtn = new DateValue("drop", "per cent drop from the maximum");
		double max = 0.0;
		for (int i = 0; i < values.size(); i++) {
			double value = values.get(i).getValue();
			if (i == 0 || value > max) max = value;
			rtn.add(new TradeDateValue(values.get(i).getDate(), 100.0*(max-value)/max));
		}
		return rtn;
	}
}
