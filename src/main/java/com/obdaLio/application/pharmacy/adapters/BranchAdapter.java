/*
 * Binds a list of BranchItem objects to rows of the phtamen_item layout, showing name, address and
 * phone. The adapter reads the caller's list directly without copying it, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.obdaLio.application.pharmacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaLio.application.pharmacy.R;
import com.obdaLio.application.pharmacy.models.BranchItem;

import java.util.ArrayList;

public class BranchAdapter extends BaseAdapter {
  private Context context;
  private ArrayList<BranchItem> items;

  public BranchAdapter(ArrayList<BranchItem> items, Context context) {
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
    // Uses the branch id as the row id.
    return Long.valueOf(items.get(i).getId());
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    View row;
    // Inflates only when the ListView offers no recycled row; a recycled row is rebound below.
    if (view == null) {
      row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phtamen_item, null);
    } else {
      row = view;
    }
    TextView nameView = (TextView) row.findViewById(R.id.phname);
    TextView addressView = (TextView) row.findViewById(R.id.address);
    TextView phoneView = (TextView) row.findViewById(R.id.phone);
    // Every field is set on each call because a recycled row still holds the previous item's text.
    nameView.setText(items.get(i).getName());
    addressView.setText(items.get(i).getAddress());
    phoneView.setText(items.get(i).getPhone());
    return row;
  }
}
