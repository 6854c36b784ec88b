/*
 * Draws group and child rows for an expandable list and leaves the data to subclasses, which
 * implement getGroupCount, getChildrenCount, getGroup and getChild, plus getGroupText to label a
 * group. Group rows show that label and an arrow for the expanded state. Child rows cast the child
 * to Item and show its name. Ids are plain positions and are reported as unstable.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Item;

/**
 * Two-level list whose groups are labelled by the subclass and whose children are Item entries
 * shown by name. Subclasses supply the counts, groups and children.
 */
public abstract class ItemExpandableListAdapter extends BaseExpandableListAdapter {
  protected Context context;

  public ItemExpandableListAdapter(Context context) {
    this.context = context;
  }

  /**
   * @param group a group as returned by getGroup
   * @return the label shown on that group's row
   */
  protected abstract String getGroupText(Object group);

  @Override
  public long getGroupId(int groupPosition) {
    // Position-based, which is why hasStableIds returns false: ids change when groups are added or
    // removed.
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Unique only inside one group; for example, the first child of every group has id 0.
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Inflated against the parent without attaching it, so the list applies the row's layout
      // params.
      convertView = LayoutInflater.from(context).inflate(R.layout.expandable_item_master, parent, false);
    }
    ((TextView) convertView.findViewById(R.id.expandable_item_master_name)).setText(getGroupText(getGroup(groupPosition)));
    // Set on every bind, so a recycled row shows its own group's state: up while expanded.
    ImageView indicator = (ImageView) convertView.findViewById(R.id.expandable_item_master_indicator);
    indicator.setImageResource(isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.expandable_item_child, parent, false);
    }
    // getChild must return an Item or a subclass such as Location or Place, or this cast throws
    // ClassCastException.
    Item item = (Item) getChild(groupPosition, childPosition);
    ((TextView) convertView.findViewById(R.id.expandable_item_child_name)).setText(item.getName());
    return convertView;
  }

  /**
   * Children are display-only.
   */
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }
}
