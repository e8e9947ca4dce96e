/*
 * Turns a train order request carried as FusionMessage parameters into an MTOP createOrder call
 * and reports the outcome back on that same message. processFusionMessage copies each parameter
 * into a TrainCreateOrderRequest, reading some groups only when a flag value or a key is present,
 * and stops with error code 1 if a cast fails. It then wraps the request in an MTopNetTaskMessage
 * sent as HTTP POST, whose unwrapping hook pulls TrainCreateOrderData out of a
 * TrainCreateOrderResponse. A callback copies either the error details or the response data onto
 * the original message. PassengersForCreateOrder is a Parcelable passenger record, while
 * processFusionMessage itself takes passengers as a single String.
 */
package com.taobao.trip.train.actor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionActor;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.impl.NetTaskMessage;
import com.taobao.trip.train.model.TrainCreateOrderData;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.grab.bean.GrabTrainInfo;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrainCreateOrderActor extends FusionActor {
	// 抢票参数
	public static final java.lang.String BLUR_GRAB_DEPDATE = "blurGrabDepDate";
	/**
	 * BLUR_GRAB is read for every order; the other grab keys in this group are read only when its
	 * value is exactly "1".
	 */
	public static final java.lang.String BLUR_GRAB = "blurGrab";
	public static final java.lang.String GRAB_SEARCH_TO_STATION = "grabSearchToStation";
	public static final java.lang.String GRAB_SEARCH_FROM_STATION = "grabSearchFromStation";
	public static final java.lang.String GRAB_PRE_SELL_TIME = "grabPreSellTime";
	public static final java.lang.String GRAB_TRAIN_TYPE = "grabTrainType";
	public static final java.lang.String GRAB_PREFER_END_TIME = "grabPreferEndTime";
	public static final java.lang.String GRAB_PREFER_START_TIME = "grabPreferStartTime";
	public static final java.lang.String GRAB_TO_STATION = "grabToStation";
	public static final java.lang.String GRAB_FROM_STATION = "grabFromStation";
	//创建订单
    public static final java.lang.String SELLER_ID = "sellerId";
    /**
     * Most of these keys equal the name of the request field their value is copied into; the
     * exceptions are CONTACT_EMAIL and GRAB_EMAIL, which both fill eInvoiceEmail, and BACKUP_DATE,
     * which fills bDepDates.
     */
    public static final java.lang.String DEP_STATION = "depStation";
    public static final java.lang.String ARR_STATION = "arrStation";
    public static final java.lang.String TRAIN_NO = "trainNo";
    public static final java.lang.String TRAIN_TYPE = "trainType";
    public static final java.lang.String SEAT_TYPE = "seatType";
    public static final java.lang.String DEP_TIME = "departTime";
    public static final java.lang.String ARR_TIME = "arriveTime";
    public static final java.lang.String TICKET_PRICE = "ticketPrice";
    public static final java.lang.String COST_TIME = "costTime";
    public static final java.lang.String BOOK_NUM = "bookNum";
    public static final java.lang.String EMILY_TYPE = "emilyType";
    public static final java.lang.String HAS_INSURANCE = "hasInsurance";
    /**
     * Read only when HAS_INSURANCE is "1"; otherwise insurancePrice keeps its empty-string
     * default.
     */
    public static final java.lang.String INSURANCE_PRICE = "insurancePrice";
    public static final java.lang.String CONTACT_MOBILE = "contactMobile";
    public static final java.lang.String IS_POST = "isPost";
    public static final java.lang.String RECEIVER_ADDR_ID = "receiverAddressId";
    public static final java.lang.String RECEIVER_ADDR = "receiverAddress";
    public static final java.lang.String RECEIVER_POST_CODE = "receiverPostcode";
    public static final java.lang.String RECEIVER_NAME = "receiverName";
    public static final java.lang.String RECEIVER_MOBILE = "receiverMobile";
    public static final java.lang.String PASSENGERS = "passengers";
    public static final java.lang.String ORDER_TYPE = "orderType";
    public static final java.lang.String MAN_JIAN_RULE = "manjianRule";
    public static final java.lang.String ACTIVITY_TYPE = "acNe";
    public static final java.lang.String ACTIVITY_PASSENGER_TYPE = "acRle";
    /**
     * Read into eInvoiceEmail only when IS_POST is "1", and even then replaced whenever GRAB_EMAIL
     * carries a non-empty value.
     */
    public static final java.lang.String CONTACT_EMAIL = "contactEmail";
    public static final java.lang.String CONTACT_NAME = "contactName";
    public static final java.lang.String HOTEL_XYZ = "willEnableHotelXyz";
    public static final java.lang.String CROSS_STATION_INFO = "crossStationInfo";
    public static final java.lang.String ONLINE_BOOK_SEAT = "onlineBookSeat";
    public static final java.lang.String GRABSEATS = "grabSeats";
    /**
     * Copied into bDepDates only when the key is present and its value non-empty, so bDepDates
     * otherwise stays null.
     */
    public static final java.lang.String BACKUP_DATE = "backup_date";

    /**
     * Stored in a boxed Integer field, so a null parameter value is kept as null rather than
     * unboxed.
     */
    public static final java.lang.String ACCEPT_NO_SEAT = "acceptNoSeat";
    public static final java.lang.String GRAB_EMAIL = "grabEmail";
    public String API_NAME = "mtop.trip.train.createOrder";
    /**
     * Request body for the createOrder call, filled by processFusionMessage and handed to
     * MTopNetTaskMessage; API_NAME, VERSION and NEED_ECODE sit beside the data fields and are set
     * only by their initializers.
     */
    public static class TrainCreateOrderRequest implements IMTOPDataObject{

        public String API_NAME = "mtop.trip.train.createOrder";
        public String VERSION = "2.0";
        public boolean NEED_ECODE = true;
        public String grabSeats;
        public String grabEndingTime;
        public String grabRelativeEndingTime;
        public ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> grabStrideStationInfo;
        /**
         * processFusionMessage assigns most of these String fields unconditionally from getParam,
         * so the empty-string defaults survive only in fields it sets conditionally, such as
         * insurancePrice and eInvoiceEmail, or never sets, such as the receiver fields.
         */
        public String sellerId = "";
        public String depStation = "";
        public String arrStation = "";
        public String trainNo = "";
        public String trainType = "";
        public String seatType = "";
        public String departTime = "";
        public String arriveTime = "";
        public String ticketPrice = "";
        public String costTime = "";
        public String bookNum = "";
        public String emilyType = "0";
        public String hasInsurance = "";
        public String insurancePrice = "";
        public String contactMobile = "";
        public String eInvoiceEmail = "";
        public String isPost = "";
        public String receiverAddressId = "";
        public String receiverAddress = "";
        public String receiverPostcode = "";
        public String receiverName = "";
        public String receiverMobile = "";
        public String passengers = "";
        public int orderType;
        public String manjianRule;
        /**
         * Left at 0 when the orderDiscountPrice parameter is absent, because it is assigned only
         * when getParam returns non-null.
         */
        public int orderDiscountPrice;
        public String orderDiscountActivityId;
        public String acNe;
        public String acRle;
        public int deliveryMode;
        public boolean needReceipt;
        public int willEnableHotelXyz;
        public ArrayList<GrabTrainInfo> trainInfos; // 抢票的车次

        public String speedLevel = "0";
        public String fliggytrainConnection = "";
        public String crossStationInfo = "";
        /**
         * blurGrab is always read; only when it equals "1" are blurGrabDepDate and the grab
         * station, time and type fields below filled, grabToStation included, and otherwise they
         * stay null.
         */
        public String blurGrab;
        public String blurGrabDepDate;
        public String grabTrainType;
        public String grabSearchFromStation;
        public String grabSearchToStation;
        public String grabPreSellTime;
        public String grabPreferStartTime;
        public String grabPreferEndTime;
        public String grabFromStation;
        /**
         * 纸质票类型
         */
        public int paperType;
        /**
         * paperType and paperLowSeatCount are set together whenever the paperType key is present,
         * while paperLowPassageCount also needs its own key.
         */
        public int paperLowSeatCount;
        public int paperLowPassageCount;
        public int paperBackup;
        public String transportName;
        public String transportPhone;
        public String transportAddress;
        public long transportPrice;
        public long servicePrice;
        public String grabToStation;
        public String onlineBookSeat;
        /**
         * bSeats and bTrains are copied unconditionally, even when null; bDepDates only from a
         * non-empty BACKUP_DATE.
         */
        public String bSeats;
        public String bTrains;
        public String bDepDates;
        public String payType;
        public Integer acceptNoSeat;
        /**
         * Includes only the core order fields plus the request metadata; grab, paper, transport,
         * discount, email and backup fields are left out of the string.
         */
        @Override
		public String toString() {
			return "TrainCreateOrderRequest [API_NAME=" + API_NAME
					+ ", VERSION=" + VERSION + ", NEED_ECODE=" + NEED_ECODE
					+ ",  sellerId=" + sellerId + ", depStation=" + depStation
					+ ", arrStation=" + arrStation + ", trainNo=" + trainNo
					+ ", trainType=" + trainType + ", seatType=" + seatType
					+ ", departTime=" + departTime + ", arriveTime="
					+ arriveTime + ", ticketPrice=" + ticketPrice
					+ ", costTime=" + costTime + ", bookNum=" + bookNum
					+ ", hasInsurance=" + hasInsurance + ", insurancePrice="
					+ insurancePrice + ", contactMobile=" + contactMobile
					+ ", isPost=" + isPost + ", receiverAddressId="
					+ receiverAddressId + ", receiverAddress=" + receiverAddress
					+ ", receiverPostcode=" + receiverPostcode
					+ ", receiverName=" + receiverName + ", receiverMobile="
					+ receiverMobile + ", passengers=" + passengers
					+ ", orderType=" + orderType + ",manjianRule=" + manjianRule
					+ ", acNe=" + acNe + ", acRle=" + acRle 
					+ ",crossStationInfo="+crossStationInfo+"]";
		}

    }

    /**
     * Passenger record that can pass between Android components as a Parcel and is also
     * Serializable and an MTOP data object.
     */
    public static class PassengersForCreateOrder implements Parcelable, Serializable,IMTOPDataObject{
        private static final long serialVersionUID = 5918941781652011705L;
        /**
         * 乘客ID
         */
        public String passengerId;
        /**
         * 乘客名称
         */
        public String passengerName;
        /**
         * 乘客证件号
         */
        public String certificateNum;
        /**
         * 乘客证件类型
         */
        public String certificateType;
        /**
         * 乘客类型
         */
        public int passengerType;
        /**
         * 乘客生日
         */
        public String passengerBirthday;
		/**
		 * buyInsurance:1==true
         */
        public int buyInsurance;

        public long productNo;   //产品编号
        public long premium;     //保险费
        public long coverage;    //保障内容

        public String card;
        public String entranceYear;
        public String studentNo;
        public String schoolName;
        public String eductionalSystem;
        public String schoolProvince;
        public String fromCity;
        public String toCity;
        public String classes;
        public String departMent;
        public String isDiscount;
        public String discountFee;
        public String actId;
        /**
         * No file descriptors are written into the parcel, so 0 is returned.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is the contract with the Parcel constructor: strings in exactly this
         * sequence, which differs from declaration order (card, then toCity, then entranceYear),
         * followed by the three longs; any field added or moved must change both methods the same
         * way.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.passengerId);
            dest.writeString(this.passengerName);
            dest.writeString(this.certificateNum);
            dest.writeString(this.certificateType);
            dest.writeInt(this.passengerType);
            dest.writeString(this.passengerBirthday);
            dest.writeInt(this.buyInsurance);
            dest.writeString(this.card);
            dest.writeString(this.toCity);
            dest.writeString(this.entranceYear);
            dest.writeString(this.schoolName);
            dest.writeString(this.eductionalSystem);
            dest.writeString(this.studentNo);
            dest.writeString(this.fromCity);
            dest.writeString(this.schoolProvince);
            dest.writeString(this.classes);
            dest.writeString(this.departMent);
            dest.writeString(this.isDiscount);
            dest.writeString(this.discountFee);
            dest.writeString(this.actId);
            dest.writeLong(this.productNo);
            dest.writeLong(this.premium);
            dest.writeLong(this.coverage);
        }

        /**
         * Declared explicitly because adding the Parcel constructor removes the implicit
         * no-argument constructor that callers use to build a passenger field by field.
         */
        public PassengersForCreateOrder() {
        }

        /**
         * Reads values in the same order writeToParcel wrote them; any mismatch would assign
         * values to the wrong fields.
         */
        protected PassengersForCreateOrder(Parcel in) {
            this.passengerId = in.readString();
            this.passengerName = in.readString();
            this.certificateNum = in.readString();
            this.certificateType = in.readString();
            this.passengerType = in.readInt();
            this.passengerBirthday = in.readString();
            this.buyInsurance = in.readInt();
            this.card = in.readString();
            this.toCity = in.readString();
            this.entranceYear = in.readString();
            this.schoolName = in.readString();
            this.eductionalSystem = in.readString();
            this.studentNo = in.readString();
            this.fromCity = in.readString();
            this.schoolProvince = in.readString();
            this.classes = in.readString();
            this.departMent = in.readString();
            this.isDiscount = in.readString();
            this.discountFee = in.readString();
            this.actId = in.readString();
            this.productNo = in.readLong();
            this.premium = in.readLong();
            this.coverage = in.readLong();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild single instances and
         * arrays from a Parcel.
         */
        public static final Parcelable.Creator<PassengersForCreateOrder> CREATOR = new Parcelable.Creator<PassengersForCreateOrder>() {
            @Override
            public PassengersForCreateOrder createFromParcel(Parcel source) {
                return new PassengersForCreateOrder(source);
            }

            @Override
            public PassengersForCreateOrder[] newArray(int size) {
                return new PassengersForCreateOrder[size];
            }
        };
    }

	/**
	 * Fills a request from the message, hands it to the bus and returns false; only when a
	 * parameter has the wrong type does it set error 1 on the message and return true without
	 * sending anything. Results arrive later through the callback, which writes into this same
	 * fusionMessage.
	 */
	@Override
	public boolean processFusionMessage(FusionMessage fusionMessage) {

		TrainCreateOrderRequest request = new TrainCreateOrderRequest();
		// Every cast up to the catch runs inside this block, so a wrongly typed parameter anywhere
		// stops the order before any network task is built.
		try {
			request.grabSeats = (String)fusionMessage.getParam(GRABSEATS);
			request.sellerId = (String)fusionMessage.getParam(SELLER_ID);
			request.depStation = (String)fusionMessage.getParam(DEP_STATION);
			request.arrStation = (String)fusionMessage.getParam(ARR_STATION);
			request.trainNo = (String)fusionMessage.getParam(TRAIN_NO);
			request.trainType = (String)fusionMessage.getParam(TRAIN_TYPE);
			request.seatType = (String)fusionMessage.getParam(SEAT_TYPE);
			request.departTime = (String)fusionMessage.getParam(DEP_TIME);
			request.arriveTime = (String)fusionMessage.getParam(ARR_TIME);
			request.ticketPrice = (String)fusionMessage.getParam(TICKET_PRICE);
			request.costTime = (String)fusionMessage.getParam(COST_TIME);
			request.bookNum = (String)fusionMessage.getParam(BOOK_NUM);
			request.emilyType = (String)fusionMessage.getParam(EMILY_TYPE);
			request.hasInsurance = (String)fusionMessage.getParam(HAS_INSURANCE);
			request.blurGrab = (String)fusionMessage.getParam(BLUR_GRAB);
			request.onlineBookSeat = (String)fusionMessage.getParam(ONLINE_BOOK_SEAT);
			// For null or any value other than "1", the grab search fields are not read and stay
			// null.
			if("1".equals(request.blurGrab)){
				request.blurGrab = (String)fusionMessage.getParam(BLUR_GRAB);
				request.grabPreferStartTime = (String)fusionMessage.getParam(GRAB_PREFER_START_TIME);
				request.grabPreferEndTime = (String)fusionMessage.getParam( GRAB_PREFER_END_TIME);
				request.grabFromStation = (String)fusionMessage.getParam(GRAB_FROM_STATION);
				request.grabToStation = (String)fusionMessage.getParam(GRAB_TO_STATION);
				request.grabTrainType = (String)fusionMessage.getParam(GRAB_TRAIN_TYPE);
				request.grabPreSellTime = (String)fusionMessage.getParam(GRAB_PRE_SELL_TIME);
				request.grabSearchFromStation = (String)fusionMessage.getParam(GRAB_SEARCH_FROM_STATION);
				request.grabSearchToStation = (String)fusionMessage.getParam(GRAB_SEARCH_TO_STATION);
				request.blurGrabDepDate = (String)fusionMessage.getParam(BLUR_GRAB_DEPDATE);
			}

			if(TextUtils.equals(request.hasInsurance, "1")){
				request.insurancePrice = (String)fusionMessage.getParam(INSURANCE_PRICE);
			}
			request.contactMobile = (String)fusionMessage.getParam(CONTACT_MOBILE);
			request.isPost = (String)fusionMessage.getParam(IS_POST);

            if(!TextUtils.isEmpty(request.isPost) && TextUtils.equals(request.isPost, "1")) {
                request.eInvoiceEmail = (String) fusionMessage.getParam(CONTACT_EMAIL);
            }
            // A non-empty GRAB_EMAIL takes priority by overwriting any email set from
            // CONTACT_EMAIL just above, so the order of these two blocks decides which wins. The
            // CharSequence cast accepts any text type, but the String cast on assignment still
            // requires a String.
            if (fusionMessage.getParam(GRAB_EMAIL) != null && !TextUtils.isEmpty((CharSequence)fusionMessage.getParam(GRAB_EMAIL))) {
                request.eInvoiceEmail = (String) fusionMessage.getParam(GRAB_EMAIL);
            }

			request.passengers = (String)fusionMessage.getParam(PASSENGERS);
			// orderType and willEnableHotelXyz are unboxed into int fields, so both parameters
			// must be non-null Integer values; a null unboxes into a NullPointerException, which
			// the ClassCastException handler does not catch.
			request.orderType = (Integer)fusionMessage.getParam(ORDER_TYPE);
			request.willEnableHotelXyz = (Integer)fusionMessage.getParam(HOTEL_XYZ);
			
			// The null check lets an absent discount leave orderDiscountPrice at 0 instead of
			// unboxing null.
			if(fusionMessage.getParam("orderDiscountPrice") != null){
				request.orderDiscountPrice = (Integer)fusionMessage.getParam("orderDiscountPrice");
			}
			
			request.orderDiscountActivityId = (String)fusionMessage.getParam("orderDiscountActivityId");
			request.manjianRule = (String)fusionMessage.getParam(MAN_JIAN_RULE);
			request.acRle = (String)fusionMessage.getParam(ACTIVITY_PASSENGER_TYPE);
			request.acNe = (String)fusionMessage.getParam(ACTIVITY_TYPE);
			request.crossStationInfo = (String)fusionMessage.getParam(CROSS_STATION_INFO);
			// paperLowSeatCount is read whenever paperType is present, so a caller sending
			// paperType must also send paperLowSeatCount as an Integer; paperLowPassageCount is
			// optional within this group.
			if (fusionMessage.containParam("paperType")){
				request.paperType = (int) fusionMessage.getParam("paperType");
				request.paperLowSeatCount = (int) fusionMessage.getParam("paperLowSeatCount");
				if (fusionMessage.containParam("paperLowPassageCount")) {
					request.paperLowPassageCount = (int) fusionMessage.getParam("paperLowPassageCount");
				}
			}
			// Each optional primitive below is read only when its key exists, otherwise keeping
			// the field default of 0 or false.
			if (fusionMessage.containParam("deliveryMode")){
				request.deliveryMode = (int) fusionMessage.getParam("deliveryMode");
			}
			if (fusionMessage.containParam("needReceipt")) {
				request.needReceipt = (boolean) fusionMessage.getParam("needReceipt");
			}
			if (fusionMessage.containParam(SELLER_ID)) {
				request.sellerId = (String) fusionMessage.getParam(SELLER_ID);
			}
			if (fusionMessage.containParam("paperBackup")) {
				request.paperBackup = (int) fusionMessage.getParam("paperBackup");
			}
			// transportName acts as the switch for the whole delivery group: the other four keys
			// must come with it, and both prices must be Long values, since an Integer there
			// raises the ClassCastException that becomes the params error.
			if (fusionMessage.containParam("transportName")) {
				request.transportName = (String) fusionMessage.getParam("transportName");
				request.transportPhone = (String) fusionMessage.getParam("transportPhone");
				request.transportAddress = (String) fusionMessage.getParam("transportAddress");
				request.transportPrice = (long) fusionMessage.getParam("transportPrice");
				request.servicePrice = (long) fusionMessage.getParam("servicePrice");
			}
			request.bSeats = (String) fusionMessage.getParam("bSeats");
			request.bTrains = (String) fusionMessage.getParam("bTrains");
			// The underscore key grab_ending_time feeds the camel-case grabEndingTime field.
			request.grabEndingTime = (String) fusionMessage.getParam("grab_ending_time");
			request.acceptNoSeat = (Integer) fusionMessage.getParam(ACCEPT_NO_SEAT);
			// containParam alone is not enough here; an empty string also leaves bDepDates null.
			if (fusionMessage.containParam(BACKUP_DATE) && !TextUtils.isEmpty((String) fusionMessage.getParam(BACKUP_DATE))) {
				request.bDepDates = (String) fusionMessage.getParam(BACKUP_DATE);
			}
			request.payType = (String) fusionMessage.getParam("payType");
		}catch(ClassCastException e) {
			fusionMessage.setError(1, "params error",e.toString());
			return true;
		}

		// Anonymous subclass so convertToNeedObject can unwrap the response: a
		// TrainCreateOrderResponse yields its TrainCreateOrderData, and any other object yields
		// null.
		MTopNetTaskMessage taskMessage = new MTopNetTaskMessage<TrainCreateOrderRequest>(request,
				TrainCreateOrderResponse.class) {
			private static final long serialVersionUID = 1L;
			@Override
			public Object convertToNeedObject(Object response) {
				if(response instanceof TrainCreateOrderResponse){
					return ((TrainCreateOrderResponse)response).getData();
				}
				return null;
			}
		};
		taskMessage.setHttpType(NetTaskMessage.HTTP_TYPE.HTTP_TYPE_POST);
		// The callback relays results onto the caller's captured fusionMessage rather than handing
		// the network message back.
		taskMessage.setFusionCallBack(new FusionCallBack(){

			@Override
			public void onFailed(FusionMessage message) {
				super.onFailed(message);
				// Params are copied before the error, so the caller sees the network message's
				// parameters together with its error code, message and description.
				fusionMessage.setParams(message.getParams());
				fusionMessage.setError(message.getErrorCode(),
						message.getErrorMsg(), message.getErrorDesp());
			}

			@Override
			public void onFinish(FusionMessage message) {
				super.onFinish(message);
				// The cast expects the response data to be the TrainCreateOrderData that
				// convertToNeedObject returns, so the two must change together.
				TrainCreateOrderData data = (TrainCreateOrderData)message.getResponseData();
				fusionMessage.setResponseData(data);
			}
		});
		// The method returns false right after handing the task to the bus; the outcome reaches
		// fusionMessage only through the callback above.
		FusionBus.getInstance(context).sendMessage(taskMessage);
		return false;
	}

	/**
	 * MTOP response envelope whose data field holds the order result that convertToNeedObject
	 * passes on through getData.
	 */
	public static class TrainCreateOrderResponse extends BaseOutDo implements IMTOPDataObject{
		private TrainCreateOrderData data;
		@Override
		public Object getData() {
			return data;
		}

		public void setData(TrainCreateOrderData data) {
			this.data = data;
		}


	}
}
