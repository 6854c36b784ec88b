/*
 * Formats values for display: hex text for a byte array, rounded distances and abbreviated counts.
 * It also checks email addresses against Android's address pattern.
 */
package com.lorvivel.dokktor.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.DecimalFormat;

public class StringUtils {
	 public static String hexEncode(byte[] aInput){
	        StringBuilder result = new StringBuilder();
	        for (byte b : aInput) {
	          // Each byte becomes two lowercase hex digits, negative ones included, so {-1, 10}
	          // gives "ff0a" and an empty array gives an empty string.
	          result.append(String.format("%02x", b));
	        }

	        return result.toString();
	 }
	 
	 public static String humanizeDistance(float distanceInMeters){
		 String humanizedDistance;
		 // Below 1000 m the fraction is cut off, so 850.7 gives "850 m". Up to 100 km one optional
		 // decimal is kept, so 1234 gives "1.2 km" with the default locale's separator. Above 100
		 // km only whole kilometres are shown, so 150500 gives "150 km", and above 500 km the text
		 // is ">500 km".
		 if(distanceInMeters < 1000){
			 humanizedDistance = (int) distanceInMeters + " m";
		 }else{
			 DecimalFormat df = new DecimalFormat("#.#");
			 double distanceInKm = (double) distanceInMeters / 1000;
			 if(distanceInKm > 500){
				 humanizedDistance = ">500 km";
			 }else if(distanceInKm > 100){
				 humanizedDistance =  (int) distanceInKm + " km";
			 }else{
				 humanizedDistance = df.format(distanceInKm) + " km";
			 }
		 }
		 
		 return humanizedDistance;
	 }
	 
	 public static String humanize(int total){
		 String humanized;
		 if(total < 1000){
			 humanized = String.valueOf(total);
		 }else{
			 String unit = "";
			 if(total > 1000000){
				 // Integer division drops the remainder before formatting, so 2500 gives "2k" and
				 // 3400000 gives "3m", and "#.#" never shows a decimal.
				 total = total / 1000000;
				 unit = "m";
			 }else if(total > 1000){
				 total = total / 1000;
				 unit = "k";
			 }
			 DecimalFormat df = new DecimalFormat("#.#");
			 humanized = df.format(total) + unit;
		 }
		 return humanized;
	 }
	 
	 public static boolean isValidEmail(String email){
		 	// Null and empty strings are rejected before the pattern is applied.
		 	return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	 }
}
