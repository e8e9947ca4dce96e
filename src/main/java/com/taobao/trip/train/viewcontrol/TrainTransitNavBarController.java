/*
 * On construction, shows the fragment's navigation bar with the departure date formatted by
 * DateTool; the controller keeps no state afterwards.
 */
package com.taobao.trip.train.viewcontrol;

import com.taobao.trip.train.ui.TrainTransitDetailsPageFragment;
import com.taobao.trip.train.utils.DateTool;

public class TrainTransitNavBarController {

    public TrainTransitNavBarController(TrainTransitDetailsPageFragment fragment, TrainTransitDetailsPageFragment.TransitIntentArguments arguments) {
        fragment.showNavigationBarView(DateTool.formatMonthDayWeekdayShort(arguments.depDate));
    }
}
