/*
 * Binds the friends grid and the empty-state text of a FriendsListActivity to views found in the
 * given source, and sets both fields back to null on reset.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvivel.dokktor.R;

public class FriendsListActivity$$ViewInjector<T extends FriendsListActivity> extends MyActivity$$ViewInjector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findOptionalView lets either view be absent, so the field is left null and injection does
    // not stop.
    view = finder.findOptionalView(source, R.id.friends_list_activity_grid, null);
    target.friends = finder.castView(view, R.id.friends_list_activity_grid, "field 'friends'");
    view = finder.findOptionalView(source, R.id.friends_list_activity_empty, null);
    target.empty = finder.castView(view, R.id.friends_list_activity_empty, "field 'empty'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.friends = null;
    target.empty = null;
  }
}
