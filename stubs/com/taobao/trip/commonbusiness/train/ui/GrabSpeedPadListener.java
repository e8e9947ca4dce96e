/*
 * Stand-in for the shared business module's speed-up pad callback: a row was chosen, or the pad closes.
 */
package com.taobao.trip.commonbusiness.train.ui;

public interface GrabSpeedPadListener {

    void onDismiss();

    void onSelectChange(int index);
}
