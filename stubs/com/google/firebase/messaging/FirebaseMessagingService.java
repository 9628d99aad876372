// Stand-in for Firebase Cloud Messaging's service, a push service that can't be had here: a plain
// Service whose onNewToken does nothing. The push service itself is not rebuilt.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * This is empty and never invoked here, unlike Firebase.
   */
  public void onNewToken(String token) {
  }
}
