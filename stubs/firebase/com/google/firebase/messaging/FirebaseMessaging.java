// Stand-in for Firebase's messaging, whose cloud can't be reached from here: a topic subscription
// is logged, not sent.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
  private static final FirebaseMessaging instance = new FirebaseMessaging();

  public static FirebaseMessaging getInstance() {
    return instance;
  }

  public Task<Void> subscribeToTopic(String topic) {
    Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    // Complete at once here; Firebase's task completes only after the subscription is sent.
    return Tasks.forResult(null);
  }
}
