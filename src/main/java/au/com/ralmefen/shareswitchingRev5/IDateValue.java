package au.com.ralmefen.shareswitchingRev5;

/** A series of TradeDateValue rows in date order. */
public interface IDateValue {

	/** Gets the row at an index. */
	public TradeDateValue get(int index);

	/** Gets the number of rows. */
	public int size();
}
