/*
 * Walks the launch path once and prints what it sees instead of asserting: first the device id and
 * the toast Vidio leaves, then Main's version, its up-to-date flag and whether the update dialog
 * appeared.
 */
package com.obdaLio.application.pharmacy;

import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way its host does, against the web service stand-in and its sample data:
 * Vidio with READ_PHONE_STATE granted, its splash video to the end, then Main and its update
 * check. Not part of the tests; run it with `mvn -q test -Dtest=StartApp`.
 */
public class StartApp extends WithService {

  @Test
  public void start() throws Exception {
    // Granted before setup() runs Vidio's onCreate, so the grant is in place from the first check.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    Vidio vidio = Robolectric.buildActivity(Vidio.class).setup().get();
    await(() -> ShadowToast.shownToastCount() > 0);
    System.out.println("Vidio: device " + vidio.deviceId + ", toast: " + ShadowToast.getTextOfLatestToast());
    // Calling the completion listener by hand stands for the video reaching its end; Main is then
    // built from the intent Vidio started.
    shadowOf((VideoView) vidio.findViewById(R.id.videoView_circle)).getOnCompletionListener().onCompletion(null);
    Main main = Robolectric.buildActivity(Main.class, shadowOf(vidio).getNextStartedActivity()).setup().get();
    await(() -> main.orderNo != null);
    System.out.println("Main: version " + main.versionName + ", up to date: " + main.orderNo
        + ", update dialog: " + (ShadowAlertDialog.getLatestAlertDialog() != null));
  }
}
