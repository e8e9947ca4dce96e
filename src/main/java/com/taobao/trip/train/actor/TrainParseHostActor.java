/*
 * Resolves a domain name to an IP address and reports the pair to the server through an MTop
 * request. The IP comes from TripDnsManager first, and from InetAddress.getByName when that gives
 * nothing. The upload callback only logs the returned status or error and sets nothing on the
 * incoming message. Returns true when no domain or IP is available, and false after a request is
 * sent or after the lookup throws UnknownHostException.
 */
package com.taobao.trip.train.actor;

import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.train.bridge.TripDnsManager;
import com.taobao.trip.train.model.IntegerResult;
import com.taobao.trip.train.netrequest.TrainParseHostNet;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 解析域名的网络行为
 */
public class TrainParseHostActor extends FusionActor {

    @Override
    public boolean processFusionMessage(final FusionMessage fusionMessage) {
        final String domainAddress;
        String hostIp = null;
        // A non-String domain_address throws ClassCastException here and is reported as error code
        // 1.
        try {
            domainAddress = (String) fusionMessage.getParam(DOMAIN_ADDRESS);
        } catch (Exception e) {
            fusionMessage.setError(1, "params error",  e.toString());
            return true;
        }
        if(!TextUtils.isEmpty(domainAddress)){ // 域名不为空
            try {
                hostIp = TripDnsManager.getInstance().getIpByHostAsync(domainAddress);
                // The fallback may block on a network lookup, and it throws UnknownHostException
                // for names it cannot resolve, which is handled at the end.
                if(TextUtils.isEmpty(hostIp)){
                    hostIp = InetAddress.getByName(domainAddress).getHostAddress();
                }
                if(TextUtils.isEmpty(hostIp)){
                    // Ends without setting any response or error on the message.
                    return true;
                }
                TrainParseHostNet.TrainParseHostRequest requet = new TrainParseHostNet.TrainParseHostRequest();
                requet.setHostName(hostIp);
                requet.setDomainName(domainAddress);
                TLog.d(TAG, "domain is " + domainAddress + " ip is " + hostIp);
                MTopNetTaskMessage<TrainParseHostNet.TrainParseHostRequest> msg = new MTopNetTaskMessage<TrainParseHostNet.TrainParseHostRequest>(requet,TrainParseHostNet.TrainParseHostResponse.class) {
                    private static final long serialVersionUID = 1L;
                    @Override
                    public Object convertToNeedObject(Object result) {
                        if (result instanceof TrainParseHostNet.TrainParseHostResponse) {
                            return ((TrainParseHostNet.TrainParseHostResponse) result).getData();
                        }
                        return null;
                    }
                };
                msg.setFusionCallBack(new FusionCallBack() {
                    @Override
                    public void onFinish(FusionMessage msg) {
                        super.onFinish(msg);
                        TLog.d(TAG, "onFinish ");
                        Object object = msg.getResponseData();
                        if(object != null){
                            // The unwrapped data is treated as an IntegerResult, used only to log
                            // its status.
                            IntegerResult integerResult = (IntegerResult) object;
                            TLog.d(TAG,"status is " + integerResult.getStatus());
                        }
                    }

                    @Override
                    public void onFailed(FusionMessage msg) {
                        super.onFailed(msg);
                        TLog.d(TAG, "dns parse upload host failed, error code is " +msg.getErrorCode() + " , error msg is " + msg.getErrorMsg());
                    }
                });
                FusionBus.getInstance(context).sendMessage(msg);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                TLog.d(TAG,"parse host failed : " + e.getMessage());
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Message parameter key under which callers pass the domain to resolve.
     */
    public static final String DOMAIN_ADDRESS = "domain_address";

    private static final String TAG = "TrainParseHostActor";
}
