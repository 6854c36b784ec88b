/*
 * Binds the review form's header, comment box and three rating bars to the activity, and routes
 * clicks on large_button to onOpinionClick. inject runs the parent injector first, then looks up
 * and casts each required view. reset nulls the five fields after the parent's reset but leaves
 * the click listener in place.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.widgets.CustomRatingBar;
import com.lorvivel.dokktor.ui.widgets.HeaderView;

public class ProfessionalReviewActivity$$ViewInjector<T extends com.lorvivel.dokktor.ui.activity.ProfessionalReviewActivity>
  extends MyActivity$$ViewInjector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    super.inject(finder, target, source);
    View view;
    // Every lookup here is required, so the layout must hold each id with a view of the cast type,
    // or inject throws.
    view = finder.findRequiredView(source, R.id.professional_review_activity_name, "field 'header'");
    target.header = ((HeaderView)finder.castView(view, R.id.professional_review_activity_name, "field 'header'"));
    view = finder.findRequiredView(source, R.id.professional_review_activity_comments, "field 'comments'");
    target.comments = ((EditText)finder.castView(view, R.id.professional_review_activity_comments, "field 'comments'"));
    view = finder.findRequiredView(source, R.id.professional_review_activity_service, "field 'service'");
    target.service = ((CustomRatingBar)finder.castView(view, R.id.professional_review_activity_service, "field 'service'"));
    view = finder.findRequiredView(source, R.id.professional_review_activity_time, "field 'time'");
    target.time = ((CustomRatingBar)finder.castView(view, R.id.professional_review_activity_time, "field 'time'"));
    view = finder.findRequiredView(source, R.id.professional_review_activity_place, "field 'place'");
    target.place = ((CustomRatingBar)finder.castView(view, R.id.professional_review_activity_place, "field 'place'"));
    // large_button must exist too. Its clicks go through DebouncingOnClickListener, which ignores
    // clicks arriving in quick succession after one it has just handled, so a double tap does not
    // run onOpinionClick twice.
    view = finder.findRequiredView(source, R.id.large_button, "method 'onOpinionClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onOpinionClick();
      }
    });
  }

  public void reset(T target)
  {
    super.reset(target);
    target.header = null;
    target.comments = null;
    target.service = null;
    target.time = null;
    target.place = null;
  }
}
