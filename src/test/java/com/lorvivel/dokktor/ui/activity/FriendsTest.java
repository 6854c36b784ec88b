/*
 * Covers the friends screen reached from a professional. A user signed in with Facebook sees the
 * count and the names of friends who know the professional, reached both from the friends row and
 * from the context menu. A professional with no such friends shows the empty text and leaves the
 * grid without an adapter. A user signed in by e-mail is offered to sign out first, and once
 * signed out is offered to sign in. Names are read by building each grid cell straight from the
 * adapter, so they are checked whether or not the grid has laid the cells out.
 */
package com.lorvivel.dokktor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.utils.SettingsManager;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FriendsTest extends AppCase {

    /** Opens a professional as the lists do and waits until it has loaded. */
    private ProfessionalActivity open(String id) throws Exception {
        return openProfessional(new Intent(app, ProfessionalActivity.class).putExtra(Professional.ID, id));
    }

    /** Taps the friends row and builds the friends screen from the intent the professional sends. */
    private FriendsListActivity friends(ProfessionalActivity activity) throws Exception {
        // Clicking the row only records the started intent; the friends screen is then built from
        // that intent, so it gets exactly the extras the professional put in.
        activity.findViewById(R.id.professional_activity_friends_container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsListActivity.class.getName(), started.getComponent().getClassName());
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class, started).setup().get();
        // The empty view's presence shows only that the layout is inflated; each test asserts on
        // its own whether it is shown.
        waitFor(() -> friends.findViewById(R.id.friends_list_activity_empty) != null);
        return friends;
    }

    private String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new cell for every position,
            // independent of what the grid has on screen.
            View cell = grid.getAdapter().getView(i, null, grid);
            // Every name is followed by ';', so two friends read as "A;B;" with a trailing
            // separator.
            names.append(((TextView) cell.findViewById(R.id.friends_list_item_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void facebookUserSeesTheFriendsWhoKnowTheProfessional() throws Exception {
        signIn("bruno@example.com", "secret2", true);
        ProfessionalActivity activity = open("pr1");
        // The row's count, 2, matches the two names the grid lists below.
        assertEquals("2", ((TextView) activity.findViewById(R.id.professional_activity_friends)).getText().toString());
        FriendsListActivity friends = friends(activity);
        assertEquals("Carla Ruiz;Dario Sosa;", names((GridView) friends.findViewById(R.id.friends_list_activity_grid)));
        assertFalse(friends.findViewById(R.id.friends_list_activity_empty).isShown());

        // The context menu's friends entry leads to the same screen.
        Intent started = menuEntry(activity, R.string.title_friends_activity);
        assertEquals(FriendsListActivity.class.getName(), started.getComponent().getClassName());
        // The menu entry sends the same professional id extra as the row.
        assertEquals("pr1", started.getStringExtra(Professional.ID));
    }

    @Test
    public void noFriendsShowsTheEmptyText() throws Exception {
        signIn("bruno@example.com", "secret2", true);
        FriendsListActivity friends = friends(open("pr9"));
        assertTrue(friends.findViewById(R.id.friends_list_activity_empty).isShown());
        // With no friends the grid gets no adapter at all, rather than an empty one.
        assertNull(((GridView) friends.findViewById(R.id.friends_list_activity_grid)).getAdapter());
    }

    @Test
    public void emailUserIsOfferedSignOutThenSignIn() throws Exception {
        signIn("ana@example.com", "secret1", false);
        ProfessionalActivity activity = open("pr1");
        activity.findViewById(R.id.professional_activity_friends_container).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.logout_facebook_login_required), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.sign_out), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polled rather than read at once, because the login screen may start only after work the
        // sign-out posts to the looper.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Signing out clears the stored session as well as opening the login screen.
        assertFalse(new SettingsManager(app).isLoggedIn());

        // Now signed out, the same row offers to sign in.
        activity.findViewById(R.id.professional_activity_friends_container).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.facebook_login_required), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the dialog's click posts before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
