package com.lorvivel.dokktor.model;

/**
 * Location map rendering information
 */
public class ViewPort {
  /**
   * Map center
   */
  private Geometry geometry;

  /**
   * Map zoom
   */
  private int zoom;

  /**
   * @return the latitude
   */
  public double getLatitude() {
    // Needs geometry set. Zoom stays 0 when it is never assigned.
    return geometry.getLatitude();
  }

  /**
   * @return the longitude
   */
  public double getLongitude() {
    return geometry.getLongitude();
  }

  /**
   * @return the zoom
   */
  public int getZoom() {
    return zoom;
  }
}
