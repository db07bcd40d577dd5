/*
 * Checks Vidio. When its video ends it must open Main and finish. It must register the device with
 * the local service exactly once and greet with Welcome. It must store the Firebase token and
 * react to the two local broadcasts.
 */
package com.obdaLio.application.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class VidioTest extends WithService {
  Vidio vidio;

  @Before
  public void startVidio() {
    // The permission is granted before every build, including the restarts in
    // registersTheDeviceAndWelcomes, which call this method again.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    vidio = Robolectric.buildActivity(Vidio.class).setup().get();
  }

  @Test
  public void splashOpensMainWhenTheVideoEnds() {
    VideoView video = vidio.findViewById(R.id.videoView_circle);
    assertEquals(2131492865, R.raw.splash);
    assertEquals("android.resource://com.obdaLio.application.pharmacy/2131492865", shadowOf(video).getVideoURIString());
    // The completion listener is invoked by hand, after which Vidio must have started Main and be
    // finishing.
    shadowOf(video).getOnCompletionListener().onCompletion(null);
    assertEquals(Main.class.getName(), shadowOf(vidio).getNextStartedActivity().getComponent().getClassName());
    assertTrue(vidio.isFinishing());
  }

  @Test
  public void registersTheDeviceAndWelcomes() throws Exception {
    // Vidio sends the customer lookup beside the registration, not after it, and asks to retry
    // when the lookup wins that race: it is opened again, as a user would, ten times at most.
    for (int i = 1; ; i++) {
      await(() -> ShadowToast.shownToastCount() > 0);
      // Stops at Welcome or on the tenth try; after ten failures the assertion below fails with
      // the last toast.
      if (ShadowToast.showedToast("Welcome") || i == 10) {
        break;
      }
      // Clears the toasts, so the next await sees only the new instance's toast.
      ShadowToast.reset();
      startVidio();
    }
    assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
    // Thirteen letters or digits, the same alphabet IdGenerator draws from.
    assertTrue(vidio.deviceId.matches("[A-Za-z0-9]{13}"));
    // AddNewCustomer is sent id,Pid; the service splits that at the comma and stores Pid mapped to
    // id. For an id of abc, customers then holds Pabc mapped to abc.
    assertEquals(vidio.deviceId, service.customers.get("P" + vidio.deviceId));
    String registration = "https AddNewCustomer/" + vidio.deviceId + ",P" + vidio.deviceId;
    // calls keeps every restart's requests, so a later Vidio registering the same id again would
    // make this fail.
    assertEquals(1, Collections.frequency(service.calls, registration));
  }

  @Test
  public void storesTheTokenAndHandlesBroadcasts() throws Exception {
    // The FirebaseInstanceId stub keeps one token for the whole process, so the token read here is
    // the one Vidio got.
    String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    await(() -> token.equals(vidio.getSharedPreferences("ah_firebase", 0).getString("regId", null)));
    LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(vidio);
    // sendBroadcastSync delivers on this thread before returning, so the log and the toast can be
    // checked without idling.
    broadcasts.sendBroadcastSync(new Intent("registrationComplete").putExtra("message", "registered"));
    // The FirebaseMessaging stub logs each subscription under this tag, so the first entry shows
    // which topic Vidio subscribed to.
    assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.endsWith("topic global"));
    broadcasts.sendBroadcastSync(new Intent("pushNotification").putExtra("message", "hello"));
    assertEquals("Push notification: hello", ShadowToast.getTextOfLatestToast());
  }
}
