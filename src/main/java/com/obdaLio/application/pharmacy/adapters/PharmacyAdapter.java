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

/**
 * One row per PharmacyItem with name, address, phone and web info, read directly from the caller's
 * list.
 */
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
    View view2;
    // A recycled row still holds the previous item's text, so all four fields are overwritten
    // below.
    if (view == null) {
      view2 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item3, null);
    } else {
      view2 = view;
    }
    TextView textView = (TextView) view2.findViewById(R.id.phname);
    TextView textView2 = (TextView) view2.findViewById(R.id.address);
    TextView textView3 = (TextView) view2.findViewById(R.id.phone);
    TextView textView4 = (TextView) view2.findViewById(R.id.phmnaweb);
    textView.setText(items.get(i).getName());
    textView2.setText(items.get(i).getAddress());
    textView3.setText(items.get(i).getPhone());
    textView4.setText(items.get(i).getWebInfo());
    return view2;
  }
}
