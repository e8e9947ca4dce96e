/*
 * Holds the full detail of one train-ticket order as a serializable data holder. The top level
 * carries order, payment, contact, button-state and display fields, and many nested static classes
 * describe the train leg, agent, prices, refund and change applications, passengers, offline
 * delivery, display texts and standby-booking data. Callers fill it through setters or public
 * fields and read it back the same way. The only logic is in setCrossHotelLargessBoothInfo, which
 * keeps a raw JSON string and a fastjson-parsed copy in step. Some String fields start as "" and
 * others as null, so readers must handle both.
 */
package com.taobao.trip.train.model;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable with an explicit serialVersionUID; the nested classes declared below
 * also implement Serializable, which Java's default serialization needs for the non-transient
 * objects this class references.
 */
public class HistoryTrainOrderDetail implements Serializable {
	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -7468177777139027294L;
	/**
	 * These identity and status strings start as "", so getOrderId, getAlipayId, getOrderStatus
	 * and getPayStatus return an empty string rather than null until a caller stores null;
	 * paymentType has no accessor and is reached only as a public field.
	 */
	public String orderId = "";
	public String alipayId = "";
	public String paymentType = "";
	public String orderStatus = "";
	public String payStatus = "";

	/**
	 * One field read and written by two accessor pairs, getEOrderId/setEOrderId and
	 * geteOrderId/seteOrderId, so a write through either pair is seen by both; the nested Train
	 * class keeps its own separate eOrderId.
	 */
	String eOrderId = "";// 手Q账单号
	/**
	 * The nested objects declared here stay null until set, so getPriceDetail, getReturnTicket,
	 * getTrain and getAgent return null rather than an empty instance on a fresh object.
	 */
	PriceDetail priceDetail;
	ReturnTicket returnTicket;
	Train train;
	Agent agent;
	String payTimeLimt = "";
	String refundReason = "";
	String createTime = "";
	String contactName = "";
	String contactMobile = "";
	String address = "";
	String contactMobileForVVIP = "";

	String insuranceCount = "";
	String insuranceTotalPrice = "";
	/**
	 * Defaults to 0, a value the inline comment does not list, until a caller sets 1 or 2.
	 */
	public int showPayButton;      //1魔方倒计时样式 2常规代付接口样式

	/**
	 * Pre-created as an empty list so getSubOrders returns a usable list on a fresh object;
	 * setSubOrders replaces the reference outright, and passing null brings back the null case.
	 */
	ArrayList<SubOrder> subOrders = new ArrayList<SubOrder>();
	/**
	 * Keyed by Long; no key rule is enforced here, and the map stays null until
	 * setChangeTicketApplyVOMap is called, so code that iterates it must check for null first.
	 */
	Map<Long,ChangeTicketApplyVO> changeTicketApplyVOMap;

	public String grabStrideStationInfoVO;

	/**
	 * Held by reference: setCrossStationInfo stores the given item without copying, so later
	 * changes to that item show through getCrossStationInfo.
	 */
	TrainCrossStationData.TrainCrossStationDataItem crossStationInfo;

	/**
	 * Exposed through isRefundOrder and setRefundOrder, so JavaBeans-style tools see this flag as
	 * the property refundOrder rather than isRefundOrder; isRescheduleOrder below behaves the same
	 * way.
	 */
	private boolean isRefundOrder;
	private boolean isRescheduleOrder; // 是否改签
	private String rescheduleFailReason; // 改签失败原因
	private String returnTicketFailReasonV1; // 退票失败原因
	private String rescheduleTips; // 改签提示
	/**
	 * A plain int, so an unset status reads as 0; statusDesc carries the matching text, and
	 * nothing here keeps the two in step.
	 */
	private int status; // 改签单状态
	private String statusDesc;	// 改签单状态描述
	/**
	 * Because an int defaults to 0, a fresh object reports the first mode listed in the comment
	 * unless setRescheduleMode is called.
	 */
	private int rescheduleMode; // 改签模式 0：新改签 1：换票(兜底) 2：跨省改签
	private String rescheduleTicketStart; // 该票起始时间
	private String rescheduleTicketEnd; // 该票结束时间
	/**
	 * Defaults to false and has two readers, getReturnButtonDisabledV1 and
	 * isReturnButtonDisabledV1, which return the same value; only setReturnButtonDisabledV1 writes
	 * it.
	 */
	private boolean returnButtonDisabledV1; // 退票按钮是否disable
	public String ticketStatusChangeTime; // 待出票改期时间或订单完结时间
	private String ticketStandByJumpURL; //待出票跳转URL
	/**
	 * moreSleeperChoose and sleeperSeatType have no accessors and are reached only as public
	 * fields; both default to false.
	 */
	public boolean moreSleeperChoose; // 是否是多选1双层卧
	public boolean sleeperSeatType; // 是否是多选1双层卧
	/**
	 * These three button flags are Strings rather than booleans, so whatever text callers store is
	 * passed through unchanged; nothing here parses them.
	 */
	public String isShowGaiQianButton; // 是否展示改签按钮
	public String gaiQianButtonDisabled; // 改签按钮是否disable
	public String biangengButtonDisabled; // 变更按钮是否disable
	private String canCancelAfterPayed; // 是否能退签退款
	public OrderQuestionInfo orderQuestionInfo; // 工单问题信息
	/**
	 * An int flag whose default is 0, so an object on which setCanBookCancel was never called
	 * can't be told apart from one explicitly set to 0.
	 */
	private int canBookCancel;	// 是否能未占座退款
	private String hasReturnOffline;	// 是否有线下退单
	/**
	 * The default 0 falls in the shown-by-year case of the comment, not the hidden -1 case, so a
	 * caller that wants the text hidden must set -1 explicitly.
	 */
	public int isShowUrgeButton; // 付款紧张文案：-1 不展示，0 展示且按年显示，1 展示且按照天数显示
	public int showStatus; //待服务状态
	public int sendStatus; //送票状态
	public OrderDetailText orderDetailText;
	public String countdownSeconds; //待出票异常状态是否有倒计时

	public int orderType;//票单类型
	public NewOrderStatusVo newOrderStatusVO;//带有交易状态的新状态
	public String cancelAlertText; //取消有礼弹窗文案
	public OffLineOrderDetail offLineOrderDetail; //线下单详情

	/**
	 * A boxed Integer, so null means no code was set and is distinct from 0; unboxing it into an
	 * int without a null check throws NullPointerException.
	 */
	public Integer failTicketCode; //获取出票失败的状态码
	public String blurGrab;
	public TicketAmountVO ticketAmountVO ;

	String collectTicketType;

	/**
	 * Starts as null, not an empty string, so a reader testing for the hidden case described in
	 * the comment has to handle both null and "".
	 */
	private String showSpeedUrl;	//展示上车弹层url  空代表隐藏
	/**
	 * Defaults to 0 until setLoadingRotationRate is called; by the comment, a value of 2 means one
	 * full turn every 2 seconds.
	 */
	private int loadingRotationRate;	//动画旋转一周的秒数
	private String speedLevelLoadingText;

	public boolean officelineRefund;

	private String nightTime;
	public boolean hasChangeTicketToPay;
	Activity activity;

	public boolean showRCProcesssButton;

	private ComponentDTO componentDTO;
	private QuestionModuleDTO questionModuleDTO;

	public String fastGrabDesc;

	public boolean refundTicket;   // 异常票单填写退票单标示，refundTicket= true并且isRefundOrder=false, 异常跳转退票单页面
	public boolean refundTicketOffline;  // 异常票单线下退票, true不允许跳转退票单填写页面, false允许跳转退票单填写页面

	public boolean multiTrip;
	private String showMulitTrip;
	private String showMulitTripDepartTime;
	/**
	 * Raw JSON text. Only setCrossHotelLargessBoothInfo assigns it, and that setter also refreshes
	 * crossHotelLargessBoothInfoObj; both fields are private, so within this class the two stay
	 * consistent.
	 */
	private String crossHotelLargessBoothInfo;
	// 由crossHotelLargessBoothInfo的JSON解析得到
	private CrossHotelLargessBoothInfo crossHotelLargessBoothInfoObj;

	/**
	 * A public long with no setter, so it stays 0 until a caller assigns the field directly.
	 */
	public long serverTime; // 查询详情时后端的时间戳

	private int showNps;
	private String nps;

	/**
	 * Separate from subOrders above: this list is not pre-created, so it is null until a caller
	 * assigns it. Each SegmentSubOrder carries its own Train and SubOrder list.
	 */
	public ArrayList<SegmentSubOrder> segmentSubOrders;

	public ChangeApplyStatusVO changeApplyStatusVO;

	private String ticketRefresh;

	/**
	 * Null until assigned; when present it nests a BookChannelData and an AlternateChannelData,
	 * each with its own BookStatusVO.
	 */
	public AlternateBookData alternateBookData;

	/**
	 * Groups a TaskAnalysis and a SpeedUpModule, both null until assigned.
	 */
	public AlternateBookSpeedUpData alternateBookSpeedUpData;

	/**
	 * This accessor pair is declared ahead of its private field; Java lets a method use a field
	 * declared later in the class body, so the order has no effect.
	 */
	public String getGrabHold2ActivePay() {
		return grabHold2ActivePay;
	}

	public void setGrabHold2ActivePay(String grabHold2ActivePay) {
		this.grabHold2ActivePay = grabHold2ActivePay;
	}

	private String grabHold2ActivePay; //是否是禁止进入退签的抢票

	/**
	 * The field below is public as well as having this accessor pair, so callers can write it
	 * directly; the setter only assigns, so both routes have the same effect.
	 */
	public String getChangeAndRefundNoticeUrl() {
		return changeAndRefundNoticeUrl;
	}

	public void setChangeAndRefundNoticeUrl(String changeAndRefundNoticeUrl) {
		this.changeAndRefundNoticeUrl = changeAndRefundNoticeUrl;
	}

	public String changeAndRefundNoticeUrl;//退改签建议url

	public void setCrossStationInfo(TrainCrossStationData.TrainCrossStationDataItem crossStationInfo) {
		this.crossStationInfo = crossStationInfo;
	}

	public TrainCrossStationData.TrainCrossStationDataItem getCrossStationInfo() {
		return crossStationInfo;
	}

	public void setNightTime(String nightTime) {
		this.nightTime = nightTime;
	}

	public String getNightTime() {
		return nightTime;
	}

	public void setShowSpeedUrl(String showSpeedUrl) {
		this.showSpeedUrl = showSpeedUrl;
	}

	public String getShowSpeedUrl() {
		return showSpeedUrl;
	}

	/**
	 * Stores the value as given, with no range check on zero or negative values.
	 */
	public void setLoadingRotationRate(int loadingRotationRate) {
		this.loadingRotationRate = loadingRotationRate;
	}

	public int getLoadingRotationRate() {
		return loadingRotationRate;
	}
	public void setSpeedLevelLoadingText(String speedLevelLoadingText) {
		this.speedLevelLoadingText = speedLevelLoadingText;
	}

	public String getSpeedLevelLoadingText() {
		return speedLevelLoadingText;
	}

	/**
	 * Assigns the reference; because ticketAmountVO is also public, setting the field directly has
	 * the same effect.
	 */
	public void setTicketAmountVO(TicketAmountVO ticketAmountVO) {
		this.ticketAmountVO = ticketAmountVO;
	}

	public TicketAmountVO getTicketAmountVO() {
		return ticketAmountVO;
	}

	public int getIsShowUrgeButton() {
		return isShowUrgeButton;
	}

	public void setIsShowUrgeButton(int isShowUrgeButton) {
		this.isShowUrgeButton = isShowUrgeButton;
	}

	public int getCanBookCancel() {
		return canBookCancel;
	}

	public void setCanBookCancel(int canBookCancel) {
		this.canBookCancel = canBookCancel;
	}

	public String getHasReturnOffline() {
		return hasReturnOffline;
	}

	public void setHasReturnOffline(String hasReturnOffline) {
		this.hasReturnOffline = hasReturnOffline;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public boolean isRefundTicket() {
		return refundTicket;
	}

	public void setRefundTicket(boolean refundTicket) {
		this.refundTicket = refundTicket;
	}

	public boolean isRefundTicketOffline() {
		return refundTicketOffline;
	}

	public void setRefundTicketOffline(boolean refundTicketOffline) {
		this.refundTicketOffline = refundTicketOffline;
	}

	public String getContactMobileForVVIP() {
		return contactMobileForVVIP;
	}

	public void setContactMobileForVVIP(String contactMobileForVVIP) {
		this.contactMobileForVVIP = contactMobileForVVIP;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getEOrderId() {
		return eOrderId;
	}

	public void setEOrderId(String eOrderId) {
		this.eOrderId = eOrderId;
	}

	public String getPayTimeLimt() {
		return payTimeLimt;
	}

	public void setPayTimeLimt(String payTimeLimt) {
		this.payTimeLimt = payTimeLimt;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInsuranceCount() {
		return insuranceCount;
	}

	public void setInsuranceCount(String insuranceCount) {
		this.insuranceCount = insuranceCount;
	}

	public String getInsuranceTotalPrice() {
		return insuranceTotalPrice;
	}

	public void setInsuranceTotalPrice(String insuranceTotalPrice) {
		this.insuranceTotalPrice = insuranceTotalPrice;
	}

	public int getShowPayButton() {
		return showPayButton;
	}

	public void setShowPayButton(int showPayButton) {
		this.showPayButton = showPayButton;
	}

	public ReturnTicket getReturnTicket() {
		return returnTicket;
	}

	public void setReturnTicket(ReturnTicket returnTicket) {
		this.returnTicket = returnTicket;
	}

	public Train getTrain() {
		return train;
	}

	public void setTrain(Train train) {
		this.train = train;
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public PriceDetail getPriceDetail() {
		return priceDetail;
	}

	public void setPriceDetail(PriceDetail priceDetail) {
		this.priceDetail = priceDetail;
	}

	/**
	 * Returns the live list, not a copy, so adding to or removing from the result changes this
	 * object's subOrders.
	 */
	public ArrayList<SubOrder> getSubOrders() {
		return subOrders;
	}

	public void setSubOrders(ArrayList<SubOrder> subOrders) {
		this.subOrders = subOrders;
	}

	/**
	 * Returns the stored map reference itself, or null when none was set.
	 */
	public Map<Long, ChangeTicketApplyVO> getChangeTicketApplyVOMap() {
		return changeTicketApplyVOMap;
	}

	public void setChangeTicketApplyVOMap(Map<Long, ChangeTicketApplyVO> changeTicketApplyVOMap) {
		this.changeTicketApplyVOMap = changeTicketApplyVOMap;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAlipayId() {
		return alipayId;
	}

	public void setAlipayId(String alipayId) {
		this.alipayId = alipayId;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getCollectTicketType() {
		return collectTicketType;
	}

	public void setCollectTicketType(String collectTicketType) {
		this.collectTicketType = collectTicketType;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean isRefundOrder() {
		return isRefundOrder;
	}

	/**
	 * The parameter refundOrder writes the isRefundOrder field; because the names differ, the
	 * assignment needs no this prefix.
	 */
	public void setRefundOrder(boolean refundOrder) {
		isRefundOrder = refundOrder;
	}

	public boolean isRescheduleOrder() {
		return isRescheduleOrder;
	}

	public void setRescheduleOrder(boolean rescheduleOrder) {
		isRescheduleOrder = rescheduleOrder;
	}

	public String getRescheduleFailReason() {
		return rescheduleFailReason;
	}

	public void setRescheduleFailReason(String rescheduleFailReason) {
		this.rescheduleFailReason = rescheduleFailReason;
	}

	public String getReturnTicketFailReasonV1() {
		return returnTicketFailReasonV1;
	}

	public void setReturnTicketFailReasonV1(String returnTicketFailReasonV1) {
		this.returnTicketFailReasonV1 = returnTicketFailReasonV1;
	}

	public String getRescheduleTips() {
		return rescheduleTips;
	}

	public void setRescheduleTips(String rescheduleTips) {
		this.rescheduleTips = rescheduleTips;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public int getRescheduleMode() {
		return rescheduleMode;
	}

	public void setRescheduleMode(int rescheduleMode) {
		this.rescheduleMode = rescheduleMode;
	}

	public String getRescheduleTicketStart() {
		return rescheduleTicketStart;
	}

	public void setRescheduleTicketStart(String rescheduleTicketStart) {
		this.rescheduleTicketStart = rescheduleTicketStart;
	}

	public String getRescheduleTicketEnd() {
		return rescheduleTicketEnd;
	}

	public void setRescheduleTicketEnd(String rescheduleTicketEnd) {
		this.rescheduleTicketEnd = rescheduleTicketEnd;
	}

	public boolean getReturnButtonDisabledV1() {
		return returnButtonDisabledV1;
	}

	public void setReturnButtonDisabledV1(boolean returnButtonDisabledV1) {
		this.returnButtonDisabledV1 = returnButtonDisabledV1;
	}

	public String getCanCancelAfterPayed() {
		return canCancelAfterPayed;
	}

	public void setCanCancelAfterPayed(String canCancelAfterPayed) {
		this.canCancelAfterPayed = canCancelAfterPayed;
	}

	public OrderQuestionInfo getOrderQuestionInfo() {
		return orderQuestionInfo;
	}

	public void setOrderQuestionInfo(OrderQuestionInfo orderQuestionInfo) {
		this.orderQuestionInfo = orderQuestionInfo;
	}

	public String getGaiQianButtonDisabled() {
		return gaiQianButtonDisabled;
	}

	public void setGaiQianButtonDisabled(String gaiQianButtonDisabled) {
		this.gaiQianButtonDisabled = gaiQianButtonDisabled;
	}

	public String getBiangengButtonDisabled() {
		return biangengButtonDisabled;
	}

	public void setBiangengButtonDisabled(String biangengButtonDisabled) {
		this.biangengButtonDisabled = biangengButtonDisabled;
	}

	public String getIsShowGaiQianButton() {
		return isShowGaiQianButton;
	}

	public void setIsShowGaiQianButton(String isShowGaiQianButton) {
		this.isShowGaiQianButton = isShowGaiQianButton;
	}

	public String getCountdownSeconds() {
		return countdownSeconds;
	}

	public void setCountdownSeconds(String countdownSeconds) {
		this.countdownSeconds = countdownSeconds;
	}

	public String getTicketStatusChangeTime() {
		return ticketStatusChangeTime;
	}

	public void setTicketStatusChangeTime(String ticketStatusChangeTime) {
		this.ticketStatusChangeTime = ticketStatusChangeTime;
	}

	public int getShowStatus() {
		return showStatus;
	}

	public void setShowStatus(int showStatus) {
		this.showStatus = showStatus;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public OrderDetailText getOrderDetailText() {
		return orderDetailText;
	}

	public void setOrderDetailText(OrderDetailText orderDetailText) {
		this.orderDetailText = orderDetailText;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public NewOrderStatusVo getNewOrderStatusVO() {
		return newOrderStatusVO;
	}

	public void setNewOrderStatusVO(NewOrderStatusVo newOrderStatusVO) {
		this.newOrderStatusVO = newOrderStatusVO;
	}

	public Integer getFailTicketCode() {
		return failTicketCode;
	}

	public void setFailTicketCode(Integer failTicketCode) {
		this.failTicketCode = failTicketCode;
	}

	public OffLineOrderDetail getOffLineOrderDetail() {
		return offLineOrderDetail;
	}

	public void setOffLineOrderDetail(OffLineOrderDetail offLineOrderDetail) {
		this.offLineOrderDetail = offLineOrderDetail;
	}

	/**
	 * Reads the same eOrderId field as getEOrderId, and seteOrderId below writes the same field as
	 * setEOrderId.
	 */
	public String geteOrderId() {
		return eOrderId;
	}

	public void seteOrderId(String eOrderId) {
		this.eOrderId = eOrderId;
	}

	/**
	 * Second reader of returnButtonDisabledV1; it returns the same value as
	 * getReturnButtonDisabledV1.
	 */
	public boolean isReturnButtonDisabledV1() {
		return returnButtonDisabledV1;
	}

	public boolean isHasChangeTicketToPay() {
		return hasChangeTicketToPay;
	}

	public void setHasChangeTicketToPay(boolean hasChangeTicketToPay) {
		this.hasChangeTicketToPay = hasChangeTicketToPay;
	}

	public boolean isShowRCProcesssButton() {
		return showRCProcesssButton;
	}

	public void setShowRCProcesssButton(boolean showRCProcesssButton) {
		this.showRCProcesssButton = showRCProcesssButton;
	}

	public ComponentDTO getComponentDTO() {
		return componentDTO;
	}

	public void setComponentDTO(ComponentDTO componentDTO) {
		this.componentDTO = componentDTO;
	}

	public QuestionModuleDTO getQuestionModuleDTO() {
		return questionModuleDTO;
	}

	public void setQuestionModuleDTO(QuestionModuleDTO questionModuleDTO) {
		this.questionModuleDTO = questionModuleDTO;
	}

	public String getShowMulitTrip() {
		return showMulitTrip;
	}

	public void setShowMulitTrip(String showMulitTrip) {
		this.showMulitTrip = showMulitTrip;
	}

	public String getShowMulitTripDepartTime() {
		return showMulitTripDepartTime;
	}

	public void setShowMulitTripDepartTime(String showMulitTripDepartTime) {
		this.showMulitTripDepartTime = showMulitTripDepartTime;
	}

	public int getShowNps() {
		return showNps;
	}

	public void setShowNps(int showNps) {
		this.showNps = showNps;
	}

	public String getNps() {
		return nps;
	}

	public void setNps(String nps) {
		this.nps = nps;
	}

	public String getTicketRefresh() {
		return ticketRefresh;
	}

	public void setTicketRefresh(String ticketRefresh) {
		this.ticketRefresh = ticketRefresh;
	}

	public String getTicketStandByJumpURL() {
		return ticketStandByJumpURL;
	}

	public void setTicketStandByJumpURL(String ticketStandByJumpURL) {
		this.ticketStandByJumpURL = ticketStandByJumpURL;
	}

	public String getCrossHotelLargessBoothInfo() {
		return crossHotelLargessBoothInfo;
	}

	/**
	 * Stores the raw text first, then parses it into crossHotelLargessBoothInfoObj. The parse runs
	 * on every call, so each call replaces the previous parsed object, and a failed parse never
	 * leaves an older result behind.
	 */
	public void setCrossHotelLargessBoothInfo(String crossHotelLargessBoothInfo) {
		this.crossHotelLargessBoothInfo = crossHotelLargessBoothInfo;
		// Catches Exception broadly, so malformed JSON never escapes the setter; a caller that
		// needs to know whether parsing worked must check getCrossHotelLargessBoothInfoObj for
		// null afterwards.
		try {
			// fastjson maps JSON keys onto CrossHotelLargessBoothInfo through its setters and
			// fills SubActivity's public fields by name. For example, the text
			// {"activityTitle":"A","subActivityList":[{"subActId":"1"}]} yields an object titled
			// "A" with one SubActivity whose subActId is "1".
			crossHotelLargessBoothInfoObj = JSON.parseObject(crossHotelLargessBoothInfo, CrossHotelLargessBoothInfo.class);
		} catch (Exception e) {
			// 解析失败时不保留对象
			crossHotelLargessBoothInfoObj = null;
		}
	}

	/**
	 * Has no matching setter, so its value changes only through setCrossHotelLargessBoothInfo; it
	 * is null on a fresh object and after a failed parse.
	 */
	public CrossHotelLargessBoothInfo getCrossHotelLargessBoothInfoObj() {
		return crossHotelLargessBoothInfoObj;
	}

	/**
	 * Plain holder for a from station, an arrival station and a description text; its accessors
	 * only read and write those fields.
	 */
	public static class StrideStationInfo implements Serializable {
		/**
		 * serialVersionUID is checked per class, so using the same number in StrideStationInfo,
		 * TicketAmountVO and ReturnTicket causes no clash between them.
		 */
		static final long serialVersionUID = -7919740605851337282L;
		String fromStation;
		String arriveStation;
		String strideDesc;

		public void setFromStation(String fromStation) {
			this.fromStation = fromStation;
		}

		public String getFromStation() {
			return fromStation;
		}

		public void setArriveStation(String arriveStation) {
			this.arriveStation = arriveStation;
		}

		public String getArriveStation() {
			return arriveStation;
		}

		public void setStrideDesc(String strideDesc) {
			this.strideDesc = strideDesc;
		}

		public String getStrideDesc() {
			return strideDesc;
		}
	}

	/**
	 * Holds a title, a subtitle and up to three labelled time points (start, middle, end), each as
	 * a value string plus a caption; the times stay strings and are never parsed here, so their
	 * format is whatever the producer supplies.
	 */
	public static class TicketAmountVO implements Serializable {
		static final long serialVersionUID = -7919740605851337282L;
		/**
		 * Kept as the text "0" or "1" rather than a boolean; the default, null, is neither, so
		 * readers must decide how to treat it.
		 */
		String showRedPoint; 	// 第二个文案是否显示红点 "0"(不显示） "1"(显示)
		String title; 			// 主文案
		String subTitle; 		// 第二个文案
		String startTime;  		// 开始时间  格式：2021-08-11 10:00
		String startTimeTitle;	// 开始时间文案
		String middleTime;		// 中间时间
		String middleTimeTitle;	// 中间时间文案
		String endTime;	  		// 结束时间
		String endTimeTitle;	// 结束时间文案

		public void setShowRedPoint(String showRedPoint) {
			this.showRedPoint = showRedPoint;
		}

		public String getShowRedPoint() {
			return showRedPoint;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTimeTitle(String startTimeTitle) {
			this.startTimeTitle = startTimeTitle;
		}

		public String getStartTimeTitle() {
			return startTimeTitle;
		}

		public String getMiddleTime() {
			return middleTime;
		}

		public void setMiddleTime(String middleTime) {
			this.middleTime = middleTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setMiddleTimeTitle(String middleTimeTitle) {
			this.middleTimeTitle = middleTimeTitle;
		}

		public String getMiddleTimeTitle() {
			return middleTimeTitle;
		}

		public void setEndTimeTitle(String endTimeTitle) {
			this.endTimeTitle = endTimeTitle;
		}

		public String getEndTimeTitle() {
			return endTimeTitle;
		}
	}

	/**
	 * Refund-timing snapshot for the order; its string fields start as "" and its two int fields
	 * start at 0.
	 */
	public static class ReturnTicket implements Serializable {
		static final long serialVersionUID = -7919740605851337282L;
		String timeStatus = ""; // 退票时间状态（未开车、已开车、已过期）
		/**
		 * Since -1 marks an expired window, the default 0 is not the expired case; a caller must
		 * set -1 explicitly to mark expiry.
		 */
		int refundStartTime; // 允许退票时间（距离开车时间xxxx分钟），-1：已过期
		int refundEndTime; // 退票时间终点
		String beforeTrainDep = ""; // 距离开车时间
		String beforeTime = ""; // 开车时间
		/**
		 * Stored as text and never converted to a number here.
		 */
		String handlingFeeRatio = ""; // 手续费比例(百分比)

		public String getTimeStatus() {
			return timeStatus;
		}

		public void setTimeStatus(String timeStatus) {
			this.timeStatus = timeStatus;
		}

		public String getBeforeTrainDep() {
			return beforeTrainDep;
		}

		public void setBeforeTrainDep(String beforeTrainDep) {
			this.beforeTrainDep = beforeTrainDep;
		}

		public String getBeforeTime() {
			return beforeTime;
		}

		public void setBeforeTime(String beforeTime) {
			this.beforeTime = beforeTime;
		}

		public String getHandlingFeeRatio() {
			return handlingFeeRatio;
		}

		public void setHandlingFeeRatio(String handlingFeeRatio) {
			this.handlingFeeRatio = handlingFeeRatio;
		}

		public int getRefundStartTime() {
			return refundStartTime;
		}

		public void setRefundStartTime(int refundStartTime) {
			this.refundStartTime = refundStartTime;
		}

		public int getRefundEndTime() {
			return refundEndTime;
		}

		public void setRefundEndTime(int refundEndTime) {
			this.refundEndTime = refundEndTime;
		}

	}

	/**
	 * Describes one train leg: stations, times, seat, train number, city names and check-in text,
	 * plus station detail objects for both ends and the stations a grab order was created with. It
	 * is used both at the top level and inside each SegmentSubOrder.
	 */
	public static class Train implements Serializable {
		static final long serialVersionUID = -3611065966978916272L;
		/**
		 * Unlike the outer class's eOrderId, this one starts as null rather than "", and it is
		 * independent of that field.
		 */
		public String eOrderId;  // 铁路电子订单号/取票号
		public String departStation = "";
		public String arriveStation = "";
		public String trainNo = "";
		public String departTime = "";
		public String arriveTime = "";
		public String lineType = ""; // 列车类型
		public String trainType; // 新的车型（D,Z,G...）
		public String trainTypeDesc;//新的车型描述
		/**
		 * Kept as a single string; nothing here splits it on "/", so readers that need each gate
		 * separately must split it themselves.
		 */
		public String showBoardingGates = ""; //检票口信息 检票口不一致时使用/分割
		public String checkInplace; // 入闸展示一段bizdisplayhtml及跳转链接
		public String seatName = "";
		public String seatType = "";
		public String departCity = "";
		public String arriveCity = "";
		public String costTimeDesc; //行程耗时
		public String multiTrip;
		public TrainStationVO arriveTrainStationVO;//到达站详情
		public TrainStationVO depTrainStationVO;//出发站详情

		public String geteOrderId() {
			return eOrderId;
		}

		public void seteOrderId(String eOrderId) {
			this.eOrderId = eOrderId;
		}

		public TrainStationVO getArriveTrainStationVO() {
			return arriveTrainStationVO;
		}

		public void setArriveTrainStationVO(TrainStationVO arriveTrainStationVO) {
			this.arriveTrainStationVO = arriveTrainStationVO;
		}

		public TrainStationVO getDepTrainStationVO() {
			return depTrainStationVO;
		}

		public void setDepTrainStationVO(TrainStationVO depTrainStationVO) {
			this.depTrainStationVO = depTrainStationVO;
		}

		/**
		 * Declared between methods rather than with the other fields, which has no effect in Java.
		 * It pairs with grabCreateToStation below; both start null, while departStation and
		 * arriveStation start as "".
		 */
		public String grabCreateFromStation;

		public void setGrabCreateFromStation(String grabCreateFromStation) {
			this.grabCreateFromStation = grabCreateFromStation;
		}

		public String getGrabCreateFromStation() {
			return grabCreateFromStation;
		}

		public String grabCreateToStation;

		public void setGrabCreateToStation(String grabCreateToStation) {
			this.grabCreateToStation = grabCreateToStation;
		}

		public String getGrabCreateToStation() {
			return grabCreateToStation;
		}

		public String getCheckInplace() {
			return checkInplace;
		}

		public void setCheckInplace(String checkInplace) {
			this.checkInplace = checkInplace;
		}

		public String getLineType() {
			return lineType;
		}

		public String getTrainType() {
			return trainType;
		}

		public void setTrainType(String trainType) {
			this.trainType = trainType;
		}

		public void setTrainTypeDesc(String trainTypeDesc) {
			this.trainTypeDesc = trainTypeDesc;
		}

		public String getShowBoardingGates() {
			return showBoardingGates;
		}

		public void setShowBoardingGates(String showBoardingGates) {
			this.showBoardingGates = showBoardingGates;
		}

		public String getSeatType() {
			return seatType;
		}

		public void setSeatType(String seatType) {
			this.seatType = seatType;
		}

		public String getTrainTypeDesc() {
			return trainTypeDesc;
		}

		public void setLineType(String lineType) {
			this.lineType = lineType;
		}

		public String getDepartStation() {
			return departStation;
		}

		public void setDepartStation(String departStation) {
			this.departStation = departStation;
		}

		public String getArriveStation() {
			return arriveStation;
		}

		public void setArriveStation(String arriveStation) {
			this.arriveStation = arriveStation;
		}

		public String getTrainNo() {
			return trainNo;
		}

		public void setTrainNo(String trainNo) {
			this.trainNo = trainNo;
		}

		public String getDepartTime() {
			return departTime;
		}

		public void setDepartTime(String departTime) {
			this.departTime = departTime;
		}

		public String getArriveTime() {
			return arriveTime;
		}

		public void setArriveTime(String arriveTime) {
			this.arriveTime = arriveTime;
		}

		public String getSeatName() {
			return seatName;
		}

		public void setSeatName(String seatName) {
			this.seatName = seatName;
		}

		public String getCostTimeDesc(){return costTimeDesc; }

		public void setCostTimeDesc(String costTimeDesc){ this.costTimeDesc = costTimeDesc; }

		public String getDepartCity(){ return departCity; }

		public void setDepartCity(String departCity){ this.departCity = departCity; }

		public String getArriveCity(){ return arriveCity; }

		public void setArriveCity(String arriveCity){ this.arriveCity = arriveCity; }

	}

	/**
	 * Seller and customer-service details plus refund and change remarks. Every String field
	 * except activityRuleDescUrl starts as "", and rescheduleSwitch defaults to false, so the
	 * change entry stays off until set.
	 */
	public static class Agent implements Serializable {
		private static final long serialVersionUID = -3693563069238840568L;

		String sellerId = "";// 商家淘宝ID
		String agentName = "";// 客服
		String mobile = "";// 客服电话
		String customTime = "";// 客服服务时间
		String remark = "";// 购票说明
		String refundRemark = "";// 退票说明
		boolean rescheduleSwitch; // 改签入口开关
		String rescheduleRemark = ""; // 改签说明
		private String activityRuleDescUrl; // 活动规则迁移url
		/**
		 * These two remark strings are public with no accessors, so they are read and written only
		 * as fields.
		 */
		public String rescheduleRemarkChangeRule = ""; // 改签说明后三个tab面板百分比的文字
		public String rescheduleRemarkChangeCost = "";

		public String getSellerId() {
			return sellerId;
		}

		public void setSellerId(String sellerId) {
			this.sellerId = sellerId;
		}

		public String getAgentName() {
			return agentName;
		}

		public void setAgentName(String agentName) {
			this.agentName = agentName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getCustomTime() {
			return customTime;
		}

		public void setCustomTime(String customTime) {
			this.customTime = customTime;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getRefundRemark() {
			return refundRemark;
		}

		public void setRefundRemark(String refundRemark) {
			this.refundRemark = refundRemark;
		}

		public boolean isRescheduleSwitch() {
			return rescheduleSwitch;
		}

		public void setRescheduleSwitch(boolean rescheduleSwitch) {
			this.rescheduleSwitch = rescheduleSwitch;
		}

		public String getRescheduleRemark() {
			return rescheduleRemark;
		}

		public void setRescheduleRemark(String rescheduleRemark) {
			this.rescheduleRemark = rescheduleRemark;
		}

		public String getActivityRuleDescUrl() {
			return activityRuleDescUrl;
		}

		public void setActivityRuleDescUrl(String activityRuleDescUrl) {
			this.activityRuleDescUrl = activityRuleDescUrl;
		}
	}

	/**
	 * Amounts and counts are all Strings except discountCount, so no arithmetic happens here.
	 * insuranceName, activityTips, discountFee and the three orderDiscount fields start null,
	 * while the other strings start as "".
	 */
	public static class PriceDetail implements Serializable {
		static final long serialVersionUID = -8169624116805084379L;

		public String totalPrice = "";
		public String ticketPrice = "";
		public String ticketCount = "";
		public String insurancePrice = "";
		public String insuranceCount = "";
		public String insuranceName;
		public String refundDiff = "";
		public String activityTips;
		/**
		 * An int that defaults to 0, so an unset count and an explicit zero read the same.
		 */
		public int discountCount;
		public String discountFee;
		public String orderDiscountActivityName;  //火车票优化金额文案提示
		public String orderDiscountActivityId;
		public String orderDiscountPrice;   //火车票优惠信息

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getTicketPrice() {
			return ticketPrice;
		}

		public void setTicketPrice(String ticketPrice) {
			this.ticketPrice = ticketPrice;
		}

		public String getTicketCount() {
			return ticketCount;
		}

		public void setTicketCount(String ticketCount) {
			this.ticketCount = ticketCount;
		}

		public String getInsurancePrice() {
			return insurancePrice;
		}

		public void setInsurancePrice(String insurancePrice) {
			this.insurancePrice = insurancePrice;
		}

		public String getInsuranceCount() {
			return insuranceCount;
		}

		public void setInsuranceCount(String insuranceCount) {
			this.insuranceCount = insuranceCount;
		}

		public String getRefundDiff() {
			return refundDiff;
		}

		public void setRefundDiff(String refundDiff) {
			this.refundDiff = refundDiff;
		}

		public int getDiscountCount() {
			return discountCount;
		}

		public void setDiscountCount(int discountCount) {
			this.discountCount = discountCount;
		}

		public String getDiscountFee() {
			return discountFee;
		}

		public void setDiscountFee(String discountFee) {
			this.discountFee = discountFee;
		}
	}

	/**
	 * One refund application holding a single passenger's name and certificate data, refund state
	 * and amounts, the train leg, discount fields, a payment-refund detail object and a list of
	 * progress steps for display.
	 */
	public static class ReturnTicketApplyVO implements Serializable {

		private static final long serialVersionUID = 5181493154484078098L;

		/**
		 * Two identifiers coexist: id is a boxed Long that may be null, and applyId is a String;
		 * nothing here relates them.
		 */
		Long id;

		String applyId;// 申请主键

		String mainBizOrderId;// 主单id

		String passengerName;

		int passengerTypeInt;

		String certificateType;

		String certificateNum;// 证件号

		String refundDesc;// 退票说明

		/**
		 * A plain int, so an unset refund status reads as 0.
		 */
		int refundStatus;// 退票状态

		/**
		 * Boxed, so null (unset) differs from 0; unboxing it without a check throws
		 * NullPointerException.
		 */
		Long refundFee;// 退票费用

		/**
		 * Kept as text in li, thousandths of a yuan, so "2000" stands for 2 yuan; it must be
		 * converted before being shown as yuan.
		 */
		String refundFactorge;//手续费 厘

		/**
		 * A mutable java.util.Date held by reference: the getter and setter pass the same object,
		 * so changing the returned Date changes this record.
		 */
		Date refuseTime;// 审核通过时间

		String refuseReason;// 审核失败理由

		String depTime;// 始发时间

		String arriveTime;// 到达时间

		String costTime; // 历时

		String seat;// 席别

		String depStation;// 始发站

		String trainNumber;// 车次

		String arriveStation;// 终到站

		private String ticketYellow; // 退票进度黄字

		public String discountFee;  //优惠金额
		public String hasDiscount;  //是否有优惠
		public String refundDiscountFee;   //退款部分优惠信息
		private RefundAlipayDetailVO refundAlipayDetailVO;

		/**
		 * Null until set; each entry is one step with its own line and text colour codes, and the
		 * steps keep the order in which callers place them in the list.
		 */
		private List<ReturnTicketText> returnTicketTexts;

		public String getTicketYellow() {
			return ticketYellow;
		}

		public void setTicketYellow(String ticketYellow) {
			this.ticketYellow = ticketYellow;
		}

		public String getApplyId() {
			return applyId;
		}

		public void setApplyId(String applyId) {
			this.applyId = applyId;
		}

		public String getArriveStation() {
			return arriveStation;
		}

		public void setArriveStation(String arriveStation) {
			this.arriveStation = arriveStation;
		}

		public String getArriveTime() {
			return arriveTime;
		}

		public void setArriveTime(String arriveTime) {
			this.arriveTime = arriveTime;
		}

		public String getCertificateNum() {
			return certificateNum;
		}

		public void setCertificateNum(String certificateNum) {
			this.certificateNum = certificateNum;
		}

		public String getCertificateType() {
			return certificateType;
		}

		public void setCertificateType(String certificateType) {
			this.certificateType = certificateType;
		}

		public String getCostTime() {
			return costTime;
		}

		public void setCostTime(String costTime) {
			this.costTime = costTime;
		}

		public String getDepStation() {
			return depStation;
		}

		public void setDepStation(String depStation) {
			this.depStation = depStation;
		}

		public String getDepTime() {
			return depTime;
		}

		public void setDepTime(String depTime) {
			this.depTime = depTime;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public String getMainBizOrderId() {
			return mainBizOrderId;
		}

		public void setMainBizOrderId(String mainBizOrderId) {
			this.mainBizOrderId = mainBizOrderId;
		}

		public String getPassengerName() {
			return passengerName;
		}

		public void setPassengerName(String passengerName) {
			this.passengerName = passengerName;
		}

		public int getPassengerTypeInt() {
			return passengerTypeInt;
		}

		public void setPassengerTypeInt(int passengerTypeInt) {
			this.passengerTypeInt = passengerTypeInt;
		}

		public Long getRefundFee() {
			return refundFee;
		}

		public void setRefundFee(Long refundFee) {
			this.refundFee = refundFee;
		}

		public int getRefundStatus() {
			return refundStatus;
		}

		public void setRefundStatus(int refundStatus) {
			this.refundStatus = refundStatus;
		}

		public String getRefuseReason() {
			return refuseReason;
		}

		public void setRefuseReason(String refuseReason) {
			this.refuseReason = refuseReason;
		}

		public Date getRefuseTime() {
			return refuseTime;
		}

		public void setRefuseTime(Date refuseTime) {
			this.refuseTime = refuseTime;
		}

		public String getSeat() {
			return seat;
		}

		public void setSeat(String seat) {
			this.seat = seat;
		}

		public String getTrainNumber() {
			return trainNumber;
		}

		public void setTrainNumber(String trainNumber) {
			this.trainNumber = trainNumber;
		}

		public String getRefundDesc() {
			return refundDesc;
		}

		public void setRefundDesc(String refundDesc) {
			this.refundDesc = refundDesc;
		}

		public String getRefundFactorge() {
			return refundFactorge;
		}

		public void setRefundFactorge(String refundFactorge) {
			this.refundFactorge = refundFactorge;
		}

		public String getDiscountFee() {
			return discountFee;
		}

		public void setDiscountFee(String discountFee) {
			this.discountFee = discountFee;
		}

		public String getHasDiscount() {
			return hasDiscount;
		}

		public void setHasDiscount(String hasDiscount) {
			this.hasDiscount = hasDiscount;
		}

		public String getRefundDiscountFee() {
			return refundDiscountFee;
		}

		public void setRefundDiscountFee(String refundDiscountFee) {
			this.refundDiscountFee = refundDiscountFee;
		}

		public RefundAlipayDetailVO getRefundAlipayDetailVO() {
			return refundAlipayDetailVO;
		}

		public void setRefundAlipayDetailVO(RefundAlipayDetailVO refundAlipayDetailVO) {
			this.refundAlipayDetailVO = refundAlipayDetailVO;
		}

		public List<ReturnTicketText> getReturnTicketTexts() {
			return returnTicketTexts;
		}

		public void setReturnTicketTexts(List<ReturnTicketText> returnTicketTexts) {
			this.returnTicketTexts = returnTicketTexts;
		}
	}

	/**
	 * One order-level promotion: an id, a name and a discount amount, all strings that start as
	 * "".
	 */
	public static class Activity implements Serializable {
		private static final long serialVersionUID = 8332046211124751813L;
		String actId = "";
		String actName = "";
		String discountFee = "";

		public String getActId() {
			return actId;
		}

		public void setActId(String actId) {
			this.actId = actId;
		}

		public String getActName() {
			return actName;
		}

		public void setActName(String actName) {
			this.actName = actName;
		}

		public String getDiscountFee() {
			return discountFee;
		}

		public void setDiscountFee(String discountFee) {
			this.discountFee = discountFee;
		}
	}

	/**
	 * One change application: ids, a status code and text, a failure reason, refund and payment
	 * amounts, a pay deadline, the new leg's stations and times, a segment marker, and the
	 * passengers it covers.
	 */
	public static class ChangeTicketApplyVO implements Serializable {

		private static final long serialVersionUID = -4329092446833505635L;

		private Long applyId;//申请id

		/**
		 * Public as well as accessor-backed, and boxed, so it may be null. It is a Long here,
		 * while ReturnTicketApplyVO keeps mainBizOrderId as a String, so comparing the two needs a
		 * conversion.
		 */
		public Long mainBizOrderId;//主单id
		private Long buyerId;//买家id

		private int changeTicketStatus;//改票状态

		private String changeTicketStatusDesc;//改票状态

		private String changeTicketFailReason;//失败原因

		/**
		 * refundAmount and payAmount are plain ints defaulting to 0, so an unset amount reads as
		 * zero; their unit is not stated here.
		 */
		private int refundAmount;//退款金额

		private int payAmount;//支付金额

		/**
		 * A deadline kept as text and never parsed here.
		 */
		private String latestPayTime;//最迟支付时间

		private String depStation;//出发站

		private String depTime;//出发时间

		private String arriveStation;//到达站

		private String arriveTime;//到达时间

		private String costTime;//历时

		private String trainNumber;//车次

		/**
		 * A String marker for the leg; SegmentSubOrder has a segmentIndex string of the same type,
		 * and no code here links the two.
		 */
		private String segmentIndex;//行程段标识

		/**
		 * Defaults to false; it is written through setIsBianGengApplyChange and read through
		 * isBianGengApplyChange.
		 */
		private boolean isBianGengApplyChange; // 是否是变更单里面的改签项

		/**
		 * Pre-created empty so getChanageTicketPassengerList returns a list on a fresh object; the
		 * setter replaces the list itself and may store null.
		 */
		List<ChangeTicketPassenger> chanageTicketPassengerList = new ArrayList<ChangeTicketPassenger>();
		/**
		 * The annotation marks the field only; the getShowBoardingGates and setShowBoardingGates
		 * pair below carries no annotation of its own.
		 */
		@Deprecated
		private String showBoardingGates;//重连单检票口信息(6#或6#和7#)检票口不一致时使用/分割

		private TrainStationVO depTrainStationVO;
		private TrainStationVO arriveTrainStationVO;
		public String checkInplace;//入闸描述

		public TrainStationVO getDepTrainStationVO() {
			return depTrainStationVO;
		}

		public void setDepTrainStationVO(TrainStationVO depTrainStationVO) {
			this.depTrainStationVO = depTrainStationVO;
		}

		public TrainStationVO getArriveTrainStationVO() {
			return arriveTrainStationVO;
		}

		public void setArriveTrainStationVO(TrainStationVO arriveTrainStationVO) {
			this.arriveTrainStationVO = arriveTrainStationVO;
		}

		public String getShowBoardingGates() {
			return showBoardingGates;
		}

		public void setShowBoardingGates(String showBoardingGates) {
			this.showBoardingGates = showBoardingGates;
		}

		public String getCheckInplace() {
			return checkInplace;
		}

		public void setCheckInplace(String checkInplace) {
			this.checkInplace = checkInplace;
		}

		public Long getMainBizOrderId() {
			return mainBizOrderId;
		}

		public void setMainBizOrderId(Long mainBizOrderId) {
			this.mainBizOrderId = mainBizOrderId;
		}

		public Long getApplyId() {
			return applyId;
		}

		public void setApplyId(Long applyId) {
			this.applyId = applyId;
		}

		public Long getBuyerId() {
			return buyerId;
		}

		public void setBuyerId(Long buyerId) {
			this.buyerId = buyerId;
		}

		public int getChangeTicketStatus() {
			return changeTicketStatus;
		}

		public void setChangeTicketStatus(int changeTicketStatus) {
			this.changeTicketStatus = changeTicketStatus;
		}

		public String getChangeTicketStatusDesc() {
			return changeTicketStatusDesc;
		}

		public void setChangeTicketStatusDesc(String changeTicketStatusDesc) {
			this.changeTicketStatusDesc = changeTicketStatusDesc;
		}

		public String getChangeTicketFailReason() {
			return changeTicketFailReason;
		}

		public void setChangeTicketFailReason(String changeTicketFailReason) {
			this.changeTicketFailReason = changeTicketFailReason;
		}

		public int getRefundAmount() {
			return refundAmount;
		}

		public void setRefundAmount(int refundAmount) {
			this.refundAmount = refundAmount;
		}

		public int getPayAmount() {
			return payAmount;
		}

		public void setPayAmount(int payAmount) {
			this.payAmount = payAmount;
		}

		public String getLatestPayTime() {
			return latestPayTime;
		}

		public void setLatestPayTime(String latestPayTime) {
			this.latestPayTime = latestPayTime;
		}

		public String getDepStation() {
			return depStation;
		}

		public void setDepStation(String depStation) {
			this.depStation = depStation;
		}

		public String getDepTime() {
			return depTime;
		}

		public void setDepTime(String depTime) {
			this.depTime = depTime;
		}

		public String getArriveStation() {
			return arriveStation;
		}

		public void setArriveStation(String arriveStation) {
			this.arriveStation = arriveStation;
		}

		public String getArriveTime() {
			return arriveTime;
		}

		public void setArriveTime(String arriveTime) {
			this.arriveTime = arriveTime;
		}

		public String getCostTime() {
			return costTime;
		}

		public void setCostTime(String costTime) {
			this.costTime = costTime;
		}

		public String getTrainNumber() {
			return trainNumber;
		}

		public void setTrainNumber(String trainNumber) {
			this.trainNumber = trainNumber;
		}

		public boolean isBianGengApplyChange() {
			return isBianGengApplyChange;
		}

		public void setIsBianGengApplyChange(boolean bianGengApplyChange) {
			this.isBianGengApplyChange = bianGengApplyChange;
		}

		public List<ChangeTicketPassenger> getChanageTicketPassengerList() {
			return chanageTicketPassengerList;
		}

		public void setChanageTicketPassengerList(List<ChangeTicketPassenger> chanageTicketPassengerList) {
			this.chanageTicketPassengerList = chanageTicketPassengerList;
		}

		public String getSegmentIndex() {
			return segmentIndex;
		}

		public void setSegmentIndex(String segmentIndex) {
			this.segmentIndex = segmentIndex;
		}
	}

	/**
	 * One passenger within a change application: identity, seat, insurance, old and new prices,
	 * the change fee and discount data, plus a seat tag and coach-and-seat text.
	 */
	public static class ChangeTicketPassenger implements Serializable {


		private static final long serialVersionUID = -2812822839619882294L;

		private String certificateType;//证件类型

		private String passengerName;//旅客姓名

		private String certificateNum;//证件号

		private int passengerTypeInt;//旅客身份说明

		private String seat;//席别

		private String seatType;//席别类型

		private String seatName;//席别名称

		/**
		 * Defaults to false and is set separately from insusrancePrice; nothing here ties a price
		 * to the flag.
		 */
		private boolean hasInsusrance;//是否有保险

		private String insusrancePrice;//保险费用

		private String ticketPrice;//票价

		private String subOrderId;//子订单号

		private String rescheduleChargeFee;//变更票价(手续费)

		private String reschedulePriceWithoutFee;//不含手续费变更价格

		/**
		 * Kept beside ticketPrice as a separate string; nothing here computes a difference between
		 * the old and new prices.
		 */
		private String oldTicketPrice;	// 原票价

		public String discountFee;  //优惠金额

		public String hasDiscount;  //是否有优惠

		public String refundDiscountFee;   //退款部分优惠信息

		private String seatTag;

		private String coachAndSeat;

		public String getCertificateType() {
			return certificateType;
		}

		public void setCertificateType(String certificateType) {
			this.certificateType = certificateType;
		}

		public String getPassengerName() {
			return passengerName;
		}

		public void setPassengerName(String passengerName) {
			this.passengerName = passengerName;
		}

		public String getCertificateNum() {
			return certificateNum;
		}

		public void setCertificateNum(String certificateNum) {
			this.certificateNum = certificateNum;
		}

		public int getPassengerTypeInt() {
			return passengerTypeInt;
		}

		public void setPassengerTypeInt(int passengerTypeInt) {
			this.passengerTypeInt = passengerTypeInt;
		}

		public String getSeat() {
			return seat;
		}

		public void setSeat(String seat) {
			this.seat = seat;
		}

		public String getSeatType() {
			return seatType;
		}

		public void setSeatType(String seatType) {
			this.seatType = seatType;
		}

		public String getSeatName() {
			return seatName;
		}

		public void setSeatName(String seatName) {
			this.seatName = seatName;
		}

		public boolean isHasInsusrance() {
			return hasInsusrance;
		}

		public void setHasInsusrance(boolean hasInsusrance) {
			this.hasInsusrance = hasInsusrance;
		}

		public String getInsusrancePrice() {
			return insusrancePrice;
		}

		public void setInsusrancePrice(String insusrancePrice) {
			this.insusrancePrice = insusrancePrice;
		}

		public String getTicketPrice() {
			return ticketPrice;
		}

		public void setTicketPrice(String ticketPrice) {
			this.ticketPrice = ticketPrice;
		}

		public String getSubOrderId() {
			return subOrderId;
		}

		public void setSubOrderId(String subOrderId) {
			this.subOrderId = subOrderId;
		}

		public String getRescheduleChargeFee() {
			return rescheduleChargeFee;
		}

		public void setRescheduleChargeFee(String rescheduleChargeFee) {
			this.rescheduleChargeFee = rescheduleChargeFee;
		}

		public String getReschedulePriceWithoutFee() {
			return reschedulePriceWithoutFee;
		}

		public void setReschedulePriceWithoutFee(String reschedulePriceWithoutFee) {
			this.reschedulePriceWithoutFee = reschedulePriceWithoutFee;
		}

		public String getOldTicketPrice() {
			return oldTicketPrice;
		}

		public void setOldTicketPrice(String oldTicketPrice) {
			this.oldTicketPrice = oldTicketPrice;
		}

		public String getDiscountFee() {
			return discountFee;
		}

		public void setDiscountFee(String discountFee) {
			this.discountFee = discountFee;
		}

		public String getHasDiscount() {
			return hasDiscount;
		}

		public void setHasDiscount(String hasDiscount) {
			this.hasDiscount = hasDiscount;
		}

		public String getRefundDiscountFee() {
			return refundDiscountFee;
		}

		public void setRefundDiscountFee(String refundDiscountFee) {
			this.refundDiscountFee = refundDiscountFee;
		}

		public String getCoachAndSeat() {
			return coachAndSeat;
		}

		public void setCoachAndSeat(String coachAndSeat) {
			this.coachAndSeat = coachAndSeat;
		}

		public String getSeatTag() {
			return seatTag;
		}

		public void setSeatTag(String seatTag) {
			this.seatTag = seatTag;
		}
	}

	/**
	 * Public-field entry in CrossHotelLargessBoothInfo.subActivityList. fastjson fills these
	 * fields by name when setCrossHotelLargessBoothInfo parses, so renaming a field changes which
	 * JSON key it reads.
	 */
	public static class SubActivity implements Serializable {
		public String subActId;
		public String boothName;
		public String boothDesc;
		public String gainName;
		public String gainDesc;
		public String btnStatus;
		public String btnText;
		public String btnLink;
		public String startTime;
		public String endTime;
	}

	/**
	 * Target type for the parse in setCrossHotelLargessBoothInfo. fastjson builds it through the
	 * implicit no-argument constructor and fills activityTitle and subActivityList through the
	 * setters below.
	 */
	public static class CrossHotelLargessBoothInfo implements Serializable {
		private String activityTitle;
		private ArrayList<SubActivity> subActivityList;

		public String getActivityTitle() {
			return activityTitle;
		}

		public void setActivityTitle(String activityTitle) {
			this.activityTitle = activityTitle;
		}

		public ArrayList<SubActivity> getSubActivityList() {
			return subActivityList;
		}

		public void setSubActivityList(ArrayList<SubActivity> subActivityList) {
			this.subActivityList = subActivityList;
		}
	}

	/**
	 * latitude and longitude are kept as strings, so no numeric range is checked; readers must
	 * parse them if they need numbers.
	 */
	public static class TrainStationVO implements Serializable {
		public String stationAddress;//车站地址
		public String latitude;//纬度
		public String longitude;//经度
		public String stationName;//站名
	}

	/**
	 * Uses plain arrays rather than lists, so questionList may be null or empty, and callers must
	 * check it before indexing.
	 */
	public static class QuestionModuleDTO implements Serializable {
		public String moreLink;//更多
		public String head;//可能的问题
		public QuestionList[] questionList;//可能的问题list
	}

	/**
	 * Each ComponentItem status is a free String; the three values in its comment are not
	 * enforced, so any other string passes through.
	 */
	public static class ComponentDTO implements Serializable {
		public ComponentItem[] componentItem;//退票组件状态
	}

	public static class QuestionList implements Serializable {
		public String title;//标题
		public String link;//链接
	}

	public static class ComponentItem implements Serializable {
		public String name;//服务名称
		public String description;//服务描述
		public String status;//服务状态: available(可用) unavailable（不可用） pending（待定）
		public String link;//服务链接
		public String serviceType;//服务类型
	}

	/**
	 * Groups one segment's train and sub-orders. Only getters exist, so the public fields are the
	 * way to fill it.
	 */
	public static class SegmentSubOrder implements Serializable {
		private static final long serialVersionUID = 887168154072944800L;
		public String segmentId;
		public String segmentIndex;
		public ArrayList<SubOrder> subOrders;
		public Train train;

		public String getSegmentId() {
			return segmentId;
		}

		public String getSegmentIndex() {
			return segmentIndex;
		}

		public ArrayList<SubOrder> getSubOrders() {
			return subOrders;
		}

		public Train getTrain() {
			return train;
		}
	}

	/**
	 * Amounts are longs whose unit is not stated here; they start at 0, and nothing in this class
	 * derives one amount from another.
	 */
	public static class ChangeApplyStatusVO implements Serializable {
		private static final long serialVersionUID = -2482975977998878629L;

		public String changeApplyId;//申请单id
		/**
		 * 0 is both the first code listed in the comment and the int default, so an unset status
		 * reads as the first state.
		 */
		public int status; //状态 0：待确认 1：处理中 2：成功 3：失败
		public String changeText;//改签按钮文案
		public long mainTicketTotalPrice; //主订单价格
		public long changeTicketPrice; //改签单价格
		public long changeHandingFee;//改签手续费
		public long refundPrice;//退款金额
		public long changePayPrice;//新支付金额
	}

	/**
	 * All three strings start as "", so a fresh instance yields empty text rather than null.
	 */
	public static class NewOrderStatusVo implements Serializable {
		public String orderStatusText = ""; //订单状态文案，仅用于展示
		public String orderStatus = ""; // 标识具体订单状态
		public String orderStatusTip = ""; // 根据不同状态有不同的含义，比如待座位生效的情况下为剩余生效时间
	}

	/**
	 * colorLineType and colorType start at 1, the grey code in their comments, so a step shows
	 * grey unless set to another code; step, title, content and markTime stay null until set.
	 */
	public static class ReturnTicketText implements Serializable {
		private static final long serialVersionUID = 1608692337835882185L;

		public String step; // 步骤

		public String title; // 标题文案

		public String content; // 内容文案

		public int colorLineType = 1; // 竖线颜色类型 1：灰色 2：绿色

		public int colorType = 1; //单个字颜色类型 1：灰色 2：绿色 3：黄色 4：红色

		public String markTime; // 操作时间
	}

	public static class OrderQuestionVO implements Serializable {
		private static final long serialVersionUID = 2158596400918392789L;

		public String name;
		public String url;
	}

	/**
	 * A title, message and link plus a list of OrderQuestionVO name-and-url pairs; the list is
	 * null until assigned.
	 */
	public static class OrderQuestionInfo implements Serializable {
		private static final long serialVersionUID = 8787731182581292994L;

		public String title;
		public String msg;
		public String url;
		public List<OrderQuestionVO> orderQuestionVOs;
	}

	/**
	 * Offline or paper-ticket delivery details. The money fields are longs in li, thousandths of a
	 * yuan, so a transportPrice of 5000 stands for 5 yuan.
	 */
	public static class OffLineOrderDetail implements Serializable{
		private static final long serialVersionUID = 768726807457661004L;

		public String gaodeid;
		/**
		 * paperType and paperBackup default to 0, which neither comment lists, until set to one of
		 * the listed codes.
		 */
		public int paperType;//1.纸质票备案2.纸质票不备案
		public int paperBackup;//1.线上车票 2 纸质票 3补发票
		public String transportName;//运送人
		public String transportPhone;//运送电话
		public String transportAddress;//详细运送地址
		public int paperLowSeatCount;//下铺数
		public String expressId;//快递单号
		/**
		 * Seat positions are encoded as text digits per the comment and are never decoded here.
		 */
		public String seatInfo;//座位信息（0下1中2上）
		public String transportContent;//运送信息（运送人、电话、地址）
		public String paperBackupInfo;//纸质票状态信息
		public String pickUpTicketTime;//出票时间
		public long transportPrice;//运送费(厘)
		public long ticketServicePrice;//票面服务费（厘）
		public long ticketNum;//票数
		public long servicePrice;//服务费（厘）
	}

	/**
	 * Display strings for the insurance, change, delivery, grab and refund areas, passed through
	 * untouched. Only kindlyReminder, a list, and progressLinePosition, an int defaulting to 0,
	 * are not plain Strings.
	 */
	public static class OrderDetailText implements Serializable {
		private static final long serialVersionUID = 1170016598418611186L;

		public String insurelUrl; // 保险链接url
		public String insureText; // 保险提示
		public String insOrderTitle; //保险单标题
		public String insOrderStatusText; //保险单状态文案
		/**
		 * Holds a colour as a hex string like the two in its comment; nothing here checks the
		 * format.
		 */
		public String insOrderStatusTextColor; //保险单状态字体颜色 #FF4400或#555555
		public String titleText; //改签标题
		public ArrayList<String> kindlyReminder; //改签温馨提示
		public String ticketTipsText;
		public String sentMarkInfo; //送票信息
		public String offTicketInfoDesc; //取票信息描述
		public String canceltxt; //取消问题提示
		public String bseats; //异常票单 "您要抢的一等座和二等座"
		public String bDepDates;
		public String bookdesc; //异常票单，预约时间
		public String btrains; //异常票单，车次
		public String grabEndingTimeText; //异常抢票单，时间变更展示文案
		public String grabEndingTime; //异常抢票单，时间变更
		public String grabFirstDateText; //优先抢票日期
		public String grabFirstTrainText; //优先抢票车次
		public String grabOptionDateText; //可选抢票日期
		public String grabWarmlyTipText; //温馨提示
		public int progressLinePosition; //退票进度展示
		public String progressLineText; //订单退票状态提示
		public String refundYellowText; //退票信息黄条提示
		public String refundTipTicketPickUp; //退票提示语--出票前
		public String refundTipDeparted; //退票提示语--出票后，未开车
		public String refundTipNotGetMoney; //退票提示语--车票已使用，已开车
		public String refundTipDefault; //退票提示语--票款如何退还
		public String onlineBookSeat;
		public String onlineBookSeatTips;
		public String eInvoiceEmail;// 去设置按钮tips
	}

	/**
	 * A status code, text and tip, a start and an end background colour, and a countdown in
	 * seconds. alternateCountDownSeconds is 0 until set; for example, 90 means one minute thirty
	 * seconds left.
	 */
	public static class BookStatusVO implements Serializable {
		public String status;
		public String statusText;
		public String statusTip;
		public String backgroundColorStart;
		public String backgroundColorEnd;
		public long alternateCountDownSeconds;		// 本次秒抢剩余时间秒
	}

	/**
	 * passengers, trainNumbers and seatNames are single strings, while crossStations is a list;
	 * nothing here splits or joins them.
	 */
	public static class BookChannelData  implements Serializable {
		public BookStatusVO bookStatusVO;
		public String passengers;
		public String scheduleSegment;
		public String deadline;
		public ArrayList<String> crossStations;
		public String trainNumbers;
		public String seatNames;
	}

	/**
	 * Carries its own BookStatusVO, separate from the one in BookChannelData, plus train info
	 * lines and an explanation link.
	 */
	public static class AlternateChannelData implements Serializable {
		public BookStatusVO bookStatusVO;
		public ArrayList<String> alternateTrainInfos;
		public String alternateExplainHref;
	}

	/**
	 * Either channel may be null; the two are filled independently.
	 */
	public static class AlternateBookData implements Serializable {
		public BookChannelData bookChannelData;
		public AlternateChannelData alternateChannelData;
	}

	/**
	 * bottomText and speedNameList are lists that stay null until assigned; currentSpeedName is
	 * kept as a separate string.
	 */
	public static class SpeedUpModule implements Serializable {
		public String topText;
		public ArrayList<String> bottomText;
		public boolean showSpeedUpButton;
		public ArrayList<String> speedNameList;
		public String currentSpeedName;
	}

	public static class MultipleChoice implements Serializable {
		public String text;
		public String icon;
	}

	/**
	 * TaskAnalysis and SpeedUpModule each have their own showSpeedUpButton and currentSpeedName,
	 * and nothing here keeps those pairs in step.
	 */
	public static class TaskAnalysis implements Serializable {
		public ArrayList<MultipleChoice> multipleChoice;
		public String tips;
		public String currentSpeedName;
		public String showSpeedUpText;
		public boolean showSpeedUpButton;
	}

	/**
	 * Both parts start null and are assigned independently through the public fields.
	 */
	public static class AlternateBookSpeedUpData implements Serializable {
		public TaskAnalysis taskAnalysis;
		public SpeedUpModule speedUpModule;
	}
}
