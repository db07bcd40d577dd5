/*
 * Opens News against the local service, waits until both sample items are listed, then checks one
 * view of each row.
 */
package com.obdaLio.application.pharmacy;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsTest extends WithService {

  @Test
  public void listsTheNews() throws Exception {
    News news = Robolectric.buildActivity(News.class).setup().get();
    ListView list = news.findViewById(R.id.listView3);
    await(() -> list.getAdapter().getCount() == 2);
    assertEquals("اجتماع الهيئة العامة", text(list, 0, R.id.tet12));
    assertEquals("تبدأ دورة الصيدلة السريرية الأسبوع القادم.", text(list, 1, R.id.tet22));
  }
}
