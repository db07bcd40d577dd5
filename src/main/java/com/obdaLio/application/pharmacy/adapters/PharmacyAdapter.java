/*
 * Binds PharmacyItem objects to item3 rows showing name, address, phone and web info. Unlike
 * SearchableAdapter it has no filtering and no click handling, and it reads the caller's list
 * directly.
 */
package com.obdaLio.application.pharmacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaLio.application.pharmacy.R;
import com.obdaLio.application.pharmacy.models.PharmacyItem;

import java.util.ArrayList;

public class PharmacyAdapter extends BaseAdapter {
  Context context;
  ArrayList<PharmacyItem> items;

  public PharmacyAdapter(ArrayList<PharmacyItem> items, Context context) {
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
    return Long.valueOf(items.get(i).getId());
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    View row;
    // Reuses the recycled row when the ListView supplies one; otherwise it inflates item3 without
    // a parent.
    if (view == null) {
      row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item3, null);
    } else {
      row = view;
    }
    TextView nameView = (TextView) row.findViewById(R.id.phname);
    TextView addressView = (TextView) row.findViewById(R.id.address);
    TextView phoneView = (TextView) row.findViewById(R.id.phone);
    TextView webInfoView = (TextView) row.findViewById(R.id.phmnaweb);
    // All four fields are set on every bind, since a recycled row keeps the last item's values.
    nameView.setText(items.get(i).getName());
    addressView.setText(items.get(i).getAddress());
    phoneView.setText(items.get(i).getPhone());
    webInfoView.setText(items.get(i).getWebInfo());
    return row;
  }
}
