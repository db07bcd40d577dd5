/*
 * Holds process-wide setup. Its one step asks VolleySingleton for its instance and discards the
 * result, so only the side effect of that call matters.
 */
package com.obdaLio.application.pharmacy.utils;

import android.content.Context;

import com.obdaLio.application.pharmacy.VolleySingleton;

/**
 * Sets up what the whole process shares.
 */
public class AppInitializer {

  /**
   * Creates the process-wide request queue on the given (application) context.
   */
  public static void initialize(Context context) {
    VolleySingleton.getInstance(context);
  }
}
