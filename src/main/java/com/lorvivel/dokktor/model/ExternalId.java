package com.lorvivel.dokktor.model;

/**
 * External ID representation
 */
public class ExternalId {
  /**
   * External Provider
   */
  private String provider;

  /**
   * User ID on external provider
   */
  private String userId;

  /**
   * @return the external provider
   */
  public String getProvider() {
    // Both fields are only read in this class; nothing here assigns them.
    return provider;
  }

  /**
   * @return the user ID
   */
  public String getUserId() {
    return userId;
  }
}
