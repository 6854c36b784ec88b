package com.lorvivel.dokktor.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Professional representation
 */
public class Professional {
  /**
   * Intent extra key under which a professional id is passed; FriendsListActivity reads it.
   */
  public static String ID = "professional";

  /**
   * Categories and services representation
   */
  public class CategoryServices {
    /**
     * Category
     */
    private Item category;

    /**
     * Services
     */
    private ArrayList<Item> services;

    /**
     * @return the category
     */
    public Item getCategory() {
      return category;
    }

    /**
     * @return the services
     */
    public ArrayList<Item> getServices() {
      return services;
    }
  }

  /**
   * Insurances and plans representation
   */
  public class InsurancePlans {
    /**
     * Insurance
     */
    private Item insurance;

    /**
     * Plans
     */
    private ArrayList<Item> plans;

    /**
     * @return the insurance
     */
    public Item getInsurance() {
      return insurance;
    }

    /**
     * @return the plans
     */
    public ArrayList<Item> getPlans() {
      return plans;
    }
  }

  /**
   * Reviews average representation
   */
  public class ReviewsAverage {
    /**
     * Average review
     */
    private Review review;

    /**
     * Total reviews
     */
    private int count;

    /**
     * @return the review
     */
    public Review getReview() {
      return review;
    }

    /**
     * @return the count
     */
    public int getCount() {
      return count;
    }
  }

  /**
   * The professional ID
   */
  private String id;

  /**
   * The professional salutation
   */
  private String salutation;

  /**
   * The professional first name
   */
  private String firstName;

  /**
   * The professional last name
   */
  private String lastName;

  /**
   * The professional medical ID
   */
  private String medicalId;


  /**
   * The professional email
   */
  private String email;

  /**
   * The professional phones
   */
  private ArrayList<Phone> phones;

  /**
   * The professional photo
   */
  private Photo photo;

  /**
   * The professional education
   */
  private ArrayList<String> education;

  /**
   * The professional certifications
   */
  private ArrayList<String> certifications;

  /**
   * The professional awards
   */
  private ArrayList<String> awards;

  /**
   * The professional IDs for other systems
   */
  private ArrayList<ExternalId> externalIds;

  /**
   * The professional categories and services
   */
  private ArrayList<CategoryServices> categories;

  /**
   * The professional schedule
   */
  private ArrayList<Schedule> schedule;

  /**
   * The professional insurances and plans
   */
  private ArrayList<InsurancePlans> insurances;

  /**
   * The professional reviews average
   */
  private ReviewsAverage reviewsAverage;

  /**
   * The professional favorites count
   */
  private int favoritesCount;

  /**
   * Is this professional on my favorites?
   */
  private boolean myFavorite;

  /**
   * How many of my friends are friends with this professional?
   */
  @SuppressWarnings("FieldCanBeLocal")
  private int friendsCount;

  /**
   * Only the id is set here. Other object fields start null and counts start at zero.
   */
  public Professional(String id) {
    this.id = id;
    myFavorite = false;
    // Within this class friendsCount is assigned only here, so getFriendsCount reports 0 unless it
    // is set some other way.
    friendsCount = 0;
  }

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @return the name
   */
  public String getDisplayName() {
    // Joins the parts with single spaces and no null checks. A null part appears as the text
    // "null", e.g. "Dr. null Smith".
    return salutation + " " + firstName + " " + lastName;
  }

  /**
   * @return the medical ID
   */
  public String getMedicalId() {
    return medicalId;
  }

  /**
   * @return the email
   */
  public String getEmail() {
    return email;
  }

  /**
   * @return the phones
   */
  public ArrayList<Phone> getPhones() {
    return phones;
  }

  /**
   * @return the photo
   */
  public Photo getPhoto() {
    return photo;
  }

  /**
   * Unlike Place, this checks the resolved URL: an empty one gives null, otherwise "_256" is
   * appended. The photo itself must be non-null.
   */
  public String getThumbnail(Context context) {
    String url = photo.getUrl(context);
    return TextUtils.isEmpty(url) ? null : url + "_256";
  }

  /**
   * @return the education
   */
  public ArrayList<String> getEducation() {
    return education;
  }

  /**
   * @return the certifications
   */
  public ArrayList<String> getCertifications() {
    return certifications;
  }

  /**
   * @return the awards
   */
  public ArrayList<String> getAwards() {
    return awards;
  }

  /**
   * @return the external IDs
   */
  public ArrayList<ExternalId> getExternalIds() {
    return externalIds;
  }

  /**
   * @return the categories
   */
  public ArrayList<CategoryServices> getCategories() {
    return categories;
  }

  /**
   * @return the schedule
   */
  public ArrayList<Schedule> getSchedule() {
    return schedule;
  }

  /**
   * @return the insurances
   */
  public ArrayList<InsurancePlans> getInsurances() {
    return insurances;
  }

  /**
   * @return the number of reviews
   */
  public int getReviewsCount() {
    // Needs reviewsAverage set; the count comes from that nested object.
    return reviewsAverage.getCount();
  }

  /**
   * @return the rating average
   */
  public float getRatingAverage() {
    Review review = reviewsAverage.getReview();
    // Plain mean of the three float scores: time 4, place 3 and service 5 give 12 / 3 = 4.0. The
    // average review must be non-null.
    return (review.getTime() + review.getPlace() + review.getService()) / 3;
  }

  /**
   * @return the average review
   */
  public Review getReview() {
    // Same object that getRatingAverage averages.
    return reviewsAverage.getReview();
  }

  /**
   * @return the favorites count
   */
  public int getFavoritesCount() {
    return favoritesCount;
  }

  /**
   * @return is this professional on my favorites?
   */
  public boolean isMyFavorite() {
    return myFavorite;
  }

  /**
   * @param myFavorite is this professional on my favorites?
   */
  public void setMyFavorite(boolean myFavorite) {
    // The favorite flag and count are the only fields with setters here; they change only this
    // local object.
    this.myFavorite = myFavorite;
  }

  public void setFavoritesCount(int favoritesCount) {
    this.favoritesCount = favoritesCount;
  }

  /**
   * @return how many of my friends are friends with this professional?
   */
  public int getFriendsCount() {
    return friendsCount;
  }
}
