package net.lanlatra.android.view;

/**
 * Once the loading views have been laid out, shows the header and banner again as the
 * orientation allows.
 */
public class LoadingVisibilityRunnable implements Runnable {
    private final AbstractFormView view;

    /**
     * visibility is not kept; updateVisibility decides what shows.
     */
    public LoadingVisibilityRunnable(AbstractFormView view, int visibility) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateVisibility();
    }
}
