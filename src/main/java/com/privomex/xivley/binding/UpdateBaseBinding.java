/*
 * Holds the progress screen's progress panel, watch-video panel and its button as public final
 * views, set once by the constructor after the data-binding base class has taken the binding
 * component, root and observed-field count.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Provisioning progress screen: the progress part and the watch-video part with its
 * button.
 */
public abstract class UpdateBaseBinding extends ViewDataBinding {

    public final Button btnWatchVideo;

    public final LinearLayout lytProgress;

    public final LinearLayout watchVideo;

    protected UpdateBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnWatchVideo
            , LinearLayout lytProgress
            , LinearLayout watchVideo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnWatchVideo = btnWatchVideo;
        this.lytProgress = lytProgress;
        this.watchVideo = watchVideo;
    }
}
