// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview): the library is
// served by no reachable registry; only the members this app calls. Collects the settings of an
// OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private ViewGroup decorView;
    private String submitText;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The window's decor view the picker shows over; the picker takes its context from it. */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** Text of the confirming button; the platform's "OK" when not set. */
    public OptionsPickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        Context pickerContext = decorView != null ? decorView.getContext() : context;
        // The library falls back to its own submit string, not the platform's OK.
        String submit = submitText != null ? submitText : pickerContext.getString(android.R.string.ok);
        return new OptionsPickerView<>(pickerContext, submit, listener);
    }
}
