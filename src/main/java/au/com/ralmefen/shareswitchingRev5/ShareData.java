package au.com.ralmefen.shareswitchingRev5;

/** The rows read from a share data file. */
public class ShareData {

	private final DateValue close;

	/** Creates the share data from its close series. */
	public ShareData(DateValue close) {
		this.close = close;
	}

	/** Gets the close series itself, not a copy. */
	public DateValue getClose() {
		return close;
	}

	/** Gets the number of rows of the close series. */
	public int size() {
		return close.size();
	}
}
