package au.com.ralmefen.shareswitchingRev5;

/** The simple moving average of a close series. */
public class MAClose extends DateValue {

	/**
	 * Creates one row for each close row, the mean of the last period closes; the first rows,
	 * with fewer closes before them, take the mean of those there are.
	 */
	public MAClose(DateValue close, int period, String title, String description) {
		super(title, description);
		for (int i = 0; i < close.size(); i++) {
			int first = Math.max(0, i-period+1);
			double sum = 0.0;
			for (int j = first; j <= i; j++)
				sum += close.get(j).getValue();
			add(new TradeDateValue(close.get(i).getDate(), sum/(i-first+1)));
		}
	}
}
