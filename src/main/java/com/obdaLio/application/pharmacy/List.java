/*
 * Shows a list of pharmacies for one region id or for several region codes passed in the launching
 * Intent, fetched as JSON from a remote service. onCreate reads the extras, sets the title, and
 * binds an adapter to the shared pharmacies list. It then queues one GET request per region. Each
 * response callback parses the result array into PharmacyItem objects, appends them to that same
 * list and tells the adapter to redraw, so the screen fills in as responses arrive. Going back
 * always returns to MainActivity.
 */
package com.obdaLio.application.pharmacy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.obdaLio.application.pharmacy.adapters.PharmacyAdapter;
import com.obdaLio.application.pharmacy.models.PharmacyItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List extends AppCompatActivity {
    TextView titleView ;
    ListView listView;
    PharmacyAdapter adapter;
    /**
     * The adapter holds this exact list instance, so callbacks only append to it and notify the
     * adapter instead of building a new adapter.
     */
    ArrayList<PharmacyItem> pharmacies;
    ProgressDialog progressDialog;
    @Override
    public void onBackPressed() {
        // The super call finishes this activity first; the Intent below then brings MainActivity
        // forward.
        super.onBackPressed();

        Intent intent=new Intent(List.this,MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops any activities above
        // it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list);

        // Keys used: "area" and "Name" are title candidates, "id" is a single region, and "myArr"
        // is a list of region codes; any of them may be absent.
        Bundle extras = getIntent().getExtras();
        String areaName = extras.getString("area");
        String areaId = extras.getString("id");
        String cityName = extras.getString("Name");
        ArrayList<String> regionCodes = extras.getStringArrayList("myArr");

        titleView=(TextView)findViewById(R.id.txt2);

        if (areaName!= null)
        {
            titleView.setText(areaName);
        }
        // cityName is applied after areaName, so when both are present cityName wins; when neither
        // is present the title keeps its layout text.
        if (cityName!= null)
        {
            titleView.setText(cityName);
        }

        listView=(ListView)findViewById(R.id.lv);

        pharmacies=new ArrayList<>();

        adapter=new PharmacyAdapter(pharmacies,this);
        listView.setAdapter(adapter);
        progressDialog = new ProgressDialog(List.this);
        progressDialog.setCancelable(false);

        // The single-region fetch and the multi-region fetch below are independent checks, so if
        // both extras are present both run and append into the same list.
        if (areaId!= null)
        {

            String url = "http://app.pharmacy-service.example/service1.svc/Getpharmacybyregion/" +areaId;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONArray pharmaciesJson = obj.optJSONArray("GetpharmacybyregionResult");
                                // optJSONArray gives null when the key is missing or not an array;
                                // in that case the activity closes and a toast is shown instead of
                                // an empty list.
                                if(pharmaciesJson==null)
                                {
                                    List.this.finish();
                                    Toast.makeText(List.this,"الرجاء اعادة المحاولة",Toast.LENGTH_SHORT).show();

                                }
                                else {
                                    // Each element must carry all seven keys; getString throws on
                                    // a missing one, which ends parsing of this response; items
                                    // already appended stay in the list, but the adapter is not
                                    // notified.
                                    for (int i = 0; i < pharmaciesJson.length(); i++) {

                                        JSONObject pharmacyJson = pharmaciesJson.getJSONObject(i);

                                        String aName=  pharmacyJson.getString("Name");
                                        String Address=pharmacyJson.getString("Address");
                                        String Phone=pharmacyJson.getString("Phone");
                                        String From_Time=pharmacyJson.getString("From_Time");
                                        String To_Time=pharmacyJson.getString("To_Time");
                                        String Pharmacy_ID=pharmacyJson.getString("Pharmacy_ID");
                                        String PH=pharmacyJson.getString("PH");
                                        // Two known PH values are swapped for display labels; any
                                        // other value passes through unchanged. The first label
                                        // never equals the second test string, so at most one swap
                                        // happens.
                                        if (PH.equals("غير مناوبة"))
                                        {
                                            PH=" مناوبة نهاراً ";
                                        }
                                        if (PH.equals("مناوبة"))
                                        {
                                            PH=" \u0645\u0646\u0627\u0648\u0628\u0629 \u0644\u064a\u0644\u0627 \u064b";
                                        }
                                        PharmacyItem item=new PharmacyItem(aName,Address,Phone,From_Time,To_Time,Pharmacy_ID,PH);
                                        pharmacies.add(item);
                                    }

                                    ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();

                                }}
                            catch (JSONException e) {

                                e.printStackTrace();

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error only a toast is shown; whatever is already in the
                            // list stays on screen.
                            Toast.makeText(List.this,"الرجاء اعادة المحاولة",Toast.LENGTH_SHORT).show();
                        }
                    });
            // The request runs asynchronously, so onCreate carries on and returns before any
            // response arrives.
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
            progressDialog.dismiss();

        }
        if (regionCodes!= null)
        {
            // There is one request per code. Responses append in the order they arrive, not the
            // order of the codes. With three codes there are three requests, and each failure
            // shows its own toast.
            int size = regionCodes.size();
            for (int i=0;i<size;i++)
            {
                String url = "http://app.pharmacy-service.example/service1.svc/Getpharmacybyregion/" +regionCodes.get(i);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject obj = new JSONObject(response);
                                    JSONArray pharmaciesJson = obj.optJSONArray("GetpharmacybyregionResult");
                                    // As in the single-region branch, one response without the
                                    // result array closes the whole activity, even if other
                                    // regions' requests are still pending or already succeeded.
                                    if(pharmaciesJson==null)
                                    {
                                        List.this.finish();
                                        Toast.makeText(List.this,"الرجاء اعادة المحاولة",Toast.LENGTH_SHORT).show();

                                    }
                                    else {
                                        for (int i = 0; i < pharmaciesJson.length(); i++) {

                                            JSONObject pharmacyJson = pharmaciesJson.getJSONObject(i);

                                            String aName=  pharmacyJson.getString("Name");
                                            String Address=pharmacyJson.getString("Address");
                                            String Phone=pharmacyJson.getString("Phone");
                                            String From_Time=pharmacyJson.getString("From_Time");
                                            String To_Time=pharmacyJson.getString("To_Time");
                                            String Pharmacy_ID=pharmacyJson.getString("Pharmacy_ID");
                                            String PH=pharmacyJson.getString("PH");
                                            // Same PH relabelling as the single-region branch,
                                            // applied to each item of each region's response.
                                            if (PH.equals("غير مناوبة"))
                                            {
                                                PH="مناوبة نهاراً";
                                            }
                                            if (PH.equals("مناوبة"))
                                            {
                                                PH=" \u0645\u0646\u0627\u0648\u0628\u0629 \u0644\u064a\u0644\u0627 \u064b";
                                            }
                                            PharmacyItem item=new PharmacyItem(aName,Address,Phone,From_Time,To_Time,Pharmacy_ID,PH);
                                            pharmacies.add(item);
                                        }

                                        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();

                                    }}
                                catch (JSONException e) {

                                    e.printStackTrace();

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(List.this,"الرجاء اعادة المحاولة",Toast.LENGTH_SHORT).show();
                            }
                        });
                VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
                progressDialog.dismiss();
            }

        }

    }
}
