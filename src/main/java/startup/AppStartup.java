package startup;

import android.app.Activity;

import analytics.SdkLogManager;

/**
 * Starts the SDK's internal logging. Later calls do nothing, so callers may call it more than
 * once.
 */
public class AppStartup {

    private static boolean started = false;

    public static void init(Activity activity) {
        if (!started) {
            started = true;
            SdkLogManager.start();
        }
    }
}
