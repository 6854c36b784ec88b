/*
 * Declares what a page indicator supports: binding to a ViewPager, optionally at a start page,
 * refreshing after data changes, forwarding page events and jumping to a page. Extending
 * OnPageChangeListener lets it receive the pager's events.
 */
package com.lorvivel.dokktor.ui.widgets.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void notifyDataSetChanged();

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener changeListener);

    public void setCurrentItem(int item);
}
