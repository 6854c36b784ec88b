/*
 * Shows a paginated list of Place entries with name, description, picture, area name and,
 * optionally, the distance from a given location. showDistance and lastKnownLocation are fixed at
 * construction. The distance is computed and displayed only when the flag is set and the location
 * is not null. getView recycles rows through a ViewHolder in the view tag and rebinds every field
 * from the Place at that position.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.utils.PhotoLoader;
import com.lorvivel.dokktor.utils.StringUtils;

import java.util.ArrayList;

public class PlaceListAdapter extends AbstractPaginatedListAdapter {
  private PhotoLoader imageLoader;
  private Context context;
  private Location lastKnownLocation;
  private boolean showDistance;

  public PlaceListAdapter(Context context, ArrayList<Place> items, boolean showDistance, Location lastKnownLocation) {
    super(context, items);
    this.context = context;
    this.imageLoader = new PhotoLoader(context);
    this.showDistance = showDistance;
    this.lastKnownLocation = lastKnownLocation;
  }

  @Override
  protected View getView(int position, View convertView) {
    LayoutInflater inflater = LayoutInflater.from(this.context);
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.place_list_item, null);
      holder = new ViewHolder(convertView);
      // The distance container is hidden only when a row is created. Both conditions are fixed for
      // the adapter's lifetime, so recycled rows keep the right visibility.
      if (lastKnownLocation == null || !showDistance) {
        holder.distanceContainer.setVisibility(View.GONE);
      }
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Populate the item data
    Place place = (Place) getItem(position);
    holder.name.setText(place.getName());
    holder.description.setText(place.getDescription());

    if (showDistance && lastKnownLocation != null) {
      // distanceTo needs a Location, so one is built from the place's coordinates; the provider
      // string is only a label. distanceTo returns meters, which humanizeDistance formats for
      // display.
      Location placeLocation = new Location("dummyProvider");
      placeLocation.setLatitude(place.getLocation().getLatitude());
      placeLocation.setLongitude(place.getLocation().getLongitude());
      float distance = lastKnownLocation.distanceTo(placeLocation);

      holder.distance.setText(StringUtils.humanizeDistance(distance));
    }

    // Without a thumbnail URL, the row falls back to the drawable of the place's type, which also
    // replaces any image left in a reused row.
    String thumbnailUrl = place.getThumbnail(this.context);
    if (thumbnailUrl != null) {
      imageLoader.displayImage(thumbnailUrl, holder.picture);
    } else {
      holder.picture.setImageResource(place.getType().getPhotoId());
    }
    // Shows the name of the parent of the place's location, so both getLocation and getParent must
    // return non-null here.
    holder.location.setText(place.getLocation().getParent().getName());

    return convertView;
  }

  static class ViewHolder {
    @InjectView(R.id.place_list_item_name) TextView name;
    @InjectView(R.id.place_list_item_description) TextView description;
    @InjectView(R.id.place_list_item_picture) ImageView picture;
    @InjectView(R.id.list_item_location_place) TextView location;
    @InjectView(R.id.list_item_location_distance) TextView distance;
    @InjectView(R.id.list_item_location_distance_container) View distanceContainer;

    public ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }
}
