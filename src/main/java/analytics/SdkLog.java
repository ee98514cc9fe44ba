package analytics;

import android.util.Log;

/**
 * SDK logging, written to android.util.Log.
 */
public final class SdkLog {
    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
