package com.lorvivel.dokktor.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorvivel.dokktor.R;

import java.util.ArrayList;

/**
 * Schedule representation
 */
public class Schedule {
  /**
   * Schedule location
   */
  private class ScheduleLocation {
    /**
     * Place information
     */
    private Place place;

    /**
     * Geographic information
     */
    private Geometry geometry;

    /**
     * Floor information
     */
    private String floor;

    /**
     * Office information
     */
    private String office;

    /**
     * @return the place
     */
    public Place getPlace() {
      return place;
    }

    /**
     * @return the geometry
     */
    public Geometry getGeometry() {
      return geometry;
    }

    /**
     * @return the floor
     */
    public String getFloor() {
      return floor;
    }

    /**
     * @return the office
     */
    public String getOffice() {
      return office;
    }
  }

  /**
   * Schedule location
   */
  private ScheduleLocation location;

  /**
   * Schedule days
   */
  private ArrayList<Day> days;

  /**
   * @return the place
   */
  public Place getPlace() {
    // Delegates through location, which must be set.
    return location.getPlace();
  }

  /**
   * @return the latitude
   */
  public double getLatitude() {
    // These coordinates come from the schedule location's own geometry, not from the place's
    // geometry.
    return location.getGeometry().getLatitude();
  }

  /**
   * @return the longitude
   */
  public double getLongitude() {
    return location.getGeometry().getLongitude();
  }

  /**
   * @return the days
   */
  public ArrayList<Day> getDays() {
    return days;
  }

  /**
   * @param resources Context resource
   * @return the office
   */
  public String getOffice(Resources resources) {
    // Builds a label from floor and office and skips the empty parts. Floor "2" and office "B"
    // give "<floor> 2 - <office> B". Only a floor gives "<floor> 2", and neither gives null.
    String floor = location.getFloor();
    String office = location.getOffice();

    if (!TextUtils.isEmpty(floor) && !TextUtils.isEmpty(office)) {
      return String.format("%s %s - %s %s", resources.getString(R.string.floor), floor, resources.getString(R.string.office), office);
    } else if (!TextUtils.isEmpty(floor)) {
      return resources.getString(R.string.floor) + " " + floor;
    } else if (!TextUtils.isEmpty(office)) {
      return resources.getString(R.string.office) + " " + office;
    }

    return null;
  }
}
