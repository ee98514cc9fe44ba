package analytics;

/**
 * The payload carried by a typed parameter.
 */
public interface ParamSource {
}
