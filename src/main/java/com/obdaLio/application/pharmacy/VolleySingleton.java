/*
 * Lazily creates one process-wide Volley RequestQueue and hands it out through a synchronized
 * getInstance.
 */
package com.obdaLio.application.pharmacy;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
  private static VolleySingleton instance;
  private static Context context;
  private RequestQueue requestQueue;

  private VolleySingleton(Context context) {
    // The context from the first getInstance call is kept, and later calls return the existing
    // instance and ignore their argument.
    VolleySingleton.context = context;
    requestQueue = getRequestQueue();
  }

  public static synchronized VolleySingleton getInstance(Context context) {
    if (instance == null) {
      instance = new VolleySingleton(context);
    }
    return instance;
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      // Built on the application context obtained from the stored context, not on the stored
      // context itself.
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    return requestQueue;
  }

  public <T> void addToRequestQueue(com.android.volley.Request<T> request) {
    getRequestQueue().add(request);
  }
}
