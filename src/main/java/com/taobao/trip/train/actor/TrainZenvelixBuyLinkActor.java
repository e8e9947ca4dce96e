/*
 * Runs the order JavaScript through train_service by calling its createOrder method with the
 * caller's linkParams serialized to JSON, and then hands the script's string result back to the
 * incoming message unchanged. When the result is non-empty, it is parsed into a TrainJSOrderBean
 * so that a success or a failure can be reported to AppMonitor. A failure is reported only when
 * the bean is marked as a downgrade. Errors from the script call are copied onto the incoming
 * message.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.bridge.TripTrainOrder;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.TrainJSOrderBean;

public class TrainZenvelixBuyLinkActor extends FusionActor{
    @Override
    public boolean processFusionMessage(final FusionMessage fusionMessage) {
        FusionMessage fusionMessage1 = new FusionMessage("train_service", "js");
        fusionMessage1.setParam("js", CommonDefine.TRAIN_ORDER_JS);
        fusionMessage1.setParam("js_key", "TripTrainOrder");
        fusionMessage1.setParam("js_class", TripTrainOrder.class);
        fusionMessage1.setParam("js_method", "createOrder");
        fusionMessage1.setParam("js_parameter", JSON.toJSONString(fusionMessage.getParam("linkParams")));
        // The caller's context is forwarded so that the script call runs with the same context
        // that is later used to obtain the bus.
        fusionMessage1.setContext(fusionMessage.getContext());
        fusionMessage1.setFusionCallBack(new FusionCallBack() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                String data = (String) message.getResponseData();
                TLog.d("anet.DownloadManager", "link result: " + data);
                //解析返回数据并上报监控
                if (!TextUtils.isEmpty(data)) {
                   TrainJSOrderBean jsOrderBean =  JSON.parseObject(data,TrainJSOrderBean.class);
                   // An unsuccessful result that is not marked downGrade reports nothing to the
                   // monitor.
                   if(!jsOrderBean.isSuccess){
                       if(jsOrderBean.downGrade){
                           AppMonitor.Alarm.commitFail("Train_12306_Link", "js_link_success_rate", jsOrderBean.errorCode, jsOrderBean.message);
                       }
                   }else{
                       AppMonitor.Alarm.commitSuccess("Train_12306_Link", "js_link_success_rate");
                   }
                }
                // The raw string is forwarded whatever the parse and monitoring outcome was,
                // including when it is null or empty.
                fusionMessage.setResponseData(message.getResponseData());
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                fusionMessage.setError(message.getErrorCode(), message.getErrorMsg(), message.getErrorDesp());
                TLog.i("anet.DownloadManager", message.getErrorMsg());
            }
        });
        FusionBus.getInstance(fusionMessage.getContext()).sendMessage(fusionMessage1);
        return false;
    }
}
