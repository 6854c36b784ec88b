package com.lorvivel.dokktor.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the search and map tests. */
public abstract class SearchCase extends AppCase {

    /** Grants the location permission and gives the device a last known location. */
    void locateAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Taps a view and lets its handlers (and ButterKnife's debounce) run. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's list holds at least minRows rows. */
    ListView list(Activity activity, int minRows) throws Exception {
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            return list != null && list.getCount() - list.getFooterViewsCount() >= minRows;
        });
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** The text each loaded row shows in the view textId. */
    static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the last row to the top, which brings the footer into view. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu the action bar holds. */
    static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Taps the form's Find button and opens the screen it starts. */
    static Activity find(Activity main) throws Exception {
        tap(main, R.id.large_button);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Opens the picker the host started, taps row names[0] (a picker it starts gets the rest), returns the result. */
    void pick(Activity host, String... names) throws Exception {
        pick(host, R.id.item_list_item_name, names);
    }

    /** As pick, finding the first row by the text of its view textId. */
    void pick(Activity host, int textId, String... names) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = open(started.intent);
        ListView list = list(picker, 1);
        clickRow(list, rows(list, textId).indexOf(names[0]));
        if (names.length > 1) pick(picker, Arrays.copyOfRange(names, 1, names.length));
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
