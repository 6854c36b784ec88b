/*
 * Shows each loaded Item by name in a one-line row, relying on the paginated base for storage,
 * appending and the row count.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Item;

import java.util.ArrayList;

/**
 * Lists Item entries (categories, insurances, locations, plans), one name per row.
 */
public class ItemListAdapter extends AbstractPaginatedListAdapter {

  public ItemListAdapter(Context context, ArrayList<Item> items) {
    super(context, items);
  }

  @Override
  protected View getView(int position, View convertView) {
    // The row layout is a single TextView, so a recycled row is reused as is.
    if (convertView == null) {
      // Inflated with a null parent, because the base getView does not pass one on, so the root's
      // layout params are not applied.
      convertView = LayoutInflater.from(context).inflate(R.layout.item_list_item, null);
    }

    Item item = (Item) getItem(position);
    ((TextView) convertView.findViewById(R.id.item_list_item_name)).setText(item.getName());
    return convertView;
  }
}
