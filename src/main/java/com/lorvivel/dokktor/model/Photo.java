package com.lorvivel.dokktor.model;

import android.content.Context;

import com.lorvivel.dokktor.utils.ServerHelper;

/**
 * Photo representation
 */
public class Photo {
  /**
   * The photo URL
   */
  private String url;

  /**
   * @return the photo URL
   * @param context The application context
   */
  public String getUrl(Context context) {
    // Resolves the stored url through ServerHelper with the given context on every call.
    return ServerHelper.getFullUrl(context, url);
  }
}
