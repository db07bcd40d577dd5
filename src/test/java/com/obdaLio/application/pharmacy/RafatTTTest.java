/*
 * Measures a RafatTT holding two lines with 40 pixels of right padding, once unlimited and once
 * with a 500-pixel max width. Both must use the rafat font and be exactly as wide as the longer
 * line plus that padding.
 */
package com.obdaLio.application.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View.MeasureSpec;

import com.obdaLio.application.pharmacy.utilz.RafatTT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RafatTTTest {

  static RafatTT measured(boolean limited) {
    RafatTT view = new RafatTT(RuntimeEnvironment.getApplication());
    view.setPadding(0, 0, 40, 0);
    view.setText("ab\nabcdef");
    if (limited) {
      view.setMaxWidth(500);
    }
    view.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
    return view;
  }

  @Test
  public void usesRafatAndKeepsItsPaddingBesideTheWidestLine() {
    RafatTT plain = measured(false);
    RafatTT limited = measured(true);
    assertEquals("fonts/rafat.otf", shadowOf(limited.getTypeface()).getFontDescription().getFamilyName());
    int widest = (int) Math.ceil(limited.getLayout().getLineWidth(1));
    assertEquals(widest + 40, plain.getMeasuredWidth());
    assertEquals(widest + 40, limited.getMeasuredWidth());
  }
}
