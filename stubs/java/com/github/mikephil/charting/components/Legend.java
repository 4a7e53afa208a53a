// Stand-in for MPAndroidChart's Legend: the library is served by no reachable registry; only the
// members this app calls. When enabled, the chart draws one color square and label per data set
// with a label below its content.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
