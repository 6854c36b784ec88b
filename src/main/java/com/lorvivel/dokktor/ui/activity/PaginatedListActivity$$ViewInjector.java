/*
 * Binds the list and empty views of a PaginatedListActivity by the platform ids list and empty,
 * after the parent injector's bindings. reset clears both fields again.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PaginatedListActivity$$ViewInjector<T extends PaginatedListActivity> extends MyActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with this field description when the layout lacks the id, so layouts
    // used here must contain both views.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, android.R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = (TextView) finder.castView(view, android.R.id.empty, "field 'emptyView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.listView = null;
    target.emptyView = null;
  }
}
