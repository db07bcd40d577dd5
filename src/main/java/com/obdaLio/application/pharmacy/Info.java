/*
 * Sets the info layout as this activity's content and does nothing more; MainTest checks its
 * info_text view shows the info string.
 */
package com.obdaLio.application.pharmacy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain screen about the app, opened from Main's info button.
 */
public class Info extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.info);
  }
}
