/*
 * Checks that a new token from the messaging service reaches both getFirebaseToken and the stored
 * DATA text.
 */
package sdui.sdui.com.sdui30;

import static org.junit.Assert.assertEquals;
import static sdui.sdui.com.sdui30.MainActivityTest.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

  @Test
  public void newTokenReachesTheBridgeAndTheDataFile() {
    JavascriptInterfaceHelper<?> bridge =
        bridge(Robolectric.buildActivity(MainActivity.class).setup().get());
    bridge.saveDATAFromDevice("v3_school_data = {\"id\":1};\ntoken = 'old';");

    Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-1");

    assertEquals("tok-1", bridge.getFirebaseToken());
    // The old token line, together with the newline before it, is replaced by a line with the new
    // token.
    assertEquals("v3_school_data = {\"id\":1};token = 'tok-1';", bridge.loadDATA());
  }
}
