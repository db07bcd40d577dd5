/*
 * Binds MenuItem names to item_s rows and forces black text on each. It reads the caller's list
 * directly without copying it.
 */
package com.obdaLio.application.pharmacy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaLio.application.pharmacy.R;
import com.obdaLio.application.pharmacy.models.MenuItem;

import java.util.ArrayList;

public class TextItemAdapter extends BaseAdapter {
  Context context;
  ArrayList<MenuItem> items;

  public TextItemAdapter(ArrayList<MenuItem> items, Context context) {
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
    // The row id is taken from the menu item's id.
    return Long.valueOf(items.get(i).getId());
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    View row;
    // Inflates a new row only when there is no recycled one to reuse.
    if (view == null) {
      row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_s, null);
    } else {
      row = view;
    }
    TextView nameView = (TextView) row.findViewById(R.id.tet);
    nameView.setText(items.get(i).getName());
    // The color is set on every bind and overrides whatever the item_s layout declares.
    nameView.setTextColor(Color.BLACK);
    return row;
  }
}
