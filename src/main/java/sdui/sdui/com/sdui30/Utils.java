/*
 * Wraps a Context to read and write the app's private DATA file, to move a legacy URL file into
 * the environment setting of SharedConfigStore, and to create JPEG files for pictures.
 * saveNewFirebaseToken ties these together: it stores the token in SharedConfigStore, then
 * rewrites DATA as the school-data assignment followed by a token assignment. Each environment
 * method builds a new SharedConfigStore on the same preference file, so they all share that state.
 */
package sdui.sdui.com.sdui30;

import android.content.Context;

import io.sentry.Sentry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    Context mContext;

    Utils(Context context) {
        mContext = context;
    }

    public String loadDATA(){
        StringBuffer _data = new StringBuffer();
        // Lines are joined without separators, so a multi-line file comes back as one line, and a
        // missing or unreadable file yields an empty string.
        try (FileInputStream fis = mContext.getApplicationContext().openFileInput("DATA")) {
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (line != null) {
                _data.append(line);
                line = bufferedReader.readLine();
            }
            inputStreamReader.close();
        } catch (IOException e) {
            Sentry.captureException(e);
            e.printStackTrace();
        }
        return _data.toString();
    }

    public void saveDATAFromDevice(String _data) {
        // Save data to the device
        try (FileOutputStream fos = mContext.openFileOutput("DATA", Context.MODE_PRIVATE)) {
            fos.write(_data.getBytes());
            fos.close();
        } catch (Exception _e) {
            Sentry.captureException(_e);
        }
    }

    public void migrateStoredURLToSharedConfig() {
        SharedConfigStore sharedConfigStore = new SharedConfigStore(mContext);

        // A stored environment, whether from an earlier migration or from saveEnvironmentKey,
        // takes precedence, so the legacy file is read only while nothing is stored.
        if (sharedConfigStore.hasStoredEnvironment()) {
            return;
        }

        String storedURL = legacyLoadURL();

        if (storedURL == null) {
            return;
        }

        Environment environment = Environment.fromString(storedURL);

        // URL text that fromString does not recognise is not stored, which leaves getEnvironment
        // returning DEFAULT.
        if (environment != null) {
            sharedConfigStore.storeEnvironment(environment);
        }
    }

    private String legacyLoadURL() {
        try (FileInputStream fis = mContext.openFileInput("URL")) {
            StringBuffer _data = new StringBuffer();
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (line != null) {
                _data.append(line);
                line = bufferedReader.readLine();
            }
            inputStreamReader.close();
            return _data.toString();
        } catch (IOException e) {
            // Null means the legacy file is absent or unreadable, and
            // migrateStoredURLToSharedConfig treats that as nothing to migrate.
            return null;
        }
    }

    public Environment getEnvironment() {
        return new SharedConfigStore(mContext).getEnvironment();
    }

    public void saveEnvironmentKey(String environmentKey) {
        Environment environment = null;

        if (environmentKey != null) {
            environment = Environment.fromString(environmentKey);
        }

        // A null key and an unrecognised key both store DEFAULT, so after this call
        // hasStoredEnvironment returns true.
        if (environment == null) {
            environment = Environment.DEFAULT;
        }

        new SharedConfigStore(mContext).storeEnvironment(environment);
    }

    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = mContext.getApplicationContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // createTempFile puts a generated number between prefix and suffix, so two calls in the
        // same second still get distinct names.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    public void saveNewFirebaseToken(String token) {
        // saves the FCM Token
        SharedConfigStore sharedConfigStore = new SharedConfigStore(mContext);
        sharedConfigStore.storeFCMToken(token);

        // Load the stored data so the token can be appended to it
        String data = loadDATA();

        // Define the regex pattern
        Pattern v3SchoolDataPattern = Pattern.compile(
                "v3_school_data = \\{.*\\};",
                Pattern.MULTILINE
        );

        // Find the school data in the stored data
        Matcher v3SchoolDataMatcher = v3SchoolDataPattern.matcher(data);

        // Each find overwrites data, so only the last match survives, and with no match data keeps
        // the whole file. For example, 'v3_school_data = {a};token = 'old';' becomes
        // 'v3_school_data = {a};', which drops the old token before the new one is appended.
        while (v3SchoolDataMatcher.find()) {
            // Keep only the matched school data
            data = v3SchoolDataMatcher.group(0);
        }

        // Save the data with the new token back into the data file
        saveDATAFromDevice(data + "token = '" + token + "';");
    }
}
