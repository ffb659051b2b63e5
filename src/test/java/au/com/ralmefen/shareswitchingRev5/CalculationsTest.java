/*
 * Tests the investing.com reader's date range and its line-numbered error, the Friday and
 * switch-day flag rules around a holiday, and the moving-average, comparison and rounding sums,
 * each on short hand-built series where 1.0 is true and -1.0 is false.
 */
package au.com.ralmefen.shareswitchingRev5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/** The reader, the Friday rules and the sums that the jobs rest on. */
public class CalculationsTest {

	/**
	 * Each row is "yyyy-MM-dd value", split at the space; a DateFlag can also serve as a close
	 * series.
	 */
	static DateFlag series(String... rows) {
		DateFlag rtn = new DateFlag("series", "series");
		for (String row : rows)
			rtn.add(new TradeDateValue(row.split(" ")[0], row.split(" ")[1]));
		return rtn;
	}

	static String values(IDateValue series) {
		return ShareSwitchingRev5Test.values(series);
	}

	@Test public void reader() throws Exception {
		File file = InvestingCsv.write("2026-12-07", "2026-12-11", n -> 8512.3+n);
		ReadCSV_au_investing_com reader = new ReadCSV_au_investing_com(file);
		DateValue all = reader.readFile(null).getClose();
		// The file is newest first, but the reader gives its weekdays oldest first.
		assertEquals("2026-12-07 2026-12-11", all.get(0).getDateAsString()+" "+all.getLast().getDateAsString());
		assertEquals(8512.3, all.get(0).getValue(), 0.0);
		reader.setEndDate("2026-12-10");
		DateValue cut = reader.readFile("2026-12-08").getClose();
		assertEquals("2026-12-08 2026-12-10", cut.get(0).getDateAsString()+" "+cut.getLast().getDateAsString());
		// Both the start date and the end date are inclusive, so the 8th, 9th and 10th give 3
		// rows.
		assertEquals(3, cut.size());

		Files.write(file.toPath(), Arrays.asList("\"Date\",\"Price\"", "\"11/12/2026\",\"8,512.30\"", "", "\"10/12/2026\",\"n/a\""));
		try {
			reader.readFile(null);
			throw new AssertionError("no IOException");
		}
		catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read line 4 "));
		}
	}

	@Test public void fridayRules() {
		// 2026-04-03 is Good Friday: the Thursday before it is the week's last row.
		DateFlag easter = series("2026-04-01 1", "2026-04-02 1", "2026-04-06 1", "2026-04-10 1");
		// The 1st is false because the next row, the 2nd, is not after Friday the 3rd; the 2nd is
		// true because the 6th is; the 10th is the last row and is itself a Friday.
		assertEquals("-1.0 1.0 -1.0 1.0 ", values(DateCalculations.dayOnOrBeforeDayOfWeek(easter, Calendar.FRIDAY)));
		DateFlag toThursday = series("2026-04-08 1", "2026-04-09 1");
		assertEquals("-1.0 -1.0 ", values(DateCalculations.dayOnOrBeforeDayOfWeek(toThursday, Calendar.FRIDAY)));

		// Only the Friday's flag counts; the Monday's -1 is not checked.
		DateFlag flag = series("2026-12-03 -1", "2026-12-04 1", "2026-12-07 -1", "2026-12-08 -1");
		// The Friday 12-04 row holds the flag 1; Monday 12-07 is the first switch row, so 1.0
		// starts there.
		assertEquals("-1.0 -1.0 1.0 1.0 ", values(Calculations.fridayCheckSwitchSwitchDay(flag, null, Calendar.MONDAY)));
		assertEquals("-1.0 1.0 1.0 1.0 ", values(Calculations.fridayCheckSwitchSwitchDay(flag, null, Calendar.FRIDAY)));
	}

	@Test public void sums() {
		DateFlag close = series("2026-12-07 2", "2026-12-08 4", "2026-12-09 3", "2026-12-10 1", "2026-12-11 5");
		// Means of the last two closes; the first row has only itself.
		MAClose ma2 = new MAClose(close, 2, "ma", "ma close 2");
		// For example, row 2 is (4+3)/2 = 3.5.
		assertEquals("2.0 3.0 3.5 2.0 3.0 ", values(ma2));
		DateFlag closeAbove = Calculations.aAboveB(close, ma2);
		assertEquals("1.0 1.0 -1.0 -1.0 1.0 ", values(closeAbove));
		// Only row 0 has a close equal to its average, so both comparisons hold only there.
		assertEquals("1.0 -1.0 -1.0 -1.0 -1.0 ", values(Calculations.AandB(closeAbove, Calculations.aAboveB(ma2, close))));

		assertEquals("2026-12-11,1.23", new TradeDateValue("2026-12-11", 1.234567).toString());
		assertEquals("2026-12-11,1.23457", new TradeDateValueExtendedPlaces("2026-12-11", 1.234567).toString());
	}
}
