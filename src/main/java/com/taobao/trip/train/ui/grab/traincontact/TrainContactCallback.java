/*
 * Callback invoked by the modify_contact binding adapter on each tap.
 */
package com.taobao.trip.train.ui.grab.traincontact;

public interface TrainContactCallback {
    void modifyContact();
}
