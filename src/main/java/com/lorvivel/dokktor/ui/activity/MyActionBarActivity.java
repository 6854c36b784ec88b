/*
 * Gives subclasses the support action bar in a field and turns on its Up arrow. Pressing Up
 * finishes the activity rather than navigating to a parent screen.
 */
package com.lorvivel.dokktor.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

/**
 * Screen with the action bar. Up leaves the screen; MainActivity replaces the display options
 * with its own custom view.
 */
public class MyActionBarActivity extends MyActivity {

    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a theme that provides an action bar, because the result is used on the next
        // line without a null check.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
