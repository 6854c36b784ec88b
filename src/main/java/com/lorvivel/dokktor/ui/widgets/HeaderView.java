/*
 * Adds no behaviour of its own to AppCompatTextView; the three constructors forward to the
 * superclass so it can be created in code or inflated from a layout, with or without a default
 * style.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Title text at the top of the detail screens (place, professional and its sub-screens). Its look
 * comes from the layout; the text is set with the inherited setText.
 */
public class HeaderView extends AppCompatTextView {

	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
