/*
 * Stores the signed-in user's id, access token, login time and sign-in kind, plus a first-run
 * flag, in the app's default shared preferences. Each new instance checks a stored schema version
 * and wipes every stored value when it differs from VERSION. isLoggedIn derives the login state
 * from the stored token and user id.
 */
package com.lorvivel.dokktor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Date;

public class SettingsManager  {
	private static int VERSION = 1;
	private static String VERSION_KEY = "version";
	private static String ACCESS_TOKEN = "accessToken";
	private static String FACEBOOK = "facebook";
	private static String USER_ID = "userId";
	private static String LOGIN_DATE = "login_date";
	private static String FIRST_TIME = "first_time";

	Context mContext;
	SharedPreferences mPrefs;


	public SettingsManager(Context context) {
		
		// Main initialization

		mContext = context;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		// Single place for migration: wipe stored values when the version differs
		if(mPrefs.getInt(VERSION_KEY, 0) != VERSION){
			// Clearing must come before the version is written, or the version would be wiped too.
			// On a first run the stored version reads as 0, so the wipe also runs then.
			mPrefs.edit().clear().commit();

			mPrefs.edit().putInt(VERSION_KEY, VERSION).commit();
		}
		
		
	}
	
	/**
	 * loginDate must be non-null; its time is stored as epoch milliseconds.
	 */
	public void setLogin(String userId, String accessToken, Date loginDate, boolean facebook){
		mPrefs.edit().putBoolean(FACEBOOK, facebook)
		             .putString(USER_ID, userId)
		             .putString(ACCESS_TOKEN, accessToken)
		             .putLong(LOGIN_DATE, loginDate.getTime())  
		             .commit();
	}
	
	public String getUserId(){
		return mPrefs.getString(USER_ID, "");
	}
	
	public String getAccessToken() {
		return mPrefs.getString(ACCESS_TOKEN, "");
	}
	
	public long getLoginDate() {
		// Returns 0 when no login is stored or after resetUser.
		return mPrefs.getLong(LOGIN_DATE, 0);
	}

	public void resetUser() {
		// FACEBOOK and FIRST_TIME are left in place, so isFacebook keeps reporting the last
		// sign-in kind.
		mPrefs.edit()
			  .remove(USER_ID)
			  .remove(ACCESS_TOKEN)
			  .remove(LOGIN_DATE)
			  .commit();
	}
	
	private boolean getPreference(String preferenceName) {
		// Unset values read as true, so isFacebook returns true before any login is stored.
		return mPrefs.getBoolean(preferenceName, true);
	}
	private void setPreference(String preferenceName, boolean value) {
		mPrefs.edit().putBoolean(preferenceName, value).commit();
	}
	
	public boolean isFirstTime(){
		return mPrefs.getBoolean(FIRST_TIME, true);
	}
	
	public void setFirstTime(boolean value){
		mPrefs.edit().putBoolean(FIRST_TIME, value).commit();
	}
	
	public boolean isLoggedIn(){
		// Both values must be non-empty; after resetUser both read as empty and this returns
		// false.
		return !TextUtils.isEmpty(getAccessToken()) && !TextUtils.isEmpty(getUserId()) ;
	}
	
	public boolean isFacebook(){
		return getPreference(FACEBOOK);
	}
	

	
	
}
