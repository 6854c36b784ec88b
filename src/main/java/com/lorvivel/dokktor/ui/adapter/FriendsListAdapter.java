/*
 * Turns a list of users into grid cells. Each bind inflates a cell when none is recycled, writes
 * the name, and passes the photo URL to PhotoLoader, which holds the default drawable used for
 * missing photos.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Photo;
import com.lorvivel.dokktor.model.User;
import com.lorvivel.dokktor.utils.PhotoLoader;

import java.util.ArrayList;

/**
 * Grid of friends, one cell with picture and name each.
 */
public class FriendsListAdapter extends ArrayAdapter<User> {
  private PhotoLoader imageLoader;
  private Context context;

  public FriendsListAdapter(Context context, ArrayList<User> friends) {
    // Resource id 0 is never inflated, because getView is overridden and inflates its own layout.
    super(context, 0, friends);
    this.context = context;
    // Friends without a photo show the default avatar.
    this.imageLoader = new PhotoLoader(context, R.drawable.ic_profile_avatar_doctor);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.friends_list_item, parent, false);
    }

    User user = getItem(position);
    ((TextView) convertView.findViewById(R.id.friends_list_item_name)).setText(user.getName());

    // Picture and name are set on every bind, so a recycled cell keeps nothing of its previous
    // friend; a null URL shows the default avatar.
    ImageView picture = (ImageView) convertView.findViewById(R.id.friends_list_item_picture);
    // For a user without a photo this is an empty Photo from User.getPhoto.
    Photo photo = user.getPhoto();
    imageLoader.displayImage(photo != null ? photo.getUrl(context) : null, picture);
    return convertView;
  }
}
