/*
 * Builds a review row with three rating bars for place, time and service. init inflates the row
 * layout, binds the bars, adds the layout as a child and seeds each score from XML attributes. The
 * three setters later overwrite single scores, and they depend on init having bound the bars in
 * every constructor.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;

public class ReviewItemView extends LinearLayout {
    private Context context; 
    private View mView;
    
    @InjectView(R.id.review_item_place) CustomRatingBar ratingPlace;
    @InjectView(R.id.review_item_time) CustomRatingBar ratingTime;
    @InjectView(R.id.review_item_service) CustomRatingBar ratingService;

	public ReviewItemView(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public ReviewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
    	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated without a parent, so the layout's root gets default layout parameters when it
    	// is added as a child below.
    	mView = layoutInflater.inflate(R.layout.review_item, null);
        // Binding before addView works because the bars are looked up inside the inflated tree
        // itself.
        ButterKnife.inject(this, mView);
        addView(mView);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.view_review_item, defStyle, 0);

        // Each score is 0 when its attribute is not set.
        ratingTime.setScore(a.getFloat(R.styleable.view_review_item_view_review_item_time,0));
        ratingPlace.setScore(a.getFloat(R.styleable.view_review_item_view_review_item_place,0));
        ratingService.setScore(a.getFloat(R.styleable.view_review_item_view_review_item_service,0));

        // Recycled only after all three reads, since the array may not be read afterwards.
        a.recycle();

    }
    
    /**
     * Each setter passes its value unchanged to the matching bar, with no range check here.
     */
    public void setRatingTime(float rating){
    	ratingTime.setScore(rating);
    }
    public void setRatingPlace(float rating){
    	ratingPlace.setScore(rating);
    }
    public void setRatingService(float rating){
    	ratingService.setScore(rating);
    }

}
