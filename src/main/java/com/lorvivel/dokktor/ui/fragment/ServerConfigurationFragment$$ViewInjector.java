/*
 * Binds the server configuration screen's text field and five click handlers. Every view is
 * required, so a missing id makes findRequiredView fail, and the description strings name the
 * field or method in that failure. Each handler forwards one click to the matching method on the
 * fragment. reset clears only the text field, because the other views are bound only through
 * listeners.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

/**
 * Implements the injector interface directly, so neither inject nor reset calls a parent binding.
 */
public class ServerConfigurationFragment$$ViewInjector<T extends ServerConfigurationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.server_configuration_text, "field 'text'");
    target.text = finder.castView(view, R.id.server_configuration_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.server_configuration_round_amazon, "method 'onClickAmazon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickAmazon();
      }
    });
    view = finder.findRequiredView(source, R.id.server_configuration_round_yamila, "method 'onClickYami'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickYami();
      }
    });
    view = finder.findRequiredView(source, R.id.server_configuration_round_javier_mini, "method 'onClickJavierMini'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickJavierMini();
      }
    });
    view = finder.findRequiredView(source, R.id.server_configuration_round_javier_air, "method 'onClickJavierAir'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickJavierAir();
      }
    });
    // The shared large button id is bound here to the send action.
    view = finder.findRequiredView(source, R.id.large_button, "method 'onSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSendClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.text = null;
  }
}
