package analytics;

/**
 * A rule that decides whether an event is kept.
 */
public interface DropRule {
    Verdict ALLOW = Verdict.ALLOW;
    Verdict REJECT = Verdict.REJECT;

    void init();

    Verdict evaluate(Event evt);
}
