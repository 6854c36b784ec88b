/*
 * Binds the profile fragment's views and click handlers. It runs the parent LoadingFragment
 * bindings first, then looks up each view as optional, so a view that is missing from the current
 * layout leaves its field null and gets no listener. The name and picture views both fill a field
 * and get a click handler. The sign-out, cancel and save buttons only get handlers. The reset
 * method clears the same five fields after the parent reset.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment$$ViewInjector<T extends ProfileFragment> extends LoadingFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent bindings must run first so that LoadingFragment's own fields are set before this
    // subclass adds its own.
    super.inject(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.profile_fragment_name, null);
    // castView receives the possibly null view, so the field can end up null; ProfileFragment
    // checks picture and editName for null for this reason.
    target.name = finder.castView(view, R.id.profile_fragment_name, "field 'name'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onNameClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_fragment_edit_name, null);
    target.editName = finder.castView(view, R.id.profile_fragment_edit_name, "field 'editName'");
    view = finder.findOptionalView(source, R.id.profile_fragment_edit_switcher, null);
    target.switcher = finder.castView(view, R.id.profile_fragment_edit_switcher, "field 'switcher'");
    view = finder.findOptionalView(source, R.id.profile_fragment_username, null);
    target.username = finder.castView(view, R.id.profile_fragment_username, "field 'username'");
    view = finder.findOptionalView(source, R.id.profile_fragment_picture, null);
    target.picture = finder.castView(view, R.id.profile_fragment_picture, "field 'picture'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPictureClick();
        }
      });
    }
    // The button id is shared with other layouts (ServerConfigurationFragment binds the same id),
    // so here it only triggers sign-out.
    view = finder.findOptionalView(source, R.id.large_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSignOut();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_fragment_edit_name_cancel, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickCancel();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profile_fragment_edit_name_save, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickSave();
        }
      });
    }
  }

  /**
   * Only the five injected fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.name = null;
    target.editName = null;
    target.switcher = null;
    target.username = null;
    target.picture = null;
  }
}
