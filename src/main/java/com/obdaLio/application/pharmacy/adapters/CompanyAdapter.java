/*
 * Binds Company objects to rows of the ctamen_item layout, showing only the name; Tamen passes in
 * the list that its network response fills.
 */
package com.obdaLio.application.pharmacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaLio.application.pharmacy.R;
import com.obdaLio.application.pharmacy.models.Company;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {
  Context context;
  ArrayList<Company> items;

  public CompanyAdapter(ArrayList<Company> items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The row id comes from the company id that Tamen read from the response.
    return Long.valueOf(items.get(i).getId());
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    View row;
    // A null view means there is no row to recycle, so a new one is inflated without a parent.
    if (view == null) {
      row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ctamen_item, null);
    } else {
      row = view;
    }
    ((TextView) row.findViewById(R.id.name)).setText(items.get(i).getName());
    return row;
  }
}
