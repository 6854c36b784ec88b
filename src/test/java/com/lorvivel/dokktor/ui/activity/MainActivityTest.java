/*
 * Drives the home screen through Robolectric and checks its left menu and its back-button
 * handling. launch starts the activity from the manifest's launcher intent, and tapMenu opens the
 * menu and clicks an entry by its title resource. ProfessionalActivityTest, InfoScreensTest and
 * PlaceSearchTest reuse both helpers as their way into the app. The first test walks every menu
 * entry and checks the fragment that ends up shown, the login redirect and the logged screen hit.
 * The second checks that back closes the menu before it asks to quit.
 */
package com.lorvivel.dokktor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.fragment.AboutFragment;
import com.lorvivel.dokktor.ui.fragment.ContactFragment;
import com.lorvivel.dokktor.ui.fragment.EmergencyListFragment;
import com.lorvivel.dokktor.ui.fragment.PlaceSearchFragment;
import com.lorvivel.dokktor.ui.fragment.ProfessionalSearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppCase {

    /** Launches the manifest's launcher activity, as the device's launcher does. */
    public static MainActivity launch(android.content.Context app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here if the manifest names a different launcher activity, rather than testing a
        // screen the launcher would never open.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Opens the left menu and taps the entry whose title is the given string. */
    public static void tapMenu(MainActivity activity, int title) {
        activity.findViewById(R.id.actionbar_menu_button).performClick();
        ViewGroup items = (ViewGroup) activity.getWindow().getDecorView().findViewById(com.special.ResideMenu.R.id.layout_left_menu);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Menu entries are matched by a tag holding the title's resource id, not by their
            // visible text, so this works in any locale.
            if (Integer.valueOf(title).equals(item.getTag())) {
                item.performClick();
                // Runs the work the click posted to the main looper, so the menu has closed and
                // the fragment swap is done before the caller asserts.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no child of the left menu carries the title as its tag.
        throw new AssertionError("no menu entry " + title);
    }

    private Fragment shown(MainActivity activity) {
        // The home screen keeps its current content fragment under the tag "fragment"; this
        // returns null if none is attached.
        return activity.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Test
    public void menuEntriesShowTheirScreensAndAreTracked() throws Exception {
        // Clears earlier log lines so that the hit found below can only come from this test.
        ShadowLog.clear();
        MainActivity activity = launch(app);
        assertTrue(shown(activity) instanceof ProfessionalSearchFragment);
        // The search form's name field has to exist for ProfessionalActivityTest, which types into
        // it straight after launch.
        assertNotNull(activity.findViewById(R.id.search_fragment_name));

        tapMenu(activity, R.string.places);
        assertTrue(shown(activity) instanceof PlaceSearchFragment);
        tapMenu(activity, R.string.menu_left_contact);
        assertTrue(shown(activity) instanceof ContactFragment);
        tapMenu(activity, R.string.emergency);
        assertTrue(shown(activity) instanceof EmergencyListFragment);
        tapMenu(activity, R.string.menu_left_about);
        assertTrue(shown(activity) instanceof AboutFragment);
        tapMenu(activity, R.string.menu_left_professional_search);
        assertTrue(shown(activity) instanceof ProfessionalSearchFragment);

        // Signed out, profile and favourites ask for a login first.
        tapMenu(activity, R.string.menu_left_profile);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapMenu(activity, R.string.my_favorites);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A hit for the About screen is logged with its title after "cd="; About is the one screen
        // checked here.
        final String screen = "cd=" + activity.getString(R.string.menu_left_about);
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.contains("Would have sent hit") && item.msg.contains(screen)) return true;
            }
            return false;
        });
    }

    @Test
    public void backClosesTheMenuThenAsksBeforeClosing() throws Exception {
        MainActivity activity = launch(app);
        activity.findViewById(R.id.actionbar_menu_button).performClick();
        activity.onBackPressed();
        // The first back press only closes the menu opened just above, so no dialog may appear
        // yet.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second back press, with the menu already closed, has to open the quit confirmation
        // instead of finishing the activity.
        assertEquals(activity.getString(R.string.close_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's effect is posted, so the looper must run before isFinishing can
        // turn true.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
