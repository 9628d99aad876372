/*
 * Keeps the FCM token and the selected Environment in one private SharedPreferences file. The
 * environment is stored as its enum constant name and is read back with a fallback to
 * Environment.DEFAULT.
 */
package sdui.sdui.com.sdui30;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedConfigStore {

  public static final String FCM_TOKEN_KEY = "token";
  public static final String SHARED_PREF_NAME = "sdui.sdui.com.sdui30";
  public static final String ENVIRONMENT_KEY = "environment";

  private final SharedPreferences sharedPreferences;

  public SharedConfigStore(Context applicationContext) {
    sharedPreferences =
        applicationContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * apply() writes to disk in the background, but a read right after it already returns the new
   * value from memory.
   */
  public void storeFCMToken(String fcmToken) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(FCM_TOKEN_KEY, fcmToken);
    editor.apply();
  }

  public String getFCMToken() {
    // Returns an empty string, not null, when no token has been stored.
    return sharedPreferences.getString(FCM_TOKEN_KEY, "");
  }

  public void storeEnvironment(Environment environment) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(ENVIRONMENT_KEY, environment.name());
    editor.apply();
  }

  public boolean hasStoredEnvironment() {
    // Checks the raw value for null rather than calling getEnvironment, which would hide a missing
    // value behind DEFAULT.
    return sharedPreferences.getString(ENVIRONMENT_KEY, null) != null;
  }

  public Environment getEnvironment() {
    String environmentKey = sharedPreferences.getString(ENVIRONMENT_KEY, null);

    if (environmentKey == null) {
      return Environment.DEFAULT;
    }

    Environment environment = Environment.fromString(environmentKey);

    // fromString yields null for a stored name it does not recognise, so such a value also falls
    // back to DEFAULT.
    if (environment == null) {
      return Environment.DEFAULT;
    }

    return environment;
  }
}
