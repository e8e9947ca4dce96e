package com.taobao.trip.train.widget.seatview.uiview.uiinf;

/*seat view 基础view接口*/
public interface ISeatBaseView<T> {
    /**
     * Binds one seat item of type T to this view.
     */
    void setData(T seatItem);
}
