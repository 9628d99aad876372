/*
 * Checks that SplashActivity is what the launcher intent and a browsable https link reach, and
 * what it passes on to MainActivity. A plain launch passes no extras. Otherwise the intent's
 * extras arrive as JSON text in PUSH_CONTENT and the link's URL in APP_LINK_DATA.
 */
package sdui.sdui.com.sdui30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

  @Test
  public void launcherStartsMainActivityAndFinishes() {
    // The launcher entry must point at SplashActivity.
    Intent launch = packageManager.getLaunchIntentForPackage("com.sdui.sdui");
    assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    Intent main = shadowOf(splash).getNextStartedActivity();

    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    // With neither extra, MainActivity has nothing to hand to the page.
    assertFalse(main.hasExtra("PUSH_CONTENT"));
    assertFalse(main.hasExtra("APP_LINK_DATA"));
    assertTrue(splash.isFinishing());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, splash.getRequestedOrientation());
  }

  @Test
  public void deepLinkAndNotificationExtrasGoOnToMainActivity() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://campus.example/news/1"))
        .addCategory(Intent.CATEGORY_BROWSABLE);
    assertEquals(SplashActivity.class.getName(),
        packageManager.resolveActivity(link, 0).activityInfo.name);

    // The extras have mixed types, and the int 3 comes back as a JSON number, not as a string.
    link.putExtra("school", "42").putExtra("count", 3);
    Intent main = shadowOf(Robolectric.buildActivity(SplashActivity.class, link).setup().get())
        .getNextStartedActivity();

    JSONObject pushContent = new JSONObject(main.getStringExtra("PUSH_CONTENT"));
    assertEquals("42", pushContent.getString("school"));
    assertEquals(3, pushContent.getInt("count"));
    assertEquals("https://campus.example/news/1", main.getStringExtra("APP_LINK_DATA"));
  }
}
