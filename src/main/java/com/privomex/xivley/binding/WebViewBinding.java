/*
 * Exposes the web view screen's views as fields: back and forward arrow images, a done button, the
 * WebView itself and a progress bar. A subclass constructor supplies each view once.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {


      public final ImageView backArrowButton;

      public final Button doneButton;

      public final ImageView fwdArrowButton;

      public final WebView lytWebView;

      public final ProgressBar progressBar;

    /**
     * The five views are expected in this exact order, matching the field list.
     */
    protected WebViewBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView backArrowButton
        , Button doneButton
        , ImageView fwdArrowButton
        , WebView lytWebView
        , ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backArrowButton = backArrowButton;
        this.doneButton = doneButton;
        this.fwdArrowButton = fwdArrowButton;
        this.lytWebView = lytWebView;
        this.progressBar = progressBar;
    }
}
