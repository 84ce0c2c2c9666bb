/*
 * Loads a properties file from the app assets, picked by the backend endpoint string, and looks up
 * config values in it, reading the file again on each lookup.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader {

    private static Properties loadProperties(Context context) {
        String configFile;
        // This endpoint contains the production marker and not the development one, so the
        // production properties file is the one chosen.
        String endPointUrl = "https://1-00-00-dot-marketapi.example/_ah/api/backend/1.00.00/";

        if (endPointUrl.contains("marketdev")) {
            configFile = "config-dev.properties";
        }
        else if (endPointUrl.contains("marketapi")) {
            configFile = "config-prod.properties";
        }
        else {
            configFile = "";
        }

        String configFiles[] = {configFile};

        AssetManager am = context.getAssets();
        Properties properties = new Properties();
        InputStream inputStream;

        // Files are read last to first, and load overwrites matching keys, so an earlier entry in
        // the array wins.
        for (int i = configFiles.length - 1; i >= 0 ; i--) {
            String f = configFiles[i];
            // A file that cannot be opened or read is logged and skipped, so lookups then return
            // null.
            try {
                inputStream = am.open(f);
                properties.load(inputStream);
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return properties;
    }

    /**
     * Retrieve an app config value from the .properties file selected by the
     * backend endpoint URL. If the property is not defined, null is returned
     */
    public static String getConfigValue(Context context, String name) {
        Properties properties = loadProperties(context);
        return properties.getProperty(name);
    }
}
