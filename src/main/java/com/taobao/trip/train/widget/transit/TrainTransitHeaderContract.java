/*
 * Pairs a passive header view with its presenter for a route of two legs. The presenter receives
 * the transit data and pushes each already-formatted string into the view through one setter per
 * field, while the view supplies its Context for navigation. Station-list loading flows the other
 * way, with the presenter calling showTimeTableMask, the dismiss methods and showToast as results
 * arrive.
 */
package com.taobao.trip.train.widget.transit;

import android.content.Context;

import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.model.transit.TrainTransitBean;

import java.util.HashMap;

public interface TrainTransitHeaderContract {

    interface View {

        void setDepArrPlace(String depStation, String arrStation);

        void setTotalCostTime(String costTime);

        void setFirstTrainNumber(String trainNumber);

        void setSecondTrainNumber(String trainNumber);

        void setSameTransferStation(boolean isSame, String waitTime);

        void setFirstAppendTag(String appendTag);

        void setSecondAppendTag(String appendTag);

        void setFirstDepDate(String depDate);

        void setFirstDepStation(String depStation);

        void setFirstDepTime(String depTime);

        void setFirstCostTime(String costTime);

        void setFirstArrStation(String arrStation);

        void setFirstArrTime(String arrTime);

        void setSecondDepDate(String depDate);

        void setSecondDepStation(String depStation);

        void setSecondDepTime(String depTime);

        void setSecondCostTime(String costTime);

        void setSecondArrStation(String arrStation);

        void setSecondArrTime(String arrTime);

        void dismissTimeTableMaskView();

        void showToast(String toast);

        void dismissProgressDialog();

        /**
         * The presenter passes 1 for the first leg's list and 2 for the second leg's, along with
         * the transit data's tracking parameters.
         */
        void showTimeTableMask(TrainStationListBean trainStationListBean, HashMap<String, String> trackParam, int i);

        /**
         * The presenter checks this for null before navigating and skips navigation when it is
         * null.
         */
        Context getViewContext();
    }

    interface Presenter {

        void openTransMapPage();

        void setTransitData(TrainTransitBean transitBean);

        void showDepStationList();

        void showArrStationList();
    }
}
