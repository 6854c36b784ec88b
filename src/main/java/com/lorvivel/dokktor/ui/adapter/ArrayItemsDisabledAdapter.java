package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 *
 *
 * This is a adapter to disabled all the components of a spinner
 *
 * Usage:
 * new ArrayItemsDisabledAdapter(context, layout, ArrayList<String>)
 */
public class ArrayItemsDisabledAdapter extends ArrayAdapter<String> {
	// Constructor
	public ArrayItemsDisabledAdapter(Context context, int resourceId, ArrayList<String> objects) {
		// Items are shown but can never be selected or clicked, because both overrides below
		// report every row as disabled.
		super(context, resourceId, objects);
	}

	/**
	 * Returning false makes the list ask isEnabled for each row instead of treating every row as
	 * enabled.
	 */
	public boolean areAllItemsEnabled(){
		return false;
	}

	/**
	 * False for every position, with no range check, so no row reacts to taps.
	 */
	public boolean isEnabled(int position){
		return false;
	}
}
