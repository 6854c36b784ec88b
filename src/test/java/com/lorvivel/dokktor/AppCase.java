/*
 * Serves as the base for Robolectric tests and gives every test its own StubServer. The app is
 * pointed at that server through ServerHelper, network permissions are granted and Google
 * Analytics is put in dry-run mode. After each test the main looper is drained, the server is
 * stopped and the ImageLoader singleton is destroyed. Subclasses drive screens with click, text,
 * openProfessional and menuEntry. They synchronise with asynchronous work through waitFor, which
 * keeps idling the main looper so posted work can run between checks. signIn stores a real session
 * from the stub server, so later screens behave as for a signed-in user.
 */
package com.lorvivel.dokktor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.response.LoginResponse;
import com.lorvivel.dokktor.ui.activity.ProfessionalActivity;
import com.lorvivel.dokktor.stubs.server.StubServer;
import com.lorvivel.dokktor.utils.ServerHelper;
import com.lorvivel.dokktor.utils.SettingsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shared test set-up: a fresh stub server on a free loopback port, the app pointed at it, and
 * helpers to sign in and to run the main looper until something holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /**
     * Replaced in every test: created in startServer and stopped in stopServer, so no server state
     * carries from one test to the next.
     */
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Passing 0 leaves the port choice to the server, so tests never compete for a fixed port.
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Set before any screen is built, so the requests the screens make go to this test's stub
        // rather than a configured server.
        ServerHelper.setServer(app, server.getBaseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Dry run keeps analytics hits from being sent while tests run.
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    @After
    public void stopServer() {
        // ButterKnife re-enables clicks (a static flag) through a posted runnable; let it run.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // The image loader is a process-wide singleton; destroying it keeps one test's
        // configuration from reaching the next.
        ImageLoader.getInstance().destroy();
    }

    /** Taps a view and runs what it posts (dialog handlers, ButterKnife's debounce). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both text overloads cast the found view to TextView, so the id must name a TextView or a
     * subclass, else ClassCastException; an id not in the layout gives NullPointerException.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a professional as the lists do and waits until it has loaded. */
    protected ProfessionalActivity openProfessional(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; the places view appearing
        // is used as the sign that the professional's data has arrived and been shown.
        ProfessionalActivity activity = Robolectric.buildActivity(ProfessionalActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.professional_activity_places) != null);
        return activity;
    }

    /** Opens the professional's action-bar context menu and taps an entry; returns the screen it starts. */
    protected static Intent menuEntry(ProfessionalActivity activity, int title) {
        // The context menu opens as a dialog, so the entry is found by its title text in the
        // latest dialog's window and the first match is clicked; a title with no match fails with
        // IndexOutOfBoundsException.
        shadowOf(activity).clickMenuItem(R.id.menu_professional);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a later call will not see it
        // again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idles the main looper until the condition holds, failing after ten seconds.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so one that already holds never fails. The
        // 10 ms sleep gives work on other threads time to finish between rounds of draining the
        // main looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /**
     * Signs in through the app's own API client and stores the session as LoginActivity does.
     */
    protected void signIn(String email, String password, boolean facebook) throws Exception {
        // A one-element array lets the anonymous callback hand the response back to this method's
        // frame.
        final LoginResponse[] result = new LoginResponse[1];
        ApiClientHelper.getInstance(app).login(email, password, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                result[0] = loginResponse;
            }

            @Override
            public void failure(RetrofitError error) {
                // Rethrowing keeps a failed sign-in from being swallowed while waitFor waits for a
                // result that never comes.
                throw error;
            }
        });
        waitFor(() -> result[0] != null);
        // The facebook flag is stored as given and is not checked against the server's answer.
        new SettingsManager(app).setLogin(result[0].getUserId(), result[0].getAccessToken(), result[0].getDate(), facebook);
    }
}
