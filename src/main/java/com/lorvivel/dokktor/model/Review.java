package com.lorvivel.dokktor.model;

import java.util.Date;

/**
 * Review represenation
 */
public class Review {
  /**
   * Review date-time
   */
  private Date updatedAt;

  /**
   * Review user
   */
  private User user;

  /**
   * Review professional
   */
  private String professional;

  /**
   * Review comments
   */
  private String comments;

  /**
   * Review place score
   */
  private float place;

  /**
   * Review service score
   */
  private float service;

  /**
   * Review time score
   */
  private float time;

  /**
   * Builds a review from its scores. updatedAt and user stay null because nothing in this class
   * sets them.
   */
  public Review(String professional, String comments, float place, float service, float time) {
    this.professional = professional;
    this.comments = comments;
    this.place = place;
    this.service = service;
    this.time = time;
  }

  /**
   * @return the date
   */
  public Date getUpdatedAt() {
    return updatedAt;
  }

  /**
   * @return the user
   */
  public User getUser() {
    return user;
  }

  /**
   * @return the comments
   */
  public String getComments() {
    return comments;
  }

  /**
   * @return the place score
   */
  public float getPlace() {
    // Scores are floats. Professional averages place, service and time with equal weight.
    return place;
  }

  /**
   * @return the service score
   */
  public float getService() {
    return service;
  }

  /**
   * @return the time score
   */
  public float getTime() {
    return time;
  }
}
