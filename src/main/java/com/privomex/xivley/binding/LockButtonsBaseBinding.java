/*
 * Exposes lock and unlock image buttons, a header layout and a Space as public final fields, each
 * assigned once in the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

public abstract class LockButtonsBaseBinding extends ViewDataBinding {

    public final ImageButton lockButton;

    public final ImageButton unlockButton;

    public final LinearLayout header;

    public final Space space;

    /**
     * Both ImageButton parameters share a type, so the lock and unlock arguments must be passed in
     * this order; a swap compiles without error.
     */
    protected LockButtonsBaseBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount,
                                     ImageButton lockButton,
                                     ImageButton unlockButton,
                                     LinearLayout header,
                                     Space space) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lockButton = lockButton;
        this.unlockButton = unlockButton;
        this.header = header;
        this.space = space;
    }

}
