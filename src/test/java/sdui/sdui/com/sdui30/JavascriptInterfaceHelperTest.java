/*
 * Drives the bridge of an activity built with setup() and checks what each call does: page data
 * that survives into a new activity, environment switches that recreate the activity and load
 * another URL, sharing through a system chooser, and fixed app facts. registeredBridge looks the
 * bridge up anew on every call, because saveURL and reloadActivity replace the activity that the
 * controller holds.
 */
package sdui.sdui.com.sdui30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdui.sdui.com.sdui30.MainActivityTest.bridge;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The bridge's methods, each called on the bridge that MainActivity registered on its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class JavascriptInterfaceHelperTest {

  /**
   * Built once per test, since JUnit creates a new instance of the class for each test method.
   */
  private final ActivityController<MainActivity> controller =
      Robolectric.buildActivity(MainActivity.class).setup();

  private JavascriptInterfaceHelper<?> registeredBridge() {
    return bridge(controller.get());
  }

  // recreate() is posted to the main looper
  private void runMainLooper() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Checks that the bridge started a plain-text send wrapped in a chooser, and returns that send's
   * EXTRA_TEXT.
   */
  private String sharedText(String json) {
    registeredBridge().share(json);
    Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    return send.getStringExtra(Intent.EXTRA_TEXT);
  }

  @Test
  public void keepsThePageDataInTheDataFile() {
    registeredBridge().saveDATAFromDevice("v3_school_data = {\"id\":1};");
    // A fresh activity, with its own bridge, reads what the first one wrote.
    MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("v3_school_data = {\"id\":1};", bridge(next).loadDATA());
  }

  @Test
  public void savedEnvironmentIsLoadedByTheRecreatedActivity() {
    MainActivity first = controller.get();
    assertEquals("APP", registeredBridge().loadURL());

    // Names are reported in upper case with hyphens as underscores: staging gives STAGING, and
    // Classbook-Periods gives CLASSBOOK_PERIODS.
    registeredBridge().saveURL("staging");
    runMainLooper();
    assertNotSame(first, controller.get());
    assertEquals("STAGING", registeredBridge().loadURL());
    assertEquals("https://staging.campus-dev.example", shadowOf(controller.get().webView).getLastLoadedUrl());

    registeredBridge().saveURL("Classbook-Periods");
    runMainLooper();
    assertEquals("CLASSBOOK_PERIODS", registeredBridge().loadURL());

    registeredBridge().saveURL("nowhere");
    runMainLooper();
    assertEquals("https://campus.example", shadowOf(controller.get().webView).getLastLoadedUrl());
  }

  @Test
  public void reloadRecreatesTheActivity() {
    MainActivity first = controller.get();
    registeredBridge().reloadActivity();
    runMainLooper();
    assertNotSame(first, controller.get());
  }

  @Test
  public void sharesTheTextThroughTheSystemChooser() {
    assertEquals("Hello", sharedText("{\"text\":\"Hello\"}"));
    // Text that is not JSON is still shared, as an empty string.
    assertEquals("", sharedText("not json"));
  }

  @Test
  public void tellsTheAppInfo() {
    assertEquals("3.5.1", registeredBridge().version());
    assertEquals("DEFAULT", registeredBridge().branding());
    assertTrue(registeredBridge().isAndroid());
    assertEquals("com.sdui.sdui", registeredBridge().packageName());
  }
}
