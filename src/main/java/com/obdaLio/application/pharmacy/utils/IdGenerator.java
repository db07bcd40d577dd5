/*
 * Builds random ids from a 62-character alphabet, drawing from one SecureRandom that all calls
 * share.
 */
package com.obdaLio.application.pharmacy.utils;

import java.security.SecureRandom;

/**
 * Makes the device id used when the phone gives none.
 */
public class IdGenerator {
  private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final SecureRandom random = new SecureRandom();

  /**
   * A random id of length letters and digits.
   */
  public static String generateId(int length) {
    StringBuilder id = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      // nextInt(62) gives 0 to 61, so every index of CHARS is equally likely; a length of 0 gives
      // an empty string, and a negative length makes the StringBuilder constructor throw.
      id.append(CHARS.charAt(random.nextInt(CHARS.length())));
    }
    return id.toString();
  }
}
