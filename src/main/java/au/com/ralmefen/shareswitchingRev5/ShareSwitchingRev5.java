/*
 * Works out a weekly "shares or cash" signal for a share index from a CSV of daily closes, then
 * back-tests that signal against staying in shares. Rev5ShortSwitchesOnly reads the file and
 * checks that the data is current. It then asks rev5OverMA for the switch flags and fills the
 * public static strings and colour that main prints. rev5OverMA ANDs two moving-average rules,
 * re-times them to a switch day, and gates them with lastSwitchProfitable, which simulates the
 * money. results runs the same rules over the whole file and fills two Results holders.
 * initializeReturns resets the shared outputs at the start of each weekly call.
 */
package au.com.ralmefen.shareswitchingRev5;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import au.com.ralmefen.shareswitchingsettings.ShareSwitchingSettings;

/**
 * Switching between shares and cash using moving average rules, the profit of the last switch
 * and the share market drop while in cash.
 */
public class ShareSwitchingRev5 {

	/**
	 * Set only by setOutputCSV when "-csv" is given; main then prints one CSV row per date instead
	 * of the two summary lines.
	 */
	private static boolean outputCSV = false;
	
	/**
	 * When true, lastSwitchProfitable prints a diagnostic line at every switch into or out of
	 * shares.
	 */
	public static boolean PRINT_PERCENT_PROFIT = false;
	/**
	 * Start date used by main both for the weekly result and for the back-test.
	 */
	private static String basicStartDate = "2009-05-01";
	/**
	 * Null makes Rev5ShortSwitchesOnly use today as the end date.
	 */
	private static String basicEndDate = null;
	
	/**
	 * These strings are the outputs of Rev5ShortSwitchesOnly. initializeReturns empties them
	 * before each run, and main prints only the non-empty ones.
	 */
	public static String todaysDate = "";
	public static String result = "";
	public static String lastFriday = "";
	public static String oldResult = "";
	public static String msgs = "";
	public static String rule1 = "";
	public static String rule2 = "";
	public static String rule3 = "";
	public static String lastSwitchDate = "";
	/**
	 * When true together with endDateIsToday, the weekly result is replaced by a missing-data
	 * warning. initializeReturns does not reset this flag or manualFillData, so both keep their
	 * values between calls.
	 */
	public static boolean missingData = false;
	/**
	 * Picks which advice goes into oldResult when data is missing. It is cleared whenever the end
	 * date is before today.
	 */
	public static boolean manualFillData = false;
	/**
	 * Black by default, red for warnings and exits, green for a switch into shares.
	 */
	public static Color textColor = Color.black;
	public static boolean endDateIsToday = true;
	
	public static void setOutputCSV() {
		outputCSV = true;
	}
	
	/**
	 * Gives the week's result for the data file, the argument or the settings' file name in the
	 * working directory, then compares switching with staying in shares; -csv prints that
	 * comparison as CSV.
	 */
	public static void main(String[] args) throws java.io.IOException {
		// The settings supply the default data file name, both moving-average lengths, the cash
		// rate and the switch day.
		ShareSwitchingSettings settings = new ShareSwitchingSettings();
		File file = new File(settings.getLocalDataFileName());
		// Any argument other than "-csv" replaces the data file, and the last such argument wins.
		for (String arg : args) {
			if (arg.equals("-csv")) setOutputCSV();
			else file = new File(arg);
		}
		// A null end date means "today". The call fills the static output strings that are read
		// just below.
		String rtnMsg = Rev5ShortSwitchesOnly(basicEndDate, file, settings, basicStartDate, false);
		// Labels and values pair up by index. Today's date, msgs and oldResult have empty labels,
		// so they print bare.
		String[] labels = {"", "", "Result: ", "", "Last Friday: ", "Rule 1: ", "Rule 2: ", "Rule 3: ", "Last switch: ", "Message: "};
		String[] values = {todaysDate, msgs, result, oldResult, lastFriday, rule1, rule2, rule3, lastSwitchDate, rtnMsg};
		for (int i = 0; i < labels.length; i++) {
			if (values[i].length() > 0) System.out.println(labels[i]+values[i]);
		}
		// The file is read again with a null start date for the back-test, separately from the
		// weekly check above.
		DateValue close = new ReadCSV_au_investing_com(file).readFile(null).getClose();
		Results switching = new Results();
		Results shares = new Results();
		// ma3 is 0, so the optional third moving-average rule is off and only the two settings'
		// rules apply.
		results(basicStartDate, close, settings.getFastSMA(), settings.getSlowSMA(), 0, settings.getCashRate(), "",
				switching, shares, settings);
		DateValue switchingValues = switching.getPerformance();
		DateValue sharesValues = shares.getPerformance();
		DateFlag switches = switching.getSwitches();
		if (outputCSV) {
			System.out.println("Date,"+switchingValues.getTitleLessDate()+","+sharesValues.getTitleLessDate()+","
					+switching.getDrops().getTitleLessDate()+","+shares.getDrops().getTitleLessDate()+","+switches.getTitleLessDate());
			// Shares and drop values are read at the same row as the switching series, so these
			// series must line up row for row. Switch flags are looked up by date instead.
			for (int row = 0; row < switchingValues.size(); row++) {
				Date date = switchingValues.get(row).getDate();
				System.out.println(switchingValues.toCSVString(row)+","+sharesValues.get(row).getValueAsString()+","
						+switching.getDrops().get(row).getValueAsString()+","+shares.getDrops().get(row).getValueAsString()+","
						+switches.getFlagAsString(DateSeries.getIndexForDate(switches, date)));
			}
		}
		else {
			printPerformance("Switching", switching);
			printPerformance("Shares", shares);
		}
	}
	
	/** Prints what the performance of a Results became and its largest drop. */
	private static void printPerformance(String name, Results results) {
		// Row 0 holds the start value (10000 from results) and getLast holds the final value.
		DateValue performance = results.getPerformance();
		// Starts at 0, so an empty drop series reports a largest drop of 0%. The largest value is
		// taken as the worst drop.
		double maxDrop = 0.0;
		for (int row = 0; row < results.getDrops().size(); row++)
			maxDrop = Math.max(maxDrop, results.getDrops().get(row).getValue());
		System.out.println(name+" from "+DateNumberFormats.fullFormat(performance.get(0).getDate())+": "
				+performance.get(0).getValueAsString()+" became "+performance.getLast().getValueAsString()
				+", largest drop "+DateNumberFormats.format(maxDrop)+"%");
	}
	
	/**
	 * Run at the start of each weekly calculation so stale text from an earlier run never shows.
	 * missingData and manualFillData are left as they are.
	 */
	public static void initializeReturns() {
		ShareSwitchingRev5.todaysDate = "";
		ShareSwitchingRev5.result = "";
		ShareSwitchingRev5.lastFriday = "";
		ShareSwitchingRev5.oldResult = "";
		ShareSwitchingRev5.msgs = "";
		ShareSwitchingRev5.rule1 = "";
		ShareSwitchingRev5.rule2 = "";
		ShareSwitchingRev5.rule3 = "";
		ShareSwitchingRev5.lastSwitchDate = "";
		textColor = Color.black;
		endDateIsToday  = true;
	}
	
	/**
	 * One calendar in the index's time zone, shared by nextTradingDay, isNextDayATradingDay and
	 * Rev5ShortSwitchesOnly. Each use sets its time first.
	 */
	private static final Calendar cal = new GregorianCalendar(DateNumberFormats.getTimeZone());
	/**
	 * Steps forward one calendar day at a time from the day after today until the settings report
	 * a trading date. For example, a Friday before a Monday holiday gives Tuesday.
	 */
	public static Date nextTradingDay(Date today, IShareSwitchingSettings settings) {
		cal.setTime(today);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		while (settings.isNonTradingDate(cal.getTime()))
			cal.add(Calendar.DAY_OF_YEAR, 1);
		return cal.getTime();
	}

	/**
	 * Looks only at the single next calendar day. A Friday gives false whenever the settings treat
	 * Saturday as non-trading.
	 */
	public static boolean isNextDayATradingDay(Date today, IShareSwitchingSettings settings) {
		cal.setTime(today);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		return !settings.isNonTradingDate(cal.getTime());		
	}
	
	/**
	 * Reads the same date window as Rev5ShortSwitchesOnly and prints each close row twice,
	 * comma-joined. Both series come from the same getClose call. Any error is printed rather than
	 * thrown, and the method always returns an empty string.
	 */
	public static String TestRev5ShortSwitchesOnly(String endDateStr, File inputFile, IShareSwitchingSettings settings, String startDate, boolean downloaded) 
			throws FileNotFoundException{
		initializeReturns();
		
		try {
			todaysDate = DateNumberFormats.fullFormat(new Date());
			todaysDate = "Today's Date "+todaysDate;
			
			Date today = new Date();

			// Formatting and re-parsing drops the time of day, so today compares equal to dates
			// parsed from strings.
			String todayStr = DateNumberFormats.format(today);
			today = DateNumberFormats.parseDate(todayStr);

			Date endDate = today;
			if (endDateStr != null)
				endDate = DateNumberFormats.parseDate(endDateStr);
			// An end date in the future is clamped to today.
			if (endDate.after(today))
				endDate = today;
			
			// After the clamp, this is true only when the end date equals today.
			endDateIsToday = endDate.equals(today) || endDate.after(today);

			ReadCSV_au_investing_com readCSV = new ReadCSV_au_investing_com(inputFile);
				
			readCSV.setEndDate(DateNumberFormats.format(endDate));
			
			ShareData shareData = readCSV.readFile(startDate);
			DateValue closeShares = shareData.getClose();
			
			DateValue close = shareData.getClose();
			
			for (int i=0; i<close.size(); i++) {
				System.out.print(closeShares.toCSVString(i));
				System.out.print(",");
				System.out.println(close.toCSVString(i));
			}
			
		}
		
		catch(Throwable t) {
			System.out.println(t.toString());
		}
		
		return "";
	}
	
	/**
	 * Returns "" on success and on the stale-data cases, leaving the outcome in the static fields.
	 * Other failures return the error text, while a FileNotFoundException is printed and rethrown.
	 * The weekly answer is read at the last Friday row inside the last 14 rows.
	 */
	public static String Rev5ShortSwitchesOnly(String endDateStr, File inputFile, IShareSwitchingSettings settings, String startDate, boolean downloaded) 
			throws FileNotFoundException{
		initializeReturns();
		
		try {
			String rtnMsg="";
			todaysDate = DateNumberFormats.fullFormat(new Date());
			todaysDate = "Today's Date "+todaysDate;
			
			Date today = new Date();

			String todayStr = DateNumberFormats.format(today);
			today = DateNumberFormats.parseDate(todayStr);

			Date endDate = today;
			if (endDateStr != null)
				endDate = DateNumberFormats.parseDate(endDateStr);
			if (endDate.after(today))
				endDate = today;
			
			endDateIsToday = endDate.equals(today) || endDate.after(today);

			ReadCSV_au_investing_com readCSV = new ReadCSV_au_investing_com(inputFile);
				
			// Rows after the end date are not read, so a past end date recomputes the result as of
			// that day.
			readCSV.setEndDate(DateNumberFormats.format(endDate));
			
			ShareData shareData = readCSV.readFile(startDate);
			DateValue close = shareData.getClose();
			
			//check if the latest date is in the future.
			Date lastDateInFile = close.getLast().getDate();
			// A last row dated after today points to a bad file or clock. The run stops with a red
			// warning before any calculation.
			if (lastDateInFile.after(today)) {
				result = " - Last data, "+DateNumberFormats.dayDateFormat(lastDateInFile)+", is in the future.";
				textColor = Color.red;
				oldResult = "Correct the data file or the computer's date setting.";
				msgs += "The last data is for "+DateNumberFormats.dayDateFormat(lastDateInFile);
				return "";
			}
			
			// The last file date clamped to the end date, used only in the "The end date is"
			// message.
			Date lastDate = lastDateInFile;
			if (lastDate.after(endDate)) lastDate = endDate;
			Date nextTradingDate = nextTradingDay(lastDateInFile,settings);
			// When the next trading day is not a Friday and tomorrow is non-trading, a 0.0 close
			// is appended for that next trading day. For example, a file ending on a Friday gets a
			// Monday row if Saturday is non-trading.
			if (DateCalculations.getDayOfWeek(nextTradingDate) != Calendar.FRIDAY)
			{
				if (!isNextDayATradingDay(lastDateInFile,settings)) {
					TradeDateValue newDate = new TradeDateValue(nextTradingDate, 0.0);
					close.add(newDate);
					System.out.println("Added date "+newDate+" to pad over non-trading day.");
				}
			}	
			int endDateDayOfWeek = DateCalculations.getDayOfWeek(endDate);
			// On a weekend, a next trading day before the end date means a weekday is missing. For
			// a file ending Thursday, the next trading day is Friday, which lies before Saturday
			// or Sunday.
			if ((endDateDayOfWeek == Calendar.SATURDAY || endDateDayOfWeek == Calendar.SUNDAY)
					&& nextTradingDate.before(endDate)) {
				Date lastFridayDate = DateCalculations.fridayBefore(endDate);
				lastFriday = DateNumberFormats.fullFormat(lastFridayDate);
				int daysDiffFriday = DateCalculations.daysDiff(endDate,  lastFridayDate);
				lastFriday = lastFriday + " ("+daysDiffFriday+" days ago)";
				
				int daysDiff = DateCalculations.daysDiff(endDate, nextTradingDate);
				cal.setTime(endDate);
				
				// Here daysDiff counts days from the second date to the first. Saturday minus
				// Friday gives 1, so a late download may fix it. Sunday gives 2, which points to
				// an old file.
				if (daysDiff == 1) {
					result = " - Missing data for last trading day.";
					textColor = Color.red;
					oldResult = "Result is not upto date. Missing last day's data. Try again later today or Sunday";
				}
				else {
					result = " - Missing data for last trading day. Old data file?";
					textColor = Color.red;
					oldResult = "Delete the ^AORD.csv file and download the data again OR manually edit the file.";
					}
				
				msgs += "The last data is for "+DateNumberFormats.dayDateFormat(lastDateInFile);
				return "";
			}	
			
			
			// 0 turns off the optional third moving-average rule in rev5OverMA.
			int ma3 = 0;
			int ma1 = settings.getFastSMA();
			int ma2 = settings.getSlowSMA();
			double cashRate = settings.getCashRate();
			double dropFactor = settings.getDropFactor();
			String cashRatepc = DateNumberFormats.format1Places(cashRate * 100);
			// Fewer than 750 rows, roughly three years of trading days, raises a Throwable. The
			// outer catch turns it into the returned message.
			if (shareData.size() < 750) throw new Throwable("Cannot calculate result for "+
					DateNumberFormats.fullFormat(close.get(close.size()-1).getDate())+"\n"+ 
					"Not enough data in "+settings.getLocalDataFileName()+"   Need at least 3 years data."+"\n"+
					inputFile.getAbsolutePath()+"\n contained data starting from "
					+DateNumberFormats.fullFormat(close.get(0).getDate()));
			
			ExtraResults extras = new ExtraResults();
			// The returned flags follow the settings' switch day. The extras carry a Friday-timed
			// copy plus the profit/loss and drop series behind rule 3.
			DateFlag switchFlagResult = ShareSwitchingRev5.rev5OverMA(close,ma1,ma2,ma3,cashRate, extras, settings.getSWITCH_DAY(), dropFactor);
			DateFlag switchFlagFriday = extras.getSwitchFlagFriday();
			//Name column
			switchFlagFriday.setTitleLessDate("Shares/Cash");
			
			//select the last trading day on or before each Friday
			DateFlag fridaySelectorNotTrimmed  = DateCalculations.dayOnOrBeforeDayOfWeek(switchFlagFriday, Calendar.FRIDAY);
			
			DateValue lastProfitLoss = extras.getProfitLoss();
			// Multiplied by 100 to give the percentage shown in rule 3.
			DateValue lastProfitLossScaled = Calculations.scaled(lastProfitLoss, 100);
			DateValue lastDropRtn = extras.getDropFactorRtn();
			
			//find the last switch date
			int i = switchFlagResult.size() - 1;
			double currentSwitchFlag = switchFlagResult.get(i).getValue();
			for (i--; i >=0; i--) {
				double todaysSwitchFlag = switchFlagResult.get(i).getValue();
				if (todaysSwitchFlag != currentSwitchFlag) {
					lastSwitchDate = DateNumberFormats.fullFormat(switchFlagResult.get(i+1).getDate());
					break;
				}
			}
			// The two rules are rebuilt here so rule 1 and rule 2 can show the moving-average
			// values at the result row. switchFlag is their AND without the profit gate.
			MAClose ma1Close = new MAClose(close,ma1,"ma","ma close "+ma1);
			MAClose ma1Close3 = new MAClose(close,3*ma1,"ma","ma close "+3*ma1);				
			DateFlag ma1Above_3 = Calculations.aAboveB(ma1Close,ma1Close3);
			
			MAClose ma2Close = new MAClose(close,ma2,"ma","ma close "+ma1);
			MAClose ma2Close3 = new MAClose(close,3*ma2,"ma","ma close "+3*ma2);				
			DateFlag ma2Above_3 = Calculations.aAboveB(ma2Close,ma2Close3);
			
			
			DateFlag switchFlag = Calculations.AandB(ma1Above_3,ma2Above_3);
			
			rtnMsg += ("The end date is "+DateNumberFormats.fullFormat(lastDate));
			
			// On daily trading data, 14 rows cover about three weeks, so usually two or three
			// Fridays are selected.
			int noLastDays = 14;
			try {
				int lastRowToPrint = Math.max(switchFlagFriday.size() - noLastDays, 0);
				List<Date> dates = new ArrayList<>();
				List<Boolean> flagResult = new ArrayList<>();
				List<Double> closeValue = new ArrayList<>();
				List<Integer> index = new ArrayList<>();
				//collect the selected Fridays of the last rows, newest first
				for (int row = switchFlagFriday.size() - 1; row >= lastRowToPrint; row--) {
					if (fridaySelectorNotTrimmed.getFlagAsBoolean(row)) {
						index.add(row);
						closeValue.add(close.get(row).getValue());
						dates.add(switchFlagFriday.get(row).getDate());
						flagResult.add(switchFlagFriday.getFlagAsBoolean(row));
					}
				}
				if (!endDateIsToday)
					manualFillData = false;
				long daysDiffFriday = 0;
				boolean currentFlag = false;
				if (dates.size() > 0) {
					// A 0.0 close at the chosen row, such as a padding row added above, stops the
					// run with an error instead of a result.
					if (closeValue.get(0).doubleValue() == 0.0)
						return "Calculation Error:  Last index value used is 0.0 on "+DateNumberFormats.fullFormat(dates.get(0));
					int resultIdx = index.get(0);
					currentFlag = flagResult.get(0);
					lastFriday = DateNumberFormats.fullFormat(dates.get(0));
					result = currentFlag ? "Stay In Shares" : "Stay in Cash";
					// Whole days from that Friday's midnight to the current clock time, truncated.
					// Friday to Sunday afternoon gives 2.
					daysDiffFriday = (new Date().getTime()-dates.get(0).getTime())/(1000L*60*60*24);
					lastFriday = lastFriday + " ("+daysDiffFriday+" days ago)";
					rtnMsg += "\nResult calculated for "+lastFriday+" when share market Closed at "+closeValue.get(0);
					// When data is missing for today's run, the Friday line is blanked and
					// oldResult gets advice chosen by manualFillData.
					if (missingData && endDateIsToday) {
						lastFriday = "";
						if (!manualFillData)
							oldResult = "Result is not upto date. Missing last day's data. Try again later today or Sunday";
						else
							oldResult = "Delete the ^AORD.csv file and download the data again OR manually edit the file.";
					}
					// Shows the flag, both averages at the result row and which way they compare.
					// With ma1 10 it compares MA10 with MA30.
					rule1 = ma1Above_3.getFlagAsString(resultIdx)+"   MA"+ma1+"="
							+DateNumberFormats.format(ma1Close.get(resultIdx).getValue())+" MA"+ma1*3+"="
							+DateNumberFormats.format(ma1Close3.get(resultIdx).getValue())+"  "
							+(ma1Above_3.getFlagAsBoolean(resultIdx) ? "MA"+ma1+">=MA"+ma1*3+"" : "MA"+ma1+"<MA"+ma1*3+"");
					rule2 = ma2Above_3.getFlagAsString(resultIdx)+"   MA"+ma2+"="
							+DateNumberFormats.format(ma2Close.get(resultIdx).getValue())+" MA"+ma2*3+"="
							+DateNumberFormats.format(ma2Close3.get(resultIdx).getValue())+"  "
							+(ma2Above_3.getFlagAsBoolean(resultIdx) ? "MA"+ma2+">=MA"+ma2*3+"" : "MA"+ma2+"<MA"+ma2*3+"");
					// printLastDrop is (1 - drop ratio) × 100, clamped at 0, and any value under
					// 0.01 shows as 0. A ratio of 0.85 prints 15%.
					double lastProfit = lastProfitLoss.get(resultIdx).getValue();
					double lastDrop = lastDropRtn.get(resultIdx).getValue();
					double printLastDrop = 1.0 - lastDrop;
					if (printLastDrop <= 0.0) printLastDrop = 0.0;
					printLastDrop *= 100.0;
					if (printLastDrop < 0.01) printLastDrop = 0.0;
					double printDropFactor = dropFactor * 100.0;
					// This is the same drop test used in lastSwitchProfitable. With dropFactor
					// 0.10, a ratio of 0.85 is below 0.90, so the last profit is ignored.
					if (lastDrop < 1.0 - dropFactor) {
						rule3 = "true   Last Share market drop "+DateNumberFormats.format(printLastDrop)+"% > "
								+DateNumberFormats.format(printDropFactor)
								+"% so just use rule 1 and rule 2 (ignore last profit/loss)";
					}
					else {
						// Otherwise rule 3 holds when the last completed share holding beat cash,
						// shown as a percentage.
						rule3 = (lastProfit >= 0.0 ? "true" : "false")+"   Last Profit/Loss, over "+cashRatepc
								+"% cash rate, using only rule 1 and rule 2  =  "
								+DateNumberFormats.format(lastProfitLossScaled.get(resultIdx).getValue())+"%";
					}
				}
				// A flag change between the last two Fridays is a switch this week: green into
				// shares, red out to cash.
				if (dates.size() > 1) {
					boolean previousFlag = flagResult.get(1);
					if (currentFlag != previousFlag) {
						if (currentFlag) {
							result = "Switch to Shares";
							textColor = Color.green;
						}
						else {
							result = "Exit Shares, switch to Cash";
							textColor = Color.red;
						}
					}
					else {
						// With no change in the final flag, it is still reported as an exit when
						// the plain moving-average rules turned off since the previous Friday.
						int resultIdx = index.get(0);
						boolean currentMAFlag = switchFlag.getFlagAsBoolean(resultIdx);
						if (!currentMAFlag) {
							boolean previousMAFlag = switchFlag.getFlagAsBoolean(index.get(1));
							if (previousMAFlag != currentMAFlag) {
								result = "Exit Shares or stay in Cash";
								textColor = Color.red;
							}
						}
					}
				}
				// Missing data overrides everything above. Otherwise the result is indented by
				// four spaces for display.
				if (missingData && endDateIsToday) {
					result = " - Missing data for last trading day.";
					textColor = Color.red;
				}
				else {
					result = "    "+result;
				}
			}
			catch(Throwable t) {
				// The outer Throwable catch gets this wrapper, whose message is the cause's
				// toString.
				throw new RuntimeException(t);
			}
			// msgs is set only on this path, so the early returns leave it with just the last-data
			// line or empty.
			msgs = rtnMsg;
			return "";
		}
		catch(FileNotFoundException e) {
			System.err.println("Error: "+e.getMessage());
			throw e;
		}
		catch(Throwable t) {
			System.err.println("Error: "+t.getMessage());
			t.printStackTrace();
			// A blank or null message falls back to the throwable's toString, so the caller always
			// gets some text.
			String msg = t.getMessage();
			if (msg != null && msg.trim().length() > 0)
				return msg;
			return t.toString();
		}
	}


	
	
	/**
	 * Rule 1 compares the ma1 average with the 3×ma1 average, and rule 2 does the same for ma2
	 * when ma2 is above 0; the two are ANDed. The result is re-timed to switchDays, a Friday-timed
	 * copy goes into extras, and both are ANDed with lastSwitchProfitable. A null extras skips
	 * every side output.
	 */
	public static DateFlag rev5OverMA(DateValue close,int ma1,int ma2, int ma3 
			,double cashRate,ExtraResults extras, int switchDays, double dropFactor) {
		MAClose ma1Close = new MAClose(close,ma1,"ma","ma close "+ma1);
		MAClose ma1Close3 = new MAClose(close,3*ma1,"ma","ma close "+3*ma1);				
		DateFlag ma1Above_3 = Calculations.aAboveB(ma1Close,ma1Close3);
		DateFlag switchFlag = ma1Above_3;
		if (ma2 > 0) {
			MAClose ma2Close = new MAClose(close,ma2,"ma","ma close "+ma1);
			MAClose ma2Close3 = new MAClose(close,3*ma2,"ma","ma close "+3*ma2);				
			DateFlag ma2Above_3 = Calculations.aAboveB(ma2Close,ma2Close3);
			switchFlag = Calculations.AandB(ma1Above_3,ma2Above_3);
		}
		
		// Passed as null to both fridayCheckSwitchSwitchDay calls.
		DateFlag riseOver5days =null;
		
		DateFlag switchFlag1 = Calculations.fridayCheckSwitchSwitchDay(switchFlag, riseOver5days, switchDays);
		
		if (extras != null) {
			extras.setSwitchFlagFriday(Calculations.fridayCheckSwitchSwitchDay(switchFlag, riseOver5days,Calendar.FRIDAY ) );
			extras.setSwitchNoProfit(switchFlag1);
		}
		DateValue balance=null;
		DateValue profitLoss=null;
		DateValue dropFactorRtn = null;
		if (extras != null) {
			balance= new DateValue("balance", "balance used to caluate if to switch");
			profitLoss = new DateValue("profitLoss", "profit and loss" );
			dropFactorRtn = new DateValue("dropFactor","dropFactor");
		}
		// The profit gate is simulated on the switch-day flags from a 10000 start. The Friday copy
		// is ANDed with the same gate below.
		DateFlag lastProfitable = lastSwitchProfitable(close, switchFlag1, balance , profitLoss,dropFactorRtn,
				cashRate, 10000.0,dropFactor);
		if (extras != null) {
			extras.setBalance(balance);
			extras.setProfitLoss(profitLoss);
			extras.setDropFactorRtn(dropFactorRtn);
			extras.setLastSwitchProfitable(lastProfitable);
		}
		DateFlag result = Calculations.AandB(lastProfitable, switchFlag1);
		
		DateFlag resultOrLong = result;
		DateFlag switchFlagResult = result;
		if (extras != null)
			extras.setSwitchFlagFriday(Calculations.AandB(lastProfitable, extras.getSwitchFlagFriday()));
		
		// An optional third rule of the same form is ANDed into the result and both extras copies.
		if (ma3 > 0) {
			MAClose ma3Close = new MAClose(close,ma3,"ma","ma close "+ma1);
			MAClose ma3Close3 = new MAClose(close,3*ma3,"ma","ma close "+3*ma1);				
			DateFlag ma3Above_3 = Calculations.aAboveB(ma3Close,ma3Close3);
			resultOrLong = Calculations.AandB(result,ma3Above_3) ;
			switchFlagResult = Calculations.AandB(resultOrLong,switchFlag1) ;
			if (extras != null) {
				extras.setSwitchFlagFriday(Calculations.AandB(resultOrLong, extras.getSwitchFlagFriday()));
				extras.setSwitchNoProfit(Calculations.AandB(extras.getSwitchNoProfit(), ma3Above_3));
			}	
		}	
		
		return switchFlagResult;
	}
	
	/**
	 * Follows inSharesSeries from a cash start of startingValue, with simple daily interest in
	 * cash and a fixed number of dollars per index point in shares. Each row outputs 1.0 when the
	 * last completed holding beat cash, or when the index in cash has fallen below (1 -
	 * dropFactor) of the last holding's peak. Otherwise it outputs -1.0. Non-null balance,
	 * profitLoss and dropRatioRtn receive one row per date.
	 */
	public static DateFlag lastSwitchProfitable(IDateValue shareData, DateFlag inSharesSeries, DateValue balance, DateValue profitLoss,
			DateValue dropRatioRtn,
			double cashRate, double startingValue, double dropFactor) {

		// cashRate must be a fraction from 0.0 to 0.2, and startingValue must be positive.
		if (startingValue <= 0) throw new IllegalArgumentException("startingValue cannot be <=0.");
		if (inSharesSeries == null) throw new IllegalArgumentException("inSharesSeries cannot be null.");
		DateFlag rtn = new DateFlag("lastSwProfit", "Last switch was profitable.");
		if (inSharesSeries.size()==0) throw new IllegalArgumentException("inSharesSeries empty");
		if (cashRate < 0.0 || cashRate > 0.2) throw new IllegalArgumentException("cashRate must be between "+
		"0.0 and 0.2 (i.e. 0% to 20%)");
		
		int startIdx = 0;
		boolean inShares = false;
		
		// shareData must contain the first flag date and stay row-aligned from there. The check
		// inside the loop throws at the first date that does not match.
		int shareDataIdx = DateSeries.getIndexForDate(shareData, inSharesSeries.get(startIdx).getDate());
		if (shareDataIdx < 0) throw new IllegalArgumentException("Starting date of inSharesSeries ("+
			DateNumberFormats.format(inSharesSeries.get(startIdx).getDate())+") does not exist in the share data.");
		shareDataIdx -= startIdx;
		double dollarsPerPoint = 0.0;
		Date interestEntryDate = inSharesSeries.get(startIdx).getDate();
		double interestEntryValue = startingValue;
		Date shareEntryDate = inSharesSeries.get(startIdx).getDate();
		double currentValue = startingValue;
		double lastValue = startingValue;
		// The first index level seeds both the shares peak and the cash trough, so the drop ratio
		// starts at 1.
		double lastIdx = shareData.get(shareDataIdx+startIdx).getValue();
		double maxIdxWhileInShares = lastIdx;
		double minIdxWhileInCash = lastIdx;
		double lastProfit = 0.0;
		double dropRatio = 1.0;
		double dropRatioInCash = 1.0;
		double lastProfitPerCent = 0.0;
		// Simple interest: value × (1 + days × rate / 365). 10000 at 5% for 73 days gives 10100.
		double interest = cashRate;
		for (int idx=startIdx; idx < inSharesSeries.size(); idx++) {
			Date today = inSharesSeries.get(idx).getDate();
			if (today.getTime() != shareData.get(shareDataIdx+idx).getDate().getTime())
				throw new IllegalArgumentException("ShareData date ("+
						DateNumberFormats.format(shareData.get(shareDataIdx+idx).getDate())+") at row:"+ (shareDataIdx+idx)+" does not match "
						+ "inShares date ("+DateNumberFormats.format(inSharesSeries.get(idx).getDate())+") at row:"+idx);
			double toDaysIdx = shareData.get(shareDataIdx+idx).getValue();
			TradeDateValue element=null;
			// In shares the peak is tracked and the value moves with the index. The drop ratio
			// stays at what it was on entry.
			if (inShares) {
				if (maxIdxWhileInShares < toDaysIdx) 
					maxIdxWhileInShares = toDaysIdx;
				dropRatioInCash = dropRatio;
				element = new TradeDateValue(inSharesSeries.get(idx).getDate(),dollarsPerPoint * toDaysIdx);
			}
			else {
				// In cash the trough is tracked against the last holding's peak. A peak of 5000
				// and a trough of 4400 give 0.88, below 0.90 for a dropFactor of 0.10.
				if (minIdxWhileInCash > toDaysIdx) minIdxWhileInCash = toDaysIdx;
				dropRatioInCash = minIdxWhileInCash/maxIdxWhileInShares;
				element = new TradeDateValue(inSharesSeries.get(idx).getDate(),
						interestEntryValue * (1+DateSeries.differenceInDays(interestEntryDate, today) * interest / 365.0));
			}
			if (profitLoss != null)
				profitLoss.add(new TradeDateValue(inSharesSeries.get(idx).getDate(), lastProfitPerCent));
			if (dropRatioRtn != null)
				dropRatioRtn.add(new TradeDateValue(inSharesSeries.get(idx).getDate(), dropRatioInCash));					
			
			// Today's output uses state from before today's switch is handled, so a switch on this
			// row affects the next row onward.
			rtn.add(new TradeDateValue(inSharesSeries.get(idx).getDate()
					,lastProfit > 0 || dropRatioInCash < (1.0-dropFactor) ? 1.0 : -1.0
					));
			currentValue = element.getValue();
			if (balance != null) balance.add(element);
			boolean currentFlag = inSharesSeries.getFlagAsBoolean(idx);
			if (inShares != currentFlag) {
				if (inShares) {//today in shares and flag out of shares
					// On exit, profit is the exit value minus the entry value minus the interest
					// the entry value would have earned in cash. Entry 10000 for 100 days at 5%
					// costs 136.99, so an exit at 10300 gives 163.01, or about 1.58%.
					interestEntryDate = inSharesSeries.get(idx).getDate();
					double interestWhileInShares = lastValue * (DateSeries.differenceInDays(shareEntryDate, today) * interest / 365.0);
					interestEntryValue = dollarsPerPoint * toDaysIdx;
					lastProfit = interestEntryValue - lastValue - interestWhileInShares;
					lastProfitPerCent = lastProfit/interestEntryValue;
					// Small non-zero percentages are pushed out to ±1%, so 0.4% is recorded as 1%.
					// An exact 0 stays 0.
					if (lastProfitPerCent > 0 && lastProfitPerCent < 0.01) lastProfitPerCent = 0.01;
					if (lastProfitPerCent < 0 && lastProfitPerCent > -0.01) lastProfitPerCent = -0.01;
					if (PRINT_PERCENT_PROFIT)
						System.out.println("Switching to interest,"+inSharesSeries.get(idx).getDateAsString()+", ShareEntryDate,"+
								DateNumberFormats.format(shareEntryDate)+", lastIdx, "+lastIdx+", interestEntryValue,"+interestEntryValue+
								", currentValue,"+lastValue+" dropRatio:"+dropRatio+", lastProfit ,"+lastProfit+
								", lastProfit%,"+lastProfitPerCent+", interestWhileInShares,"+interestWhileInShares+
								", profit (ignoring interest),"+(interestEntryValue - lastValue));
				}
				else {//today in cash and flag into shares
					// On entry, the cash value with interest buys a fixed number of dollars per
					// point. 10100 at index 5050 gives 2 per point. Peak and trough both restart
					// at the entry level.
					dropRatio = dropRatioInCash;
					shareEntryDate = inSharesSeries.get(idx).getDate();
					double startingOpen = toDaysIdx;
					currentValue = interestEntryValue *
							(1+DateSeries.differenceInDays(interestEntryDate, today) * interest / 365.0);
					dollarsPerPoint = currentValue/startingOpen;
					lastValue = currentValue;
					if (PRINT_PERCENT_PROFIT) {
						System.out.println("Switching to SHARES "+inSharesSeries.get(idx).getDateAsString()+
								" currentValue:"+currentValue+" minIdxWhileInCash:"+minIdxWhileInCash+" maxIdxWhileInShares:"+maxIdxWhileInShares
								+" dropRatio:"+dropRatio+" lastProfit:"+lastProfit+" lastValue:"+lastValue+" interestEntryValue:"+interestEntryValue
								+" interest entryDate:"+DateNumberFormats.format(interestEntryDate)+" today:"+DateNumberFormats.format(today)+" dateDifference:"
								+DateSeries.differenceInDays(interestEntryDate, today));
						System.out.println("DollarsPerPoint "+dollarsPerPoint );
					}
					minIdxWhileInCash = toDaysIdx;
					maxIdxWhileInShares = toDaysIdx;
				}
			}
			inShares = currentFlag;
		}
		return rtn;
	}

/**
 * Holds the side outputs of rev5OverMA. Every field stays null until rev5OverMA sets it.
 */
public static class ExtraResults {
	DateFlag switchNoProfit = null;
	DateFlag switchFlagFriday = null;
	DateFlag lastSwitchProfitable = null;
	DateValue balance=null;
	DateValue profitLoss=null;
	DateValue dropFactorRtn = null;
	public DateValue getBalance() { return balance; }
	public void setBalance(DateValue balance) { this.balance = balance;	}
	public DateValue getProfitLoss() { return profitLoss; }
	public void setProfitLoss(DateValue profitLoss) { this.profitLoss = profitLoss; }
	public DateValue getDropFactorRtn() { return dropFactorRtn; }
	public void setDropFactorRtn(DateValue dropFactorRtn) { this.dropFactorRtn = dropFactorRtn; }
	public void setLastSwitchProfitable(DateFlag lastSwitchProfitable) { this.lastSwitchProfitable = lastSwitchProfitable; }
	public DateFlag getLastSwitchProfitable() {	return lastSwitchProfitable; }
	public void setSwitchFlagFriday(DateFlag switchFlagFriday) { this.switchFlagFriday = switchFlagFriday; }
	public void setSwitchNoProfit(DateFlag switchNoProfit) { this.switchNoProfit = switchNoProfit; }
	public DateFlag getSwitchNoProfit() { return switchNoProfit; }
	public DateFlag getSwitchFlagFriday() {	return switchFlagFriday; }
}

	/** Determine the switching and the all in shares results. */
	public static void results(String startDateStr, DateValue close, int ma1, int ma2,int ma3,double cashRate, String desc,
            Results resultsRev4, Results shares,
            IShareSwitchingSettings settings
            ) {
        int switchDays = settings.getSWITCH_DAY();
    	double startingValue = 10000.0;
        
        // Fixed here rather than taken from settings: cashInt and shareDiv value the back-test,
        // and dropFactor 0.10 feeds the profit gate. The cashRate argument is used only inside
        // rev5OverMA.
        double cashInt = 0.05;
        final double shareDiv = 0.08;
        double dropFactor = 0.10;
        System.out.println(
        		"SwitchR4"+desc+" switch after 1 profit and above ma3 "+" ma1:"+ma1+" ma2:"+ma2+"ma3:"+ma3
        				+" cashInt:"+cashInt+" shareDiv:"+shareDiv+" switchDay:"+DateNumberFormats.dayOfWeekToString(switchDays));
        ExtraResults extras = new ExtraResults();
        DateFlag switchFlagResult = ShareSwitchingRev5.rev5OverMA(close, ma1,ma2,ma3,cashRate,  extras, settings.getSWITCH_DAY(), dropFactor);
        DateValue rev4Result = Switching.switching(close, switchFlagResult, shareDiv, cashInt, startDateStr, startingValue);
        DateValue shareDivValues = Calculations.plusGrowth(close, shareDiv, startDateStr, startingValue);
        DateValue switchingDrop = Calculations.perCentDropFromMax(rev4Result);
			// These titles become the CSV column headers printed by main.
			switchingDrop.setTitleLessDate("switchingDrop");
        DateValue shareDivValuesDrop = Calculations.perCentDropFromMax(shareDivValues);
			shareDivValuesDrop.setTitleLessDate("sharesDrop");
			extras.getSwitchNoProfit().setTitleLessDate("SwtNoProfit");
			switchFlagResult.setTitleLessDate("Swt15_30");
        resultsRev4.setPerformance(rev4Result);
        resultsRev4.setDrops(switchingDrop);
        resultsRev4.setSwitches(switchFlagResult);
        // Shares gets no switch series, as it never switches.
        shares.setPerformance(shareDivValues);
        shares.setDrops(shareDivValuesDrop);
	}
}
