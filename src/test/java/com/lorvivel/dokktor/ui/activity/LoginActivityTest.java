/*
 * Exercises LoginActivity and what follows it against the stub server. It covers e-mail sign-in
 * from the main menu leading to the profile, input checks and server refusals that store no
 * session, registration, and Facebook sign-in through the FacebookLogin test account. It also
 * covers password recovery, and a token the server no longer accepts, which signs the app out and
 * restarts it at login. Each test checks both the screen (result code, toast, dialog, started
 * intent) and what SettingsManager stored.
 */
package com.lorvivel.dokktor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookLogin;
import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.ui.fragment.ProfileFragment;
import com.lorvivel.dokktor.utils.SettingsManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivityTest extends AppCase {

    @After
    public void resetFacebook() {
        // The account is set through a static method, so it outlives the test; it is put back to
        // the value under which the Facebook sign-in succeeds.
        FacebookLogin.setAccount("10001");
    }

    private SettingsManager settings() {
        return new SettingsManager(app);
    }

    /** Fills e-mail and password and taps the given button. */
    private static void submit(Activity login, String email, String password, int button) {
        ((EditText) login.findViewById(R.id.login_activity_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_activity_password)).setText(password);
        // Idling before the click lets ButterKnife's posted re-enable run, so a second submit on
        // the same screen is not swallowed by its debounce.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(button).performClick();
    }

    private void waitForToast(int text) throws Exception {
        String expected = app.getString(text);
        // Only the most recent toast is read, so the expected text must be the last toast shown.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInThenProfileOpensFromMenu() throws Exception {
        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.menu_left_profile);
        // The profile entry needs a session, so the menu starts LoginActivity for result instead
        // of opening the profile.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();

        submit(login, "ana@example.com", "secret1", R.id.login_activity_login);
        // The activity finishes only after the server accepted the credentials.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("u1", settings().getUserId());
        assertFalse(settings().isFacebook());

        // Handing RESULT_OK back makes the main screen go on to the profile it was first asked
        // for.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> main.findViewById(R.id.profile_fragment_name) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof ProfileFragment);
        assertEquals("ana@example.com", ((TextView) main.findViewById(R.id.profile_fragment_username)).getText().toString());
    }

    @Test
    public void refusedSignInsStoreNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Checked before any request: no progress dialog appears.
        submit(login, "not-an-email", "secret1", R.id.login_activity_login);
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        submit(login, "ana@example.com", "12345", R.id.login_activity_register);
        // The message is formatted with the bounds 6 and 50; the five-character password falls
        // below the lower one.
        assertEquals(app.getString(R.string.password_min_max, 6, 50), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        submit(login, "ana@example.com", "wrong-password", R.id.login_activity_login);
        // A wrong password does reach the server and comes back as login_failed; the screen stays
        // open for another try.
        waitForToast(R.string.login_failed);
        assertFalse(login.isFinishing());
        assertFalse(settings().isLoggedIn());

        // An e-mail that already has an account.
        submit(login, "ana@example.com", "secret1", R.id.login_activity_register);
        waitForToast(R.string.email_registered);
        assertFalse(settings().isLoggedIn());
    }

    @Test
    public void registerCreatesAccountAndSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_activity_name)).setText("Nora New");
        submit(login, "nora@example.com", "secret9", R.id.login_activity_register);
        // Registering also stores a session, so isLoggedIn is true without a separate sign-in.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(settings().isLoggedIn());

        // The new account signs in with its password.
        settings().resetUser();
        signIn("nora@example.com", "secret9", false);
        assertTrue(settings().isLoggedIn());
    }

    @Test
    public void facebookSignInSetsIsFacebook() throws Exception {
        signIn("ana@example.com", "secret1", false);
        // The e-mail session is cleared again, so the Facebook path starts signed out.
        settings().resetUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The server does not accept this account: the login fails with a toast and nothing is
        // stored.
        FacebookLogin.setAccount("99999");
        login.findViewById(R.id.login_activity_facebook).performClick();
        waitForToast(R.string.login_failed);
        assertFalse(settings().isLoggedIn());

        FacebookLogin.setAccount("10001");
        // Idling first lets the button's debounce reset, so the second tap is handled.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_activity_facebook).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The accepted Facebook account signs in as user u2, and the session is marked as a
        // Facebook one.
        assertEquals("u2", settings().getUserId());
        assertTrue(settings().isFacebook());
    }

    @Test
    public void passwordRecoveryForKnownAndUnknownAddresses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_activity_recover).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(PasswordRecoveryActivity.class.getName(), started.getComponent().getClassName());
        PasswordRecoveryActivity recovery = Robolectric.buildActivity(PasswordRecoveryActivity.class, started).setup().get();
        EditText email = (EditText) recovery.findViewById(R.id.password_recovery_activity_email);

        email.setText("nobody@example.com");
        // large_button is the recovery screen's submit button; an unknown address gives
        // user_not_registered and keeps the screen open.
        recovery.findViewById(R.id.large_button).performClick();
        waitForToast(R.string.user_not_registered);
        assertFalse(recovery.isFinishing());

        email.setText("ana@example.com");
        // Idling between the two taps clears the debounce, as in submit.
        shadowOf(Looper.getMainLooper()).idle();
        recovery.findViewById(R.id.large_button).performClick();
        waitForToast(R.string.recover_password_sent);
        // A known address gets recover_password_sent and closes the recovery screen.
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void refusedTokenSignsOutAndLandsOnLogin() throws Exception {
        signIn("ana@example.com", "secret1", false);
        // The server forgets the session (as a sign-out elsewhere does); the app still holds it.
        final boolean[] done = new boolean[1];
        // The one-element array carries completion out of the anonymous callback, as in signIn.
        ApiClientHelper.getInstance(app).logout(new Callback<Void>() {
            @Override
            public void success(Void v, Response response) {
                done[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> done[0]);
        // This is the state the test needs: a token still stored locally that the server now
        // refuses.
        assertTrue(settings().isLoggedIn());

        MainActivity main = MainActivityTest.launch(app);
        MainActivityTest.tapMenu(main, R.string.menu_left_profile);
        // The dialog comes after the server answers the profile screen's request, so it is polled
        // for.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.auto_logout), shadowOf(dialog).getMessage().toString());
        // The session is already cleared while the dialog shows, before the user taps anything.
        assertFalse(settings().isLoggedIn());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes login replace the whole task, so going back cannot return
        // to the signed-out main screen.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        TextView message = (TextView) login.findViewById(R.id.login_activity_message);
        // Built from the started intent, the login screen shows the reason for the sign-out in its
        // message view.
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.auto_logout), message.getText().toString());
        submit(login, "ana@example.com", "secret1", R.id.login_activity_login);
        waitFor(login::isFinishing);
        // Opened this way, login starts MainActivity itself on success instead of only returning a
        // result.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
