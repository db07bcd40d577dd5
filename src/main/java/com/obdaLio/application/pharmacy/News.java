/*
 * Shows news items fetched once when the screen opens. onCreate applies a font from the app assets
 * to the title, binds newsList to a NewsAdapter over newsItems, and queues one GET on its own
 * request queue rather than VolleySingleton. The reply's array is parsed into NewsItem objects,
 * which are appended to newsItems, and then the adapter is told to redraw.
 */
package com.obdaLio.application.pharmacy;

import android.app.ProgressDialog;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.obdaLio.application.pharmacy.adapters.NewsAdapter;
import com.obdaLio.application.pharmacy.models.NewsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends AppCompatActivity {
    TextView titleView;
     ListView newsList;
     ArrayList<NewsItem> newsItems;
     NewsAdapter newsAdapter;
     ProgressBar progressBar;
    RequestQueue requestQueue;
    ProgressDialog loadingDialog;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        titleView = (TextView)findViewById(R.id.tet1);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        // The title's font comes from a file in the app assets and is applied before the list is
        // set up.
        typeface = Typeface.createFromAsset(getAssets(),"fonts/rafatb.otf");
        titleView.setTypeface(typeface);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        newsList = (ListView)findViewById(R.id.listView3);
        newsItems = new ArrayList<>();
        newsAdapter = new NewsAdapter(newsItems, this);
        newsList.setAdapter(newsAdapter);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        // A separate queue is created on each onCreate, so requests from this screen do not share
        // the queue used through VolleySingleton.
        requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.pharmacies.example/Service1.svc/GetNakabaNews", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray newsItemsJsonArray = jsonObject.optJSONArray("GetNakabaNewsResult");

                    // A missing or non-array result closes the screen and shows a retry message.
                    if(newsItemsJsonArray == null) {
                        finish();
                        Toast.makeText(News.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for(int i = 0; i < newsItemsJsonArray.length(); i ++) {
                        JSONObject jsonObject2 = newsItemsJsonArray.getJSONObject(i);
                        // optInt and optString never throw on a missing key: the id falls back to
                        // 0 and the texts to an empty string, so a partial row still becomes an
                        // item.
                        int id = jsonObject2.optInt("ID");
                        String text = jsonObject2.optString("News");
                        String title = jsonObject2.optString("News_Address");

                        NewsItem newsItem = new NewsItem(id, text, title);
                        newsItems.add(newsItem);
                    }

                    // newsList's adapter is newsAdapter, built over newsItems, so this redraw
                    // picks up the rows just added.
                    BaseAdapter adapter = ((BaseAdapter)newsList.getAdapter());
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    // A parse failure partway through keeps the items already added, and no redraw
                    // is requested.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(News.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
            }
        }) {
        };

        requestQueue.add(stringRequest);

    }
}
