/*
 * Lists a professional's schedules, one row per Schedule, by overriding ItemsAdapter's createView
 * and bindView. createView inflates professional_place_item and stores a ViewHolder in the view
 * tag. bindView reads that tag back and fills in the place name, the optional office, the phone
 * and email indicators, and seven weekday cells colored by whether the schedule covers that day.
 * bindView therefore expects a view whose tag is the holder set by createView.
 */
package com.lorvivel.dokktor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alexvasilkov.android.commons.adapters.ItemsAdapter;
import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Day;
import com.lorvivel.dokktor.model.Schedule;

import java.util.ArrayList;

public class PlaceAdapter extends ItemsAdapter<Schedule> {
    public PlaceAdapter(Context context, ArrayList<Schedule> schedules) {
        super(context);
        setItemsList(schedules);
    }

    @Override
    protected View createView(Schedule item, int position, ViewGroup parent, LayoutInflater inflater) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; the inflater argument is not used, and one from the parent's context is
        // used instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.professional_place_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        view.setTag(holder);

        return view;
    }

    @Override
    protected void bindView(Schedule item, int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.name.setText(item.getPlace().getName());

        String office = item.getOffice(getContext().getResources());
        // A null or empty office hides the view. The else branch sets VISIBLE again, so a view
        // that was hidden for an earlier item is shown.
        if (TextUtils.isEmpty(office)) {
            holder.office.setVisibility(View.GONE);
        } else {
            holder.office.setText(office);
            holder.office.setVisibility(View.VISIBLE);
        }

        // Email and phone only signal presence: email is hidden when it is null or empty, and
        // phone is hidden when the place has no phones.
        holder.email.setVisibility(TextUtils.isEmpty(item.getPlace().getEmail())?View.GONE:View.VISIBLE);
        holder.phone.setVisibility(item.getPlace().getPhones().size() == 0?View.GONE:View.VISIBLE);

        final ArrayList<Day> days = item.getDays();

        setDayEnable(days, holder.monday, Day.DayOfWeek.MON);
        setDayEnable(days, holder.tuesday, Day.DayOfWeek.TUE);
        setDayEnable(days, holder.wednesday, Day.DayOfWeek.WED);
        setDayEnable(days, holder.thursday, Day.DayOfWeek.THU);
        setDayEnable(days, holder.friday, Day.DayOfWeek.FRI);
        setDayEnable(days, holder.saturday, Day.DayOfWeek.SAT);
        setDayEnable(days, holder.sunday, Day.DayOfWeek.SUN);
    }

    /**
     * Colors dayView brand_color if any Day in days has dayOfWeek, and
     * professional_place_day_disabled otherwise. For example, days for MON and WED mark only those
     * two cells as available. The loop runs over the whole list even after a match, and an empty
     * list leaves every day disabled.
     */
    private void setDayEnable(ArrayList<Day> days, TextView dayView, Day.DayOfWeek dayOfWeek) {
        boolean isAvailable = false;
        for (Day day : days) {
            isAvailable |= day.getDay() == dayOfWeek;
        }

        dayView.setBackgroundColor(getContext().getResources().getColor(isAvailable?R.color.brand_color:R.color.professional_place_day_disabled));
    }

    static class ViewHolder {
        @InjectView(R.id.place_item_name) TextView name;
        @InjectView(R.id.place_item_office) TextView office;
        @InjectView(R.id.place_item_mon) TextView monday;
        @InjectView(R.id.place_item_tue) TextView tuesday;
        @InjectView(R.id.place_item_wed) TextView wednesday;
        @InjectView(R.id.place_item_thu) TextView thursday;
        @InjectView(R.id.place_item_fri) TextView friday;
        @InjectView(R.id.place_item_sat) TextView saturday;
        @InjectView(R.id.place_item_sun) TextView sunday;
        @InjectView(R.id.place_item_phone) View phone;
        @InjectView(R.id.place_item_email) View email;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
