package sdui.sdui.com.sdui30;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives new FCM tokens and stores them where the bridge's getFirebaseToken and DATA read them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onNewToken(String token) {
    // The token is stored through Utils and not held by this service.
    new Utils(this).saveNewFirebaseToken(token);
  }
}
