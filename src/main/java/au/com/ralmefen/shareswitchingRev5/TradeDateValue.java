package au.com.ralmefen.shareswitchingRev5;

import java.util.Date;

/** A TradeDateValue holds a date and associated double value. */
public class TradeDateValue {

	private final Date date;
	private final double value;

	/** Creates a TradeDateValue from a date and a value. */
	public TradeDateValue(Date date, double value) {
		this.date = date;
		this.value = value;
	}

	/** Creates a TradeDateValue from a yyyy-MM-dd date and a value, both as String. */
	public TradeDateValue(String dateString, String valueInString) {
		this(dateString, Double.parseDouble(valueInString));
	}

	/** Creates a TradeDateValue from a yyyy-MM-dd date and a value. */
	public TradeDateValue(String dateString, double value) {
		this(DateNumberFormats.parseDate(dateString), value);
	}

	/** Gets the date. */
	public Date getDate() {
		return date;
	}

	/** Gets the value. */
	public double getValue() {
		return value;
	}

	/** Gets the date as yyyy-MM-dd. */
	public String getDateAsString() {
		return DateNumberFormats.format(date);
	}

	/** Gets the value rounded to 2 places. */
	public String getValueAsString() {
		return DateNumberFormats.format(value);
	}

	/** Gives "date,value". */
	@Override public String toString() {
		return getDateAsString()+","+getValueAsString();
	}
}
