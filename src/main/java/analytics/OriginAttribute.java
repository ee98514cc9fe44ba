package analytics;

/**
 * An origin attribute.
 */
public final class OriginAttribute extends TypedParam {
    /**
     * Instantiates a new {@link OriginAttribute}.
     *
     * @param payload The source of the attribute.
     */
    public OriginAttribute(ParamSource payload) {
        super(payload);
    }

    @Override
    public final ParamKey getType() {
        // OriginAttributeDropRule checks for this type before it limits distinct origins.
        return ParamKey.ORIGIN_ATTRIBUTE;
    }
}
