package au.com.ralmefen.shareswitchingsettings;

import au.com.ralmefen.protectyoursuper.IApplicationSettings;
import au.com.ralmefen.shareswitchingRev5.DateNumberFormats;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *   ShareSwitchingSettings provides shareSwitching settings 
 *   
 *   Provides sma periods, cash rate and drop ratio
 *   Provides Log File text
 *   Provides Share Data address to download
 *   Provides Local file name for reading and storing data
 *   Decides which dates are not trading dates
 *	
 */
public class ShareSwitchingSettings implements IApplicationSettings {
	
	/** the line separator on this system. */	
	private static String newLine =  System.getProperty("line.separator");
	   
	/** The share data address. */
	final private String shareDataAddress = "au.investing.com/indices/all-ordinaries-historical-data";

	/** The log file text.  */
	final private String logFileText = newLine +
	"This application applies the rules described in" + newLine +
	" http://www.share-rules.example/superannuation/protectingyoursuper.html" + newLine +
	" to the All Ordinaries Share Index downloaded from " + shareDataAddress;

	/** The switch day.*/
	final private int SWITCH_DAY  = Calendar.MONDAY;

	/** The local data file name.*/
	final private String localDataFileName = "ASX All Ordinaries Historical Data.csv";

	/** The "fast" sma period.*/
	final private int fastSMA = 11;

	/** The "slow" sma period.*/
	final private int slowSMA = 33;
	
	/** The cash rate. */
	final private double cashRate = 0.05;
	
	/** The drop factor which indicates a switch from share to cash. */
	final private double dropFactor = 0.10;
	
	/** A Calendar object used to track what is a working day.*/
	final private Calendar cal = new GregorianCalendar();

	/** The no trading dates. */
	private String[] noTradingDates = new String[0];
	
	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getNewLine()
	 */
	@Override
	public String getNewLine() {
		return ShareSwitchingSettings.newLine;
	}
	
	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#isNonTradingDate(java.util.Date)
	 */
	@Override
	public boolean isNonTradingDate(Date theDate) {	
		// Formatting and then reparsing reduces the date to what the shared format keeps, so the
		// weekday test and the string match below judge the same day.
		String dateString = DateNumberFormats.format(theDate);
		theDate = DateNumberFormats.parseDate(dateString);
		cal.setTime(theDate);
		// GregorianCalendar uses the default time zone and locale, so the weekday found depends on
		// where the program runs.
		if (cal.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY 
				|| cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
			return true;   // saturday and Sunday are not trading dates
		} else {
			// Until dates are set the array is empty, so only weekends count as non-trading.
			for (int i = noTradingDates.length - 1; i>=0; i--) {
				// endsWith lets an entry carry text before the date. It matches only when the date
				// part was written in the same DateNumberFormats format.
				if (noTradingDates[i].endsWith(dateString)) {
						return true;	
				}
			}
			return false; // not a weekend, and no matching element in noTradingDates
		}
	}
	
	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#setNoTradingDates(java.lang.String[])
	 */
	@Override
	public void setNoTradingDates(String[] dateNoTradingDates) {
		// A null list is ignored and the previous dates stay in force.
		if (dateNoTradingDates==null) {
			return;
		}
		// The caller's array is stored, not copied, so later changes to it alter these lookups.
		noTradingDates = dateNoTradingDates;
	}
	
	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getShareDataAddress()
	 */
	@Override
	public String getShareDataAddress() {
		return shareDataAddress;
	}

	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getLogFileText()
	 */
	@Override
	public String getLogFileText() {
		return logFileText;
	}

	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getSWITCH_DAY()
	 */
	@Override
	public int getSWITCH_DAY() {
		return SWITCH_DAY;
	}

	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getLocalDataFileName()
	 */
	@Override
	public String getLocalDataFileName() {
		return localDataFileName;
	}

	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getDropFactor()
	 */
	@Override
	public double getDropFactor() {
		return dropFactor;
	}

	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getFastSMA()
	 */
	@Override
	public int getFastSMA() {
		return fastSMA;
	}

	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getSlowSMA()
	 */
	@Override
	public int getSlowSMA() {
		return slowSMA;
	}

	/* (non-Javadoc)
	 * @see au.com.ralmefen.shareswitchingRev5.IShareSwitchingSettings#getCashRate()
	 */
	@Override
	public double getCashRate() {
		return cashRate;
	}

}
