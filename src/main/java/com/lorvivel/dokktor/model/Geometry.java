/*
 * A latitude and longitude pair filled from JSON. Both default to 0.0 when absent, so a missing
 * point reads as 0, 0.
 */
package com.lorvivel.dokktor.model;

/**
 * Geographic point
 */
public class Geometry {
  /**
   * Latitude in decimal degrees
   */
  private double latitude;

  /**
   * Longitude in decimal degrees
   */
  private double longitude;

  /**
   * @return the latitude
   */
  public double getLatitude() {
    return latitude;
  }

  /**
   * @return the longitude
   */
  public double getLongitude() {
    return longitude;
  }
}
