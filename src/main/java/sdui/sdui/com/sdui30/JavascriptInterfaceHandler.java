package sdui.sdui.com.sdui30;

/**
 * Handler interface specifying what callbacks a class using {@link JavascriptInterfaceHelper} is expected
 * to implement.
 */
public interface JavascriptInterfaceHandler {
	/**
	 * Asks again for the given permission on request of the bridge.
	 */
	void requestPermissionAgain(String permission, int calledByJS);
	/**
	 * Used when the user wants to enable push notifications.
	 * It is only called by {@link JavascriptInterfaceHelper#requestPushNotificationPermission()}
	 */
	void askNotificationPermission();
	/**
	 * Triggered when the bridge has finished loading.
	 */
	void bridgeFinishedLoading();
}
