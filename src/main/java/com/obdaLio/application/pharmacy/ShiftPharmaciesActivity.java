/*
 * Lists pharmacies that work with one insurance company. The company id arrives as the "id" extra
 * from MainActivity, is adjusted, and is appended to the request path of one GET on this screen's
 * own request queue. Each row of the reply becomes a BranchItem in pharmacies, which backs the
 * list's BranchAdapter. Back goes to Main instead of returning through the stack.
 */
package com.obdaLio.application.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.obdaLio.application.pharmacy.adapters.BranchAdapter;
import com.obdaLio.application.pharmacy.models.BranchItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftPharmaciesActivity extends AppCompatActivity {
    ListView pharmaciesList;
    ArrayList<BranchItem> pharmacies;
    BranchAdapter pharmacyAdapter;
    RequestQueue requestQueue;

    /**
     * Starts Main and finishes this screen, so back always lands on Main instead of on the screen
     * that opened this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Main.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shift_pharmacies_search_layout);
        // The extra must be present, because equals is called on it directly and a null would
        // throw before any view is set up; MainActivity always supplies it.
        String insuranceCompanyId = getIntent().getStringExtra("id");
        // company 7 is queried as company 1
        if(insuranceCompanyId.equals("7"))
            insuranceCompanyId = "1";

        pharmaciesList = (ListView)findViewById(R.id.pharmacies_list_v);
        pharmacies = new ArrayList<>();
        pharmacyAdapter = new BranchAdapter(pharmacies, this);
        pharmaciesList.setAdapter(pharmacyAdapter);

        // A new queue is created on each onCreate, separate from VolleySingleton.
        requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.pharmacies.example/Service1.svc/GetpharmacybyInsuranceCompany/" + insuranceCompanyId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray pharmaciesJsonArray = jsonObject.optJSONArray("GetpharmacybyInsuranceCompanyResult");
                    // A missing or non-array result shows a retry message and closes the screen.
                    if(pharmaciesJsonArray == null) {
                        Toast.makeText(ShiftPharmaciesActivity.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }

                    for(int i = 0; i < pharmaciesJsonArray.length(); i ++) {
                        JSONObject jsonObject2 = pharmaciesJsonArray.getJSONObject(i);
                        // optString gives an empty string for a missing field, so every row is
                        // added even when some of its fields are absent.
                        String name = jsonObject2.optString("Name");
                        String address = jsonObject2.optString("Address");
                        String phone = jsonObject2.optString("Phone");

                        String fromTime = jsonObject2.optString("From_Time");
                        String toTime = jsonObject2.optString("To_Time");
                        String companyId = jsonObject2.optString("Company_ID");
                        String date = jsonObject2.optString("Date");

                        // Times and date are passed to BranchItem as they arrive, not combined
                        // into one working-hours line as Monawb does.
                        BranchItem item = new BranchItem(name, address, phone, fromTime, toTime, companyId, date);

                        pharmacies.add(item);
                    }

                    // The list view's adapter is pharmacyAdapter over pharmacies, so this redraw
                    // shows the added rows.
                    BaseAdapter adapter = ((BaseAdapter)pharmaciesList.getAdapter());
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ShiftPharmaciesActivity.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
            }
        }) {
        };

        requestQueue.add(stringRequest);
    }
}
