/*
 * Builds the pharmacy search screen from three spinners: cities, the areas of the chosen city, and
 * insurance companies. onCreate binds the views and sends two Volley requests through
 * VolleySingleton. Their callbacks append parsed JSON rows to the lists behind the spinners and
 * refresh them. The province/region reply is kept whole in regions, and each city selection
 * filters it into areas and regionCodes. onResume resets the spinners to their first entry and
 * attaches listeners that open List with the city's region codes or one area, or
 * ShiftPharmaciesActivity with an insurance company id.
 */
package com.obdaLio.application.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.obdaLio.application.pharmacy.adapters.TextItemAdapter;
import com.obdaLio.application.pharmacy.models.MenuItem;
import com.obdaLio.application.pharmacy.models.Region;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    Button cityButton;
    private Spinner citiesSpinner, areasSpinner, insuranceSpinner;
    TextView  areaLabel;
    /**
     * Each list backs one spinner and holds a placeholder with id "0" at index 0, so spinner
     * positions index the list directly and position 0 or id "0" means nothing is chosen.
     */
    ArrayList<MenuItem> cities, areas, insuranceCompanies;
    String selectedCityName;
    /**
     * Codes of the regions now listed in areas, in the same order but without the placeholder; the
     * city button passes the whole list on.
     */
    ArrayList<String> regionCodes;
    /**
     * Every region from the province/region reply, across all provinces; filled once per load and
     * filtered again on each city selection.
     */
    ArrayList<Region> regions;

    /**
     * Seeds the insurance list with its placeholder before the request, so the spinner has an
     * entry while the reply is pending; insuranceSpinner must already be bound.
     */
    private void loadInsuranceCompanies() {
        insuranceCompanies = new ArrayList<>();
        TextItemAdapter textItemAdapter = new TextItemAdapter(insuranceCompanies, this);
        insuranceSpinner.setPadding(0, 0, 100, 0);
        insuranceSpinner.setAdapter(textItemAdapter);
        MenuItem defaultItem = new MenuItem("أختر شركة التأمين المعتمدة", "0");
        insuranceCompanies.add(defaultItem);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.pharmacies.example/Service1.svc/GetInsuranceCompanies", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONArray gives null when the key is missing or is not an array, and that
                    // case is handled as a failed load.
                    JSONArray companiesJsonArray = jsonObject.optJSONArray("GetInsuranceCompaniesResult");

                    if(companiesJsonArray == null) {
                        Toast.makeText(MainActivity.this, "الرجاء اعادة المحاولة!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for(int i = 0; i < companiesJsonArray.length(); i ++) {
                        JSONObject jsonObject2 = companiesJsonArray.getJSONObject(i);
                        String id = jsonObject2.optString("Company_ID");
                        String arabicName = jsonObject2.optString("Company_Name");
                        MenuItem menuItem = new MenuItem(arabicName, id);
                        // Rows go into the same list handed to the adapter, so the
                        // notifyDataSetChanged below is what makes them appear.
                        insuranceCompanies.add(menuItem);
                    }

                    insuranceSpinner.setVisibility(View.VISIBLE);
                    BaseAdapter adapter = ((BaseAdapter)insuranceSpinner.getAdapter());
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "الرجاء إعادة المحاولة!", Toast.LENGTH_SHORT).show();
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);    }

    /**
     * Resets cities, areas, regions and regionCodes and binds the city and area spinners to fresh
     * adapters, each with its placeholder; citiesSpinner and areasSpinner must be bound first.
     * Only the city list is filled here, and areas keeps just its placeholder until a city is
     * chosen.
     */
    private void loadProvincesAndRegions() {
        cities = new ArrayList<>();
        TextItemAdapter textItemAdapter = new TextItemAdapter(cities, this);
        citiesSpinner.setPadding(0, 0, 100, 0);
        citiesSpinner.setAdapter(textItemAdapter);
        MenuItem defaultItem = new MenuItem("أختر المدينة", "0");
        cities.add(defaultItem);
        areas = new ArrayList<>();
        regionCodes = new ArrayList<>();
        regions = new ArrayList<>();
        TextItemAdapter textItemAdapter1 = new TextItemAdapter(areas, this);
        areasSpinner.setPadding(0, 0, 100, 0);
        areasSpinner.setAdapter(textItemAdapter1);
        MenuItem defaultItem2 = new MenuItem("أختر المنطقة", "0");
        areas.add(defaultItem2);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.pharmacies.example/Service1.svc/GetProvincesAndRegions", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray provincesJsonArray = jsonObject.optJSONArray("GetProvincesAndRegionsResult");

                    if(provincesJsonArray == null) {
                        Toast.makeText(MainActivity.this, "الرجاء إعادة المحاولة!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for(int i = 0; i < provincesJsonArray.length(); i ++) {
                        JSONObject jsonObject2 = provincesJsonArray.getJSONObject(i);
                        // Each reply row pairs one province with one region, so a province with
                        // three regions arrives three times.
                        String provinceId = jsonObject2.optString("province_code");
                        String provinceName = jsonObject2.optString("province_arabic_name");
                        MenuItem menuItem = new MenuItem(provinceName, provinceId);

                        // contains relies on MenuItem equality to keep one city entry per
                        // province, while every row's region is still recorded below.
                        if(!cities.contains(menuItem))
                            cities.add(menuItem);

                        String regionCode = jsonObject2.optString("region_code");
                        String regionName = jsonObject2.optString("region_arabic_name");
                        // The region keeps its province code so the city listener can pick it out
                        // later.
                        Region region = new Region(regionName, regionCode, provinceId);
                        regions.add(region);
                    }

                    citiesSpinner.setVisibility(View.VISIBLE);
                    BaseAdapter adapter = ((BaseAdapter)citiesSpinner.getAdapter());
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "الرجاء اعادة المحاولة!", Toast.LENGTH_SHORT).show();
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_pharmacy_layout);

        areaLabel = (TextView) findViewById(R.id.area_text_v);
        areasSpinner = (Spinner) findViewById(R.id.areas_spinner);
        citiesSpinner = (Spinner) findViewById(R.id.cities_spinner);
        cityButton = (Button)findViewById(R.id.cityButton);

        // Both loaders read spinners found above; insuranceSpinner is looked up just before
        // loadInsuranceCompanies, which uses it.
        loadProvincesAndRegions();

        insuranceSpinner = (Spinner)findViewById(R.id.insurance_co_spinner);
        loadInsuranceCompanies();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen: the area controls are hidden and both spinners go
        // back to their placeholder, so an earlier choice does not stay selected.
        areaLabel.setVisibility(View.GONE);
        areasSpinner.setVisibility(View.GONE);
        areasSpinner.setSelection(0,true);
        citiesSpinner.setSelection(0, true);

        citiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the city placeholder, so the area spinner is hidden and reset
                // instead of being filled.
                if(i == 0) {
                    areaLabel.setVisibility(View.GONE);
                    areasSpinner.setVisibility(View.GONE);
                    areasSpinner.setSelection(0,true);
                    return;
                }

                Toast.makeText(MainActivity.this, cities.get(i).getName(), Toast.LENGTH_LONG).show();
                selectedCityName = cities.get(i).getName();

                cityButton.setVisibility(View.VISIBLE);
                // areas and regionCodes are rebuilt from scratch for the new city, starting again
                // with the placeholder.
                areas.clear();
                regionCodes.clear();

                MenuItem defaultItem = new MenuItem("أختر المنطقة", "0");
                areas.add(defaultItem);

                BaseAdapter adapter = ((BaseAdapter)areasSpinner.getAdapter());
                adapter.notifyDataSetChanged();

                String provinceId = cities.get(i).getId();
                // Example: with regions (r1, province "3"), (r2, province "5") and (r3, province
                // "3") and a city whose id is "3", areas becomes placeholder, r1, r3 and
                // regionCodes holds the codes of r1 and r3. A region whose name equals the fixed
                // string in the test is left out of both.
                for(Region region : regions) {
                    if(region.getProvinceId().equals(provinceId) && !region.getName().equals("بدون اسم")) {
                        MenuItem menuItem = new MenuItem(region.getName(), region.getCode());
                        areas.add(menuItem);
                        regionCodes.add(region.getCode());
                    }
                }

                BaseAdapter adapter1 = ((BaseAdapter)areasSpinner.getAdapter());
                adapter1.notifyDataSetChanged();

                areaLabel.setVisibility(View.VISIBLE);
                areasSpinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Sends the region codes and name of the last chosen city, as set by the city listener.
        cityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, List.class);
                intent.putExtra("myArr",regionCodes);
                intent.putExtra("Name",selectedCityName);
                startActivity(intent);
            }
        });

        areasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps straight into areas because the adapter was built from that list;
                // the placeholder's id "0" opens nothing.
                String areaId = areas.get(i).getId();
                String areaName = areas.get(i).getName();
                if(!areaId.equals("0")) {
                    Intent intent = new Intent(MainActivity.this, List.class);
                    startActivity(intent.putExtra("area",areaName).putExtra("id", areaId));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        insuranceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a real company id opens ShiftPharmaciesActivity; the placeholder id "0" is
                // ignored.
                String insuranceCoId = insuranceCompanies.get(i).getId();
                if(!insuranceCoId.equals("0")) {
                    Intent intent = new Intent(MainActivity.this, ShiftPharmaciesActivity.class);
                    intent.putExtra("id", insuranceCoId);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
}
