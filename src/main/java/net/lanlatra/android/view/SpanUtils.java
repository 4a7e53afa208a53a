package net.lanlatra.android.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Styles one part of a TextView's text.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * Applies the span to the first occurrence of part in the view's current text.
     */
    public static void applySpan(Object span, TextView textView, String part) {
        SpannableString text = new SpannableString(textView.getText());
        // part must occur in the text: indexOf gives -1 otherwise, and setSpan rejects the
        // negative start.
        int start = text.toString().indexOf(part);
        // Exclusive flags keep the span from growing over text later inserted at either edge.
        text.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
