/*
 * Base for train view controllers: holds a shared FusionBus instance that releaseBus drops, and
 * gives empty show, hide and destroy hooks.
 */
package com.taobao.trip.train.viewcontrol;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.util.StaticContext;

public class TrainBaseViewController {
    protected FusionBus fusionBus = FusionBus.getInstance(StaticContext.context());

    TrainBaseViewController(){}

    public void releaseBus(){
        fusionBus = null;
    }

    public void onShow(){}
    public void onHide(){}
    public void onDestroy(){}


}
