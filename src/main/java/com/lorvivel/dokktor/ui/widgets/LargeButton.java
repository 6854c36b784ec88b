/*
 * Builds a compound view that inflates its own layout, binds the inner button and its container,
 * and applies two custom attributes: the button text and a top margin for the container. Every
 * constructor stores the context and then runs init, and setText later replaces the text.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;

public class LargeButton extends LinearLayout {
    private Context context; 
    private View mView;
    
    @InjectView(R.id.large_button) Button button;
    @InjectView(R.id.large_button_container) LinearLayout buttonContainer;

	public LargeButton(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public LargeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public LargeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
    	// Inflated with this view as root and attached to it, so the returned view is this
    	// LargeButton itself and the bound views are its children.
    	mView = LayoutInflater.from(context).inflate(R.layout.large_bottom_button,this, true);
    	ButterKnife.inject(this, mView);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.large_button, defStyle, 0);
        // When the attribute is not set, for example from the one-argument constructor where attrs
        // is null, getString yields null.
        button.setText(a.getString(R.styleable.large_button_large_button_text));
        // The container's parent must be a LinearLayout for this cast to hold.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) buttonContainer.getLayoutParams();
        // Read with getInt, so the value is a plain number with no unit conversion; 30 is used
        // when the attribute is absent.
        param.setMargins(0, a.getInt(R.styleable.large_button_large_button_margin_top,30) , 0, 0);
        a.recycle();

    }
    
    public void setText(String text){
    	button.setText(text);
    }
}
