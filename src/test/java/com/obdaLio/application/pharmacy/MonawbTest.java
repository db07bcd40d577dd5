/*
 * Drives Monawb's day-by-day on-duty list against the local service. Setup rewrites each sample
 * pharmacy's duty date so the three reachable days are always today and the next two, then opens
 * the screen and waits for today's rows. The tests walk the days and their end toasts, check that
 * only the last requested day is shown, that a failed request asks for a retry and hides the
 * progress view, that the search field filters rows, and that a row opens Tamen with that
 * pharmacy's companies.
 */
package com.obdaLio.application.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MonawbTest extends WithService {
  Monawb monawb;
  ListView list;

  /** Puts pharmacy i on duty i % 3 days from today, then opens the screen. */
  @Before
  public void openOnTodaysDuty() throws Exception {
    JSONArray pharmacies = data.getJSONArray("pharmacies");
    for (int i = 0; i < pharmacies.length(); i++) {
      // i % 3 spreads the pharmacies over offsets of 0, 1 and 2 days. With five pharmacies,
      // indexes 0 and 3 fall on today, 1 and 4 on tomorrow and 2 on the day after, which gives the
      // 2, 2 and 1 row counts the tests expect.
      Date day = new Date(System.currentTimeMillis() + (i % 3) * 24 * 60 * 60 * 1000L);
      // The service matches dutyDates against the requested date as exact month-day-year strings,
      // so any other form would match no day; Locale.US keeps the digits ASCII whatever the
      // default locale is.
      pharmacies.getJSONObject(i).put("dutyDates", new JSONArray().put(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(day)));
    }
    monawb = Robolectric.buildActivity(Monawb.class).setup().get();
    list = monawb.findViewById(R.id.list);
    // Setup only returns once today's two rows are shown, so every test starts from a loaded list.
    showsDuty(2, "صيدلية الشفاء");
  }

  /**
   * Polls until the list has exactly count rows, then checks the first row's name; a stale day
   * with the same count would pass the wait, and the name check catches it.
   */
  void showsDuty(int count, String first) throws Exception {
    await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    assertEquals(first, text(list, 0, R.id.phname));
  }

  @Test
  public void movesBetweenTheThreeDaysAndStopsAtTheEnds() throws Exception {
    monawb.findViewById(R.id.prev).performClick();
    // Today is the first of the three days, so going back is refused with the left toast and the
    // list stays on today.
    assertEquals(monawb.getString(R.string.left), ShadowToast.getTextOfLatestToast());
    // The label is day first, while the service is asked month first, so the two formats must not
    // be merged.
    assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()), ((TextView) monawb.findViewById(R.id.currentdate)).getText().toString());
    assertEquals("من الساعة: 08:00 إلى الساعة: 23:00", text(list, 0, R.id.phtime));
    monawb.findViewById(R.id.forw).performClick();
    showsDuty(2, "صيدلية النور");
    monawb.findViewById(R.id.forw).performClick();
    showsDuty(1, "صيدلية الأمل");
    monawb.findViewById(R.id.forw).performClick();
    // Past the third day, forw is refused with the right toast instead of loading a fourth day.
    assertEquals(monawb.getString(R.string.right), ShadowToast.getTextOfLatestToast());
    monawb.findViewById(R.id.prev).performClick();
    showsDuty(2, "صيدلية النور");
    monawb.findViewById(R.id.prev).performClick();
    showsDuty(2, "صيدلية الشفاء");
  }

  @Test
  public void showsOnlyTheLastChosenDay() throws Exception {
    monawb.findViewById(R.id.forw).performClick();
    monawb.findViewById(R.id.forw).performClick();
    Thread.sleep(300); // both days' replies arrive before the first is shown
    // Expecting the third day's single row checks that the reply for the skipped day, though it
    // also arrives, never replaces it.
    showsDuty(1, "صيدلية الأمل");
  }

  @Test
  public void aFailedRequestAsksToRetry() throws Exception {
    // With the service stopped, the next day's request fails to connect, and that failure must
    // surface as the retry toast with the progress view gone.
    service.stop();
    monawb.findViewById(R.id.forw).performClick();
    await(() -> ShadowToast.shownToastCount() > 0);
    assertEquals("الرجاء اعادة المحاولة", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, monawb.findViewById(R.id.progress).getVisibility());
  }

  @Test
  public void searchNarrowsByNameAddressOrHours() {
    View panel = monawb.findViewById(R.id.lin);
    monawb.findViewById(R.id.s).performClick();
    assertEquals(View.VISIBLE, panel.getVisibility());
    EditText search = monawb.findViewById(R.id.edit_text);
    // Parallel arrays: query i must leave counts[i] rows with firsts[i] on top. The 20:00 query
    // shows the match covers the hours text, and the empty query restores today's two rows.
    String[] queries = {"الحياة", "الملكة", "20:00", ""};
    String[] firsts = {"صيدلية الحياة", "صيدلية الشفاء", "صيدلية الحياة", "صيدلية الشفاء"};
    int[] counts = {1, 1, 1, 2};
    for (int i = 0; i < queries.length; i++) {
      // No await follows, because the test expects the filter to apply as soon as the text
      // changes.
      search.setText(queries[i]);
      assertEquals(counts[i], list.getAdapter().getCount());
      assertEquals(firsts[i], text(list, 0, R.id.phname));
    }
    monawb.findViewById(R.id.s).performClick();
    assertEquals(View.GONE, panel.getVisibility());
  }

  @Test
  public void aRowOpensTheCompaniesItTakes() throws Exception {
    // getView builds a fresh row for position 0, so a view inside it can be clicked without a
    // layout pass.
    list.getAdapter().getView(0, null, list).findViewById(R.id.b1).performClick();
    // The intent Monawb started is handed to Tamen, so Tamen gets exactly the extras Monawb set.
    Tamen tamen = Robolectric.buildActivity(Tamen.class, shadowOf(monawb).getNextStartedActivity()).setup().get();
    ListView companies = tamen.findViewById(R.id.list);
    await(() -> companies.getAdapter().getCount() == 2);
    assertEquals("المتحدة للتأمين", text(companies, 1, R.id.name));
  }
}
