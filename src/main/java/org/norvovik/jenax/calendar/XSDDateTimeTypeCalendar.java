package org.norvovik.jenax.calendar;

import com.hp.hpl.jena.datatypes.xsd.impl.XSDAbstractDateTimeType;

/**
 * Parses lexical values into XSDDateTimeTimeZone, keeping the zone as an {hour, minute} pair.
 * calendarType selects date, time or dateTime parsing.
 */
public class XSDDateTimeTypeCalendar extends XSDAbstractDateTimeType{

	/**
	 * Set to -1 (no sign) when a parse starts, and updated whenever the superclass calls
	 * findUTCSign during that parse; read right after. The date, time and dateTime types are shared
	 * static instances, so parseValidated is synchronized to keep one parse's index from another's.
	 */
	private int indexUTCSign = 0;
	private int calendarType = 0;
	
	static int DATEGIVEN = 0;
	static int TIMEGIVEN = 1;
	static int DATETIMEGIVEN = 2;
	
	
	/**
	 * Constructor
	 * @param typeName
	 * @param calendarType
	 */
	public XSDDateTimeTypeCalendar( String typeName, int calendarType ) {
		super( typeName );
		this.calendarType = calendarType;
		javaClass = XSDDateTimeTimeZone.class;
	}
	
	/**
	 * @param str lexical value to be parsed
	 * @return Date as an Object
	 */
    @Override
    public synchronized Object parseValidated(String str) {
        int len = str.length();
        int[] date = new int[TOTAL_SIZE];
        int[] timeZone = new int[2];
        indexUTCSign = -1;
        
        // The masks used below are the ones XSDDateTimeTimeZone.toString and Calendars check for;
        // 7 is the year, month and day mask.
        date[utc] = 65;
		
        
        if(calendarType == DATEGIVEN){
	        int end = getDate( str, 0, len, date );
	        parseTimeZone( str, end, len, date, timeZone );
	        // Unlike the other branches, a sign at index 0 is not taken as a zone here.
	        if( indexUTCSign < len && indexUTCSign > 0 ) {
	            timeZone = negativeTZGenerator(str, timeZone);
	            
	        }
	
	        else {
	        	timeZone = null;
	        }
	        return new XSDDateTimeTimeZone( date, 7, timeZone);
        }
        else if(calendarType == TIMEGIVEN){
        	// a fixed placeholder date is used
        	date[CY] = YEAR;
        	date[M] = MONTH;
        	date[D] = DAY;
        	
        	getTime( str, 0, len, date, timeZone );
        	timeZone = negativeTZCheckGenerate(str, timeZone);
        	return new XSDDateTimeTimeZone( date, TIME_MASK, timeZone);
        }
        else { // otherwise it is interpreted as xsd.dateTime
        	
        	// The date part is read before the 'T' and the time part after it.
        	int end = indexOf( str, 0, len, 'T' );
        	getDate( str, 0, end, date );
        	getTime( str, end+1, len, date, timeZone );
			timeZone = negativeTZCheckGenerate(str, timeZone);
			return new XSDDateTimeTimeZone( date, FULL_MASK, timeZone);
        }
    }
    
    
    /**
     * a check for the timezone
     * 
     * @param str
     * @param timeZone
     * @return the time zone, or null if no sign was found
     */
    private int[] negativeTZCheckGenerate(String str, int[] timeZone){
    	// An index outside the string means no sign was recorded, and the zone becomes null.
    	if( indexUTCSign < str.length() && indexUTCSign >=0  ) {
    		timeZone = negativeTZGenerator(str, timeZone);
    	}
    	else
    		timeZone = null;
    	
    	return timeZone;
    }
    
    private int[] negativeTZGenerator(String str, int[] timeZone){
    	// Only the hour is negated, and only when it is not already negative. The minute keeps its
    	// sign.
    	if(str.charAt(indexUTCSign) == '-' && timeZone[hh] >= 0) {
    		timeZone[hh] *=  -1;
    	}    
    	return timeZone;
    }
    
    
    @Override
    protected int findUTCSign(String buffer, int start, int end) {
    	indexUTCSign = super.findUTCSign(buffer, start, end);
    	
    	return indexUTCSign;
    }

}
