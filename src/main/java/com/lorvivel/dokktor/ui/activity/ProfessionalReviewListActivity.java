/*
 * Shows a paginated list of reviews for a professional taken from the intent, under a header with
 * its name and rating averages, and offers a button to add a review. Paging goes through the
 * parent's doFetch, doUpdate and getPage hooks: each hook stores a callback in the shared callback
 * field, then getPage sends that callback with the request for the given page. Adding a review
 * requires login, so the button either opens the review screen directly or opens login first.
 * onActivityResult chains a login success into the review screen and a review success into
 * finishing with RESULT_OK.
 */
package com.lorvivel.dokktor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.api.response.PaginatedResponse;
import com.lorvivel.dokktor.api.response.ProfessionalReviewsResponse;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.ui.adapter.ReviewListAdapter;
import com.lorvivel.dokktor.ui.widgets.CustomRatingBar;
import com.lorvivel.dokktor.ui.widgets.HeaderView;
import com.lorvivel.dokktor.ui.widgets.ReviewItemView;
import com.lorvivel.dokktor.utils.SettingsManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfessionalReviewListActivity extends PaginatedListActivity {

    @InjectView(R.id.professional_review_list_activity_name)
    HeaderView header;

    private Professional professional;

    private SettingsManager settings;

    /**
     * Request codes that tell apart the two results handled in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int NEW_REVIEW = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // settings and professional are set before super.onCreate, so any override the parent
        // calls while creating, such as getPage, which reads professional, finds them set.
        settings = new SettingsManager(this);

        String data = getIntent().getStringExtra(Professional.ID);
        professional = new Gson().fromJson(data, Professional.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void doFetch() {
        // callback must be assigned before getPage, since getPage sends whatever the field holds
        // at that moment.
        callback = new ApiUICallback<ProfessionalReviewsResponse>(this) {
            @Override
            public void onError(RetrofitError error) {
                fail();
            }

            @Override
            public void onSuccess(ProfessionalReviewsResponse paginatedResponse, Response response) {
                // The first page builds a new adapter from its items before onFetch handles the
                // response.
                adapter = new ReviewListAdapter(ProfessionalReviewListActivity.this, paginatedResponse.getItems());

                onFetch(paginatedResponse);

                emptyView.setText(R.string.no_reviews);

                header.setText(professional.getDisplayName());

                // The rating views live in headerView, and the averages come from the professional
                // passed in the intent, not from this response.
                CustomRatingBar ratingGeneral = (CustomRatingBar) headerView.findViewById(R.id.professional_review_list_rating);
                ratingGeneral.setScore(professional.getRatingAverage());

                ReviewItemView ratingDetail = (ReviewItemView) headerView.findViewById(R.id.professional_review_list_rating_detail);
                ratingDetail.setRatingPlace(professional.getReview().getPlace());
                ratingDetail.setRatingTime(professional.getReview().getTime());
                ratingDetail.setRatingService(professional.getReview().getService());
            }
        };

        getPage(page);
    }

    @Override
    protected void doUpdate() {
        callback = new ApiUICallback<ProfessionalReviewsResponse>(this) {
            @Override
            public void onError(RetrofitError error) {
                // A failed next-page request is reported to onUpdate as null.
                onUpdate(null);
            }

            @Override
            public void onSuccess(ProfessionalReviewsResponse paginatedResponse, Response response) {
                onUpdate(paginatedResponse);
            }
        };

        // Asks for page + 1; when page is 2, this requests page 3.
        getPage(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @OnClick(R.id.large_button)
    void onButtonClick() {
        // If the user is already logged in then open the new review screen
        if (settings.isLoggedIn()) {
            startReviewActivity();
        } else {
            // Perform login
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    /**
     * Starts the register review activity
     */
    private void startReviewActivity() {
        // Go to the professional rating activity
        Intent intent = new Intent(this, ProfessionalReviewActivity.class);
        // The professional is passed on as JSON under the same Professional.ID key that
        // ProfessionalReviewActivity decodes.
        intent.putExtra(Professional.ID, new Gson().toJson(professional));
        startActivityForResult(intent, NEW_REVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled login, are ignored.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_LOGIN:
                    startReviewActivity();
                    break;
                case NEW_REVIEW:
                    // Passes the new review's success on to this screen's own caller.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
    }

    @Override
    protected int getViewId() {
        return R.layout.professional_review_list_activity;
    }

    @Override
    protected void getPage(int page) {
        ApiClientHelper.getInstance(this).getProfessionalReviews(professional.getId(), page, callback);
    }

    @Override
    protected View getHeader() {
        // Inflated with a null parent, so it is not attached to any view here.
        return LayoutInflater.from(this).inflate(R.layout.professional_review_list_header, null);
    }

    @Override
    protected void initListView(PaginatedResponse paginatedResponse) {
        super.initListView(paginatedResponse);

        // No dividers appear between reviews, and rows do not respond to clicks, in line with the
        // empty onItemClick.
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(null);
    }

    @Override
    protected boolean isSearchEnabled() {
        // Returns false, turning off search for this list.
        return false;
    }
}
