/*
 * One page of a server list. The total comes from here, and each subclass maps its own JSON key to
 * getItems, so callers can compare the rows loaded so far with the total.
 */
package com.lorvivel.dokktor.api.response;

import java.util.ArrayList;

/**
 * One page of a list. The items live in each subclass under its own JSON key ("items", "places",
 * "professionals", "reviews"), so no items field is declared here: Gson rejects a field name that
 * repeats across the class hierarchy.
 */
public abstract class PaginatedResponse extends BaseResponse {

    /**
     * Item count of the whole list, not of this page.
     */
    protected int total;

    /**
     * Stays the same on every page of one list, so a page holding 20 items may report 45.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @return the items of this page, or null when the key is missing
     */
    public abstract ArrayList<?> getItems();
}
