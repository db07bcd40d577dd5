/*
 * Binds NewsItem objects to news_item rows, with the title in tet12 and the body text in tet22. It
 * holds the caller's list without copying it, so the count and the rows follow that list.
 */
package com.obdaLio.application.pharmacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaLio.application.pharmacy.R;
import com.obdaLio.application.pharmacy.models.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
  Context context;
  ArrayList<NewsItem> items;

  public NewsAdapter(ArrayList<NewsItem> items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int i) {
    return this.items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return Long.valueOf(this.items.get(i).getId());
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    View row;
    // New rows are inflated only when no recycled view is passed in.
    if (view == null) {
      row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.news_item, null);
    } else {
      row = view;
    }
    TextView titleView = (TextView) row.findViewById(R.id.tet12);
    TextView textView = (TextView) row.findViewById(R.id.tet22);
    // Both views are rewritten on every call, so a recycled row never shows a previous item's
    // title or text.
    titleView.setText(this.items.get(i).getTitle());
    textView.setText(this.items.get(i).getText());
    return row;
  }
}
