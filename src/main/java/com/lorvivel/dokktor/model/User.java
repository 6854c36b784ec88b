/*
 * A user's profile as read from the server, also used as an update body. Only name and password
 * have setters, so an update built from a fresh User carries just those. The photo and external-id
 * getters never return null; each call substitutes a new empty object when nothing is set.
 */
package com.lorvivel.dokktor.model;

import java.util.ArrayList;

/**
 * User representation. Also the body of a profile update, which sends only the fields that were
 * set: Gson leaves null fields out, so every field is an object type.
 */
public class User {
  /**
   * The user display name
   */
  private String name;

  /**
   * The user login name
   */
  private String username;

  /**
   * The new password; only sent, never received
   */
  private String password;

  /**
   * The user photo
   */
  private Photo photo;

  /**
   * The external Ids (e.g. Facebook)
   */
  private ArrayList<ExternalId> externalIds;

  /**
   * Leaves every field null, so an update body starts empty.
   */
  public User() {
  }

  /**
   * @param name the new name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @param password the new password
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @return the username
   */
  public String getUsername() {
    return username;
  }

  /**
   * @return the photo; an empty photo (null URL) when the user has none
   */
  public Photo getPhoto() {
    // The fallback Photo is new on each call and is not stored, so changes made to it are not
    // kept.
    return photo != null ? photo : new Photo();
  }

  /**
   * @return the external IDs; an empty list when the user has none
   */
  public ArrayList<ExternalId> getExternalIds() {
    // The fallback list is created on each call and not stored, so adding to it does not change
    // the user.
    return externalIds != null ? externalIds : new ArrayList<ExternalId>();
  }
}
