package sdui.sdui.com.sdui30;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.sdui.sdui";

  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sdui";
  public static final int VERSION_CODE = 86;
  public static final String VERSION_NAME = "3.5.1";
  public static final String DEFAULT_APP_URL = "campus.example";

}
