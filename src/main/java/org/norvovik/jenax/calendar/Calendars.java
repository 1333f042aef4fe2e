package org.norvovik.jenax.calendar;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.mail.internet.MailDateFormat;

/**
 * Utility to search for Hour and Minute of TimeZone offset from GMT 
 * and to get a prepared Literal date in xsd format
 */

public class Calendars {
	
	/**
	 * Array slots for the hour and minute in the pairs returned by getHourMinOfTimeZone and read
	 * by parseTimeZoneHourMin.
	 */
	private static final int HOUR = 0;
	private static final int MINUTE = 1;
	
	/**
	 * The hour is truncated toward zero and keeps the offset's sign, while the minute is always
	 * non-negative. For example, -19800000 ms gives {-5, 30}.
	 */
	public static int[] getHourMinOfTimeZone(int rawOffset){
		
		int hour = rawOffset / (60 * 60 * 1000);
		int min = (Math.abs(rawOffset /(60 * 1000)) % 60);
	
		int[] tzHourMin = new int[2];
		tzHourMin[HOUR] = hour;
		tzHourMin[MINUTE] = min;
		return tzHourMin;

	}
	
	/**
	 * @param tz
	 * @return returns an int array with on position 0 the hour 
	 * and on position 1 the minute of the timezone param
	 */
	public static int[] getHourMinOfTimeZone(TimeZone tz){
		
		return getHourMinOfTimeZone(tz.getRawOffset());
	}

	/**
	 * Returns the input unchanged if it already parses as xsd:dateTime or if any later step fails.
	 * Otherwise it is read as a mail-style date and rewritten with its zone offset.
	 */
	public static String getXSDDate(String lexicalDateTime){
		// easiest way is to test if the lexicalDate is already in xsd format
		//if true then return the xsd date
		// otherwise go trough the data structure and try to manipulate the date
		try{
			if( XSDDatatype.XSDdateTime.parse(lexicalDateTime) != null)
				return lexicalDateTime;
		} catch (Exception e){
			
		}
		
		try{

			
			MailDateFormat mdf = new MailDateFormat();
			Date originalDateTime = mdf.parse(lexicalDateTime);
			
			String gmtDateTimeStr = "";
			int colonIndex, j;
			char currentChar;
			
			// The zone designator is searched for after the last colon, past the seconds. The date
			// is parsed again with that designator replaced by GMT, and the difference is the
			// offset. For example, "10:00:00 +0200" gives 7200000 ms.
			colonIndex = lexicalDateTime.lastIndexOf(':');
			if(colonIndex>-1)
				for(j=colonIndex;j<lexicalDateTime.length();j++){
					currentChar = lexicalDateTime.charAt(j);
					if( currentChar  == '-' ||
						currentChar  ==	'+' ||
						Character.isLetter(currentChar)){
							gmtDateTimeStr = lexicalDateTime.substring(0, j);
							gmtDateTimeStr += "GMT";
							break;
					}
				}
			
			Date gmtDateTime = mdf.parse(gmtDateTimeStr);
			
			if( gmtDateTime == null)
				throw new Exception();
			
			long zoneoffset = gmtDateTime.getTime() - originalDateTime.getTime();
			
			TimeZone tz = TimeZone.getTimeZone("GMT");
			tz.setRawOffset((int) zoneoffset);
			Calendar zonedCalendar = Calendar.getInstance(tz); 
			zonedCalendar.setTime(originalDateTime);

			// Creates a date in the timezone specified
			XSDDateTimeTimeZone zonedXsdDate = new XSDDateTimeTimeZone(zonedCalendar, XSDDateTime.FULL_MASK);
			
			return parseTimeZoneHourMin(zonedXsdDate.toString(),(int) zoneoffset);
		}catch (Exception e) {
			//if the exception occured we just return the lexicalDateTime string
			return lexicalDateTime;
		}
	}
	
	
	/**
	 * Parse hour and min from a TimeZone to the Xml schema format
	 * 
	 * @param xsdStringDate that gets append to the on the xsd schema formated hour and min of the timezone string
	 * @param rawOffset that is taken to search for the hour and min of the timezone
	 * @return the formatted xsd string
	 */
	public static String parseTimeZoneHourMin(String xsdStringDate , int rawOffset){
		
		int[] hourMin = getHourMinOfTimeZone(rawOffset);
		return parseTimeZoneHourMin(xsdStringDate, hourMin[HOUR], hourMin[MINUTE]);
	}
	
	/**
	 * Parse hour and min from a TimeZone to the Xml schema format
	 * 
	 * @param xsdStringDate that gets append to the on the xsd schema formated hour and min of the timezone string
	 * @param hour
	 * @param min
	 * @return the formatted xsd string
	 */
	public static String parseTimeZoneHourMin(String xsdStringDate,int hour, int min){
		
		// Single-digit hours are padded: -5 gives "-05", 3 gives "+03" and 0 gives "+00".
		if(Math.abs(hour) < 10){
			if( hour < 0 ){
				xsdStringDate += "-0" + Math.abs(hour);
			} 
			else {
				xsdStringDate += "+0" + hour;
			}
		}
		else if( hour >= 10){
			xsdStringDate += "+" + hour;
		}
		else
			xsdStringDate += hour;
		xsdStringDate += ":";
		
		// Minutes are padded to two digits, so 5 gives "05".
		if(min < 10)
			xsdStringDate += "0" + min;
		else
			xsdStringDate += min;
		
		return xsdStringDate;
	}
}
