package au.com.ralmefen.shareswitchingRev5;

/** The results of one way of investing: its performance, its drops and its switches. */
public class Results {

	private DateValue performance;
	private DateValue drops;
	private DateFlag switches;

	/** Gets the value of the investment on each row. */
	public DateValue getPerformance() { return performance; }
	/** Sets the value of the investment on each row. */
	public void setPerformance(DateValue performance) { this.performance = performance; }
	/** Gets the per cent drop from the maximum performance on each row. */
	public DateValue getDrops() { return drops; }
	/** Sets the per cent drop from the maximum performance on each row. */
	public void setDrops(DateValue drops) { this.drops = drops; }
	/** Gets the switch flags, true in shares. */
	public DateFlag getSwitches() { return switches; }
	/** Sets the switch flags, true in shares. */
	public void setSwitches(DateFlag switches) { this.switches = switches; }
}
