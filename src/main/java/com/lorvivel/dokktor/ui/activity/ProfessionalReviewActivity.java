/*
 * Lets a user rate a professional on service, time and place, add comments, and send that review.
 * onCreate decodes the professional from the intent and calls fetch, which requests the user's
 * existing review. Only when that request succeeds is the layout set and the fields bound,
 * prefilled from any review returned. onOpinionClick checks that all three ratings are set, posts
 * the new review behind a progress dialog and, on success, finishes with RESULT_OK.
 */
package com.lorvivel.dokktor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.api.ApiClientHelper;
import com.lorvivel.dokktor.api.ApiUICallback;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.model.Review;
import com.lorvivel.dokktor.ui.widgets.CustomRatingBar;
import com.lorvivel.dokktor.ui.widgets.HeaderView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfessionalReviewActivity extends LoadingActivity {

    @InjectView(R.id.professional_review_activity_name)
    HeaderView header;
    @InjectView(R.id.professional_review_activity_comments)
    EditText comments;
    @InjectView(R.id.professional_review_activity_service)
    CustomRatingBar service;
    @InjectView(R.id.professional_review_activity_time)
    CustomRatingBar time;
    @InjectView(R.id.professional_review_activity_place)
    CustomRatingBar place;

    private Professional professional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The professional must be decoded before fetch, since the request uses its id.
        String data = getIntent().getStringExtra(Professional.ID);
        professional = new Gson().fromJson(data, Professional.class);

        fetch();
    }

    /**
     * Make a request to get the user review and display the layout.
     */
    @Override
    public void fetch() {
        super.fetch();

        ApiClientHelper.getInstance(this).getReview(professional.getId(), new ApiUICallback<Review>(this) {
            @Override
            public void onError(RetrofitError error) {
                fail();
            }

            @Override
            public void onSuccess(Review review, Response response) {
                // Layout and binding wait for this callback, so header, comments and the rating
                // bars stay null until a review request succeeds. On error only fail() runs, and
                // this code does not set the form's layout.
                setContentView(R.layout.professional_review_activity);
                ButterKnife.inject(ProfessionalReviewActivity.this);

                header.setText(professional.getDisplayName());

                // A null review leaves the comment box and the three bars at their layout
                // defaults.
                if (review != null) {
                    comments.setText(review.getComments());
                    place.setScore(review.getPlace());
                    time.setScore(review.getTime());
                    service.setScore(review.getService());
                }
            }
        });
    }

    @OnClick(R.id.large_button)
    void onOpinionClick() {
        // A score of 0 counts as unrated: with service 4, time 0 and place 5, the toast shows and
        // no request is sent.
        if (service.getScore() == 0 || time.getScore() == 0 || place.getScore() == 0) {
            Toast.makeText(this, R.string.rating_required, Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog dialog = ProgressDialog.show(this, null, getText(R.string.sending));

        // The constructor takes the scores in the order place, service, time, unlike the check
        // above.
        Review review = new Review(professional.getId(), comments.getText().toString(), place.getScore(), service.getScore(), time.getScore());
        ApiClientHelper.getInstance(this).review(review, new ApiUICallback<Void>(this) {
            @Override
            public void onError(RetrofitError error) {
                // The dialog is dismissed on both the error and the success path, so it never
                // outlives the request.
                dialog.dismiss();

                Toast.makeText(
                        ProfessionalReviewActivity.this,
                        R.string.error,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Void v, Response response) {
                dialog.dismiss();

                Toast.makeText(
                        ProfessionalReviewActivity.this,
                        R.string.inf_review_add_ok,
                        Toast.LENGTH_SHORT).show();

                // RESULT_OK tells the caller, such as the review list, that a review was saved.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
