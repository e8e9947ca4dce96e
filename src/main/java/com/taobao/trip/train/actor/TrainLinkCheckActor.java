/*
 * Answers whether the link feature may be used, putting {"canLink": boolean} in the response data;
 * always returns false.
 */
package com.taobao.trip.train.actor;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.train.bridge.TripNetErrorManager;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.utils.Utils;

public class TrainLinkCheckActor extends FusionActor{
    @Override
    public boolean processFusionMessage(FusionMessage fusionMessage) {
        // All four checks must pass. Because && stops at the first false, a disabled JS setting
        // means the net error state, binding and version are never consulted.
        boolean linkEnable = Utils.isJsEnabled(fusionMessage.getContext()) &&
                TripNetErrorManager.getInstance().canLinkByPreResult() &&
                Train12306Model.isBind() &&
                Utils.isVersionAtLeast(CommonDefine.W, linkVersion);
        JSONObject result = new JSONObject();
        result.put("canLink",linkEnable);
        Log.d("TrainLinkCheckActor",CommonDefine.W);
        fusionMessage.setResponseData(result);
        return false;
    }

    /**
     * Threshold passed with CommonDefine.W to Utils.isVersionAtLeast.
     */
    private static final String linkVersion = "1.8.8";
}
