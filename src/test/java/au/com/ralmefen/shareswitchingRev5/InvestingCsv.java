package au.com.ralmefen.shareswitchingRev5;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntToDoubleFunction;

/** Writes test files in the au.investing.com format: header, newest first, quoted fields. */
class InvestingCsv {

	/** Writes a line for each weekday from first to last; price gives the close of the n-th weekday. */
	static File write(String first, String last, IntToDoubleFunction price) throws IOException {
		List<String> lines = new ArrayList<>();
		int n = 0;
		for (LocalDate day = LocalDate.parse(first); !day.isAfter(LocalDate.parse(last)); day = day.plusDays(1)) {
			if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
			String p = String.format(Locale.ENGLISH, "\"%,.2f\"", price.applyAsDouble(n++));
			lines.add(0, "\""+day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))+"\","+p+","+p+","+p+","+p+",\"\",\"0.00%\"");
		}
		lines.add(0, "\"Date\",\"Price\",\"Open\",\"High\",\"Low\",\"Vol.\",\"Change %\"");
		File file = File.createTempFile("aord", ".csv");
		file.deleteOnExit();
		Files.write(file.toPath(), lines);
		return file;
	}
}
