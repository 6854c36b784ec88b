package com.lorvivel.dokktor.model;

import android.content.Context;

import com.lorvivel.dokktor.R;

/**
 * Time range representation
 */
public class TimeRange {
  /**
   * Time range start in minutes
   */
  private int start;

  /**
   * Time range end in minutes
   */
  private int end;

  /**
   * @return the start time in minutes
   */
  public int getStart() {
    return start;
  }

  /**
   * @return the end time in minutes
   */
  public int getEnd() {
    return end;
  }

  /**
   * Format time to Human readable form
   * @param context The application context
   * @return The human readable form
   */
  public String format(Context context) {
    // Start and end both zero mean all day, not an empty midnight range.
    if (start == 0 && end == 0) {
      return context.getString(R.string.all_day);
    } else {
      // Minutes split into hours and minutes: start 570 and end 1080 give "09:30 / 18:00".
      return String.format("%02d:%02d / %02d:%02d", start / 60, start % 60, end / 60, end % 60);
    }
  }
}
