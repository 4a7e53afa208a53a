package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Compressor delay popup: the two option layouts and their texts. lyt24Hours is the
 * two-minute option (txtAM, txtPM) and lyt12Hours the five-minute option (txt12, txt24).
 */
public abstract class TimerOptionsBinding extends ViewDataBinding {

    public final LinearLayout lyt12Hours;

    public final LinearLayout lyt24Hours;

    public final TextView txt12;

    public final TextView txt24;

    public final TextView txtAM;

    public final TextView txtPM;

    protected TimerOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout lyt12Hours
            , LinearLayout lyt24Hours
            , TextView txt12
            , TextView txt24
            , TextView txtAM
            , TextView txtPM
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lyt12Hours = lyt12Hours;
        this.lyt24Hours = lyt24Hours;
        this.txt12 = txt12;
        this.txt24 = txt24;
        this.txtAM = txtAM;
        this.txtPM = txtPM;
    }
}
