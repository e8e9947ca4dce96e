package com.taobao.trip.train.widget.seatview.uiview.uiinf;

/*seat view 基础view接口*/
public interface ISeatBaseView<T> {
    /**
     * Hands this view its presenter of type T.
     */
    void setPresenter(T presenter);
}
