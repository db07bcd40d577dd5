/*
 * Shows pharmacies in item rows and narrows them with a text filter. The full list stays as given,
 * while filteredItems holds the rows actually displayed; the count, item, id and view lookups all
 * read filteredItems. Each row's b1 view opens Tamen with the pharmacy id as the "id" extra.
 */
package com.obdaLio.application.pharmacy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaLio.application.pharmacy.R;
import com.obdaLio.application.pharmacy.Tamen;
import com.obdaLio.application.pharmacy.models.Pharmacy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class SearchableAdapter extends BaseAdapter {
  Context context;
  ArrayList<Pharmacy> filteredItems;
  ArrayList<Pharmacy> items;

  public SearchableAdapter(ArrayList<Pharmacy> items, Context context) {
    this.items = items;
    // A copy taken at construction, so pharmacies added to items later appear only after the next
    // filter call.
    filteredItems = new ArrayList<>();
    filteredItems.addAll(items);
    this.context = context;
  }

  /**
   * filter does not call notifyDataSetChanged, so the caller must do that to redraw the list.
   */
  public void filter(String str) {
    // str must not be null, because Objects.equals lets null through and isEmpty then throws
    // NullPointerException. An empty query restores the full list.
    if (!Objects.equals(str, "") && !str.isEmpty()) {
      filteredItems.clear();
      Iterator<Pharmacy> it = items.iterator();
      while (true) {
        boolean matches = true;
        if (!it.hasNext()) {
          break;
        }
        Pharmacy next = it.next();
        // Case-sensitive substring match on address, name or working hours; e.g. the query "Main"
        // keeps a pharmacy at "12 Main St".
        if (!next.getAddress().contains(str) && !next.getName().contains(str) && !next.getWorkingHours().contains(str)) {
          matches = false;
        }
        if (matches) {
          filteredItems.add(next);
        }
      }
    } else {
      filteredItems.clear();
      filteredItems.addAll(items);
    }
  }

  @Override
  public int getCount() {
    return filteredItems.size();
  }

  @Override
  public Object getItem(int i) {
    return filteredItems.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Parses the String id, e.g. "42" gives 42; a non-numeric id throws NumberFormatException.
    return Long.valueOf(filteredItems.get(i).getId());
  }

  @Override
  public View getView(final int i, View view, final ViewGroup viewGroup) {
    View row;
    if (view == null) {
      row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item, null);
    } else {
      row = view;
    }
    TextView nameView = (TextView) row.findViewById(R.id.phname);
    TextView addressView = (TextView) row.findViewById(R.id.address);
    TextView phoneView = (TextView) row.findViewById(R.id.phone);
    TextView workingHoursView = (TextView) row.findViewById(R.id.phtime);
    TextView companiesButton = (TextView) row.findViewById(R.id.b1);
    nameView.setText(filteredItems.get(i).getName());
    workingHoursView.setText(filteredItems.get(i).getWorkingHours());
    addressView.setText(filteredItems.get(i).getAddress());
    phoneView.setText(filteredItems.get(i).getPhone());
    // The listener is replaced on every bind, so a recycled row opens the pharmacy at its current
    // position i.
    companiesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String id = filteredItems.get(i).getId();
        Intent intent = new Intent(view.getContext(), Tamen.class);
        intent.putExtra("id", id);
        view.getContext().startActivity(intent);
      }
    });

    return row;
  }
}
