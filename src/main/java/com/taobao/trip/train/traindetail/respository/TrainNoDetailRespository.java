/*
 * Builds TrainNoDetailNet requests and sends them through sendRequest, inherited from
 * BaseFusionMessageRepository and typed to the same Request and Response. The general path queries
 * by date, stations and train number, with an optional scene detail. The order path fixes
 * sceneType at 2 and adds the order id and the selected sub-order ids. Both attach a JSON
 * device-info string from the Android ID and, with READ_PHONE_STATE granted, the telephony device
 * id.
 */
package com.taobao.trip.train.traindetail.respository;

import android.Manifest;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.fliggyaac.repository.BaseFusionMessageRepository;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;

import java.util.ArrayList;

public class TrainNoDetailRespository extends BaseFusionMessageRepository<TrainNoDetailNet.Request, TrainNoDetailNet.Response> {
  private static final String TAG = TrainNoDetailRespository.class.getSimpleName();

  /**
   * Passes the lifecycle owner straight to the base repository; this class keeps no state of its
   * own beyond TAG.
   */
  public TrainNoDetailRespository(LifecycleOwner lifecycleOwner) {
    super(lifecycleOwner);


  }


  public void requestTrainNoDetail(String date, String depStation, String arrStation, String trainNo, String seat12306Types, int emilyType, int supportActive, int sceneType) {
    // Delegates with an empty sceneDetail, which the full overload treats as absent, so
    // request.sceneDetail stays null.
    requestTrainNoDetail(date, depStation, arrStation, trainNo, seat12306Types, emilyType, supportActive, sceneType, "");

  }

  public void requestTrainNoDetail(String date, String depStation, String arrStation, String trainNo, String seat12306Types, int emilyType, int supportActive, int sceneType, String sceneDetail) {
    TrainNoDetailNet.Request request = new TrainNoDetailNet.Request();
    request.depDate = date;
    request.depStation = depStation;
    request.arrStation = arrStation;
    request.trainNo = trainNo;
    // An empty or null sceneDetail leaves the field unset rather than sending an empty string.
    if(!TextUtils.isEmpty(sceneDetail)){
      request.sceneDetail = sceneDetail;
    }
    // A non-positive value keeps the request default of 0; for example, -1 and 0 both send 0,
    // while 3 sends 3.
    if (emilyType > 0) {
      request.emilyType = emilyType;
    }
    request.sceneType = sceneType;
    // Copied as given, so a null here overrides the request's "0" default.
    request.seat12306Types = seat12306Types;
    request.supportActive = supportActive;
    request.deviceInfo=buildDeviceInfo();

    sendRequest(request, TrainNoDetailNet.Response.class, null);
  }

  /**
   * Each identifier is read in its own try block, so a failure in one leaves only that value as an
   * empty string and the request still goes out.
   */
  private String buildDeviceInfo() {
    JSONObject dataJO = new JSONObject();
    String androidId="";
    String deviceId="";
    Context context = StaticContext.context();
    try {
       // Settings.Secure.getString may return null, in which case null rather than "" is stored
       // for androidId.
       androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Throwable throwable) {
      if (throwable != null) {
        Log.e(TAG, throwable.getMessage());
      }
    }
    try{
      // getDeviceId is called only when the permission is already granted; otherwise deviceId
      // stays the empty string.
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager!=null){
           deviceId = telephonyManager.getDeviceId();
        }
      }
    }catch (Throwable throwable){
      if (throwable != null) {
        Log.e(TAG, throwable.getMessage());
      }
    }

    // Both keys are put every time; with no phone-state permission, deviceId is written as the
    // empty string.
    dataJO.put("androidId", androidId);
    dataJO.put("deviceId", deviceId);
    return dataJO.toJSONString();
  }

  //订单post

  public void requestTrainNoDetailForOrder(String date, String depStation, String arrStation, String trainNo, String seat12306Types, int emilyType, int supportActive, HistoryTrainOrderDetail orderDetail, ArrayList<SubOrder> selectedTickets) {
    // Same steps as the general path, except sceneDetail is never set and sceneType is fixed at 2;
    // orderDetail must be non-null because orderId is read from it.
    TrainNoDetailNet.Request request = new TrainNoDetailNet.Request();
    request.depDate = date;
    request.depStation = depStation;
    request.arrStation = arrStation;
    request.trainNo = trainNo;
    if (emilyType > 0) {
      request.emilyType = emilyType;
    }
    request.sceneType = 2;
    request.seat12306Types = seat12306Types;
    request.supportActive = supportActive;
    request.orderId = orderDetail.orderId;
    // selectedTickets must be non-null; null entries inside it are skipped.
    request.subOrderIds = buildSubOrderIds(selectedTickets);
    request.deviceInfo=buildDeviceInfo();

    sendRequest(request, TrainNoDetailNet.Response.class, null);
  }

  /**
   * Joins the sub-order ids of non-null entries with commas and no spaces. The first flag puts
   * commas only between ids, so [A, null, B] gives "A,B". An empty or all-null list gives "", and
   * a null list is not accepted.
   */
  public String buildSubOrderIds(ArrayList<SubOrder> subOrderList) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (int i = 0; i < subOrderList.size(); i++) {
      if (subOrderList.get(i) != null) {
        if (!first) {
          sb.append(",");
        }
        first = false;
        sb.append(subOrderList.get(i).getSubOrderId());
      }
    }
    return sb.toString();
  }
}
