package au.com.ralmefen.shareswitchingRev5;

import java.util.Date;

/** The settings that share switching uses. */
public interface IShareSwitchingSettings {

	/** Gets the line separator on this system. */
	public String getNewLine();

	/** Tells whether a date is not a trading date. */
	public boolean isNonTradingDate(Date theDate);

	/** Sets the dates, other than weekends, that are not trading dates. */
	public void setNoTradingDates(String[] dateNoTradingDates);

	/** Gets the address from which the share data is downloaded. */
	public String getShareDataAddress();

	/** Gets the text for the log file. */
	public String getLogFileText();

	/** Gets the Calendar day of the week on which switches are made. */
	public int getSWITCH_DAY();

	/** Gets the name of the local data file. */
	public String getLocalDataFileName();

	/** Gets the drop factor which indicates a switch from shares to cash. */
	public double getDropFactor();

	/** Gets the "fast" sma period. */
	public int getFastSMA();

	/** Gets the "slow" sma period. */
	public int getSlowSMA();

	/** Gets the cash rate. */
	public double getCashRate();
}
