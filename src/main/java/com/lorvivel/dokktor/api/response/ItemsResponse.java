/*
 * Paged list of Item entries, shared by the categories, insurances, locations and plans endpoints
 * and read from the "items" key.
 */
package com.lorvivel.dokktor.api.response;

import com.lorvivel.dokktor.model.Item;

import java.util.ArrayList;

public class ItemsResponse extends PaginatedResponse {

    protected ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }
}
