package com.obdaLio.application.pharmacy;

import android.content.Context;

import b.a.a.n;
import b.a.a.v.m;

/**
 * Process-wide holder for a single request queue.
 */
public class VolleySingleton {
  private static VolleySingleton instance;
  private static Context context;
  private n requestQueue;

  private VolleySingleton(Context context) {
    VolleySingleton.context = context;
    requestQueue = getRequestQueue();
  }

  /**
   * Only the first caller's context is kept; context arguments on later calls are ignored.
   */
  public static synchronized VolleySingleton getInstance(Context context) {
    if (instance == null) {
      instance = new VolleySingleton(context);
    }
    return instance;
  }

  /**
   * Created lazily from the application context.
   */
  public n getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = m.a(context.getApplicationContext());
    }
    return requestQueue;
  }

  public <T> void addToRequestQueue(b.a.a.m<T> request) {
    getRequestQueue().a(request);
  }
}
