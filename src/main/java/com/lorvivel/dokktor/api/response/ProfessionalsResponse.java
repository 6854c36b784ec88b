/*
 * Paged professionals, shared by the search and favorites endpoints; they are read from the
 * "professionals" key and returned by getItems.
 */
package com.lorvivel.dokktor.api.response;

import com.lorvivel.dokktor.model.Professional;

import java.util.ArrayList;

public class ProfessionalsResponse extends PaginatedResponse {

    private ArrayList<Professional> professionals;

    public ArrayList<Professional> getItems() {
        return professionals;
    }
}
