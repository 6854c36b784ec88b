/*
 * Converts between dates and text: getDate parses a UTC timestamp with milliseconds, and format
 * renders a date as day and month name, adding the year only when it differs from the current
 * year.
 */
package com.lorvivel.dokktor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	public static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	
	  /**
	   * Returns null instead of throwing when date is null or does not match DATE_FORMAT, so
	   * callers must check the result.
	   */
	  public static Date getDate(String date) {
		  Date myDate = null;
		  try{
			  SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			  // The trailing 'Z' marks UTC.
			  sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			  myDate = sdf.parse(date);
		  }catch(Exception e){
			  
		  }
		  return myDate;
	  }
	  
	  public static String format(Date date){
		  Calendar now = Calendar.getInstance();
		  Calendar cal = Calendar.getInstance();
		  cal.setTime(date);
		String dateFormatAux="dd 'de' MMMM"; 
		// Both calendars use the default time zone, so the year comparison follows local time.
		if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)){
			 dateFormatAux += " 'de' yyyy";
		}
	    // Month names come from the default locale.
	    SimpleDateFormat sdf = new SimpleDateFormat(dateFormatAux);
        return sdf.format(date);
	  } 
}
