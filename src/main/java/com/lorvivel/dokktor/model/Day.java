/*
 * One weekday's opening hours, filled from JSON. The day is a DayOfWeek constant matched by name,
 * and hours is the list of TimeRange spans for that day. Each constant holds a string resource id,
 * so the UI can show a localized short name.
 */
package com.lorvivel.dokktor.model;

import com.lorvivel.dokktor.R;

import java.util.ArrayList;

/**
 * Opening hours of one day of the week
 */
public class Day {
  /**
   * The day of the week. The JSON value is the constant name, e.g. "MON".
   */
  public enum DayOfWeek {
    /**
     * Each day carries the string resource of its short name.
     */
    MON(R.string.day_mon),
    TUE(R.string.day_tue),
    WED(R.string.day_wed),
    THU(R.string.day_thu),
    FRI(R.string.day_fri),
    SAT(R.string.day_sat),
    SUN(R.string.day_sun);

    /**
     * An R.string id, not text. It must be resolved against resources before it can be shown.
     */
    private int shortTextId;

    DayOfWeek(int shortTextId) {
      this.shortTextId = shortTextId;
    }

    public int getShortTextId() {
      return shortTextId;
    }
  }

  /**
   * The day of the week
   */
  private DayOfWeek day;

  /**
   * The opening time ranges of that day
   */
  private ArrayList<TimeRange> hours;

  /**
   * @return the day of the week
   */
  public DayOfWeek getDay() {
    return day;
  }

  /**
   * @return the opening time ranges
   */
  public ArrayList<TimeRange> getHours() {
    // Returned as held, so it is null when the JSON lacks the key.
    return hours;
  }
}
