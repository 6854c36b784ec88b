/*
 * Binds ContactFragment's text field and routes debounced clicks on the large_button view to
 * onSendClick. reset clears only the text field.
 */
package com.lorvivel.dokktor.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvivel.dokktor.R;

public class ContactFragment$$ViewInjector<T extends ContactFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contact_fragment_text, "field 'text'");
        target.text = finder.castView(view, R.id.contact_fragment_text, "field 'text'");
        // The button itself is not stored; it is looked up only so the click listener can be
        // attached.
        view = finder.findRequiredView(source, R.id.large_button, "method 'onSendClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSendClick();
            }
        });
    }

    @Override public void reset(T target) {
        target.text = null;
    }
}
