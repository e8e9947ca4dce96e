/*
 * Callback set on the passenger list's header and item bindings, covering checking, deleting,
 * editing, adding, 12306 sync, refresh and clearing delete buttons.
 */
package com.taobao.trip.train.ui.passengerlist.callback;

import com.taobao.trip.train.model.MostUserBean;

public interface PassengerCallback {
    public void onCheckPassenger(MostUserBean it, MostUserBean.CardType type);
    public void onDeletPassenger(String id, int position);
    public void onEditPassenger(MostUserBean it);
    public void onAddPassenger();
    public void onSync12306();
    public void onRefreshPassenger();

    void clearAllDelBtns();

}
