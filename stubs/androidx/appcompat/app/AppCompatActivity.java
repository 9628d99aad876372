// Stand-in for androidx.appcompat's AppCompatActivity, which the reachable registries don't serve:
// a plain Activity, so that the app's activities run on Robolectric.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike AppCompat, this adds nothing to Activity.
 */
public class AppCompatActivity extends Activity {
}
