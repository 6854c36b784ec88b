/*
 * Fills the rows of a paginated list of professionals with name, favorites count, photo, a
 * category label and, optionally, a place and distance. The constructor fixes the category
 * override, the distance mode and the reference location for the adapter's lifetime. getView
 * either inflates a row, hides its location parts once from those flags and tags it with a
 * ViewHolder, or reuses a tagged row. It then binds the professional at the position. Without a
 * location the place shown is the first schedule's; with one, it is the schedule place nearest by
 * straight-line distance.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Place;
import com.lorvivel.dokktor.model.Professional;
import com.lorvivel.dokktor.model.Schedule;
import com.lorvivel.dokktor.utils.PhotoLoader;
import com.lorvivel.dokktor.utils.StringUtils;

import java.util.ArrayList;

public class ProfessionalListAdapter extends AbstractPaginatedListAdapter {

    private Context context;
    private PhotoLoader imageLoader;
    private boolean showDistance;
    private Location lastKnownLocation;
    /**
     * When non-empty, this label replaces each professional's own first category name on every
     * row.
     */
    private String category;

    /**
     * Created once per inflated row and stored as the row's tag, so reused rows skip the view
     * lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.professional_list_item_name)
        TextView name;
        @InjectView(R.id.professional_list_item_category)
        TextView category;
        @InjectView(R.id.professional_list_item_favorites)
        TextView favorites;
        @InjectView(R.id.professional_list_item_picture)
        ImageView picture;
        @InjectView(R.id.list_item_location_place)
        TextView place;
        @InjectView(R.id.list_item_location_distance)
        TextView distance;
        @InjectView(R.id.list_item_location_distance_container)
        View distanceContainer;
        @InjectView(R.id.list_item_location_container)
        View locationContainer;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * showDistance and lastKnownLocation never change after construction, so row visibility
     * decided at inflation stays valid on reuse. With showDistance set and no location, rows show
     * the first schedule's place, if any, and no distance.
     */
    public ProfessionalListAdapter(Context context, ArrayList<Professional> professionals, String category, boolean showDistance, Location lastKnownLocation) {
        super(context, professionals);
        this.context = context;
        this.category = category;
        // Shared by all rows; the drawable passed here is handed to PhotoLoader together with the
        // context.
        imageLoader = new PhotoLoader(context, R.drawable.ic_profile_avatar_doctor);
        this.showDistance = showDistance;
        this.lastKnownLocation = lastKnownLocation;
    }

    @Override
    protected View getView(int position, View convertView) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.professional_list_item, null);
            holder = new ViewHolder(convertView);

            // There are three cases. If showDistance is set with no location, only the distance
            // block is hidden and the place still shows. If showDistance is off, the whole
            // location block is hidden. If showDistance is set with a location, both stay visible.
            if (showDistance && lastKnownLocation == null) {
                holder.distanceContainer.setVisibility(View.GONE);
            } else if (!showDistance) {
                holder.locationContainer.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            // The holder was attached with setTag when this view was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        Professional professional = (Professional) getItem(position);

        holder.name.setText(professional.getDisplayName());
        // The raw count goes through StringUtils.humanize rather than being shown as a plain
        // number.
        holder.favorites.setText(StringUtils.humanize(professional.getFavoritesCount()));
        if (showDistance) {
            if (lastKnownLocation == null) {
                // An empty schedule list gives a blank place, so a reused row does not keep the
                // previous professional's place name.
                holder.place.setText(professional.getSchedule().isEmpty() ? "" : professional.getSchedule().get(0).getPlace().getName());
            } else {
                // Pick the schedule place nearest to the last known location
                float currentDistance = -1F;
                Place nearestPlace = null;
                // -1 means no schedule has been measured yet, since distanceTo never returns a
                // negative number of metres. With no schedules it stays -1, and place and distance
                // are cleared, so a reused row keeps nothing of its previous professional.
                for (Schedule schedule : professional.getSchedule()) {
                    // A Location needs a provider name, but distanceTo only uses the latitude and
                    // longitude set below. It returns metres.
                    Location location = new Location("dummyProvider");
                    location.setLatitude(schedule.getLatitude());
                    location.setLongitude(schedule.getLongitude());
                    float distance = lastKnownLocation.distanceTo(location);
                    // Because the test is strict, ties keep the earlier schedule. For example,
                    // distances of 1200, 800 and 800 give 800 and the second schedule's place.
                    if (currentDistance == -1F || distance < currentDistance) {
                        currentDistance = distance;
                        nearestPlace = schedule.getPlace();
                    }
                }

                if (currentDistance != -1F) {
                    holder.place.setText(nearestPlace.getName());
                    // The distance in metres is formatted by StringUtils.humanizeDistance.
                    holder.distance.setText(StringUtils.humanizeDistance(currentDistance));
                } else {
                    holder.place.setText("");
                    holder.distance.setText("");
                }
            }
        }

        String imageUrl = professional.getThumbnail(context);
        imageLoader.displayImage(imageUrl, holder.picture);
        int categoriesCount = professional.getCategories().size();
        // Three categories give " (+2)", meaning two more than the one shown. One category gives
        // "".
        String categoriesExtras = categoriesCount > 1 ? " (+" + (categoriesCount - 1) + ")" : "";
        // With no override, the professional needs at least one category, since the first entry is
        // read.
        String categoryName = TextUtils.isEmpty(category) ? professional.getCategories().get(0).getCategory().getName() : category;
        holder.category.setText(categoryName + categoriesExtras);
        return convertView;
    }

}
