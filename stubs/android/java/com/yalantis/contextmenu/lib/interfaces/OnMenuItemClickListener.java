/*
 * Stand-in for the Yalantis context-menu library, written for this project: the callback that the
 * hosting Activity implements to hear which menu entry was tapped.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
