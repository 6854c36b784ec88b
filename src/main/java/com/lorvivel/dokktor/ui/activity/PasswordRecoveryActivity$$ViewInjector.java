/*
 * Binds the email field of PasswordRecoveryActivity and wires the large button to onClickSend,
 * after the parent injector's bindings. reset only nulls the email field and leaves the button
 * listener in place.
 */
package com.lorvivel.dokktor.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

public class PasswordRecoveryActivity$$ViewInjector<T extends PasswordRecoveryActivity> extends MyActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with this field description if the layout lacks the email view.
    view = finder.findRequiredView(source, R.id.password_recovery_activity_email, "field 'email'");
    target.email = (TextView) finder.castView(view, R.id.password_recovery_activity_email, "field 'email'");
    // The listener is debounced, so a rapid double tap does not call onClickSend twice and send
    // two requests.
    view = finder.findRequiredView(source, R.id.large_button, "method 'onClickSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.email = null;
  }
}
