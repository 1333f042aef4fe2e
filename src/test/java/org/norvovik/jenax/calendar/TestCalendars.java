/*
 * Tests the calendar helpers and the XSD date, time and dateTime datatypes, which keep a value's
 * time zone apart from its printed form. Each test calls the code under test directly and compares
 * the result with fixed strings or offset arrays.
 */
package org.norvovik.jenax.calendar;

import com.hp.hpl.jena.datatypes.DatatypeFormatException;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;

import org.junit.Assert;
import org.junit.Test;

public class TestCalendars {

	private static XSDDateTimeTimeZone parse(XSDDatatype type, String lexical) {
		return (XSDDateTimeTimeZone) type.parse(lexical);
	}

	@Test
	public void testMailDateToXSD() {
		// Mail-style dates become XSD dateTime strings: a numeric offset such as +0200 becomes
		// +02:00, and the zone name EST becomes -05:00.
		Assert.assertEquals("2008-06-10T10:00:00+02:00", Calendars.getXSDDate("Tue, 10 Jun 2008 10:00:00 +0200"));
		Assert.assertEquals("2008-06-10T10:00:00-05:30", Calendars.getXSDDate("Tue, 10 Jun 2008 10:00:00 -0530"));
		Assert.assertEquals("2008-06-10T10:00:00-05:00", Calendars.getXSDDate("Tue, 10 Jun 2008 10:00:00 EST"));
		// Input that is already XSD, or is not a date at all, is expected back unchanged.
		Assert.assertEquals("2008-06-10T10:00:00Z", Calendars.getXSDDate("2008-06-10T10:00:00Z"));
		Assert.assertEquals("not a date", Calendars.getXSDDate("not a date"));
	}

	@Test
	public void testTimeZoneOffsets() {
		// -19800000 milliseconds is -5.5 hours, which splits into an hour of -5 and 30 minutes;
		// the sign goes on the hour and the minutes stay positive, as -12, 5 printing -12:05 also
		// shows.
		Assert.assertArrayEquals(new int[] { -5, 30 }, Calendars.getHourMinOfTimeZone(-19800000));
		Assert.assertEquals("T-05:30", Calendars.parseTimeZoneHourMin("T", -19800000));
		Assert.assertEquals("T+00:00", Calendars.parseTimeZoneHourMin("T", 0, 0));
		Assert.assertEquals("T+12:00", Calendars.parseTimeZoneHourMin("T", 12, 0));
		Assert.assertEquals("T-12:05", Calendars.parseTimeZoneHourMin("T", -12, 5));
	}

	@Test
	public void testXSDValuesKeepTheirZone() {
		XSDDateTimeTimeZone dateTime = parse(XSDDatatypeCalendar.XSDdateTime, "2008-06-10T10:00:00-05:30");
		Assert.assertArrayEquals(new int[] { -5, 30 }, dateTime.getTimeZone());
		// toString leaves the zone out, so the zone is read back through getTimeZone instead.
		Assert.assertEquals("2008-06-10T10:00:00", dateTime.toString());
		XSDDateTimeTimeZone time = parse(XSDDatatypeCalendar.XSDtime, "10:00:00+03:00");
		Assert.assertArrayEquals(new int[] { 3, 0 }, time.getTimeZone());
		Assert.assertEquals("10:00:00", time.toString());
		XSDDateTimeTimeZone date = parse(XSDDatatypeCalendar.XSDdate, "2008-06-10Z");
		Assert.assertArrayEquals(new int[] { 0, 0 }, date.getTimeZone());
		Assert.assertEquals("2008-06-10", date.toString());
		// A month of 13 and a space in place of T must both be refused with
		// DatatypeFormatException.
		for (String malformed : new String[] { "2008-13-10T10:00:00", "2008-06-10 10:00" }) {
			try {
				XSDDatatypeCalendar.XSDdateTime.parse(malformed);
				Assert.fail(malformed);
			}
			catch (DatatypeFormatException e) {
				// expected
			}
		}
	}

	/**
	 * A zoneless value has no zone, also right after a zoned one of the same type.
	 */
	@Test
	public void testZonelessValuesHaveNoZoneWhateverCameBefore() {
		String[][] zonedAndZoneless = {
			{ "2008-06-10T10:00:00+01:00", "2008-06-10T10:00:00" },
			{ "10:00:00-03:00", "10:00:00" },
			{ "2008-06-10Z", "12008-06-10" } };
		XSDDatatype[] types = { XSDDatatypeCalendar.XSDdateTime, XSDDatatypeCalendar.XSDtime, XSDDatatypeCalendar.XSDdate };
		for (int i = 0; i < types.length; i++) {
			// The zoneless value is parsed once before and once after a zoned value of the same
			// type, which shows that no zone carries over from an earlier parse.
			Assert.assertNull(parse(types[i], zonedAndZoneless[i][1]).getTimeZone());
			Assert.assertNotNull(parse(types[i], zonedAndZoneless[i][0]).getTimeZone());
			Assert.assertNull(zonedAndZoneless[i][1], parse(types[i], zonedAndZoneless[i][1]).getTimeZone());
		}
	}
}
