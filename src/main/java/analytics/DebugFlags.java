package analytics;

import android.util.Log;

/**
 * Debug switches of the SDK.
 */
public final class DebugFlags {
    /**
     * @return true when debug logging is on for the "SDKLogManager" tag, e.g. after
     * "adb shell setprop log.tag.SDKLogManager DEBUG".
     */
    public static boolean isEnabled() {
        return Log.isLoggable("SDKLogManager", Log.DEBUG);
    }
}
