/*
 * Holds a static helper that fixes a ListView's height. It creates every row from the adapter,
 * measures it, and adds up the rows, the list's padding and the dividers. It then writes the sum
 * into the list's layout params.
 */
package com.lorvivel.dokktor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View helpers.
 */
public class UiUtils {

	/**
	 * Sizes a ListView to the height of all its rows plus the dividers, so it shows every row and
	 * never scrolls (e.g. inside a ScrollView). Call it after setAdapter; with no adapter nothing
	 * changes.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		// Rows are measured at the list's width when it is known, otherwise unbounded.
		int width = listView.getWidth();
		int widthSpec = width > 0
				? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// An unspecified height lets each row report its full natural height rather than one
		// clipped to a limit.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A null convertView makes the adapter build a new row each time, so the work grows
			// with the adapter's count.
			View item = adapter.getView(i, null, listView);
			// Rows inflated without a parent have no layout params, which measure needs.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		// Dividers sit only between rows. For example, three rows of 48 px, 8 px top and bottom
		// padding and a 1 px divider give 16 + 144 + 2 = 162.
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}

		// The list must already have layout params, i.e. be attached to a layout, or setting the
		// height throws NullPointerException; setLayoutParams then asks for a new layout.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
