package au.com.ralmefen.shareswitchingRev5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the CSV that au.investing.com's All Ordinaries historical-data page downloads: a header
 * line, then a line for each trading day, newest first, each field in double quotes, the date as
 * dd/MM/yyyy and prices with thousands separators. The close is the Price column.
 */
public class ReadCSV_au_investing_com {

	private final File file;
	private Date endDate = null;

	/** Creates a reader of a file. */
	public ReadCSV_au_investing_com(File file) {
		this.file = file;
	}

	/** Sets the last date to read, as yyyy-MM-dd. */
	public void setEndDate(String endDate) {
		this.endDate = DateNumberFormats.parseDate(endDate);
	}

	/**
	 * Reads the rows from startDate (null: from the first) to the end date (none set: to the
	 * last), oldest first.
	 *
	 * @throws java.io.FileNotFoundException when the file is missing
	 * @throws IOException naming the line's number when a line cannot be read
	 */
	public ShareData readFile(String startDate) throws IOException {
		Date start = startDate == null ? null : DateNumberFormats.parseDate(startDate);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		DateValue newestFirst = new DateValue("close", "close newest first");
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			reader.readLine();
			int lineNo = 1;
			String line;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				if (line.trim().isEmpty()) continue;
				try {
					String[] fields = line.trim().split("\",\"");
					Date date = dateFormat.parse(fields[0].replace("\"", ""));
					double price = Double.parseDouble(fields[1].replace("\"", "").replace(",", ""));
					if ((start == null || !date.before(start)) && (endDate == null || !date.after(endDate)))
						newestFirst.add(new TradeDateValue(date, price));
				}
				catch (Exception e) {
					throw new IOException("Cannot read line "+lineNo+" of "+file+": "+line);
				}
			}
		}
		DateValue close = new DateValue("close", "close");
		for (int i = newestFirst.size()-1; i >= 0; i--)
			close.add(newestFirst.get(i));
		return new ShareData(close);
	}
}
