/*
 * Operations TrainLogisticsFragment implements: progress dialog, logistics data, and error and
 * content panel toggling.
 */
package com.taobao.trip.train.ui;

import com.taobao.trip.train.model.Logistics;

public interface TrainLogisticsView {
    void showProgress();

    void hideProgress();

    void setData(Logistics logistics);

    void showNetError(boolean show);

    void showContentView(boolean show);
}
