/*
 * Stand-in for android-commons' Views helper, written for this project: a findViewById that
 * returns the view already cast to the type the caller asks for.
 */
package com.alexvasilkov.android.commons.utils;

import android.view.View;

public final class Views {

    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
