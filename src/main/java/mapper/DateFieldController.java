/*
 * Validates field input as day.month.year and shows an info dialog when it is rejected. Null or
 * empty input passes as valid.
 */
package mapper;

import app.dialog.InfoDialog;
import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** Field controller accepting dates.
 * Date format is d.m.yyyy
 */
final class DateFieldController implements Serializable, TitleMatcher {

	private static final long serialVersionUID = 0L;

	DateFieldController() {
	}

	/** Check if the input string is a valid date, show a message if not.
	 * @see app.dialog.InfoDialog
	 */
	@Override
	public final boolean matches(Viewer owner, String item) {
		boolean isDate = isValidDate(item);
		if (!isDate) {
			InfoDialog.showInfo(owner.getManager(), "DateInvalid");
		}
		return isDate;
	}

	private static boolean isValidDate(String date) {
		if (date == null || date.length() <= 0) {
			return true; // empty input is accepted
		}
		int dot1 = date.indexOf('.');
		// The day must be one or two characters before the first dot; "1.2.2020" passes this
		// check, while ".2.2020" and "123.2.2020" fail.
		if (dot1 > 0 && dot1 <= 2) {
			String d = date.substring(0, dot1);
			String monthYear = date.substring(dot1+1, date.length());
			int dot2 = monthYear.indexOf('.');
			if (dot2 > 0 && dot2 <= 2) {
				String m = monthYear.substring(0, dot2);
				int y;
				int day;
				int month;
				try {
					day = Integer.parseInt(d);
					month = Integer.parseInt(m);
					// The year is everything after the second dot, and any text that does not
					// parse as an int rejects the input.
					y = Integer.parseInt( monthYear.substring(dot2+1, monthYear.length())); // after 2nd dot
				} catch (NumberFormatException e) {
					return false;
				}

				Calendar calendar = Calendar.getInstance();
				// isLeapYear below takes the year as its argument, so the fields set here do not
				// affect the leap-year result.
				calendar.set(y, month, day);

				if (month>0 && month <= 12) {
					// February allows 29 days in leap years and 28 otherwise; e.g. 29.2.2023 fails
					// and 29.2.2024 passes.
					if (month == 2) { // check only february
						if (((GregorianCalendar) calendar).isLeapYear(y)) {
							if (day > 29) {
								return false;
							}
						} else {
							if (day > 28) {
								return false;
							}
						}
					} else {
						if (month == 4 || month == 6 || month == 9 || month == 11) {
							if (day > 30) {
								return false;
							}
						} else {
							if (day > 31) {
								return false;
							}
						}
					}
					return true;
				}
				// Month numbers outside 1 to 12 are rejected.
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public final String getName() {
		return "Date";
	}

	@Override
	public final String toString()
	{
		// Yields "FieldControllerDate".
		String value = "FieldController" + this.getName();
		return value;
	}
}
