package au.com.ralmefen.shareswitchingRev5;

import java.util.Date;

/** A TradeDateValueExtendedPlaces holds a date and associated double value.
 * 
 * It adds to  TradeDateValue the ability to format a value 
 * with five decimal places.
 *
 */
public class TradeDateValueExtendedPlaces extends TradeDateValue {

	/** Creates a TradeDateValueExtendedPlaces.
	 *
	 * @param date the date
	 * @param value the value
	 */
	public TradeDateValueExtendedPlaces(Date date, double value) {
		super(date, value);
	}

	/** Creates a TradeDateValueExtendedPlaces.
	 *
	 * @param dateString a date as String
	 * @param valueInString a value as String
	 */
	public TradeDateValueExtendedPlaces(String dateString, String valueInString) {
		super(dateString, valueInString);
	}

	/** Creates a TradeDateValueExtendedPlaces.
	 *
	 * @param dateString a date as String
	 * @param value the double value
	 */
	public TradeDateValueExtendedPlaces(String dateString, double value) {
		super(dateString, value);
	}
	
	/** Gets the TradeDateValueExtendedPlaces value rounded to 5 places.
	 *
	 * @return the value formatted to 5 places
	 */
	@Override public String getValueAsString() {	
		// Only the text form is rounded to five decimal places. The rounding goes into the
		// returned String and is never stored back, so getValue() is not changed by it.
		return DateNumberFormats.format5Places(getValue());
	}



}
