/*
 * Stand-in for the Yalantis context-menu library, written for this project: a dialog listing the
 * menu objects top to bottom (icon, and title when there is one). Tapping the entry at position p
 * tells the hosting Activity (an OnMenuItemClickListener) and dismisses the dialog. Each entry is a
 * TextView whose text is the title and whose content description is the title, or the position
 * for an entry without title.
 */
package com.yalantis.contextmenu.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private static final String ACTION_BAR_SIZE = "action_bar_size";
    private static final String MENU_OBJECTS = "menu_objects";

    private OnMenuItemClickListener listener;

    public static ContextMenuDialogFragment newInstance(int actionBarSize, List<MenuObject> menuObjects) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ACTION_BAR_SIZE, actionBarSize);
        args.putParcelableArrayList(MENU_OBJECTS, new ArrayList<>(menuObjects));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnMenuItemClickListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity() + " must implement OnMenuItemClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int rowHeight = getArguments().getInt(ACTION_BAR_SIZE);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        List<MenuObject> menuObjects = getArguments().getParcelableArrayList(MENU_OBJECTS);

        // Entries appear at once, without the unfolding animation the Yalantis library plays on
        // them.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuObjects.size(); i++) {
            final int position = i;
            MenuObject menuObject = menuObjects.get(i);
            TextView entry = new TextView(context);
            entry.setText(menuObject.getTitle());
            entry.setContentDescription(menuObject.getTitle() != null ? menuObject.getTitle() : String.valueOf(i));
            entry.setCompoundDrawablesWithIntrinsicBounds(0, 0, menuObject.getResource(), 0);
            entry.setCompoundDrawablePadding(padding);
            entry.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            entry.setMinHeight(rowHeight);
            entry.setPadding(padding, 0, padding, 0);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuItemClick(v, position);
                    dismiss();
                }
            });
            list.addView(entry, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }
}
