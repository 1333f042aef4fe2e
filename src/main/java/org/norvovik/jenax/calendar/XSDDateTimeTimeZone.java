package org.norvovik.jenax.calendar;

import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;

import java.util.Calendar;

/**
 * Class XSDDate with extended functionality- that is to be able to get the timezone out of it.
 * 
 */

public class XSDDateTimeTimeZone extends XSDDateTime{

	/**
	 * The parsed time zone, or null if none was given.
	 */
	private int[] timeZone = null;
	
	/**
	 * Returns the inherited array itself, so changes to it alter this value.
	 */
	public int[] getDateArray(){
		return data;
	}
	
	/**
	 * Takes the fields as the calendar shows them in its own zone. The time zone stays null.
	 */
	public XSDDateTimeTimeZone(Calendar dateInput, int mask){
		super(convertCalendarMine(dateInput), mask);
		timeZone = null;
		this.mask = (short) mask;
	}
	
	public XSDDateTimeTimeZone(Object dateInput, int mask, int[] timeZone){
		super(dateInput,mask);

		this.timeZone = timeZone;		
	}
	
	/**
	 * Converts a Calendar into the data array layout used by XSDDateTime
	 * 
	 * @param date
	 * @return the data array
	 */
	private static int[] convertCalendarMine(Calendar date) {
        int[] data = new int[TOTAL_SIZE];

        data[CY] = date.get(Calendar.YEAR);
        // Calendar counts months from 0 and the array counts from 1, so March is 2 in Calendar and
        // 3 here.
        data[M]  = date.get(Calendar.MONTH) + 1;
        data[D] =  date.get(Calendar.DAY_OF_MONTH);
        data[h]  = date.get(Calendar.HOUR_OF_DAY);
        data[m] =  date.get(Calendar.MINUTE);
        data[s] =  date.get(Calendar.SECOND);
        data[ms] =  date.get(Calendar.MILLISECOND);
        data[msscale] =  3;
        data[utc] = 'Z';
        return data;
	}
	
	
	public int[] getTimeZone(){
		return this.timeZone;
	}
	
	/**
	 *  Post-processes the parent result: for time-only values the leading date part up to "-T"
	 *  is removed, and everything from "Z" on is cut off.
	 */
	@Override
	public String toString() {

			String string = super.toString();
			
			if (this.mask == TIME_MASK) {
				string = string.split("-T")[1];
			}
			

			// A string without "Z" passes through whole.
			string = string.split("Z")[0];
		
		return string ;
	}

		
		
}
