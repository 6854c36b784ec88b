/*
 * Checks the favourite flow against the stub server. It covers the favourite item in a
 * professional's action bar, the favourites list reached from the main menu, the per-row
 * add/delete button with the count the server returns, the empty state, and the signed-out path
 * that asks to sign in and reloads after login. Rows are compared as one string of name, count and
 * button state, so a single waitFor can poll for the expected row after a toggle.
 */
package com.lorvivel.dokktor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Professional;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavoritesTest extends AppCase {

    /** The action bar's item. ProfessionalActivity builds its menu without super, so the shadow has none. */
    private MenuItem item(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(id);
    }

    private int favoriteIcon(ProfessionalActivity activity) {
        // Visibility is asserted first, so a hidden favourite item fails here instead of quietly
        // reporting an icon.
        MenuItem item = item(activity, R.id.menu_professional_favorite);
        assertTrue(item.isVisible());
        // The drawable's source resource id is what tells the on icon from the off icon.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private ListView favorites() throws Exception {
        // Reaches the list through MainActivity's side menu as a user would, then waits until the
        // list view exists.
        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.my_favorites);
        waitFor(() -> main.findViewById(android.R.id.list) != null);
        return (ListView) main.findViewById(android.R.id.list);
    }

    private String row(ListView list, int i) {
        // getChildAt indexes the laid-out children, so i must be a row currently on screen,
        // counted from the first visible one.
        View row = list.getChildAt(i);
        ImageButton button = (ImageButton) row.findViewById(R.id.favorite_list_activity_button);
        return ((TextView) row.findViewById(R.id.professional_list_item_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.professional_list_item_favorites)).getText() + " "
                + (shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_but_delete_favorite ? "delete" : "add");
    }

    private void toggle(ListView list, int i, String expected) throws Exception {
        // The count comes from the server, so the row is polled until its whole text matches
        // rather than read right after the click.
        list.getChildAt(i).findViewById(R.id.favorite_list_activity_button).performClick();
        waitFor(() -> row(list, i).equals(expected));
    }

    @Test
    public void toggledOnFromTheProfessionalItIsInTheFavouritesList() throws Exception {
        signIn("bruno@example.com", "secret2", true);
        ProfessionalActivity activity = openProfessional(new Intent(app, ProfessionalActivity.class).putExtra(Professional.ID, "pr3"));
        // pr3 is not among this user's favourites yet, so the item starts with the off icon.
        assertEquals(R.drawable.btn_actionbar_favorite_off, favoriteIcon(activity));
        activity.onOptionsItemSelected(item(activity, R.id.menu_professional_favorite));
        waitFor(() -> favoriteIcon(activity) == R.drawable.btn_actionbar_favorite_on);

        ListView list = favorites();
        // The professional just added appears as the third row, with the delete button showing.
        assertEquals("Dr. Carlos Castro 3 delete", row(list, 2));
        // A row opens its professional, whose item shows it as a favourite.
        list.getChildAt(0).findViewById(R.id.favorite_list_item_professional).performClick();
        // The click only records an intent on the main activity; it is then built into a real
        // ProfessionalActivity to check what that screen shows.
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        ProfessionalActivity pr1 = openProfessional(started);
        assertEquals("Dr. Martin Alvarez", ((TextView) pr1.findViewById(R.id.professional_activity_name)).getText().toString());
        assertEquals(R.drawable.btn_actionbar_favorite_on, favoriteIcon(pr1));
    }

    @Test
    public void listRowTogglesOffAndOnWithTheServersCount() throws Exception {
        signIn("ana@example.com", "secret1", false);
        ListView list = favorites();
        assertEquals("Dr. Carlos Castro 2 delete", row(list, 0));
        // Toggling off lowers the shown count from 2 to 1 and switches the button to add; toggling
        // on again restores both.
        toggle(list, 0, "Dr. Carlos Castro 1 add");
        toggle(list, 0, "Dr. Carlos Castro 2 delete");
    }

    @Test
    public void noFavouritesShowsTheEmptyText() throws Exception {
        signIn("gabriela@example.com", "secret7", false);
        // The empty view sits in the same window as the list, so it is looked up from the root
        // view.
        TextView empty = (TextView) favorites().getRootView().findViewById(android.R.id.empty);
        assertEquals(app.getString(R.string.no_favorites), empty.getText().toString());
        // isShown is true only if the view and all its parents are visible, not just the view
        // itself.
        assertTrue(empty.isShown());
    }

    @Test
    public void signedOutTheItemAsksToSignInThenReloads() throws Exception {
        ProfessionalActivity activity = openProfessional(new Intent(app, ProfessionalActivity.class).putExtra(Professional.ID, "pr1"));
        activity.onOptionsItemSelected(item(activity, R.id.menu_professional_favorite));
        // Signed out, the favourite item opens a dialog instead of changing the favourite.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.favorite_login), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The login screen is started for result, which is how the professional screen learns to
        // reload once login returns.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.login_activity_email)).setText("bruno@example.com");
        ((EditText) loginActivity.findViewById(R.id.login_activity_password)).setText("secret2");
        loginActivity.findViewById(R.id.login_activity_login).performClick();
        waitFor(loginActivity::isFinishing);
        // The login's result code is handed back by hand, since Robolectric does not deliver
        // results between separately built activities.
        shadowOf(activity).receiveResult(login, shadowOf(loginActivity).getResultCode(), null);
        // Bruno has pr1 among his favourites, so the reloaded screen shows it on.
        waitFor(() -> activity.findViewById(R.id.professional_activity_name) != null
                && favoriteIcon(activity) == R.drawable.btn_actionbar_favorite_on);
    }
}
