/*
 * Paged reviews of one professional, read from the "reviews" key and exposed through getItems so
 * lists handle them like other pages.
 */
package com.lorvivel.dokktor.api.response;

import com.lorvivel.dokktor.model.Review;

import java.util.ArrayList;

public class ProfessionalReviewsResponse extends PaginatedResponse {

    private ArrayList<Review> reviews;

    public ArrayList<Review> getItems() {
        return reviews;
    }
}
