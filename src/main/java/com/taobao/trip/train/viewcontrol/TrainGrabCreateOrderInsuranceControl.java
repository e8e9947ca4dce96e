/*
 * Holds only a nested callback interface that reports a boolean checked state.
 */
package com.taobao.trip.train.viewcontrol;

public class TrainGrabCreateOrderInsuranceControl {

    public interface onCheckChangeListener {
        void onCheckChange(boolean isCheck);
    }
}
