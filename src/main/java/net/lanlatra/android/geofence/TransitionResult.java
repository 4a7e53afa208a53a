package net.lanlatra.android.geofence;

/**
 * The message to show for a transition and whether away mode started (true), ended (false) or
 * did not change (null).
 */
public class TransitionResult {

    public final Boolean isAway;
    /**
     * May be null, in which case WidgetRefreshTask shows no toast.
     */
    public final String message;

    public TransitionResult(BaseTransitionHandler handler, Boolean isAway, String message) {
        this.isAway = isAway;
        this.message = message;
    }
}
