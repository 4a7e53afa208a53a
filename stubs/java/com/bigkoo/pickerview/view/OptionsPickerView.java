// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): the library is served
// by no reachable registry; only the members this app calls. Shows the options as a single-choice
// list dialog (first option preselected); its confirming button reports the chosen index to the
// OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String submitText;
    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();
    private String title;

    public OptionsPickerView(Context context, String submitText, OnOptionsSelectListener listener) {
        this.context = context;
        this.submitText = submitText;
        this.listener = listener;
    }

    /** The options, shown by their toString(). */
    public void setPicker(List<T> optionsItems) {
        this.options = optionsItems;
    }

    public void setTitleText(String text) {
        this.title = text;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = String.valueOf(options.get(i));

        final int[] chosen = {0};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, 0, (dialog, which) -> chosen[0] = which)
                .setPositiveButton(submitText, (dialog, which) -> listener.onOptionsSelect(chosen[0], 0, 0,
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)))
                .show();
    }
}
