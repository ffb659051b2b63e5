package au.com.ralmefen.shareswitchingRev5;

/** A series of flags: each row holds 1.0 for true and -1.0 for false. */
public class DateFlag extends DateValue {

	/** Creates an empty flag series. */
	public DateFlag(String title, String description) {
		super(title, description);
	}

	/** Gets a row's flag: true when its value is above 0. */
	public boolean getFlagAsBoolean(int row) {
		return get(row).getValue() > 0;
	}

	/** Gets a row's flag as "true" or "false". */
	public String getFlagAsString(int row) {
		return ""+getFlagAsBoolean(row);
	}
}
