/*
 * Queries details of one train through an MTOP request, given departure location, arrival
 * location, date and train number, and writes the result or error back onto the incoming
 * FusionMessage. Parameters are read first inside a handler that turns any exception into error
 * code 1 and returns true. The request also carries the login session id, with null sent as an
 * empty string. When the caller's own callback supplies a fragment, the network callback is built
 * around it. The method returns false once the task is handed to the bus.
 */
package com.taobao.trip.train.actor;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.model.TrainDetailQueryData;
import com.taobao.trip.train.netrequest.TrainDetailQueryNet;

/**
 * 车次信息查询
 */
public class TrainDetailQueryActor extends FusionActor {
	public static final java.lang.String DEP_LOCATION = "dep_location";
	public static final java.lang.String ARR_LOCATION = "arr_location";
	public static final java.lang.String DEP_DATE = "dep_date";
	public static final java.lang.String TRAIN_NO = "train_no";
	public static final java.lang.String SUPPORT_ACTIVE = "support_active";

    @Override
    public boolean processFusionMessage(FusionMessage fusionMessage) {
        String depLocation;
		String arrLocation;
		String depDate;
		String trainNo;
		// The initial 0 is always replaced by the cast below; a missing or non-Integer value fails
		// into the params error, since the handler catches every Exception, including the
		// NullPointerException from unboxing null.
		int supportActive = 0;
        TripBaseFragment mBaseFragment = null;
		try {
			depLocation = (String)fusionMessage.getParam(DEP_LOCATION);
			arrLocation = (String)fusionMessage.getParam(ARR_LOCATION);
			depDate = (String)fusionMessage.getParam(DEP_DATE);
			trainNo = (String)fusionMessage.getParam(TRAIN_NO);
			supportActive = (Integer) fusionMessage.getParam(SUPPORT_ACTIVE);
            // The fragment is taken from the caller's callback, when one is set, so the network
            // callback can be constructed around the same fragment.
            if (fusionMessage.getFusionCallBack() != null) {
                mBaseFragment = (TripBaseFragment) fusionMessage.getFusionCallBack().getFragment();
            }
        } catch (Exception e) {
			fusionMessage.setError(1, "params error",e.toString());
			return true;
		}
        LoginManager  mLoginManager = LoginManager.getInstance();
        TrainDetailQueryNet.TrainDetailRequest request = new TrainDetailQueryNet.TrainDetailRequest();
        request.setArrStation(arrLocation);
        request.setDepStation(depLocation);
        request.setDepDate(depDate);
        request.setTrainNo(trainNo);
        request.setSupportActive(supportActive);
        request.setSid(mLoginManager.getSid() == null ? "" : mLoginManager.getSid());
        MTopNetTaskMessage taskMessage = new MTopNetTaskMessage<TrainDetailQueryNet.TrainDetailRequest>(request,
                TrainDetailQueryNet.TrainDetailResponse.class) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object convertToNeedObject(Object response) {
                // Returns the response's data payload, which onFinish casts to
                // TrainDetailQueryData; any other object yields null.
                if(response instanceof TrainDetailQueryNet.TrainDetailResponse){
                    return ((TrainDetailQueryNet.TrainDetailResponse)response).getData();
                }
                return null;
            }
        };
        // Both branches install callbacks with identical bodies; they differ only in whether
        // FusionCallBack is constructed with the fragment.
        if (mBaseFragment != null) {
            taskMessage.setFusionCallBack(new FusionCallBack(mBaseFragment){
                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                    fusionMessage.setError(message.getErrorCode(),
                            message.getErrorMsg(), message.getErrorDesp());
                }
                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                    TrainDetailQueryData data = (TrainDetailQueryData) message.getResponseData();
                    fusionMessage.setResponseData(data);
                }
            });
        } else {
            taskMessage.setFusionCallBack(new FusionCallBack(){
                @Override
                public void onFailed(FusionMessage message) {
                    super.onFailed(message);
                    fusionMessage.setError(message.getErrorCode(),
                            message.getErrorMsg(), message.getErrorDesp());
                }
                @Override
                public void onFinish(FusionMessage message) {
                    super.onFinish(message);
                    TrainDetailQueryData data = (TrainDetailQueryData) message.getResponseData();
                    fusionMessage.setResponseData(data);
                }
            });
        }
        FusionBus.getInstance(this.context).sendMessage(taskMessage);
        return false;
    }
}
