package analytics;

/**
 * Base of the SDK's events.
 */
public abstract class EventBase {
}
