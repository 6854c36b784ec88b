/*
 * Lists every Place.Type after a null entry that stands for all types, and returns the tapped
 * choice as the result. The adapter draws the null row with the "all" text and a hidden picture;
 * other rows show the type's text and photo resources. A tap always sets RESULT_OK, so callers
 * tell "all" from a type only by whether the extra is present.
 */
package com.lorvivel.dokktor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvivel.dokktor.R;
import com.lorvivel.dokktor.model.Place;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a place type. The first row, "all", returns no "place" extra.
 */
public class PlaceTypeListActivity extends MyActionBarActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        ArrayList<Place.Type> types = new ArrayList<>();
        // The null entry at position 0 is the "all" row; getView and onItemClick both test for
        // null to recognise it.
        types.add(null);
        // The types follow the enum's declaration order, after the "all" row.
        types.addAll(Arrays.asList(Place.Type.values()));

        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<Place.Type>(this, R.layout.place_type_list_item, types) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated against the parent without attaching it, so the list view adds the
                    // row with the right layout params.
                    convertView = getLayoutInflater().inflate(R.layout.place_type_list_item, parent, false);
                }
                Place.Type type = getItem(position);
                ((TextView) convertView.findViewById(R.id.place_type_list_item_name)).setText(type == null ? R.string.all : type.getTextId());
                ImageView picture = (ImageView) convertView.findViewById(R.id.place_type_list_item_picture);
                // INVISIBLE rather than GONE keeps the picture's space, so the row layout does not
                // shift. Setting the visibility on every bind also undoes it on a recycled row.
                picture.setVisibility(type == null ? View.INVISIBLE : View.VISIBLE);
                if (type != null) {
                    picture.setImageResource(type.getPhotoId());
                }
                return convertView;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Place.Type type = (Place.Type) parent.getItemAtPosition(position);
        Intent resultIntent = new Intent();
        if (type != null) {
            // Place.Type is an enum and therefore Serializable, so it can go into the extra
            // directly.
            resultIntent.putExtra("place", type);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
