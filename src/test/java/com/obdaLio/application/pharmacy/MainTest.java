/*
 * Checks Main's startup against the local PharmacyService. Each button must start its own screen,
 * and the update check must go over https with the app's version and a versions key. When the data
 * names a newer version, a dialog must appear whose positive button opens the download link. Info
 * must show its text.
 */
package com.obdaLio.application.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTest extends WithService {

  @Test
  public void buttonsOpenTheirScreens() {
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    // The two arrays are parallel: the i-th button must start the i-th screen, so reorder them
    // together.
    int[] buttons = {R.id.mon, R.id.imageView2, R.id.imageView5, R.id.btn_info};
    Class<?>[] screens = {MainActivity.class, Monawb.class, News.class, Info.class};
    for (int i = 0; i < buttons.length; i++) {
      main.findViewById(buttons[i]).performClick();
      // getNextStartedActivity removes the intent it returns, so each click is checked against its
      // own started screen.
      assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void offersTheUpdateWhenANewerVersionIsOut() throws Exception {
    // The service answers ord_no "false" when the data's latest differs from the version sent,
    // here 2.0 against 1.0, and that answer is what should bring up the dialog.
    data.getJSONObject("versions").getJSONObject("2").put("latest", "2.0");
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    // The dialog can only appear after the reply is delivered, so await keeps idling the looper
    // until it exists.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the work the click posted to the main looper, so the started intent is in place before
    // it is read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("http://app.pharmacy-service.example/download/pharmacy.apk", intent.getDataString());
  }

  @Test
  public void asksOverHttpsAndStaysQuietWhenUpToDate() throws Exception {
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    // The test takes a non-null orderNo to mean the update reply was handled, so by then the
    // service's call list holds the request.
    await(() -> main.orderNo != null);
    assertTrue(service.calls.contains("https checkforupdateswithlink/1.0,2"));
    // No dialog is expected when the reply says the app is up to date.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void infoShowsItsText() {
    Info info = Robolectric.buildActivity(Info.class).setup().get();
    assertEquals(info.getString(R.string.info), ((TextView) info.findViewById(R.id.info_text)).getText().toString());
  }
}
