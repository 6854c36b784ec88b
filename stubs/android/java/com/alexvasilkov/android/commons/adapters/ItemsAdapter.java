/*
 * Stand-in for android-commons' ItemsAdapter, written for this project: a BaseAdapter over a list
 * that creates a row once (createView) and binds it on every getView (bindView).
 */
package com.alexvasilkov.android.commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemsAdapter<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<T> items;

    public ItemsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemsList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    protected abstract View createView(T item, int pos, ViewGroup parent, LayoutInflater inflater);

    protected abstract void bindView(T item, int pos, View convertView);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        T item = getItem(pos);
        if (convertView == null) {
            convertView = createView(item, pos, parent, inflater);
        }
        bindView(item, pos, convertView);
        return convertView;
    }
}
