/*
 * Stand-in for the ResideMenu library, written for this project from how MainActivity calls it.
 * A FrameLayout that takes over the activity's content (attachToActivity) and, when opened, shows
 * a left menu over a background image while the content shrinks to the right.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final ImageView background;
    private final View menu;
    private final LinearLayout menuItems;
    private View content;
    private float scaleValue = 0.5f;
    private boolean opened;

    public ResideMenu(Context context) {
        super(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setVisibility(GONE);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Adds the ScrollView sv_left_menu (hidden until the menu opens) on top of the background.
        LayoutInflater.from(context).inflate(R.layout.residemenu, this, true);
        menu = findViewById(R.id.sv_left_menu);
        menuItems = (LinearLayout) findViewById(R.id.layout_left_menu);
    }

    /** Image shown behind the menu while it is open. */
    public void setBackground(int drawableRes) {
        background.setImageResource(drawableRes);
    }

    /**
     * Moves the activity's whole window content into this view and puts this view in its place,
     * between the background and the menu.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Scale of the content while the menu is open. */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /** There is only one (left) menu list here, so every item goes into it. */
    public void addMenuItem(ResideMenuItem item, int direction) {
        menuItems.addView(item);
    }

    /** No swipe gesture exists in this stand-in, so there is nothing to disable. */
    public void setSwipeDirectionDisable(int direction) {
    }

    /** No swipe gesture exists in this stand-in, so no view is ever ignored. */
    public void clearIgnoredViewList() {
    }

    /**
     * Opening and closing take effect at once here, while the ResideMenu library animates the
     * content's scale.
     */
    public void openMenu(int direction) {
        opened = true;
        background.setVisibility(VISIBLE);
        menu.setVisibility(VISIBLE);
        if (content != null) {
            // Shrinks toward the side away from the menu, leaving the menu side free.
            content.setPivotX(direction == DIRECTION_LEFT ? content.getWidth() : 0);
            content.setPivotY(content.getHeight() / 2f);
            content.setScaleX(scaleValue);
            content.setScaleY(scaleValue);
        }
    }

    public void closeMenu() {
        opened = false;
        background.setVisibility(GONE);
        menu.setVisibility(GONE);
        if (content != null) {
            content.setScaleX(1f);
            content.setScaleY(1f);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Normal dispatch to the content or the menu. While the menu is open, a touch that starts on
     * the shrunken content only closes the menu.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (opened && content != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            content.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                closeMenu();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
