package analytics;

/**
 * Represents the foreground state.
 */
public enum ForegroundState {
    /**
     * Unknown state.
     */
    UNKNOWN(-1),

    /**
     * Foreground state.
     */
    FOREGROUND(0),

    /**
     * Background state.
     */
    BACKGROUND(1);

    public int value;

    /**
     * Codes are UNKNOWN -1, FOREGROUND 0 and BACKGROUND 1.
     */
    ForegroundState(int value) {
        this.value = value;
    }
}
