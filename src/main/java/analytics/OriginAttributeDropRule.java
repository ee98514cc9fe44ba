package analytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Drop rule for limiting OriginAttribute events.
 */
public final class OriginAttributeDropRule implements DropRule {

    // Origins seen so far; new origins are rejected once 10 have been seen.
    private static final Set<String> originsSeen = new HashSet<>();

    /**
     * The set is static and is not cleared here, so the origin count carries over across all
     * instances.
     */
    @Override
    public final void init() {
        // Nothing to do here
    }

    /**
     * Evaluates an event; origin attribute events with a new origin are rejected
     * once 10 distinct origins have been seen.
     *
     * @param evt the event to check
     * @return {@link Verdict} for the event
     */
    @Override
    public final Verdict evaluate(Event evt) {
        if (!evt.getType().equals(ParamKey.ORIGIN_ATTRIBUTE)) {
            return ALLOW;
        }

        // Assumes every origin attribute event carries an OriginPayload; any other payload throws
        // ClassCastException.
        String origin = ((OriginPayload) evt.getPayload()).origin;

        // Once 10 distinct origins are seen, an 11th new origin is rejected, but origins already
        // in the set still pass.
        if (originsSeen.size() >= 10 && !originsSeen.contains(origin)) {
            SdkLog.warning("OriginAttributeDropRule", "MaxOrigins exceeded: " + originsSeen.size());
            return REJECT;
        }

        originsSeen.add(origin);

        return ALLOW;
    }
}
