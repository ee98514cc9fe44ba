/*
 * Wraps a ParamSource as a typed parameter whose type is always ParamKey.APP_STATE.
 */
package analytics;

/**
 * An app state attribute.
 */
public final class AppStateAttribute extends TypedParam {
    public AppStateAttribute(ParamSource source) {
        super(source);
    }

    @Override
    public final ParamKey getType() {
        return ParamKey.APP_STATE;
    }
}
