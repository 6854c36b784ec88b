package com.lorvivel.dokktor.model;

/**
 * Location representation
 */
public class Location extends Item {
  public static String LATITUDE = "latitude";
  public static String LONGITUDE = "longitude";

  /**
   * Map rendering information
   */
  private ViewPort viewport;

  public Location(String id, String name) {
    super(id, name);
    // The viewport starts as an empty instance, so getViewport returns an object right after
    // construction.
    viewport = new ViewPort();
  }

  /**
   * @return the map rendering information
   */
  public ViewPort getViewport() {
    return viewport;
  }
}
