/*
 * Binds the review list's header view to the activity after the paginated-list parent has bound
 * its own views, and sends debounced clicks on large_button to onButtonClick. Beyond what the
 * parent clears, reset clears only header.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.ui.widgets.HeaderView;

public class ProfessionalReviewListActivity$$ViewInjector<T extends com.lorvivel.dokktor.ui.activity.ProfessionalReviewListActivity>
  extends PaginatedListActivity$$ViewInjector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.professional_review_list_activity_name, "field 'header'");
    target.header = ((HeaderView)finder.castView(view, R.id.professional_review_list_activity_name, "field 'header'"));
    // large_button is required as well; a layout without it makes inject throw.
    view = finder.findRequiredView(source, R.id.large_button, "method 'onButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onButtonClick();
      }
    });
  }

  public void reset(T target)
  {
    super.reset(target);
    target.header = null;
  }
}
