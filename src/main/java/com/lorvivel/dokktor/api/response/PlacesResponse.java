/*
 * Paged places list. Gson fills it by field name from the "places" key, and it is exposed as
 * getItems like the other paged replies.
 */
package com.lorvivel.dokktor.api.response;

import com.lorvivel.dokktor.model.Place;

import java.util.ArrayList;

public class PlacesResponse extends PaginatedResponse {

    private ArrayList<Place> places;

    public ArrayList<Place> getItems() {
        return places;
    }
}
