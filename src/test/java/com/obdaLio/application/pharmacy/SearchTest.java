/*
 * Tests the search screen, MainActivity, and the two lists it opens, List and
 * ShiftPharmaciesActivity, against the local service. Spinners are driven through their listener,
 * rows are awaited by polling, and each test checks the intent extras one screen hands to the next
 * and what the next screen then shows.
 */
package com.obdaLio.application.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.obdaLio.application.pharmacy.models.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchTest extends WithService {

  /**
   * Calls the listener directly instead of setSelection, so the choice takes effect at once and
   * even a repeated position fires; the view argument is null.
   */
  static void select(Spinner spinner, int position) {
    spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
  }

  /**
   * Joins names with a trailing bar, so items a, b and c give a|b|c| and an empty adapter gives an
   * empty string; any item that is not a MenuItem throws ClassCastException.
   */
  static String names(Adapter adapter) {
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < adapter.getCount(); i++) {
      names.append(((MenuItem) adapter.getItem(i)).getName()).append('|');
    }
    return names.toString();
  }

  static ListView list(Intent intent) throws Exception {
    List list = Robolectric.buildActivity(List.class, intent).setup().get();
    ListView rows = list.findViewById(R.id.lv);
    // Waits for rows or for List to finish, because a failed request closes the screen without any
    // rows.
    await(() -> rows.getAdapter().getCount() > 0 || list.isFinishing());
    return rows;
  }

  @Test
  public void citiesAndAreasOpenTheirLists() throws Exception {
    MainActivity search = Robolectric.buildActivity(MainActivity.class).setup().get();
    Spinner cities = search.findViewById(R.id.cities_spinner);
    Spinner areas = search.findViewById(R.id.areas_spinner);
    await(() -> cities.getAdapter().getCount() > 1);
    // The first entry of each spinner is a prompt, so real cities start at position 1.
    assertEquals("أختر المدينة|عمان|إربد|", names(cities.getAdapter()));
    // Choosing a city fills the area spinner with that city's areas behind its own prompt and
    // shows cityButton.
    select(cities, 1);
    assertEquals("أختر المنطقة|الشميساني|جبل الحسين|", names(areas.getAdapter()));
    assertEquals(View.VISIBLE, search.findViewById(R.id.cityButton).getVisibility());
    // Choosing area 2 opens List at once, passing the area's name and its region code 12 as
    // extras.
    select(areas, 2);
    Intent area = shadowOf(search).getNextStartedActivity();
    assertEquals("جبل الحسين", area.getStringExtra("area"));
    assertEquals("12", area.getStringExtra("id"));
    // cityButton opens List for the whole city, passing its name and every region code of the city
    // in myArr.
    search.findViewById(R.id.cityButton).performClick();
    Intent city = shadowOf(search).getNextStartedActivity();
    assertEquals("عمان", city.getStringExtra("Name"));
    assertEquals(Arrays.asList("11", "12"), city.getStringArrayListExtra("myArr"));
  }

  @Test
  public void listShowsARegionWithItsDutyText() throws Exception {
    ListView rows = list(new Intent().putExtra("area", "جبل الحسين").putExtra("id", "12"));
    assertEquals(2, rows.getAdapter().getCount());
    assertEquals("صيدلية النور", text(rows, 0, R.id.phname));
    assertEquals(" مناوبة نهاراً ", text(rows, 0, R.id.phmnaweb));
    // Rows of one region can carry different duty texts, so each row's text is checked on its own.
    assertEquals(" مناوبة ليلا ً", text(rows, 1, R.id.phmnaweb));
  }

  @Test
  public void listShowsEveryAreaOfACity() throws Exception {
    ListView rows = list(new Intent().putExtra("Name", "عمان").putStringArrayListExtra("myArr", new ArrayList<>(Arrays.asList("11", "12"))));
    // list() returns as soon as any row shows, which may be one region's rows only, so this waits
    // for all three.
    await(() -> rows.getAdapter().getCount() == 3);
  }

  @Test
  public void listClosesWithoutAResult() throws Exception {
    // The service cannot parse x as a number and answers a null result, after which List is
    // expected to show the retry toast and finish.
    ListView rows = list(new Intent().putExtra("id", "x"));
    assertTrue(((List) rows.getContext()).isFinishing());
    assertEquals("الرجاء اعادة المحاولة", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void backFromListReturnsToTheSearch() {
    // Without an id extra no reply matters here; back must lead to MainActivity.
    List list = Robolectric.buildActivity(List.class, new Intent().putExtra("area", "x")).setup().get();
    list.onBackPressed();
    assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aCompanyListsThePharmaciesThatTakeIt() throws Exception {
    MainActivity search = Robolectric.buildActivity(MainActivity.class).setup().get();
    Spinner companies = search.findViewById(R.id.insurance_co_spinner);
    // All four entries must be loaded before position 2 is chosen, or the choice would hit a
    // different entry.
    await(() -> companies.getAdapter().getCount() == 4);
    select(companies, 2);
    Intent intent = shadowOf(search).getNextStartedActivity();
    assertEquals(ShiftPharmaciesActivity.class.getName(), intent.getComponent().getClassName());
    // The started intent is run in a fresh ShiftPharmaciesActivity, so the extras MainActivity set
    // are what gets tested.
    ListView rows = shift(intent);
    assertEquals(2, rows.getAdapter().getCount());
    assertEquals("صيدلية النور", text(rows, 1, R.id.phname));
  }

  @Test
  public void companySevenIsAskedAsOne() throws Exception {
    ListView rows = shift(new Intent().putExtra("id", "7"));
    assertEquals(3, rows.getAdapter().getCount());
    assertEquals("صيدلية الرحمة", text(rows, 2, R.id.phname));
  }

  @Test
  public void backFromCompanyListReturnsToMain() {
    ShiftPharmaciesActivity shift = Robolectric.buildActivity(ShiftPharmaciesActivity.class, new Intent().putExtra("id", "1")).setup().get();
    shift.onBackPressed();
    // Back from the company list goes to Main rather than the search screen, and the activity
    // finishes as well.
    assertEquals(Main.class.getName(), shadowOf(shift).getNextStartedActivity().getComponent().getClassName());
    assertTrue(shift.isFinishing());
  }

  /**
   * Returns as soon as the adapter has a row, so it suits lists filled by a single reply.
   */
  static ListView shift(Intent intent) throws Exception {
    ShiftPharmaciesActivity shift = Robolectric.buildActivity(ShiftPharmaciesActivity.class, intent).setup().get();
    ListView rows = shift.findViewById(R.id.pharmacies_list_v);
    await(() -> rows.getAdapter().getCount() > 0);
    return rows;
  }
}
