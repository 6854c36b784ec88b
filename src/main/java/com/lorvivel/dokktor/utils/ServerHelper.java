/*
 * Keeps the API base address in a private preferences file named after this class and falls back
 * to SERVER_URL when none is saved. getServer appends the API version path, while getFullUrl
 * prefixes relative resource paths with the bare base address.
 */
package com.lorvivel.dokktor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * This class is aimed to handle all urls 
 * */
public class ServerHelper {
	
	private static final String SERVER = "SERVER";
	private static final String APP_SHARED_PREFS = ServerHelper.class.getSimpleName();
	public static final String SERVER_URL = "http://api-server.example";
	
	public static String getServer(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		String url = sharedPrefs.getString(SERVER, SERVER_URL);
		 // /api/v1 is appended on every call, so a saved value that already ends with it would get
		 // it twice.
		 return url + "/api/v1"; 
	 }
	
	public static void setServer(Context context, String servername) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putString(SERVER, servername);
		// commit writes before returning, so the next getServer call sees the new address.
		prefsEditor.commit();
	 }
	
	/*
	 * Used to get full url resource if url is relative path
	 */
	public static String getFullUrl(Context context, String url){
		SharedPreferences sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		// Only paths that start with a slash are prefixed: "/img/a.png" becomes the base address
		// followed by "/img/a.png", without /api/v1. Null, empty and absolute URLs come back
		// unchanged.
		if(!TextUtils.isEmpty(url) && url.charAt(0) == '/'){
			String baseUrl = sharedPrefs.getString(SERVER, SERVER_URL);
			return baseUrl + url;
		}
		return url;
	}
	
	
	
}
