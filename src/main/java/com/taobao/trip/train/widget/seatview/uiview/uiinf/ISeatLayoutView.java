/*
 * Declares one method through which an implementation exposes its Android View.
 */
package com.taobao.trip.train.widget.seatview.uiview.uiinf;

import android.view.View;

public interface ISeatLayoutView {
    View getView();
}
