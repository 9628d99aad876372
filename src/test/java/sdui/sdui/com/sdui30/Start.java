/*
 * Runs a launch as one test: it resolves the launcher activity by name and sets it up, then starts
 * MainActivity with the intent that activity produced and prints the URL the WebView loaded.
 */
package sdui.sdui.com.sdui30;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, on Robolectric: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.sdui.sdui");
    // The launcher class is looked up by name, so this follows whatever activity the manifest
    // declares.
    Activity splash = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup().get();
    Intent main = shadowOf(splash).getNextStartedActivity();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    System.out.println(shadowOf(activity.webView).getLastLoadedUrl());
  }
}
