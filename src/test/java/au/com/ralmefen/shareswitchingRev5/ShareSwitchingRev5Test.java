package au.com.ralmefen.shareswitchingRev5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.BeforeClass;
import org.junit.Test;

import au.com.ralmefen.shareswitchingsettings.ShareSwitchingSettings;

/** The jobs of ShareSwitchingRev5 and the rules and error paths that they rest on. */
public class ShareSwitchingRev5Test {

	/** Falls 20% over its first year (260 weekdays), then rises 0.15% a day for three years. */
	static double fallThenRise(int n) {
		return n < 260 ? 5000*(1-0.2*n/260) : 4000*Math.pow(1.0015, n-260);
	}

	/** 2020-01-06 on: falls 0.05% a day for three years, rises 0.15% a day for a year, then drops 2% a day for 15 days. */
	static File longFallRiseDrop;

	@BeforeClass public static void writeFiles() throws Exception {
		longFallRiseDrop = InvestingCsv.write("2020-01-06", "2024-06-28", n -> 6000*Math.pow(0.9995, Math.min(n, 780))
				*Math.pow(1.0015, Math.max(0, Math.min(n, 1040)-780))*Math.pow(0.98, Math.max(0, Math.min(n, 1055)-1040)));
	}

	static String week(String endDate, File file) throws FileNotFoundException {
		return ShareSwitchingRev5.Rev5ShortSwitchesOnly(endDate, file, new ShareSwitchingSettings(), null, false);
	}

	/** Runs the job and gives what it printed. */
	static String printed(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		}
		finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	/** Starts the program with arguments and gives what it printed. */
	static String printedMain(String... args) {
		return printed(() -> {
			try {
				ShareSwitchingRev5.main(args);
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * While the first rows' averages are all the same mean the rules hold, so the first Monday
	 * (row 5, 4980.77) buys shares, sold at a loss once the fall turns MA11 < MA33. In cash the
	 * lowest close over that share period's high is 4000 / 4980.77 = 0.8031 < 1 - 0.10, so the
	 * profit rule is true, and three years of rises put MA11 >= MA33 >= MA99: in shares, rule 3
	 * telling of the 19.69% drop. After three years of falls MA11 < MA33, rule 1 is false: in cash.
	 */
	@Test public void weekResult() throws Exception {
		assertEquals("", week("2025-12-12", InvestingCsv.write("2021-12-13", "2025-12-12", ShareSwitchingRev5Test::fallThenRise)));
		assertEquals("    Stay In Shares", ShareSwitchingRev5.result);
		assertTrue(ShareSwitchingRev5.rule1.startsWith("true") && ShareSwitchingRev5.rule2.startsWith("true"));
		assertTrue(ShareSwitchingRev5.rule3, ShareSwitchingRev5.rule3.startsWith("true   Last Share market drop 19.69%"));
		assertTrue(ShareSwitchingRev5.lastFriday.startsWith("Friday 12 December 2025"));
		assertTrue(ShareSwitchingRev5.msgs.contains("Result calculated for Friday 12 December 2025"));

		assertEquals("", week("2022-12-30", longFallRiseDrop));
		assertEquals("    Stay in Cash", ShareSwitchingRev5.result);
		assertTrue(ShareSwitchingRev5.rule1.startsWith("false"));
	}

	@Test public void dataListing() throws Exception {
		File file = InvestingCsv.write("2026-12-07", "2026-12-11", n -> 1000.5+n*1000);
		String out = printed(() -> {
			try {
				ShareSwitchingRev5.TestRev5ShortSwitchesOnly("2026-12-10", file, new ShareSwitchingSettings(), null, false);
			}
			catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		});
		assertEquals(String.format("2026-12-07,1000.50,2026-12-07,1000.50%n2026-12-08,2000.50,2026-12-08,2000.50%n"
				+"2026-12-09,3000.50,2026-12-09,3000.50%n2026-12-10,4000.50,2026-12-10,4000.50%n"), out);
	}

	@Test public void start() throws Exception {
		LocalDate lastFriday = LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.FRIDAY));
		File file = InvestingCsv.write(lastFriday.minusYears(4).toString(), lastFriday.toString(), ShareSwitchingRev5Test::fallThenRise);
		String out = printedMain(file.getPath());
		assertTrue(out, out.contains("Result:     Stay In Shares") && out.contains("Rule 3: true"));
		assertTrue(out, out.contains("Switching from ") && out.contains("Shares from "));

		String csv = printedMain("-csv", file.getPath());
		assertTrue(csv, csv.contains("Date,switching,shares,switchingDrop,sharesDrop,Swt15_30"));
		int rows = 0;
		for (String line : csv.split("\\R"))
			if (line.matches("\\d{4}-\\d\\d-\\d\\d,[\\d.]+,[\\d.]+,[\\d.]+,[\\d.]+,(true|false)")) rows++;
		assertEquals(Files.readAllLines(file.toPath()).size()-1, rows);
	}

	@Test public void comparison() throws Exception {
		ShareSwitchingSettings settings = new ShareSwitchingSettings();
		DateValue flat = new ReadCSV_au_investing_com(InvestingCsv.write("2022-01-03", "2023-01-03", n -> 5000)).readFile(null).getClose();
		Results switching = new Results();
		Results shares = new Results();
		ShareSwitchingRev5.results("2022-01-03", flat, 11, 33, 0, 0.05, "", switching, shares, settings);
		assertEquals(10800, shares.getPerformance().getLast().getValue(), 50);
		assertEquals(10500, switching.getPerformance().getLast().getValue(), 50);

		DateValue falling = new ReadCSV_au_investing_com(longFallRiseDrop).readFile(null).getClose();
		ShareSwitchingRev5.results("2020-01-06", falling, 11, 33, 0, 0.05, "", switching, shares, settings);
		assertEquals(0.0, shares.getDrops().get(0).getValue(), 0.0);
		assertTrue(shares.getDrops().getLast().getValue() > 0);
	}

	@Test public void tradingDays() {
		ShareSwitchingSettings settings = new ShareSwitchingSettings();
		assertEquals("2026-12-14", DateNumberFormats.format(ShareSwitchingRev5.nextTradingDay(DateNumberFormats.parseDate("2026-12-11"), settings)));
		assertTrue(!ShareSwitchingRev5.isNextDayATradingDay(DateNumberFormats.parseDate("2026-12-11"), settings));
		settings.setNoTradingDates(new String[] {"Christmas 2026-12-25"});
		assertEquals("2026-12-28", DateNumberFormats.format(ShareSwitchingRev5.nextTradingDay(DateNumberFormats.parseDate("2026-12-24"), settings)));
	}

	@Test public void weekReports() throws Exception {
		week("2023-02-10", longFallRiseDrop);
		assertEquals("    Switch to Shares", ShareSwitchingRev5.result);
		week("2024-01-12", longFallRiseDrop);
		assertEquals("    Exit Shares, switch to Cash", ShareSwitchingRev5.result);

		File toThursday = InvestingCsv.write("2026-11-02", "2026-11-12", n -> 5000);
		week("2026-11-14", toThursday);
		assertEquals(" - Missing data for last trading day.", ShareSwitchingRev5.result);
		week("2026-11-15", toThursday);
		assertEquals(" - Missing data for last trading day. Old data file?", ShareSwitchingRev5.result);
		// A report that ends early keeps none of the rules of the call before it.
		assertEquals("", ShareSwitchingRev5.rule1 + ShareSwitchingRev5.lastSwitchDate);

		assertTrue(week("2021-06-04", longFallRiseDrop).contains("Not enough data"));
		assertTrue(week("12/11/2026", longFallRiseDrop).contains("12/11/2026"));
	}

	@Test(expected = FileNotFoundException.class) public void missingFile() throws Exception {
		week("2026-12-11", new File("no such file.csv"));
	}

	static DateFlag series(double... values) {
		DateFlag rtn = new DateFlag("series", "daily from 2026-12-01");
		for (int i = 0; i < values.length; i++)
			rtn.add(new TradeDateValue(String.format("2026-12-%02d", i+1), values[i]));
		return rtn;
	}

	/** Cash, one day in shares, then cash: the profit flag judges the last completed share trade. */
	@Test public void lastSwitchProfitable() {
		DateFlag inShares = series(-1, 1, -1, -1, -1);
		// Lost 5% in shares: -1 until the cash-period low over the share high, 89/100, is below 0.90.
		DateFlag afterLoss = ShareSwitchingRev5.lastSwitchProfitable(series(100, 100, 95, 95, 89), inShares, null, null, null, 0.05, 10000, 0.10);
		assertEquals("-1.0 -1.0 -1.0 -1.0 1.0 ", values(afterLoss));
		DateFlag afterWin = ShareSwitchingRev5.lastSwitchProfitable(series(100, 100, 110, 110, 110), inShares, null, null, null, 0.05, 10000, 0.10);
		assertEquals("-1.0 -1.0 -1.0 1.0 1.0 ", values(afterWin));
		// Share data from the day before the flags: the fall in cash is measured from the flags' first close.
		DateFlag fromDayBefore = series(200, 100, 100, 95, 95);
		DateFlag inCash = series(-1, -1, -1, -1);
		for (int i = 0; i < inCash.size(); i++)
			inCash.get(i).getDate().setTime(fromDayBefore.get(i+1).getDate().getTime());
		assertEquals("-1.0 -1.0 -1.0 -1.0 ", values(ShareSwitchingRev5.lastSwitchProfitable(fromDayBefore, inCash, null, null, null, 0.05, 10000, 0.10)));

		DateFlag close = series(100, 100, 100, 100, 100);
		DateFlag skipsADay = series(100, 100, 100, 100, 100);
		skipsADay.get(1).getDate().setTime(skipsADay.get(2).getDate().getTime());
		Runnable[] wrong = {
				() -> ShareSwitchingRev5.lastSwitchProfitable(close, inShares, null, null, null, 0.05, 0, 0.10),
				() -> ShareSwitchingRev5.lastSwitchProfitable(close, inShares, null, null, null, 0.3, 10000, 0.10),
				() -> ShareSwitchingRev5.lastSwitchProfitable(skipsADay, inShares, null, null, null, 0.05, 10000, 0.10)};
		for (Runnable call : wrong) {
			try {
				call.run();
				throw new AssertionError("no IllegalArgumentException");
			}
			catch (IllegalArgumentException expected) {
			}
		}
	}

	static String values(IDateValue series) {
		String rtn = "";
		for (int i = 0; i < series.size(); i++)
			rtn += series.get(i).getValue()+" ";
		return rtn;
	}
}
