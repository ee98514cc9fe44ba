package analytics;

/**
 * The result of a drop rule.
 */
public enum Verdict {
    ALLOW,
    REJECT
}
