package analytics;

/**
 * An event with a type and a payload.
 */
public interface Event {
    ParamKey getType();

    ParamSource getPayload();
}
