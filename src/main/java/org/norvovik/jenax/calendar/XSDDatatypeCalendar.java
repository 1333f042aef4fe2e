/*
 * Three shared XSD datatypes, dateTime, date and time, each an XSDDateTimeTypeCalendar set by its
 * given flag to parse only that lexical form.
 */
package org.norvovik.jenax.calendar;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;

public class XSDDatatypeCalendar extends XSDDatatype {

	public XSDDatatypeCalendar(String typeName) {
		super(typeName);
	}

	public final static XSDDatatype XSDdateTime = new XSDDateTimeTypeCalendar("dateTime", XSDDateTimeTypeCalendar.DATETIMEGIVEN);
	
	public final static XSDDatatype XSDdate = new XSDDateTimeTypeCalendar("date", XSDDateTimeTypeCalendar.DATEGIVEN);
	
	public final static XSDDatatype XSDtime = new XSDDateTimeTypeCalendar("time", XSDDateTimeTypeCalendar.TIMEGIVEN);
}
