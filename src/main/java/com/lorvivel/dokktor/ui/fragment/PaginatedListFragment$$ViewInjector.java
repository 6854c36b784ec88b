/*
 * Binds a PaginatedListFragment's list and empty views by their Android ids, after the parent
 * class's bindings, and clears both again in reset. Both lookups are optional, so a layout without
 * either view leaves that field null instead of failing.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PaginatedListFragment$$ViewInjector<T extends PaginatedListFragment> extends LoadingFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findOptionalView(source, android.R.id.list, null);
    target.listView = finder.castView(view, android.R.id.list, "field 'listView'");
    view = finder.findOptionalView(source, android.R.id.empty, null);
    target.emptyView = finder.castView(view, android.R.id.empty, "field 'emptyView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.listView = null;
    target.emptyView = null;
  }
}
