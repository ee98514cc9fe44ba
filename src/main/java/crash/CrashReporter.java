package crash;

import android.util.Log;

import java.util.Map;

/**
 * Reports internal errors to the log.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    /**
     * Logs the error with its method name, message, parameters and stack trace.
     */
    public static void report(String methodName, String message, Throwable throwable, Map<String, String> params) {
        Log.e(TAG, methodName + ": " + message + " " + params, throwable);
    }
}
