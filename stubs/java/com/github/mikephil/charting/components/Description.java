// Stand-in for MPAndroidChart's Description: the library is served by no reachable registry; only
// the members this app calls. The app only removes the description (setDescription(null)), so this
// type carries no text and nothing of it is drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
