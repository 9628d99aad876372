/*
 * Checks MainActivity on Robolectric: the WebView's setup and start URL, migration of the legacy
 * URL file, the hand-off of push content and app links after the page's Load, permission requests
 * from the bridge, and the file chooser round trip. Two helpers are static so that other test
 * classes can reuse them. launchThroughSplash runs SplashActivity and starts MainActivity with the
 * intent that SplashActivity produced. bridge fetches the object registered under "Android" from
 * the shadow WebView.
 */
package sdui.sdui.com.sdui30;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Robolectric gives each test a fresh application, so files and preferences written through it
   * do not carry over between tests.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Passes on what SplashActivity put into its next intent, such as PUSH_CONTENT built from the
   * launch extras.
   */
  static MainActivity launchThroughSplash(Intent intent) {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
        .setup().get();
  }

  static JavascriptInterfaceHelper<?> bridge(MainActivity activity) {
    return (JavascriptInterfaceHelper<?>) shadowOf(activity.webView).getJavascriptInterface("Android");
  }

  /**
   * Each call builds a new activity, so the URL reflects whatever is stored at that moment.
   */
  private String loadedUrl() {
    return shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get().webView).getLastLoadedUrl();
  }

  @Test
  public void showsTheStoredEnvironmentInAConfiguredWebView() {
    // Stored before the activity is built, since onCreate reads the environment only once.
    new SharedConfigStore(app).storeEnvironment(Environment.QA1);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    WebSettings settings = activity.webView.getSettings();
    assertTrue(settings.getJavaScriptEnabled());
    assertTrue(settings.getDomStorageEnabled());
    // Compares exact classes, so a subclass of WebViewClient would fail this check.
    assertEquals(WebViewClient.class, shadowOf(activity.webView).getWebViewClient().getClass());
    assertNotNull(bridge(activity));
    assertEquals("https://qa1.campus-dev.example", shadowOf(activity.webView).getLastLoadedUrl());
  }

  @Test
  public void migratesTheLegacyUrlFileOnlyWhileNothingIsStored() throws Exception {
    // The legacy file holds only the environment name and sits in the app's private files as URL.
    try (FileOutputStream out = app.openFileOutput("URL", Context.MODE_PRIVATE)) {
      out.write("Classbook-Periods".getBytes());
    }
    // With no preference stored yet, the name in the file is migrated, which gives the
    // classbook-periods URL.
    assertEquals("https://classbook-periods.campus-dev.example", loadedUrl());

    // A stored name that no longer resolves still counts as stored: DEFAULT, not the legacy file
    app.getSharedPreferences(SharedConfigStore.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
        .putString(SharedConfigStore.ENVIRONMENT_KEY, "GONE").commit();
    assertEquals("https://campus.example", loadedUrl());
  }

  @Test
  public void handsPushContentToThePageAfterLoad() throws Exception {
    // A plain extra on the splash intent, school=42, becomes the push content {"school":"42"}.
    MainActivity activity = launchThroughSplash(new Intent(app, SplashActivity.class).putExtra("school", "42"));
    ShadowWebView webView = shadowOf(activity.webView);
    // Nothing is evaluated before the page calls Load.
    assertNull(webView.getLastEvaluatedJavascript());

    // The page calls Load() off the UI thread
    Thread page = new Thread(bridge(activity)::Load);
    page.start();
    page.join();
    // join only waits until Load has posted its block; idling the main looper then runs that
    // block, as the UI thread would.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("window.onPushContent({\"school\":\"42\"})", webView.getLastEvaluatedJavascript());
  }

  @Test
  public void handsTheAppLinkToThePageOnceAfterLoad() {
    MainActivity activity = launchThroughSplash(
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://campus.example/news/1")));
    ShadowWebView webView = shadowOf(activity.webView);

    // Called on the test thread, which Robolectric treats as the main thread, so runOnUiThread
    // runs the block at once.
    bridge(activity).Load();
    // The slashes come escaped, as JSONObject.quote writes them.
    assertEquals("window.onAppLink(\"https:\\/\\/campus.example\\/news\\/1\")",
        webView.getLastEvaluatedJavascript());

    // The marker stays the last script after the second Load, which shows the link was handed over
    // only once.
    activity.webView.evaluateJavascript("marker", null);
    bridge(activity).Load();
    assertEquals("marker", webView.getLastEvaluatedJavascript());
  }

  @Test
  public void requestsThePermissionThePageAsksFor() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(activity);

    // A null permission from the page leads to no request at all.
    bridge(activity).requestPermissionAgain(null);
    assertNull(shadow.getLastRequestedPermission());

    bridge(activity).requestPermissionAgain(Manifest.permission.CAMERA);
    assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
    // The one-argument bridge call uses 0, while the activity's own method takes the code it is
    // given, here 7.
    assertEquals(0, shadow.getLastRequestedPermission().requestCode);

    activity.requestPermissionAgain(Manifest.permission.CAMERA, 7);
    assertEquals(7, shadow.getLastRequestedPermission().requestCode);
  }

  @Test
  public void asksForNotificationsOnlyWhileNotGranted() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Passes only when the test runs at API 33 or higher, the only level where MainActivity asks
    // at all.
    bridge(activity).requestPushNotificationPermission();
    assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
        shadowOf(activity).getLastRequestedPermission().requestedPermissions);

    // Granted to the application, so the next activity's check sees the permission and skips the
    // prompt.
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    bridge(activity).requestPushNotificationPermission();
    assertNull(shadowOf(activity).getLastRequestedPermission());
  }

  @Test
  public void fileInputOffersTheCameraAndReturnsThePickedUri() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
    // The page's own intent, which the chooser has to wrap unchanged.
    Intent pageIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    // Minimal params: showFileChooser reads only createIntent.
    WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
      @Override public int getMode() { return MODE_OPEN; }
      @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
      @Override public boolean isCaptureEnabled() { return false; }
      @Override public CharSequence getTitle() { return null; }
      @Override public String getFilenameHint() { return null; }
      @Override public Intent createIntent() { return pageIntent; }
    };
    // A one-slot array lets the lambda keep what the callback receives.
    Uri[][] received = new Uri[1][];

    assertTrue(client.onShowFileChooser(activity.webView, uris -> received[0] = uris, params));
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(pageIntent, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    // The camera is the single initial intent.
    Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The authority is the package name plus .fileprovider.
    assertEquals("com.sdui.sdui.fileprovider", photo.getAuthority());
    File file = new File(photo.getPath());
    // photo.getPath() is a file path because this FileProvider puts the absolute path into the
    // Uri. The name is JPEG_ followed by groups of 8 and 6 digits and ends in .jpg, and the file
    // exists before any photo is taken.
    assertTrue(file.isFile() && file.getName().matches("JPEG_\\d{8}_\\d{6}_.*\\.jpg"));
    assertEquals(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), file.getParentFile());

    // OK with no data is the camera case, so the callback gets the photo Uri.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
    assertArrayEquals(new Uri[] {photo}, received[0]);

    Uri document = Uri.parse("content://documents/7");
    // Each answer clears the callback, so every round has to open the chooser again.
    client.onShowFileChooser(activity.webView, uris -> received[0] = uris, params);
    // A Uri in the result's data wins over the camera Uri.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
    assertArrayEquals(new Uri[] {document}, received[0]);

    client.onShowFileChooser(activity.webView, uris -> received[0] = uris, params);
    // A cancel passes null, which replaces the previous array.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    assertNull(received[0]);
  }
}
