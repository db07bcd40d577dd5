/*
 * Base for the app's Robolectric tests. Each test gets freshly read data and a running
 * PharmacyService that is stopped afterwards, plus helpers that wait for Volley replies and read a
 * row's text.
 */
package com.obdaLio.application.pharmacy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.PharmacyService;

/**
 * Runs each test against the web service stand-in, answering from the sample data file, which a
 * test may change before it starts an activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithService {
  JSONObject data;
  PharmacyService service;

  @Before
  public void startService() throws Exception {
    // Read anew for every test, so a test that edits data changes only its own run.
    data = PharmacyService.read("stubs/pharmacy-data.json");
    service = new PharmacyService(data).start("stubs/service.p12");
  }

  @After
  public void stopService() {
    service.stop();
  }

  /** Delivers Volley's replies on the main looper until done, for 15 seconds at most. */
  static void await(Callable<Boolean> done) throws Exception {
    // 750 rounds of 20 ms make the 15 seconds; done is checked before each idle, so a condition
    // that is already true costs nothing.
    for (int i = 0; !done.call(); i++) {
      if (i == 750) {
        fail("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** The text of a row's view. */
  static String text(ListView list, int row, int id) {
    // Builds a fresh row with no convertView on each call, so the text is what the adapter gives
    // now, never a recycled view's.
    View view = list.getAdapter().getView(row, null, list);
    return ((TextView) view.findViewById(id)).getText().toString();
  }
}
