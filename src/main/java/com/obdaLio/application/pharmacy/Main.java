/*
 * Home screen with four image buttons that each open another activity. On creation it also reads
 * the installed version name and asks the update-check service about it together with a platform
 * id. If the first result's ord_no is anything but "true", a dialog offers to open the returned
 * link. The response handler stores that link in a field so the dialog's button can read it later.
 */
package com.obdaLio.application.pharmacy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends AppCompatActivity {

    /**
     * Buttons map to activities: searchButton to MainActivity, monawbButton to Monawb, newsButton
     * to News, infoButton to Info.
     */
    ImageView searchButton , monawbButton , newsButton , infoButton;
    RequestQueue requestQueue;
    String versionName , orderNo;
    /**
     * Sent as the second comma-separated value in the update-check path.
     */
    String platformId  = "2";
    String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // A new queue is created for this screen only; it is separate from the VolleySingleton
        // queue used by List.
        requestQueue = Volley.newRequestQueue(this);
        searchButton = (ImageView)findViewById(R.id.mon);
        monawbButton = (ImageView)findViewById(R.id.imageView2);
        newsButton = (ImageView)findViewById(R.id.imageView5);
        infoButton = (ImageView)findViewById(R.id.btn_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main.this , Info.class);
                startActivity(i);
            }
        });

        monawbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i  = new Intent(Main.this , Monawb.class);
                startActivity(i);
            }
        });
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Main.this ,News.class);
                startActivity(i);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i  = new Intent(Main.this , MainActivity.class);
                startActivity(i);
            }
        });
        PackageInfo pInfo = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // versionName comes from the installed package and goes straight into the request path.
        versionName = pInfo.versionName;
        // For versionName "1.4" the path ends in "checkforupdateswithlink/1.4,2".
        String url = "https://app.pharmacy-service.example/Service1.svc/checkforupdateswithlink/" + versionName + "," + platformId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the first result element is read; a missing array or key throws
                    // JSONException, which is caught, so no dialog appears.
                    JSONArray itemsArray = jsonObject.getJSONArray("checkforupdateswithlinkResult");
                    updateUrl = itemsArray.getJSONObject(0).getString("mobile_slno");
                    orderNo = itemsArray.getJSONObject(0).getString("ord_no");
                    // The match is exact and case-sensitive: any other ord_no value, such as
                    // "false" or "TRUE", shows the update prompt.
                    if (!orderNo.equals("true"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                        builder.setTitle("تحديث التطبيق...");
                        builder.setMessage("يوجد نسخة جديدة لتطبيق الصيدلية , هل تريد التحديث الان؟");
                        builder.setPositiveButton("تحديث الأن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // updateUrl holds the link from this same response, and
                                // ACTION_VIEW lets the system choose which app opens it.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                startActivity(i);
                            }
                        });
                        // Declining only closes the dialog; the same check runs again the next
                        // time this screen is created.
                        builder.setNegativeButton("ليس الأن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored without any message, so the screen works normally when the
            // update service cannot be reached.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }
}
