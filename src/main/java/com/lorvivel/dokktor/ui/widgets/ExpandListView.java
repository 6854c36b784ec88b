/*
 * Lets a ListView report the full height of its rows instead of a scrolling window. A boolean flag
 * switches onMeasure between an unbounded AT_MOST height and the height the parent asks for.
 * Changing the flag through setExpanded triggers a new layout.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that, once expanded, is as tall as all its rows, so it can sit inside a ScrollView
 * without scrolling by itself.
 */
public class ExpandListView extends ListView {
	/**
	 * Starts false, so until setExpanded(true) is called the list measures exactly like a plain
	 * ListView.
	 */
	private boolean expanded = false;

	public ExpandListView(Context context) {
		super(context);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param expanded true to measure the full height of all rows
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		// Without a new layout request the changed flag would only take effect on some unrelated
		// later layout pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// The largest AT_MOST size makes ListView measure every row; the top two bits of a
			// measure spec hold the mode, hence the shift.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
