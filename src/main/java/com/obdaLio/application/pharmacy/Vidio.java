/*
 * Runs the splash screen: it plays a bundled video full screen, then opens Main and finishes.
 * onCreate asks for READ_PHONE_STATE once, and setupDevice runs either at once or from the
 * permission callback. setupDevice picks a device id and derives the customer id from it, fetches
 * and stores the Firebase token, and builds the receiver that onResume registers and onPause
 * unregisters. It also sends two GET requests on its own Volley queue: one registers the customer,
 * and the other looks the customer up and shows a toast based on both answers.
 */
package com.obdaLio.application.pharmacy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obdaLio.application.pharmacy.utils.AppInitializer;
import com.obdaLio.application.pharmacy.utils.IdGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class Vidio extends AppCompatActivity {

  private static final String TAG = Vidio.class.getSimpleName();
  private BroadcastReceiver registrationReceiver;
  String deviceId;
  /**
   * Set by the AddNewCustomer response and read by the lookup response; null until the first of
   * those arrives.
   */
  String addResult;
  String customerId;
  RequestQueue requestQueue;
  TelephonyManager telephonyManager;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    setContentView(R.layout.vidio);
    telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    // onRequestPermissionsResult checks for request code 1 before it calls setupDevice.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    } else {
      setupDevice();
    }
  }

  private void saveRegistrationId(String regId) {
    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).edit();
    editor.putString("regId", regId);
    editor.apply();
  }

  @SuppressLint("HardwareIds")
  private void setupDevice() {
    // The hardware id is used only with the permission granted and below Android 10 (Q); otherwise
    // IdGenerator.generateId(13) supplies the id.
    deviceId = (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) ? telephonyManager.getDeviceId() : IdGenerator.generateId(13);
    if (deviceId == null) {
      // devices without telephony report no device id
      deviceId = IdGenerator.generateId(13);
    }
    // Example: deviceId "356938035643809" gives customerId "P356938035643809".
    customerId = "P" + deviceId;
    VideoView videoView = (VideoView) findViewById(R.id.videoView_circle);
    // splash video bundled as a raw resource
    videoView.setVideoURI(Uri.parse("android.resource://com.obdaLio.application.pharmacy/" + R.raw.splash));
    videoView.start();
    // Playback completion is the only path in this class that leads to Main.
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        Vidio.this.goToMain();
      }
    });
    videoView.start();
    // The token arrives asynchronously and is written to the "ah_firebase" preferences under
    // "regId"; the listener is scoped to this activity.
    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
      @Override
      public void onSuccess(InstanceIdResult result) {
        String regId = result.getToken();
        Log.e("Firebase", regId);
        Vidio.this.saveRegistrationId(regId);
      }
    });
    registrationReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        Log.e("Firebase", intent.getStringExtra("message"));
        // Only the two actions registered in onResume reach this receiver, so one of the two
        // branches runs.
        if (intent.getAction().equals("registrationComplete")) {
          FirebaseMessaging.getInstance().subscribeToTopic("global");
          Vidio.this.logRegistrationId();
        } else if (intent.getAction().equals("pushNotification")) {
          Toast.makeText(Vidio.this.getApplicationContext(), "Push notification: " + intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
        }
      }
    };
    // Runs right after the token request starts, so on a first launch the stored id may still be
    // null.
    logRegistrationId();
    // A queue separate from VolleySingleton's, created on each setupDevice call.
    requestQueue = Volley.newRequestQueue(this);
    // Both ids travel in one path segment separated by a comma, e.g.
    // 356938035643809,P356938035643809.
    String url = "https://app.pharmacy-service.example/Service1.svc/AddNewCustomer/" + deviceId + "," + customerId;
    StringRequest addCustomerRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {
          JSONObject json = new JSONObject(response);
          // getString throws JSONException when the key is missing, so the check below runs only
          // when the key is present.
          Vidio.this.addResult = json.getString("AddNewCustomerResult");
          if (Vidio.this.addResult == null) {
            Toast.makeText(Vidio.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Toast.makeText(Vidio.this, error.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
    requestQueue.add(addCustomerRequest);
    // Keeps the first 13 characters, "P" plus 12 of the device id, e.g. "P356938035643".
    // customerId must be at least 13 characters long, or substring throws
    // StringIndexOutOfBoundsException.
    String shortCustomerId = customerId.substring(0, 13);
    StringRequest customerRequest = new StringRequest(Request.Method.GET, "https://app.pharmacy-service.example/Service1.svc/getCustmAndNotifByPh/" + shortCustomerId, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {

        try {

          JSONObject json = new JSONObject(response);

          String result = json.getString("getCustmAndNotifByPhResult");


          // addResult comes from the other request, which Volley may not have answered yet, so the
          // branch taken depends on the order of the responses.
          if (Vidio.this.addResult == null) {
            Toast.makeText(Vidio.this, "الرجاء اعادة المحاولة", Toast.LENGTH_SHORT).show();
          } else if (result.equals(null) || result.equals("")) {
            Toast.makeText(Vidio.this, "No Internet connection", Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText(Vidio.this, "Welcome", Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      // Lookup failures show nothing, unlike failures of the registration request.
      @Override
      public void onErrorResponse(VolleyError error) {

      }
    });
    requestQueue.add(customerRequest);
  }

  private void logRegistrationId() {
    String regId = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);
    Log.e(TAG, "Firebase reg id: " + regId);
  }

  private void goToMain() {
    // Prevents starting Main again once the activity is finishing; finish then removes the splash
    // from the back stack.
    if (!isFinishing()) {
      startActivity(new Intent(this, Main.class));
      finish();
    }
  }

  @Override
  protected void onPause() {
    // One unregister call removes the receiver for both filters added in onResume.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // setupDevice runs whether or not the permission was granted, because it checks the permission
    // itself and falls back to a generated id.
    if (requestCode == 1) {
      setupDevice();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // registrationReceiver is assigned in setupDevice, so registering it here relies on
    // setupDevice having already run.
    LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
    LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("pushNotification"));
    AppInitializer.initialize(getApplicationContext());
  }
}
