package analytics;

/**
 * The type of a typed parameter.
 */
public enum ParamKey {
    APP_STATE,
    ORIGIN_ATTRIBUTE
}
