/*
 * App-wide setup that runs once per process. onCreate gives the image loader singleton its default
 * configuration before any screen loads photos. getTracker builds a single analytics tracker on
 * first use, from a string resource, and returns it to every caller.
 */
package com.lorvivel.dokktor.ui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvivel.dokktor.R;

/**
 * Sets up the shared ImageLoader that PhotoLoader uses, and hands out the analytics tracker.
 */
public class MyApplication extends Application {

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any image is displayed, since the loader singleton refuses to work until
        // it is initialized.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The tracker is created on first use and shared by every screen.
     */
    public synchronized Tracker getTracker() {
        // The method is synchronized, so two threads asking at once still share one tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}
