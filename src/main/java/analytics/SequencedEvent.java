package analytics;

/**
 * An event with a sequence number.
 */
public abstract class SequencedEvent extends EventBase {
    /**
     * Represents the sequence number of the event.
     */
    public int sequence;
}
