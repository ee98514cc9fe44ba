package analytics;

/**
 * The payload of an origin attribute.
 */
public final class OriginPayload implements ParamSource {
    public final String origin;

    public OriginPayload(String origin) {
        this.origin = origin;
    }
}
