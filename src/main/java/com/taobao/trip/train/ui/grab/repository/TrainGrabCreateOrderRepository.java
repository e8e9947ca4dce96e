/*
 * Builds and sends the create-order request for a grab order, copying trip, price, contact and
 * payment fields from a CreateOrderParaBean into a TrainCreateOrderRequest and handing it to the
 * inherited sendRequest. createOrder builds the passenger list from the selected passengers in
 * GrabCreateOrderDependentOj, dropping any that match an entry in verificateDatas, and fills
 * discount, insurance and student fields per passenger type. createOrderTwo instead filters the
 * passenger list already held on the bean and sends the request as HTTP POST with extra grab
 * fields. Both methods write the filtered list back to paraBean.passengerListForOrder before
 * serializing it to JSON, so the bean changes as a side effect. The three overridden callbacks
 * pass the start, finish and failure of the call on to mResultResource.
 */
package com.taobao.trip.train.ui.grab.repository;

import android.arch.lifecycle.Lifecycle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.NetTaskMessage;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.actor.TrainCreateOrderActor.PassengersForCreateOrder;
import com.taobao.trip.train.actor.TrainCreateOrderActor.TrainCreateOrderRequest;
import com.taobao.trip.train.actor.TrainCreateOrderActor.TrainCreateOrderResponse;
import com.taobao.trip.train.model.TrainBookableAgent.InsurePkg;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet.Passengers;
import com.taobao.trip.train.ui.TrainOrderActivityFragment;
import com.taobao.trip.train.ui.grab.bean.CreateOrderParaBean;
import com.taobao.trip.train.ui.grab.bean.GrabCreateOrderDependentOj;
import com.taobao.trip.train.ui.grab.bean.GrabToPayDependentOj;
import com.taobao.trip.train.ui.login.repository.BaseRepository;
import com.taobao.trip.train.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrainGrabCreateOrderRepository extends BaseRepository<TrainCreateOrderRequest, TrainCreateOrderResponse, FusionMessage> {

    public TrainGrabCreateOrderRepository(Lifecycle lifecycle) {
        super(lifecycle);
    }

    /**
     * Numeric bean fields become strings through concatenation with "", so for example a
     * ticketPrice of 50 is sent as "50".
     */
    public void createOrder(CreateOrderParaBean paraBean, List<Passengers> verificateDatas, GrabCreateOrderDependentOj dependentOj) {
        TrainCreateOrderRequest createOrderRequest = new TrainCreateOrderRequest();
        createOrderRequest.bSeats = paraBean.mSeats;
        // bTrains is set only for a non-empty value, so an empty or null mTrains leaves the
        // request's own default in place.
        if (!TextUtils.isEmpty(paraBean.mTrains)) {
            createOrderRequest.bTrains = paraBean.mTrains;
        }

        createOrderRequest.blurGrab = "0";
        createOrderRequest.grabSeats = paraBean.mGrabSeats;
        createOrderRequest.grabEndingTime = paraBean.mGrabEndingTime;
        createOrderRequest.sellerId = "" + paraBean.sellerId;
        createOrderRequest.depStation = paraBean.depStation;
        createOrderRequest.arrStation = paraBean.arrStation;
        createOrderRequest.trainNo = paraBean.trainNo;
        createOrderRequest.trainType = "" + paraBean.trainType;
        createOrderRequest.willEnableHotelXyz = 0;
        createOrderRequest.seatType = paraBean.seatType + "";
        createOrderRequest.departTime = paraBean.departTime;
        createOrderRequest.arriveTime = paraBean.arriveTime;
        createOrderRequest.ticketPrice = paraBean.ticketPrice + "";
        createOrderRequest.costTime = paraBean.costInt + "";
        createOrderRequest.bookNum = paraBean.personCount;
        // Here hasInsurance is fixed at "1" whatever insurancePrice holds; createOrderTwo derives
        // it from the price instead.
        createOrderRequest.hasInsurance = "1";
        createOrderRequest.insurancePrice = paraBean.insurancePrice;
        if(!TextUtils.isEmpty(paraBean.contactMobile)){
            // All spaces are removed before trimming, so "123 4567 8901" is sent as "12345678901";
            // trim then drops any other leading or trailing control whitespace.
            createOrderRequest.contactMobile = "" + paraBean.contactMobile.replaceAll(" ", "").trim();
        }

        // The e-invoice email is sent only when the dependent object carries an insurance package.
        if (dependentOj.getPkg() != null) {
            createOrderRequest.eInvoiceEmail = paraBean.email;
        }

        createOrderRequest.isPost = "0";
        createOrderRequest.orderType = 3;
        // The generated list replaces the bean's passengerListForOrder, so later readers of the
        // bean see the filtered list.
        paraBean.passengerListForOrder = generateFinalPassengers(paraBean, verificateDatas, dependentOj);
        // A null or empty list is sent as an empty string rather than as a JSON array "[]".
        createOrderRequest.passengers = paraBean.passengerListForOrder == null || paraBean.passengerListForOrder.isEmpty() ? "" : JSON.toJSONString(paraBean.passengerListForOrder);

        // ACTIVITY_NONE is compared by reference, so discount fields are filled only when a real
        // activity object is selected.
        if(paraBean.mCurrentActivity!=null&&paraBean.mCurrentActivity!=TrainOrderActivityFragment.ACTIVITY_NONE){
            createOrderRequest.orderDiscountActivityId = paraBean.mCurrentActivity.id;
            createOrderRequest.orderDiscountPrice = paraBean.mCurrentActivity.formulaResult;
        }

        // The backup dates are joined as yyyy-MM-dd strings with a comma between them and none
        // after the last; two dates give one comma, and an empty list gives "".
        if (paraBean.mGrabBackupDate != null) {
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < paraBean.mGrabBackupDate.size(); i++) {
                sb.append(sdf.format(paraBean.mGrabBackupDate.get(i)));
                if(i!=paraBean.mGrabBackupDate.size()-1) {
                    sb.append(",");
                }
            }
            createOrderRequest.bDepDates = sb.toString();
        }

        // payType is "2" only when the user has signed Alipay and the current payment comes first;
        // in every other case it is "1".
        createOrderRequest.payType = paraBean.isSighedAlipay && paraBean.isCurrentPaymentFirst ? "2" : "1";
        sendRequest(createOrderRequest,TrainCreateOrderResponse.class, null);
    }

    /**
     * Differs from createOrder in three ways: hasInsurance follows insurancePrice, eInvoiceEmail
     * is always set, and passengers come from the bean's existing list rather than from the
     * dependent object. It also adds train info, stride station, relative ending time and speed
     * level.
     */
    public void createOrderTwo(CreateOrderParaBean paraBean, ArrayList<PassengersForCreateOrder> verificateDatas, GrabToPayDependentOj dependentOj) {
        TrainCreateOrderRequest createOrderRequest = new TrainCreateOrderRequest();
        createOrderRequest.bSeats = paraBean.mSeats;
        if (!TextUtils.isEmpty(paraBean.mTrains)) {
            createOrderRequest.bTrains = paraBean.mTrains;
        }

        createOrderRequest.blurGrab = "0";
        createOrderRequest.grabSeats = paraBean.mGrabSeats;
        createOrderRequest.grabEndingTime = paraBean.mGrabEndingTime;
        createOrderRequest.sellerId = "" + paraBean.sellerId;
        createOrderRequest.depStation = paraBean.depStation;
        createOrderRequest.arrStation = paraBean.arrStation;
        createOrderRequest.trainNo = paraBean.trainNo;
        createOrderRequest.trainType = "" + paraBean.trainType;
        createOrderRequest.willEnableHotelXyz = 0;
        createOrderRequest.seatType = paraBean.seatType + "";
        createOrderRequest.departTime = paraBean.departTime;
        createOrderRequest.arriveTime = paraBean.arriveTime;
        createOrderRequest.ticketPrice = paraBean.ticketPrice + "";
        createOrderRequest.costTime = paraBean.costInt + "";
        createOrderRequest.bookNum = paraBean.personCount;
        // "0" is sent when insurancePrice is null, empty or exactly "0"; any other text, including
        // "0.00", gives "1".
        createOrderRequest.hasInsurance = TextUtils.isEmpty(paraBean.insurancePrice) || paraBean.insurancePrice.equals("0") ? "0" : "1";
        createOrderRequest.insurancePrice = paraBean.insurancePrice;
        if(!TextUtils.isEmpty(paraBean.contactMobile)){
            createOrderRequest.contactMobile = "" + paraBean.contactMobile.replaceAll(" ", "").trim();
        }


        createOrderRequest.eInvoiceEmail = paraBean.email;

        createOrderRequest.isPost = "0";
        createOrderRequest.orderType = 3;
        // The input is the bean's own passengerListForOrder and the result replaces it, so a
        // second call filters the already filtered list again.
        paraBean.passengerListForOrder = generateFinalPassengers2(paraBean, verificateDatas, dependentOj);
        createOrderRequest.passengers = paraBean.passengerListForOrder == null || paraBean.passengerListForOrder.isEmpty() ? "" : JSON.toJSONString(paraBean.passengerListForOrder);

        if(paraBean.mCurrentActivity!=null&&paraBean.mCurrentActivity!=TrainOrderActivityFragment.ACTIVITY_NONE){
            createOrderRequest.orderDiscountActivityId = paraBean.mCurrentActivity.id;
            createOrderRequest.orderDiscountPrice = paraBean.mCurrentActivity.formulaResult;
        }

        if (paraBean.mGrabBackupDate != null) {
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < paraBean.mGrabBackupDate.size(); i++) {
                sb.append(sdf.format(paraBean.mGrabBackupDate.get(i)));
                if(i!=paraBean.mGrabBackupDate.size()-1) {
                    sb.append(",");
                }
            }
            createOrderRequest.bDepDates = sb.toString();
        }

        createOrderRequest.payType = paraBean.isSighedAlipay && paraBean.isCurrentPaymentFirst ? "2" : "1";
        createOrderRequest.trainInfos = paraBean.trainInfos;
        createOrderRequest.grabStrideStationInfo = paraBean.grabStrideStationInfo;
        createOrderRequest.grabRelativeEndingTime = paraBean.relativeGrabEndTime;
        createOrderRequest.speedLevel = paraBean.speedLevel;
        // Unlike createOrder, this request is sent explicitly as HTTP POST.
        sendRequest(createOrderRequest,TrainCreateOrderResponse.class, null, NetTaskMessage.HTTP_TYPE.HTTP_TYPE_POST);
    }

    @Override
    protected void onStartCall() {
        mResultResource.onStart();
    }

    @Override
    protected void onFinishCall(FusionMessage data) {
        mResultResource.onFinish(data);
    }

    @Override
    protected void onFailedCall(FusionMessage data) {
        // Failure passes both the message and its error description to the result resource.
        mResultResource.onFailed(data,data.getErrorDesp());
    }

    /**
     * Copies the selected passengers, removes each one whose first certificate matches a verified
     * passenger, then turns the rest into order entries. Discounts come from paraBean.discountRule
     * and are capped at discountMaxCount. Insurance applies by passenger type, and student details
     * are added where present. With no selected passengers it returns an empty list at once.
     */
    private ArrayList<PassengersForCreateOrder> generateFinalPassengers(CreateOrderParaBean paraBean, List<Passengers> verificateDatas, GrabCreateOrderDependentOj dependentOj) {
        ArrayList<PassengersForCreateOrder> finalPassengers = new ArrayList<>();
        // The selected list must be non-null, since the for-each loop over it throws
        // NullPointerException otherwise.
        List<MostUserBean> oriPassengers = dependentOj.getSelectedPassengers();
        // Removals below act on temp, not on the list obtained from dependentOj.
        List<MostUserBean> temp = new ArrayList<>();
        for (MostUserBean ps : oriPassengers) {
            temp.add(ps);
        }
        if (temp.isEmpty()) {
            return finalPassengers;
        }

        if (verificateDatas != null) {
            Iterator<MostUserBean> iterator = temp.iterator();
            while (iterator.hasNext()) {
                MostUserBean table = iterator.next();
                for (Passengers passenger : verificateDatas) {
                    // The match uses the first entry of certList, not selectedCert, so certList
                    // must be non-empty and its cert number non-null; names are compared with
                    // TextUtils.equals, which treats two nulls as equal.
                    if (table.getPassenger().getCertList().get(0).getCertNumber().equals(passenger.certNumber) && TextUtils.equals(table.getPassenger().getCertList().get(0).getName(), passenger.getName())) {
                        iterator.remove();
                        break;
                    }
                }
            }

        }
        // Counts discounted passengers of every type, not only adults, against the shared
        // discountMaxCount.
        int adultCount = 0;
        Map<String, String> map = new HashMap<>();
        // The rule is comma-separated "type:amount" pairs, so "adult:10,child:5" gives a map with
        // adult=10 and child=5; with discounts off the map stays empty and no passenger is
        // discounted.
        if (!TextUtils.isEmpty(paraBean.discountRule)&&paraBean.isDiscount) {
            String[] discountRules = paraBean.discountRule.split(",");
            for (String discountRule : discountRules) {
                map.put(discountRule.split(":")[0], discountRule.split(":")[1]);
            }
        }
        for (MostUserBean passenger : temp) {
            PassengersForCreateOrder passengersForOrder = new PassengersForCreateOrder();
            passengersForOrder.passengerId = passenger.getPassenger().getPassengerId();
            passengersForOrder.passengerName = passenger.selectedCert.getName();
            passengersForOrder.certificateNum = passenger.selectedCert.getCertNumber();
            passengersForOrder.certificateType = passenger.selectedCert.getCertType();
            // For certificate type "0" the birthday is derived from the certificate number; other
            // types use the birthday stored on the certificate.
            if (passengersForOrder.certificateType.equalsIgnoreCase("0")) {
                passengersForOrder.passengerBirthday = Utils.getBirthdayFromIdCard(passenger.selectedCert.getCertNumber());
            } else {
                passengersForOrder.passengerBirthday = passenger.selectedCert.getBirthday();
            }

            // A discount applies when discounts are on, the passenger's category has a rule, that
            // amount parsed as an int is below ticketPrice, and fewer than discountMaxCount
            // passengers are already discounted. With "student:10", ticketPrice 50 and a maximum
            // of "1", only the first student is discounted. discountFee is always
            // paraBean.discountPrice, not the rule's amount. Type 3 maps to passengerType 2, while
            // types 1 and 0 keep their value.
            if (passenger.type == 3) {
                if(paraBean.isDiscount&&map.get("student")!=null&&Integer.parseInt(map.get("student"))<paraBean.ticketPrice&&adultCount<Integer.parseInt(paraBean.discountMaxCount)){
                    adultCount++;
                    passengersForOrder.isDiscount = "1";
                    passengersForOrder.discountFee = paraBean.discountPrice;
                    passengersForOrder.actId = paraBean.discountId;
                }
                passengersForOrder.passengerType = 2;
            } else if (passenger.type == 1) {
                if(paraBean.isDiscount&&map.get("child")!=null&&Integer.parseInt(map.get("child"))<paraBean.ticketPrice&&adultCount<Integer.parseInt(paraBean.discountMaxCount)){
                    adultCount++;
                    passengersForOrder.isDiscount = "1";
                    passengersForOrder.discountFee = paraBean.discountPrice;
                    passengersForOrder.actId = paraBean.discountId;
                }
                passengersForOrder.passengerType = 1;
            } else if (passenger.type == 0) {
                if(paraBean.isDiscount&&map.get("adult")!=null&&Integer.parseInt(map.get("adult"))<paraBean.ticketPrice&&adultCount<Integer.parseInt(paraBean.discountMaxCount)){
                    adultCount++;
                    passengersForOrder.isDiscount = "1";
                    passengersForOrder.discountFee = paraBean.discountPrice;
                    passengersForOrder.actId = paraBean.discountId;
                }
                passengersForOrder.passengerType = 0;
            }

            // Types 0 and 5 take the dependent object's insurance type and, when a package exists,
            // its coverage, product number and premium. Type 1 is set to no insurance, and type 3
            // gets no buyInsurance value here.
            if (passenger.type == 0 || passenger.type == 5) {
                passengersForOrder.buyInsurance = dependentOj.getInsuranceType();
                InsurePkg pk = dependentOj.getPkg();
                if (pk != null) {
                    passengersForOrder.coverage = pk.coverage;
                    passengersForOrder.productNo = pk.productNo;
                    passengersForOrder.premium = pk.premium;
                }
            } else if (passenger.type == 1) {
                passengersForOrder.buyInsurance = 0;
            } else if (passenger.type == 3) {
                // Student school and travel details are copied only when the selected certificate
                // type is "0" or "1".
                if (passenger.selectedCert.getCertType().equalsIgnoreCase("0") || passenger.selectedCert.getCertType().equalsIgnoreCase("1")) {
                    passengersForOrder.schoolName = passenger.selectedCert.getCollegeName();
                    passengersForOrder.schoolProvince = passenger.selectedCert.getCollegeProvince();
                    passengersForOrder.toCity = passenger.selectedCert.getEndStation();
                    passengersForOrder.fromCity = passenger.selectedCert.getStartStation();
                    passengersForOrder.entranceYear = passenger.selectedCert.getEntranceYear();
                    passengersForOrder.studentNo = passenger.selectedCert.getSchoolNum();
                    passengersForOrder.eductionalSystem = passenger.selectedCert.getSchoolYearLimit();
                    passengersForOrder.card = passenger.selectedCert.getTrainCardNum();
                }
            }
            finalPassengers.add(passengersForOrder);
        }
        return finalPassengers;
    }

    /**
     * Copies the bean's passengerListForOrder and removes each entry whose certificate number and
     * name match any entry in verificateDatas. The bean's list must be non-null, and each kept
     * entry's certificateNum must be non-null for equals.
     */
    private ArrayList<PassengersForCreateOrder> generateFinalPassengers2(CreateOrderParaBean paraBean, List<PassengersForCreateOrder> verificateDatas, GrabToPayDependentOj dependentOj) {
        List<PassengersForCreateOrder> oriPassengers = paraBean.passengerListForOrder;
        ArrayList<PassengersForCreateOrder> finalPassengers = new ArrayList<>();
        for (PassengersForCreateOrder ps : oriPassengers) {
            finalPassengers.add(ps);
        }
        if (finalPassengers.isEmpty()) {
            return finalPassengers;
        }

        if (verificateDatas != null) {
            Iterator<PassengersForCreateOrder> iterator = finalPassengers.iterator();
            while (iterator.hasNext()) {
                PassengersForCreateOrder table = iterator.next();
                for (PassengersForCreateOrder passenger : verificateDatas) {
                    if (table.certificateNum.equals(passenger.certificateNum) && TextUtils.equals(table.passengerName, passenger.passengerName)) {
                        iterator.remove();
                        break;
                    }
                }
            }

        }
        return finalPassengers;
    }
}
