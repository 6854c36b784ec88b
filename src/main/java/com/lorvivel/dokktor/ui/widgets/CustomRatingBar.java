/*
 * Wraps the platform RatingBar so callers read and write a score through setScore and getScore,
 * which pass straight to setRating and getRating with no conversion. The three constructors only
 * forward to the superclass, so the bar can be built in code or inflated from XML, with or without
 * a default style.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Rating bar read and written as a score. Whether it takes touch input is up to the layout
 * (android:isIndicator); display-only bars may show fractions through their step size.
 */
public class CustomRatingBar extends RatingBar {

	public CustomRatingBar(Context context) {
		super(context);
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param score the score in stars; it is rounded to the bar's step size
	 */
	public void setScore(float score) {
		setRating(score);
	}

	/**
	 * @return the score in stars, 0 when nothing is rated
	 */
	public float getScore() {
		return getRating();
	}
}
