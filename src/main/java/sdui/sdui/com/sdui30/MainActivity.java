/*
 * Shows the current environment's web app in a WebView and serves the page through a bridge
 * registered under the name "Android". onCreate migrates the legacy stored URL before it reads the
 * environment. It keeps the launch intent's push content and app link until the bridge calls
 * bridgeFinishedLoading, then passes each one to the page once, on the UI thread. A file input
 * opens a system chooser that also offers a camera capture, and onActivityResult returns the
 * chosen Uri through the pending callback. The page's permission requests go through
 * requestPermissionAgain and askNotificationPermission.
 */
package sdui.sdui.com.sdui30;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import io.sentry.Sentry;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Hosts the web app of the current Environment in a WebView and answers its JavaScript bridge.
 */
public class MainActivity extends AppCompatActivity implements JavascriptInterfaceHandler {

  /**
   * Marks the chooser's result for onActivityResult, which ignores results with any other request
   * code.
   */
  private static final int FILE_CHOOSER_REQUEST = 1;
  private static final int NOTIFICATION_PERMISSION_REQUEST = 2;

  /**
   * Left package-private: the tests read it to reach the shadow WebView and the bridge registered
   * on it.
   */
  WebView webView;
  private Utils utils;
  // Handed to the page once, after it called the bridge's Load()
  private String pushContent;
  /**
   * The link from the launch intent, passed to the page as a string on the first
   * bridgeFinishedLoading and then cleared.
   */
  private String appLinkData;
  /**
   * Set while a file input waits for its answer and cleared once it gets one, so a later stray
   * result is dropped.
   */
  private ValueCallback<Uri[]> filePathCallback;
  /**
   * Where the camera writes the photo; null before any chooser opens or when no image file could
   * be created.
   */
  private Uri photoUri;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    utils = new Utils(this);
    // Must run before getEnvironment below: the tests show that a legacy URL file is copied into
    // the shared config only while no environment is stored there.
    utils.migrateStoredURLToSharedConfig();

    // Both extras are null on a plain launch, and a null value is never handed to the page.
    pushContent = getIntent().getStringExtra("PUSH_CONTENT");
    appLinkData = getIntent().getStringExtra("APP_LINK_DATA");

    webView = new WebView(this);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
          FileChooserParams fileChooserParams) {
        return showFileChooser(callback, fileChooserParams);
      }
    });
    // The page reaches the bridge as window.Android, and the helper calls back into this
    // activity's handler methods.
    webView.addJavascriptInterface(new JavascriptInterfaceHelper<>(this), "Android");
    setContentView(webView);

    webView.loadUrl(utils.getEnvironment().getUrl());
  }

  /**
   * Opens the chooser of the page's accepted types, with a camera capture into a new image file.
   */
  private boolean showFileChooser(ValueCallback<Uri[]> callback,
      WebChromeClient.FileChooserParams fileChooserParams) {
    // The callback is kept first, because onActivityResult answers it whatever the chooser
    // returns.
    filePathCallback = callback;
    // Cleared so that, if file creation fails, the previous capture's Uri can't be returned.
    photoUri = null;
    Intent chooser = Intent.createChooser(fileChooserParams.createIntent(), null);

    try {
      // Creates an empty image file and a content Uri for it; the flag below gives the camera app
      // write access to that Uri only.
      photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
          utils.createImageFile());
      Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
      camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      // The camera is offered beside the targets of the page's own intent, so one chooser shows
      // both.
      chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
    } catch (IOException e) {
      // The chooser still opens, but without the camera entry, and photoUri stays null.
      Sentry.captureException(e);
    }

    startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
    // Returning true tells the WebView that this activity will answer the callback, which it does
    // in onActivityResult.
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Also skips a second result that arrives after the callback was cleared.
    if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
      return;
    }

    Uri result = null;
    if (resultCode == RESULT_OK) {
      // A picked document comes as data; the camera writes to photoUri and gives none
      result = data != null && data.getData() != null ? data.getData() : photoUri;
    }
    // A cancel, or an OK with neither data nor photoUri, passes null, which the WebView treats as
    // no file chosen. For example, a camera result has data null, so result = photoUri and the
    // page gets [photoUri].
    filePathCallback.onReceiveValue(result == null ? null : new Uri[] {result});
    // The WebView expects one answer per callback, and clearing it keeps later results from
    // answering again.
    filePathCallback = null;
  }

  @Override
  public void requestPermissionAgain(String permission, int calledByJS) {
    // The request code is whatever the caller passes; the tests show that the bridge's
    // one-argument call arrives here as 0.
    requestPermissions(new String[] {permission}, calledByJS);
  }

  @Override
  public void askNotificationPermission() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) on, so nothing is
    // asked below that, nor once the permission is granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS},
          NOTIFICATION_PERMISSION_REQUEST);
    }
  }

  @Override
  public void bridgeFinishedLoading() {
    // The bridge calls in on a background thread; the WebView is used on the UI thread only
    runOnUiThread(() -> {
      if (pushContent != null) {
        // pushContent is spliced in as it is, so it has to be a JavaScript expression; the tests
        // pass JSON object text such as {"school":"42"}. Clearing it makes the hand-off happen
        // once per activity instance.
        webView.evaluateJavascript("window.onPushContent(" + pushContent + ")", null);
        pushContent = null;
      }
      if (appLinkData != null) {
        webView.evaluateJavascript("window.onAppLink(" + JSONObject.quote(appLinkData) + ")", null);
        appLinkData = null;
      }
    });
  }
}
