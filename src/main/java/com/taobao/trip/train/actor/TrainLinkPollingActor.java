/*
 * Reports link order progress from two values stored in DBManager under the caller-supplied keys
 * key1 and key2; always returns false.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.train.model.TrainLinkOrderStatus;

public class TrainLinkPollingActor extends FusionActor {
    @Override
    public boolean processFusionMessage(final FusionMessage msg) {
        String key1 = (String) msg.getParam("key1");
        String key2 = (String) msg.getParam("key2");
        // If either key is missing or empty, no response data is set at all.
        if(!TextUtils.isEmpty(key1) && ! TextUtils.isEmpty(key2)){
            String result1 =  DBManager.getInstance().getValueFromKey(key1);
            String result2 = DBManager.getInstance().getValueFromKey(key2);
            // Both values must be non-empty: key1's value becomes orderId and key2's value becomes
            // percent.
            if(!TextUtils.isEmpty(result1) && !TextUtils.isEmpty(result2)){ // 存在
                TrainLinkOrderStatus trainLinkOrderStatus = new TrainLinkOrderStatus();
                trainLinkOrderStatus.percent = result2;
                trainLinkOrderStatus.orderId = result1;
                msg.setResponseData(trainLinkOrderStatus);
            }else{
                // For example, with key1 stored but key2 absent, the response has percent "0" and
                // no orderId.
                TrainLinkOrderStatus trainLinkOrderStatus = new TrainLinkOrderStatus();
                trainLinkOrderStatus.percent = "0";
                msg.setResponseData(trainLinkOrderStatus);
            }
        }

        return false;
    }
}
