/*
 * Adds orientation-dependent header and footer images and a loading indicator to the
 * connection-error base. Subclasses must assign headerImage, footerImage, progressBar and
 * statusText before calling updateVisibility or setLoading, since both use these fields directly.
 */
package net.lanlatra.android.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class AbstractFormView extends AbstractConfigure {

    protected ImageView headerImage;
    protected ImageView footerImage;
    protected ProgressBar progressBar;
    protected TextView statusText;
    protected boolean showBanner;

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read once at creation from the app theme; it decides whether the footer shows in
        // portrait.
        showBanner = app.getAppTheme().showBanner;

        // The Handler binds to the thread running onCreate, so setLoading must not be called
        // before this point.
        handler = new Handler();
    }

    protected void updateVisibility() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            headerImage.setVisibility(View.GONE);
            footerImage.setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            headerImage.setVisibility(View.VISIBLE);
            // INVISIBLE hides the footer but keeps its space in the layout. An orientation other
            // than landscape or portrait leaves both images as they were.
            footerImage.setVisibility(showBanner ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    protected void setLoading(int visibility) {

        progressBar.setVisibility(visibility);
        statusText.setVisibility(visibility);

        // The runnable is posted rather than run, so it executes on the handler's thread after the
        // current message finishes.
        handler.post(new LoadingVisibilityRunnable(this, visibility));
    }
}
