/*
 * Binds the login screen's views and buttons to LoginActivity. After the base binding of the
 * optional banner, it looks up the message, email, password and name views and stores them in the
 * activity's fields. It then attaches click listeners that call the four button handlers. reset
 * clears the four view fields again but leaves the listeners on the views.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends MyActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Runs the parent binding first, so adView is set before the login views are bound.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.login_activity_message, "field 'message'");
    target.message = finder.castView(view, R.id.login_activity_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.login_activity_email, "field 'email'");
    target.email = finder.castView(view, R.id.login_activity_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.login_activity_password, "field 'password'");
    target.password = finder.castView(view, R.id.login_activity_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.login_activity_name, "field 'name'");
    target.name = finder.castView(view, R.id.login_activity_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.login_activity_login, "method 'onClickLogin'");
    // DebouncingOnClickListener ignores clicks until it re-enables itself on the next main-thread
    // pass, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.login_activity_register, "method 'onClickRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.login_activity_facebook, "method 'onClickFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFacebook();
      }
    });
    view = finder.findRequiredView(source, R.id.login_activity_recover, "method 'onClickRecover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRecover();
      }
    });
  }

  @Override public void reset(T target) {
    // The parent clears adView first; the button listeners stay attached to their views.
    super.reset(target);

    target.message = null;
    target.email = null;
    target.password = null;
    target.name = null;
  }
}
