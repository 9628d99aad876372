package sdui.sdui.com.sdui30;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import io.sentry.Sentry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class with all the JavascriptInterface methods available to browser
 */
public class JavascriptInterfaceHelper<T extends Context & JavascriptInterfaceHandler> {

	T mContext; // used to communicate with activity
	Utils utils;

	/**
	 * Basic constructor.
	 */
	JavascriptInterfaceHelper(T c) {
		mContext = c;
		// Each helper builds its own Utils around the same context, so stored data and environment
		// are read through that instance.
		utils = new Utils(mContext);
	}

	/**
	 * Provides access to DATA: method to be used in web app.
	 *
	 * @return stored DATA
	 */
	@JavascriptInterface
	public String loadDATA() {
		return utils.loadDATA();
	}

	/**
	 * Provides access to saving DATA from Android browser environment
	 *
	 * @param input Data string
	 */
	@JavascriptInterface
	public void saveDATAFromDevice(String input) {
		utils.saveDATAFromDevice(input);
	}

	/**
	 * Returns the current environment to the browser environment
	 *
	 * @return name of the current environment
	 */
	@JavascriptInterface
	public String loadURL() {
		// This returns the enum constant name, not a URL. saveURL expects the same kind of key, so
		// the two can round-trip.
		return utils.getEnvironment().name();
	}

	@JavascriptInterface
	public void saveURL(String url) { // stores the environment key and reloads
		utils.saveEnvironmentKey(url);
		// The saved key only takes effect after the activity is rebuilt, which is why the reload
		// happens right after storing it.
		reloadActivity();
	}

	/**
	 * should be called after change of app url for urls to be applied
	 */
	@JavascriptInterface
	public void reloadActivity() {
		// The cast fails with a ClassCastException if the handler context is not an Activity.
		Activity act = (Activity) mContext;
		class Reload implements Runnable {
			Activity activity;
			Reload(Activity activity) {
				this.activity = activity;
			}
			@Override
			public void run() {
				activity.recreate();
			}
		}
		// JavascriptInterface calls arrive on a background thread, and recreate must run on the UI
		// thread, so it is posted there.
		act.runOnUiThread(new Reload(act));
	}

	/**
	 * Opens the Android share chooser with the given text.
	 *
	 * @param jsobject JSON with a "text" field
	 */

	@JavascriptInterface
	public void share(String jsobject) {

		// If the JSON is malformed or has no "text" field, the error is reported and the chooser
		// still opens, sharing an empty string.
		String text = "";

		try {
			JSONObject jObject = new JSONObject(jsobject);
			text = jObject.getString("text");
		}catch (JSONException e){
			Sentry.captureException(e);
		}


		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/plain");
		// A null title lets the system choose the chooser's heading.
		Intent shareIntent = Intent.createChooser(intent, null);
		mContext.startActivity(shareIntent);

	}

	/**
	 * Method to return version of App string
	 */
	@JavascriptInterface
	public String version() {
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Sentry.captureException(e);
			// This fixed string is handed to the web app in place of a version name, so callers
			// cannot tell it apart from a real value by type alone.
			return "not found";
		}
	}

	/**
	 * Returns the branding name, or DEFAULT for the default flavor.
	 */
	@JavascriptInterface
	public String branding() {
		if (isDefaultBranding(BuildConfig.FLAVOR))
			return "DEFAULT";
		return BuildConfig.FLAVOR.toUpperCase();
	}

	/**
	 * Returns if the given flavor is null, empty or the default flavor, sdui.
	 */
	private boolean isDefaultBranding(String flavor) {
		return (flavor == null || flavor.isEmpty() || "sdui".equals(flavor));
	}

	/**
	 * Returns firebase token
	 */
	@JavascriptInterface
	public String getFirebaseToken() {
		return new SharedConfigStore(mContext).getFCMToken();
	}

	/**
	 * This method calls the Activities' requestPermission method to ask permission from the user.
	 *
	 * @param permission string containing permission name
	 * @see android.Manifest.permission
	 */
	@JavascriptInterface
	public void requestPermissionAgain(String permission) {
		// A null permission is ignored here instead of being forwarded to the handler.
		if (permission == null)
			return;

		// The 0 marks this request as coming through this bridge method.
		mContext.requestPermissionAgain(permission, 0);
	}

	/**
	 * This method calls the Activities' askNotificationPermission method to ask permission from the user.
	 */
	@JavascriptInterface
	public void requestPushNotificationPermission() {
		mContext.askNotificationPermission();
	}

	/**
	 * Called by the web app when the bridge has finished loading.
	 */
	@JavascriptInterface
	public void Load() {
		mContext.bridgeFinishedLoading();
	}

	/**
	 * Method to provide isAndroid to Android WEBVIEW
	 */
	@JavascriptInterface
	public boolean isAndroid() {
		return true;
	}

	/**
	 * This method is used to return package name
	 * @return package name as a string
	 */
	@JavascriptInterface
	public String packageName() {
		// This is a literal, not read from the context, so it matches APPLICATION_ID only while
		// both are kept in sync.
		return "com.sdui.sdui";
	}
}
