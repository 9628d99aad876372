package sdui.sdui.com.sdui30;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.sentry.Sentry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launches the MainActivity and passes the data from push notifications and deep linking along to
 * it
 */
public class SplashActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle notificationData = getIntent().getExtras();
    JSONObject pushContent = new JSONObject();

    if (notificationData != null) {
      // when the app is opened via a push notification, get the data out of the notification's
      // custom properties and convert them all to
      // json objects
      for (String key : notificationData.keySet()) {
        // Each extra is converted on its own, so one value that fails to convert is only reported
        // and the remaining keys are still forwarded.
        try {
          pushContent.put(key, JSONObject.wrap(notificationData.get(key)));
        } catch (JSONException e) {
          Sentry.captureException(e);
        }
      }
    }

    // set the screen orientation depending on whether a boolean resource is set
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // This runs after the portrait check, so if both flags are true the landscape request
    // overrides portrait.
    if (getResources().getBoolean(R.bool.landscape_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // Start the real MainActivity
    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

    // if the notification had data (and the json object has at least 1 entry), attach it to that
    // intent
    if (pushContent.length() > 0) {
      // The payload is sent as a JSON string, so MainActivity must parse PUSH_CONTENT again; it is
      // omitted when there were no extras at all.
      mainIntent.putExtra("PUSH_CONTENT", pushContent.toString());
    }

    // get the data if the user clicked on a deeplink, and attach it to the intent
    Uri appLinkData = getIntent().getData();
    if (appLinkData != null) {
      // Only the full URI string is forwarded; query parsing is left to the receiver.
      mainIntent.putExtra("APP_LINK_DATA", appLinkData.toString());
    }

    // The splash is finished right after starting MainActivity, so back navigation does not return
    // to it.
    SplashActivity.this.startActivity(mainIntent);

    // end the splash activity
    SplashActivity.this.finish();
  }
}
