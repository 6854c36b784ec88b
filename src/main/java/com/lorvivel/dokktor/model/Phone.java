package com.lorvivel.dokktor.model;

import android.content.Context;

import com.lorvivel.dokktor.R;

/**
 * Phone and Fax representation
 */
public class Phone extends Item {
  /**
   * The phone type
   */
  public enum Type {
    /**
     * Each type carries the string resource that format uses as its label.
     */
    PHONE(R.string.phone),
    FAX(R.string.fax);

    private int typeTextId;

    Type(int typeTextId) {
      this.typeTextId = typeTextId;
    }

    public int getTypeTextId() {
      return typeTextId;
    }
  }

  /**
   * Phone type
   */
  private Type type;

  /**
   * The phone
   */
  private String phone;

  public Phone(String id, String name) {
    super(id, name);
  }

  /**
   * @return the phone type
   */
  public Type getType() {
    return type;
  }

  /**
   * @return the phone
   */
  public String getPhone() {
    return phone;
  }

  /**
   * Format a phone to Human readable form
   * @param context The application context
   * @return The human readable form
   */
  public String format(Context context) {
    // Gives "<type label>: <number>", e.g. a FAX with phone 555 gives the fax label, a colon and
    // 555. The type must be set first.
    return String.format("%s: %s", context.getResources().getText(type.getTypeTextId()), phone);
  }
}
