/*
 * Lists pharmacies on duty for today, tomorrow or the day after, one day at a time. dayOffset (0
 * to 2) tracks which day is shown. The prev and next handlers move it, recompute the dates, put
 * the new date in currentDateLabel, clear the list and call loadPharmacies. loadPharmacies fetches
 * that day's pharmacies, keeps the reply only if the label still shows the requested date, then
 * fills pharmacies and a new SearchableAdapter. Text typed in the search field filters that
 * adapter, and another view toggles a filter panel.
 */
package com.obdaLio.application.pharmacy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.obdaLio.application.pharmacy.adapters.SearchableAdapter;
import com.obdaLio.application.pharmacy.models.Pharmacy;
import com.obdaLio.application.pharmacy.utilz.ToastHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Monawb extends AppCompatActivity {
    EditText searchField;
    View filterToggle, filterPanel;
    ListView pharmaciesList;
    ProgressBar progressBar;
    ArrayList<Pharmacy> pharmacies;
    SearchableAdapter pharmacyAdapter;
    ImageView nextButton, prevButton;
    TextView currentDateLabel;
    /**
     * Dates are shown and passed to loadPharmacies as dd-MM-yyyy; Locale.US keeps the digits ASCII
     * whatever the device language.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Set only by computeDates, from the clock at the moment of the call.
     */
    Date today, tomorrow, dayAfterTomorrow;
    String currentDate;
    /**
     * 0 for today, 1 for tomorrow, 2 for the day after; the buttons keep it in that range.
     */
    int dayOffset = 0;

    private void computeDates() {
        today = new Date();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int before it is
        // added to the long time.
        tomorrow = new Date(today.getTime() + 24 * 60 * 60 * 1000);
        dayAfterTomorrow = new Date(tomorrow.getTime() + 24 * 60 * 60 * 1000);
    }

    /**
     * date must contain two dashes, because fewer makes the split index throw. Example: day 09,
     * month 12 of a year Y turns "09-12-Y" into "12-09-Y".
     */
    public void loadPharmacies(String date) {
        // reorders dd-MM-yyyy to MM-dd-yyyy for the service
        String fullDate = date.split("-")[1] + "-" + date.split("-")[0] + "-" + date.split("-")[2];

        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.pharmacies.example/Service1.svc/GetpharmacybyDate/" + fullDate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // a reply for a date that is no longer shown is dropped
                if (!date.equals(currentDateLabel.getText().toString()))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray pharmaciesJsonArray = jsonObject.optJSONArray("GetpharmacybyDateResult");

                    if(pharmaciesJsonArray == null) {
                        finish();
                        Toast.makeText(Monawb.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // getString throws JSONException on a missing key; the catch then hides the
                    // progress bar but keeps the rows already added.
                    for(int i = 0; i < pharmaciesJsonArray.length(); i ++) {
                        JSONObject jsonObject2 = pharmaciesJsonArray.getJSONObject(i);
                        String companyId = jsonObject2.getString("Company_ID");
                        String name = jsonObject2.getString("Name");
                        String address = jsonObject2.getString("Address");
                        String phone = jsonObject2.getString("Phone");
                        String fromTime = jsonObject2.getString("From_Time");
                        String toTime = jsonObject2.getString("To_Time");
                        String pharmacyId = jsonObject2.getString("Pharmacy_ID");

                        // Builds the single working-hours line shown for each pharmacy from
                        // From_Time and To_Time.
                        String workingHours = "من الساعة: " + fromTime + " إلى الساعة: " + toTime;

                        Pharmacy pharmacy = new Pharmacy(pharmacyId, name, address, phone, workingHours);
                        pharmacies.add(pharmacy);
                    }

                    // A new adapter is built each time because the prev and next handlers set the
                    // list's adapter to null before loading.
                    pharmacyAdapter = new SearchableAdapter(pharmacies, Monawb.this);
                    pharmaciesList.setAdapter(pharmacyAdapter);
                    pharmacyAdapter.notifyDataSetChanged();

                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Monawb.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shift_pharmacies_layout);

        searchField = (EditText) findViewById(R.id.edit_text);
        filterToggle = findViewById(R.id.s);
        filterPanel = findViewById(R.id.lin);
        pharmaciesList = (ListView)findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        pharmacies = new ArrayList<>();
        pharmacyAdapter = new SearchableAdapter(pharmacies, this);
        pharmaciesList.setAdapter(pharmacyAdapter);
        currentDateLabel = (TextView) findViewById(R.id.currentdate);
        prevButton = (ImageView)findViewById(R.id.prev);
        nextButton = (ImageView)findViewById(R.id.forw);

        // The dates are fixed here and on later button presses, not on a timer, so they follow the
        // clock at those moments.
        computeDates();
        currentDate = dateFormat.format(today);
        currentDateLabel.setText(currentDate);

        loadPharmacies(currentDate);

        pharmacyAdapter.notifyDataSetChanged();

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At offset 0 there is no earlier day, so only a message is shown.
                if (dayOffset == 0) {
                    ToastHelper.showToast(getApplicationContext(), getString(R.string.left));
                } else if (dayOffset == 1) {
                    // Going back from tomorrow recomputes today and shows it; the list is emptied
                    // before the reload so old rows do not mix with new ones.
                    computeDates();
                    String previousDate = dateFormat.format(today);
                    currentDateLabel.setText(previousDate);
                    pharmaciesList.setAdapter(null);
                    pharmacies.clear();
                    pharmacyAdapter.notifyDataSetChanged();
                    loadPharmacies(previousDate);
                    dayOffset = 0;
                } else if (dayOffset == 2) {
                    dayOffset = 1;
                    computeDates();
                    String previousDate = dateFormat.format(tomorrow);
                    currentDateLabel.setText(previousDate);
                    pharmaciesList.setAdapter(null);
                    pharmacies.clear();
                    pharmacyAdapter.notifyDataSetChanged();
                    loadPharmacies(previousDate);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String desiredDate;
                // From today, the tomorrow value of the last computeDates call is used; from
                // tomorrow, the dates are recomputed first.
                if (dayOffset == 0) {
                    dayOffset = 1;
                    desiredDate = dateFormat.format(tomorrow);
                } else if (dayOffset == 1) {
                    dayOffset = 2;
                    computeDates();
                    desiredDate = dateFormat.format(dayAfterTomorrow);
                } else if (dayOffset == 2) {
                    ToastHelper.showToast(getApplicationContext(), getString(R.string.right));
                    return;
                } else
                    return;

                // The label is set before loadPharmacies so that its reply passes the date check
                // in onResponse.
                currentDateLabel.setText(desiredDate);
                pharmaciesList.setAdapter(null);
                pharmacies.clear();
                pharmacyAdapter.notifyDataSetChanged();
                loadPharmacies(desiredDate);
            }
         });



        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The same text is filtered twice per edit, once here and once in
                // afterTextChanged.
                pharmacyAdapter.filter(charSequence.toString());
                pharmacyAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                pharmacyAdapter.filter(editable.toString());
                pharmacyAdapter.notifyDataSetChanged();
            }
        });

        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click switches the filter panel between shown and gone.
                if(filterPanel.getVisibility() == View.VISIBLE)
                    filterPanel.setVisibility(View.GONE);
                else
                    filterPanel.setVisibility(View.VISIBLE);
            }
        });
    }
}
