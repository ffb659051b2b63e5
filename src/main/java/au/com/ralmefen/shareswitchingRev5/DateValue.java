package au.com.ralmefen.shareswitchingRev5;

import java.util.ArrayList;
import java.util.List;

/** A titled series of TradeDateValue rows in date order. */
public class DateValue implements IDateValue {

	private final List<TradeDateValue> rows = new ArrayList<>();
	/** The column's title, shown beside a Date column in CSV output. */
	private String titleLessDate;

	/** Creates an empty series.
	 *
	 * @param title the title, which is also the column's title until setTitleLessDate
	 * @param description what the series holds
	 */
	public DateValue(String title, String description) {
		this.titleLessDate = title;
	}

	/** Adds a row after the last one. */
	public void add(TradeDateValue row) {
		rows.add(row);
	}

	/** Gets the row at an index. */
	@Override public TradeDateValue get(int index) {
		return rows.get(index);
	}

	/** Gets the number of rows. */
	@Override public int size() {
		return rows.size();
	}

	/** Gets the last row. */
	public TradeDateValue getLast() {
		return rows.get(rows.size()-1);
	}

	/** Gives a row as "date,value". */
	public String toCSVString(int row) {
		return get(row).toString();
	}

	/** Sets the column's title, shown beside a Date column in CSV output. */
	public void setTitleLessDate(String titleLessDate) {
		this.titleLessDate = titleLessDate;
	}

	/** Gets the column's title, shown beside a Date column in CSV output. */
	public String getTitleLessDate() {
		return titleLessDate;
	}
}
