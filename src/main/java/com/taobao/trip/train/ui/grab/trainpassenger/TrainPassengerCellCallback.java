/*
 * Receives passenger-cell events: a click passes the cell's MostUserBean, while delete and info
 * clicks pass an int index.
 */
package com.taobao.trip.train.ui.grab.trainpassenger;

import com.taobao.trip.train.model.MostUserBean;

public interface TrainPassengerCellCallback {
    /**
     * passenger的点击事件
     * @param bean
     */
    void cellClick(MostUserBean bean);

    /**
     * 删除passenger的点击事件
     */
    void delClick(int index);

    /**
     * passenger信息的点击事件
     */
    void infoClick(int index);
}
