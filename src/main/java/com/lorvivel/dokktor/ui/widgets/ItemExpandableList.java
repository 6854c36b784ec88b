/*
 * Shows an expandable list whose groups all open expanded once an adapter is set, and whose group
 * rows swap an arrow image when tapped. The click listener set in the constructor only changes the
 * drawable and leaves the expand or collapse to the base class.
 */
package com.lorvivel.dokktor.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lorvivel.dokktor.R;

public class ItemExpandableList extends ExpandableListView {

	public ItemExpandableList(Context context) {
		this(context, null);
	}

	public ItemExpandableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEmptyView(findViewById(android.R.id.empty));
		OnGroupClickListener groupClick = new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, 
		            final View v, int groupPosition, long id) {
				// Each group view from the adapter must contain an ImageView with this id, or the
				// cast or the call below fails.
				ImageView indicator = (ImageView) v.findViewById(R.id.expandable_item_master_indicator);
				// Read before the base class toggles the group, so a group that is expanded and
				// about to collapse gets the down arrow.
				boolean isExpanded =  isGroupExpanded(groupPosition);
				indicator.setImageResource(isExpanded ? R.drawable.ic_arrow_down :R.drawable.ic_arrow_up);
                // Returning false lets the default click handling do the toggle.
                return false;
			}
		};
		setOnGroupClickListener(groupClick);
	}
	
	@Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Groups 0 to count-1 are each expanded, so an adapter with three groups shows all three
        // open.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandGroup(i);
        }
    }

}
