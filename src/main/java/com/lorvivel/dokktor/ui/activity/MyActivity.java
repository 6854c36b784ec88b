/*
 * Declares the one view field that all screens share; subclasses must check adView for null before
 * using it.
 */
package com.lorvivel.dokktor.ui.activity;

import android.support.v7.app.AppCompatActivity;

import butterknife.InjectView;
import butterknife.Optional;

import com.google.android.gms.ads.AdView;
import com.lorvivel.dokktor.R;

/**
 * Root of every screen. The banner is optional, so layouts without one leave adView null.
 */
public class MyActivity extends AppCompatActivity {

    @InjectView(R.id.ad_view)
    @Optional
    protected AdView adView;
}
