/*
 * Holds shared constants as implicitly public static final interface fields: string keys, password
 * length limits, profile image dimensions, a default map zoom and position, and two fixed strings.
 */
package com.lorvivel.dokktor.utils;

public interface Constants {
	
	public static final String CATEGORY = "category";
	public static final String CATEGORY_TEXT = "categoryText";
	
	public static final String INSURANCE = "insurance";
	public static final String INSURANCE_PLAN_TEXT = "insurancePlanText";


	
	public static final String QUERY = "query";
	public static final String PLACE = "place";
	public static final String PLACE_TYPE = "placeType";
	public static final String LOCATION = "location";
	
	

	public static final String TEST_DEVICE = "63C00248B9CA6EB119DBF080922B2556";
	/**
	 * Upper and lower limits for password length.
	 */
	public static final int MAX_PASSWORD_LENGTH = 50;
	public static final int MIN_PASSWORD_LENGTH = 6;
	
	public static final int PROFILE_IMAGE_WIDTH = 512;
	public static final int PROFILE_IMAGE_HEIGHT = 512;
	/**
	 * The zoom is a float while the default position is a latitude and longitude pair of doubles.
	 */
	public static final float MAP_ZOOM = 13;
	public static final double LATITUDE = 8.9936;
	public static final double LONGITUDE = -79.51973;
	public static final String LAST_KNOWN_LOCATION = "lastKnownLocation";
	
	public static final String COMPANY_URL = "http://www.vendor.example";
	
	public static final String PLAN = "plan";


}
