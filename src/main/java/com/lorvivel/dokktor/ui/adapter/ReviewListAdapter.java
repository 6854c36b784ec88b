/*
 * Fills the rows of a paginated list of reviews with the reviewer's name, the comment, the update
 * date and three rating bars. getView inflates a row and tags it with a ViewHolder on first use,
 * or reads the holder back from a reused row. It then binds the review at the position. Because
 * rows are reused, every bound value is set on each call, including the comment's visibility.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Review;
import com.lorvivel.dokktor.ui.widgets.CustomRatingBar;
import com.lorvivel.dokktor.utils.DateUtils;

import java.util.ArrayList;

public class ReviewListAdapter extends AbstractPaginatedListAdapter {

    static class ViewHolder {
        @InjectView(R.id.professional_review_list_item_comment)
        TextView comment;
        @InjectView(R.id.professional_review_list_item_name)
        TextView name;
        @InjectView(R.id.professional_review_list_item_date)
        TextView date;
        @InjectView(R.id.review_item_service)
        CustomRatingBar service;
        @InjectView(R.id.review_item_time)
        CustomRatingBar time;
        @InjectView(R.id.review_item_place)
        CustomRatingBar place;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Only passes the reviews up; the context used in getView comes from the superclass.
     */
    public ReviewListAdapter(Context context, ArrayList<Review> reviews) {
        super(context, reviews);
    }

    @Override
    protected View getView(int position, View convertView) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        ViewHolder holder;

        if (convertView == null) {
            // The layout is inflated with no parent, and the holder is tagged once here for later
            // reuse.
            convertView = layoutInflater.inflate(R.layout.professional_review_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Review review = (Review) getItem(position);

        holder.name.setText(review.getUser().getName());
        // Visibility is set on both branches, so a reused row that hid an empty comment shows the
        // next non-empty one again.
        if (TextUtils.isEmpty(review.getComments())) {
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.comment.setText(review.getComments());
            holder.comment.setVisibility(View.VISIBLE);
        }
        // The date is read from getUpdatedAt, so the row shows when the review was last updated
        // and is formatted by DateUtils.
        holder.date.setText(DateUtils.format(review.getUpdatedAt()));
        holder.service.setScore(review.getService());
        holder.time.setScore(review.getTime());
        holder.place.setScore(review.getPlace());

        return convertView;
    }

}
