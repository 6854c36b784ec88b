/*
 * Tests the home screen's information fragments: contact, emergency numbers, about and the server
 * address setting. Each test launches the home screen with MainActivityTest.launch and switches
 * fragments through its menu, except the server screen, which is added by hand. sendContact is
 * shared by the contact and server tests; it sends a message and waits for the "sent" toast. The
 * messages that arrive are read back from the test server, which shows where requests went.
 */
package com.lorvivel.dokktor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.activity.MainActivity;
import com.lorvivel.dokktor.ui.activity.MainActivityTest;
import com.lorvivel.dokktor.utils.ServerHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contact, emergency numbers, about and the server configuration screen. */
public class InfoScreensTest extends AppCase {

    private static TextView field(MainActivity main, int id) {
        return (TextView) main.findViewById(id);
    }

    private void sendContact(final MainActivity main, String message) throws Exception {
        MainActivityTest.tapMenu(main, R.string.menu_left_contact);
        field(main, R.id.contact_fragment_text).setText(message);
        click(main.findViewById(R.id.large_button));
        // Sending is asynchronous, so the test waits for the contact_sent toast before it reads
        // the server.
        waitFor(() -> main.getString(R.string.contact_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactSendsTheMessageButNotAnEmptyOne() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.menu_left_contact);
        click(main.findViewById(R.id.large_button));
        // An empty message must be refused with comment_required before anything is sent.
        assertEquals(main.getString(R.string.comment_required), ShadowToast.getTextOfLatestToast());
        // No dialog at all means no sending dialog was opened for the empty message.
        assertNull(ShadowDialog.getLatestDialog());

        sendContact(main, "Please add my clinic");
        assertEquals(Collections.singletonList("Please add my clinic"), server.getEmails());
        // A successful send clears the text field.
        assertEquals("", text(main, R.id.contact_fragment_text));
    }

    @Test
    public void emergencyNumbersPageAndDial() throws Exception {
        final MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.emergency);
        waitFor(() -> main.findViewById(android.R.id.list) != null);
        // The fragment's adapter and listView fields are read directly, which works because this
        // test sits in the fragment's package.
        final EmergencyListFragment fragment = (EmergencyListFragment) main.getSupportFragmentManager().findFragmentByTag("fragment");
        assertEquals(10, fragment.adapter.getCount());
        assertTrue(((AdView) main.findViewById(R.id.ad_view)).isLoading());

        // Selecting the last of the first 10 rows scrolls to the end and loads the next page,
        // which brings 3 more, giving 13.
        fragment.listView.setSelection(9);
        waitFor(() -> fragment.adapter.getCount() == 13);
        // A null view is enough here; the position alone picks the number, and row 0 must dial
        // 911.
        fragment.listView.performItemClick(null, 0, 0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("911", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void aboutShowsThisYearAndOpensTheCompanySite() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.menu_left_about);
        // The year is read at run time, so the footer must build its text from the current year,
        // not a fixed one.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(text(main, R.id.about_activity_all_rights_reserved).contains(year));
        click(main.findViewById(R.id.about_activity_company));
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The site opened is whatever URL the about screen displays, so the two cannot drift
        // apart.
        assertEquals(text(main, R.id.about_activity_company_url), browse.getDataString());
    }

    @Test
    public void serverConfigurationStoresTheAddressTheNextRequestUses() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        // A .invalid host never resolves, so the contact send below can only succeed if the server
        // screen's save replaced this address.
        ServerHelper.setServer(app, "http://localhost.invalid");
        // Hosted as MainActivity hosts it when DEBUG builds its menu entry.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, new ServerConfigurationFragment(), "fragment").commitNow();
        field(main, R.id.server_configuration_text).setText(server.getBaseUrl());
        click(main.findViewById(R.id.large_button));
        // The confirmation toast shows that the address was saved.
        assertEquals(main.getString(R.string.inf_server_configuration), ShadowToast.getTextOfLatestToast());

        sendContact(main, "Hello");
        // The message reaching the test server proves the next request used the saved address.
        assertEquals(Arrays.asList("Hello"), server.getEmails());
    }
}
