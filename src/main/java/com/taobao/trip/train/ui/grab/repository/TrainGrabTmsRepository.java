/*
 * Requests TMS content for the "train_order" block through tmsService.getTmsContent, but only when
 * CommonDefine.TMS_SWITCH is "1". Its callback overrides only call the TmsRepository versions.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.config.CommonDefine;

import java.util.HashMap;

public class TrainGrabTmsRepository extends TmsRepository<FusionMessage> {

    public TrainGrabTmsRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    public void requestTmsData() {
        // With the switch set to anything other than "1", no request is sent.
        if ("1".equals(CommonDefine.TMS_SWITCH)) {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            // The "bn" parameter is an array holding a single block name.
            paramsMap.put("bn", new String[]{"train_order"});
            sendRequest("tmsService", "getTmsContent", paramsMap);
        }
    }

    @Override
    protected void onStartCall() {
        super.onStartCall();
    }

    @Override
    protected void onFailedCall(FusionMessage data) {
        super.onFailedCall(data);
    }

    @Override
    protected void onFinishCall(FusionMessage data) {
        super.onFinishCall(data);
    }
}
