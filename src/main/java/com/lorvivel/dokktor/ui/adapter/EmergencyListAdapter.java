/*
 * Feeds a paginated list of Phone entries into rows that show a name and a number. getView reuses
 * a recycled row when one is passed in and reads its ViewHolder back from the view tag. Otherwise
 * it inflates phone_list_item and stores a new holder in the tag. Either way, the holder's two
 * text views are then filled from the Phone at that position.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Phone;

import java.util.ArrayList;

public class EmergencyListAdapter extends AbstractPaginatedListAdapter {
  private Context context;

  public EmergencyListAdapter(Context context, ArrayList<Phone> items) {
    super(context, items);
    this.context = context;
  }

  /**
   * Casts the inherited items field, so the list holds Phone objects only as long as the list
   * given to the constructor did.
   */
  public ArrayList<Phone> getItems() {
    return (ArrayList<Phone>)items;
  }

  @Override
  protected View getView(int position, View convertView) {
    LayoutInflater inflater = LayoutInflater.from(this.context);
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.phone_list_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Populate the item data
    Phone phone = (Phone) getItem(position);
    holder.name.setText(phone.getName());
    holder.phone.setText(phone.getPhone());
    return convertView;
  }

  /**
   * Keeps a row's looked-up views so a recycled row can be rebound without searching again;
   * ButterKnife fills the annotated fields from the view passed in.
   */
  static class ViewHolder {
    @InjectView(R.id.phone_list_item_name) TextView name;
    @InjectView(R.id.phone_list_item_phone) TextView phone;

    public ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }
}
