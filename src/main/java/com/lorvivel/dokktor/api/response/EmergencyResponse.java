/*
 * Gson target for the paged emergency list; the Phone entries come from the JSON "items" array,
 * and the field stays null if that key is missing.
 */
package com.lorvivel.dokktor.api.response;

import com.lorvivel.dokktor.model.Phone;

import java.util.ArrayList;

public class EmergencyResponse extends PaginatedResponse {

    protected ArrayList<Phone> items;

    public ArrayList<Phone> getItems() {
        return items;
    }
}
