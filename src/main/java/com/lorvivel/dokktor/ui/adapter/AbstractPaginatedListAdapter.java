/*
 * Backs a paged list with one growing ArrayList. Rows start as the constructor's first page, later
 * pages are appended by addAll, and clear empties the list; each change calls notifyDataSetChanged
 * so the view redraws. The three-argument getView forwards to the two-argument one without the
 * parent, and each row id is its position.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the paged list adapters. Holds the rows loaded so far; each page is appended with
 * addAll. Subclasses only build the row view.
 */
public abstract class AbstractPaginatedListAdapter extends BaseAdapter {
  protected Context context;

  /**
   * The list passed to the constructor (not a copy), so subclasses may cast it back to its
   * element type. Raw, because ArrayList<Object> could not be cast to e.g. ArrayList<Phone>.
   */
  @SuppressWarnings("rawtypes")
  protected ArrayList items;

  public AbstractPaginatedListAdapter(Context context, ArrayList<?> items) {
    this.context = context;
    // A missing JSON key gives a null list; it is treated as an empty one.
    this.items = items != null ? items : new ArrayList<Object>();
  }

  /**
   * Builds or rebinds the row at position; convertView is a recycled row or null.
   */
  protected abstract View getView(int position, View convertView);

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The parent is not passed on, so subclasses inflate without it.
    return getView(position, convertView);
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  /**
   * Loaded rows only (a list footer is not counted), so it can be compared with the server total.
   */
  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // The id is the position itself, so it does not stay stable across a clear and reload.
    return position;
  }

  /**
   * Appends a page. A null page adds nothing, but the list is still refreshed.
   */
  @SuppressWarnings("unchecked")
  public void addAll(ArrayList<?> newItems) {
    if (newItems != null) {
      // Because items is the constructor's list, the caller's list grows too; when the first page
      // was null, this is a private list instead.
      items.addAll(newItems);
    }
    notifyDataSetChanged();
  }

  /**
   * Removes every row, e.g. before a new search.
   */
  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }
}
