/*
 * Shows the insurance companies linked to one pharmacy. onCreate reads the pharmacy id from the
 * "id" extra, sets a bundled font on two headings, and binds an empty companies list to the
 * ListView through CompanyAdapter. It then queues one GET on the shared VolleySingleton queue,
 * with the id appended to the path. The response listener turns the result array into Company
 * objects and appends them to that same list, so the activity and the adapter share one ArrayList,
 * and then it notifies the adapter.
 */
package com.obdaLio.application.pharmacy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.obdaLio.application.pharmacy.adapters.CompanyAdapter;
import com.obdaLio.application.pharmacy.models.Company;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tamen extends AppCompatActivity {
  CompanyAdapter adapter;
  ArrayList<Company> companies;
  ProgressBar progressBar;
  Typeface typeface;
  ListView listView;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.tamen);
    this.progressBar = (ProgressBar) findViewById(R.id.progress);
    // Null when the starting intent has no "id" extra, in which case the text "null" is appended
    // to the path; SearchableAdapter is the caller that supplies this extra.
    String pharmacyId = getIntent().getStringExtra("id");
    this.typeface = Typeface.createFromAsset(getAssets(), "fonts/rafatb.otf");
    TextView textView = (TextView) findViewById(R.id.tet1);
    TextView textView2 = (TextView) findViewById(R.id.tet2);
    textView.setTypeface(this.typeface);
    textView2.setTypeface(this.typeface);
    this.listView = (ListView) findViewById(R.id.list);
    // The adapter keeps this list reference, so companies appended later appear once
    // notifyDataSetChanged runs.
    this.companies = new ArrayList<>();
    this.adapter = new CompanyAdapter(this.companies, this);
    this.listView.setAdapter(this.adapter);


    StringRequest request = new StringRequest(Request.Method.GET, "https://app.pharmacy-service.example/Service1.svc/GetInsuranceCompaniesByPharmacy/" + pharmacyId, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Tamen.this.progressBar.setVisibility(View.VISIBLE);
        try {


          JSONObject json = new JSONObject(response);
          // optJSONArray returns null when the key is missing or is not an array, which ends the
          // activity with a toast instead of throwing.
          JSONArray results = json.optJSONArray("GetInsuranceCompaniesByPharmacyResult");
          if (results == null) {
            Tamen.this.finish();
            Toast.makeText(Tamen.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
            return;
          }

          for (int i = 0; i < results.length(); i++) {
            JSONObject item = results.getJSONObject(i);

            // The opt getters fall back to 0 or an empty string for missing fields, so an
            // incomplete entry still yields a Company.
            int companyId = item.optInt("Company_ID");
            String companyName = item.optString("Company_Name");
            String icon = item.optString("Icon");

            Company company = new Company(companyId, companyName, icon);
            Tamen.this.companies.add(company);
          }


          ((BaseAdapter) Tamen.this.listView.getAdapter()).notifyDataSetChanged();

          Tamen.this.progressBar.setVisibility(View.GONE);


        } catch (JSONException e) {
          // Parse errors are only logged, and companies already appended before the failure stay
          // in the list.
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Network and HTTP errors show the same message as a missing result array but keep the
        // activity open.
        Toast.makeText(Tamen.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
      }
    });
    // Queued on the process-wide queue from VolleySingleton, not on a queue owned by this
    // activity.
    VolleySingleton.getInstance(this).addToRequestQueue(request);
  }
}
