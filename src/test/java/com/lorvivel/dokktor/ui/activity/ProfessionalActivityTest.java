/*
 * Checks a professional's screen, its menu entries and its reviews, all reached through the same
 * path a user takes. professionalIntent runs a name search from the home screen and captures the
 * intent that tapping the first result sends. Each test then builds the professional screen from
 * that intent, so the whole route is covered. The review tests open the review list for a result,
 * sign in when asked and pass each screen's result back by hand. The saved review must travel from
 * the review screen through the list to the professional, which then reloads.
 */
package com.lorvivel.dokktor.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alexvasilkov.foldablelayout.UnfoldableView;
import com.lorvivel.dokktor.AppCase;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.utils.ServerHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A professional's screen and its reviews. */
public class ProfessionalActivityTest extends AppCase {

    /** Searches the name from the home screen and returns the intent that tapping the first result sends. */
    private Intent professionalIntent(String query) throws Exception {
        // Each call launches a fresh home screen, so a test may call this more than once without
        // sharing state.
        MainActivity main = MainActivityTest.launch(app);
        ((TextView) main.findViewById(R.id.search_fragment_name)).setText(query);
        main.findViewById(R.id.large_button).performClick();
        // The list screen is built by hand from the intent the search button started, because
        // Robolectric records started activities but never launches them.
        ProfessionalListActivity list = Robolectric.buildActivity(ProfessionalListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The list view and its rows appear only after the fetch, so both the view and a non-empty
        // count are awaited.
        waitFor(() -> list.findViewById(android.R.id.list) != null && ((ListView) list.findViewById(android.R.id.list)).getCount() > 0);
        ListView rows = list.findViewById(android.R.id.list);
        // getChildAt(0) is only non-null once the list has been laid out, which setup() has
        // already done.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return shadowOf(list).getNextStartedActivity();
    }

    private static void tapPlace(ProfessionalActivity activity, int position) {
        ListView places = activity.findViewById(R.id.professional_activity_places);
        // Passes the row view and its position, as a real tap does, then idles the looper so the
        // details can unfold.
        places.performItemClick(places.getChildAt(position), position, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static boolean unfolded(Activity activity) {
        return ((UnfoldableView) activity.findViewById(R.id.professional_activity_place_details)).isUnfolded();
    }

    @Test
    public void showsTheProfessionalAndUnfoldsAPlace() throws Exception {
        ProfessionalActivity activity = openProfessional(professionalIntent("alvarez"));
        assertEquals("Dr. Martin Alvarez", text(activity, R.id.professional_activity_name));
        assertEquals("Cardiology, Internal Medicine", text(activity, R.id.professional_activity_categories));
        // The friend and favourite counts come from the server's fixture data for this
        // professional and are shown as plain text.
        assertEquals("0", text(activity, R.id.professional_activity_friends));
        assertEquals("2", text(activity, R.id.professional_activity_favorites));
        ListView places = activity.findViewById(R.id.professional_activity_places);
        assertEquals(2, places.getCount());
        // p1 is open on Monday, not on Tuesday.
        View row = places.getChildAt(0);
        // An open day is painted with the brand colour and a closed one with some other colour, so
        // the closed check only asserts inequality.
        int on = activity.getResources().getColor(R.color.brand_color);
        assertEquals(on, ((ColorDrawable) row.findViewById(R.id.place_item_mon).getBackground()).getColor());
        assertTrue(on != ((ColorDrawable) row.findViewById(R.id.place_item_tue).getBackground()).getColor());

        tapPlace(activity, 0);
        assertTrue(unfolded(activity));
        assertEquals("Downtown Medical Center", text(activity, R.id.place_details_name));
        assertEquals("Floor 2 - Office B", text(activity, R.id.place_details_office));
        ViewGroup days = activity.findViewById(R.id.place_details_days);
        // One view per opening day is added to place_details_days; a second time range is shown
        // only when the day has one.
        assertEquals(2, days.getChildCount());
        assertEquals("09:00 / 13:00", text(days.getChildAt(0), R.id.place_details_day_first_range));
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.place_details_day_second_range_layout).getVisibility());
        assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.place_details_day_second_range_layout).getVisibility());

        // Two phones open a picker; the chosen one is dialled.
        activity.findViewById(R.id.place_details_phones_layout).performClick();
        // Picking item 0 of the phone picker must dial that number rather than reopen the picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+541150000101", dial.getData().getSchemeSpecificPart());

        activity.findViewById(R.id.place_details_email_layout).performClick();
        // Email goes through a chooser; the mailto intent it wraps is stored in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("malvarez@example.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        // Closed and tapped again before the map is ready: the map then shows the one marker.
        activity.findViewById(R.id.place_details_address_layout).performClick();
        // Dismissing and then reopening before the map is ready must not add a second marker; the
        // marker count below is expected to be 1, not 2.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.place_details_address_layout).performClick();
        shadowOf(getMainLooper()).idle();
        ArrayList<View> markers = new ArrayList<>();
        // Markers are found by the content description "marker" on views inside the map dialog's
        // window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(markers, "marker", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, markers.size());
        ShadowDialog.getLatestDialog().dismiss();

        // Back folds the details first; the second place refills them; Up folds too.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Back must fold the details first and leave the activity running.
        assertFalse(unfolded(activity));
        assertFalse(activity.isFinishing());
        tapPlace(activity, 1);
        assertEquals("City General Hospital", text(activity, R.id.place_details_name));
        // The Up button (android.R.id.home) must fold the details the same way as back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(getMainLooper()).idle();
        assertFalse(unfolded(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With the details already folded, back now finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensProfileAndCategories() throws Exception {
        ProfessionalActivity activity = openProfessional(professionalIntent("benitez"));

        // Dra. Benitez has no awards and no certifications: those sections are hidden.
        ProfessionalProfileActivity profile = Robolectric.buildActivity(ProfessionalProfileActivity.class,
                menuEntry(activity, R.string.professional_profile)).setup().get();
        // Sections with nothing in them are hidden with GONE, while education, which has content
        // here, stays VISIBLE.
        assertEquals(View.GONE, profile.findViewById(R.id.professional_profile_activity_layout_award).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.professional_profile_activity_layout_certification).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.professional_profile_activity_layout_education).getVisibility());

        ProfessionalCategoryActivity categories = Robolectric.buildActivity(ProfessionalCategoryActivity.class,
                menuEntry(activity, R.string.professional_category)).setup().get();
        ListView list = categories.findViewById(R.id.professional_category_list);
        // The category list shows two views: the master row for the category, then a plain
        // TextView for its one sub-category.
        assertEquals(2, list.getChildCount());
        assertEquals("Cardiology", text(list.getChildAt(0), R.id.expandable_item_master_name));
        assertEquals("Electrocardiogram", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void failedFetchShowsRetryAndRetryLoads() throws Exception {
        // The intent is captured first, while the server still answers, because the search and
        // list it needs would fail after the switch.
        Intent intent = professionalIntent("alvarez");
        // Points requests at a loopback port where the fetch fails, so the screen shows its retry
        // container instead of content.
        ServerHelper.setServer(app, "http://127.0.0.1:9");
        ProfessionalActivity activity = Robolectric.buildActivity(ProfessionalActivity.class, intent).setup().get();
        View retry = activity.findViewById(R.id.loading_activity_retry_container);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        ServerHelper.setServer(app, server.getBaseUrl());
        ((ViewGroup) retry).getChildAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.professional_activity_places) != null);
        assertEquals("Dr. Martin Alvarez", text(activity, R.id.professional_activity_name));
    }

    // ------------------------------------------------------------------ reviews

    private ProfessionalReviewListActivity openReviews(ProfessionalActivity activity) throws Exception {
        activity.findViewById(R.id.professional_activity_reviews).performClick();
        // The reviews screen is started for a result, so its intent is read from the for-result
        // queue, not from getNextStartedActivity.
        ProfessionalReviewListActivity list = Robolectric.buildActivity(ProfessionalReviewListActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> list.findViewById(android.R.id.list) != null);
        return list;
    }

    private static float rating(Activity activity, int id) {
        return ((RatingBar) activity.findViewById(id)).getRating();
    }

    /** Taps a rating bar as a finger does, on star n (0 = its left edge, which clears it). */
    private static void touch(Activity activity, int id, int stars) {
        View bar = activity.findViewById(id);
        // width is the bar's area without its padding, split into five equal stars.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Aims 0.3 of a star left of star n's right edge: with width 500 and n = 3, x = padding +
        // 500 × 2.7 / 5 = padding + 270, inside the third star. With n = 0, x = padding − 30, left
        // of the first star, which clears the rating.
        float x = bar.getPaddingLeft() + width * (stars - 0.3f) / 5, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and then an UP at the same point make one tap; the 50 ms gap only separates their
        // event times.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private ProfessionalReviewActivity openReviewScreen(Intent intent) throws Exception {
        ProfessionalReviewActivity review = Robolectric.buildActivity(ProfessionalReviewActivity.class, intent).setup().get();
        // The review screen's rating bars exist only after its data has loaded, so the service bar
        // is awaited.
        waitFor(() -> review.findViewById(R.id.professional_review_activity_service) != null);
        return review;
    }

    @Test
    public void reviewsPageByPageAndAWrittenReviewShowsUp() throws Exception {
        ProfessionalActivity activity = openProfessional(professionalIntent("alvarez"));
        ProfessionalReviewListActivity list = openReviews(activity);
        assertEquals(4.0f, rating(list, R.id.professional_review_list_rating), 0.01);
        ListView rows = list.findViewById(android.R.id.list);
        // The adapter holds two rows that are not reviews, so 10 here means one full first page of
        // reviews.
        assertEquals(10, rows.getAdapter().getCount() - 2);
        // Scrolling to the end loads the second page.
        rows.setSelection(10);
        waitFor(() -> rows.getAdapter().getCount() - 2 == 11);

        // Signed out, the button signs in first, then opens the review screen.
        list.findViewById(R.id.large_button).performClick();
        // Signed out, the button starts LoginActivity for a result rather than the review screen.
        Intent login = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn("ana@example.com", "secret1", false);
        // Sign-in happens outside the login screen, and then a RESULT_OK is handed back, which
        // makes the list go on to open the review screen.
        shadowOf(list).receiveResult(login, Activity.RESULT_OK, new Intent());
        Intent reviewIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        ProfessionalReviewActivity review = openReviewScreen(reviewIntent);
        // Scores of 1, 2 and 3 stars are given to service, time and place; the place score of 3 is
        // read back later from the new list row.
        touch(review, R.id.professional_review_activity_service, 1);
        touch(review, R.id.professional_review_activity_time, 2);
        touch(review, R.id.professional_review_activity_place, 3);
        ((TextView) review.findViewById(R.id.professional_review_activity_comments)).setText("Kind and clear.");
        review.findViewById(R.id.large_button).performClick();
        // The review screen finishes itself once the save succeeds, after which the success toast
        // is checked.
        waitFor(review::isFinishing);
        assertEquals(review.getString(R.string.inf_review_add_ok), ShadowToast.getTextOfLatestToast());

        // The saved result goes back through the list to the professional, which reloads.
        shadowOf(list).receiveResult(reviewIntent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        // Receiving the saved result makes the list finish, so the result can move on to the
        // professional screen.
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The professional screen reloads after the result, so its places list is awaited again.
        waitFor(() -> activity.findViewById(R.id.professional_activity_places) != null);

        // Opened again, the list shows the new review first and the new average (4.0 x 11 and 2.0).
        list = openReviews(activity);
        assertEquals(3.8f, rating(list, R.id.professional_review_list_rating), 0.01);
        // Child 0 is a row that is not a review, so the newest review is child 1.
        View first = ((ListView) list.findViewById(android.R.id.list)).getChildAt(1);
        assertEquals("Ana Gomez", text(first, R.id.professional_review_list_item_name));
        assertEquals("Kind and clear.", text(first, R.id.professional_review_list_item_comment));
        assertEquals(3f, ((RatingBar) first.findViewById(R.id.review_item_place)).getRating(), 0);
    }

    @Test
    public void theEarlierReviewIsLoadedAndEveryScoreIsRequired() throws Exception {
        // Signing in before the screens open means the review button skips the login step.
        signIn("ana@example.com", "secret1", false);
        ProfessionalReviewListActivity list = openReviews(openProfessional(professionalIntent("castro")));
        // Signed in, the button opens the review screen at once, filled with Ana's earlier review.
        list.findViewById(R.id.large_button).performClick();
        ProfessionalReviewActivity review = openReviewScreen(shadowOf(list).getNextStartedActivityForResult().intent);
        // The review screen is filled with the user's existing review for this professional, which
        // comes from the server's data.
        assertEquals("Quick visit.", text(review, R.id.professional_review_activity_comments));
        assertEquals(3f, rating(review, R.id.professional_review_activity_service), 0);
        assertEquals(5f, rating(review, R.id.professional_review_activity_time), 0);
        assertEquals(4f, rating(review, R.id.professional_review_activity_place), 0);

        // Touching at star 0 lands left of the first star and clears the time score, leaving one
        // required score at 0.
        touch(review, R.id.professional_review_activity_time, 0);
        assertEquals(0f, rating(review, R.id.professional_review_activity_time), 0);
        review.findViewById(R.id.large_button).performClick();
        shadowOf(getMainLooper()).idle();
        // Any score at 0 blocks sending and shows rating_required.
        assertEquals(review.getString(R.string.rating_required), ShadowToast.getTextOfLatestToast());
        // Nothing is sent: no "sending" dialog, and the screen stays.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(review.isFinishing());
    }
}
