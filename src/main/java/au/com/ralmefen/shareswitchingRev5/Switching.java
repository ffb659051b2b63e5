package au.com.ralmefen.shareswitchingRev5;

import java.util.Date;

/** The value of following a switching flag between shares and cash. */
public class Switching {

	/**
	 * Gives the value of following the flag from the first row on or after startDateStr:
	 * startingValue on that row; from one row to the next the position is the flag of the earlier
	 * row. In shares the value follows the close and grows by shareDiv a year; in cash it grows by
	 * cashInt a year. Rows before the start are left out.
	 *
	 * @param flag the switching flag; null stays in shares throughout, as Calculations.plusGrowth uses it
	 */
	public static DateValue switching(DateValue close, DateFlag flag, double shareDiv, double cashInt,
			String startDateStr, double startingValue) {
		DateValue rtn = new DateValue("switching", "switching between shares and cash");
		Date startDate = DateNumberFormats.parseDate(startDateStr);
		double value = startingValue;
		for (int i = 0; i < close.size(); i++) {
			if (close.get(i).getDate().before(startDate)) continue;
			if (rtn.size() > 0) {
				double years = DateSeries.differenceInDays(close.get(i-1).getDate(), close.get(i).getDate())/365.0;
				if (flag == null || flag.getFlagAsBoolean(i-1))
					value = value*close.get(i).getValue()/close.get(i-1).getValue()*(1+shareDiv*years);
				else
					value = value*(1+cashInt*years);
			}
			rtn.add(new TradeDateValue(close.get(i).getDate(), value));
		}
		return rtn;
	}
}
