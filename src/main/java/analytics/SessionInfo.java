/*
 * Gives static read-only access to the session number, session ID and foreground flag; a field not
 * yet assigned reads as 0, null or false.
 */
package analytics;

/**
 * Static information about the current session.
 */
public final class SessionInfo {
    private static int sessionNumber;
    private static String sessionId;
    private static boolean foreground;

    public static int getSessionNumber() {
        return sessionNumber;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
