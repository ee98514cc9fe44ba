package analytics;

/**
 * A parameter built from a payload; subclasses give its type.
 */
public abstract class TypedParam implements Event {
    private final ParamSource source;

    public TypedParam(ParamSource source) {
        this.source = source;
    }

    @Override
    public ParamSource getPayload() {
        return source;
    }
}
