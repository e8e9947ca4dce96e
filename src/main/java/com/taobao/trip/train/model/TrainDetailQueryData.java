/*
 * A train detail query response extending TripBaseResponse, with train, station, time, seat price
 * and switch data as public fields. Its helpers map a train type code to a label and compare
 * yyyy-MM-dd dates through DateUtil.
 */
package com.taobao.trip.train.model;

import com.taobao.trip.common.network.TripBaseResponse;
import com.taobao.trip.common.util.DateUtil;

import java.io.Serializable;
import java.util.Map;

public class TrainDetailQueryData extends TripBaseResponse implements
		Serializable {
	private static final long serialVersionUID = 1L;
	public String itemId;
	public String trainNo;
	public String startStation;
	public String endStation;
	public int trainType;
	public String trainTypeDesc;
	public int count;
	public String sellerId;
	public int offLine;
	public String offLineFailText;
	public String offLineRedText;

	public String redCouponText;

	public int mile;
	public boolean closeGrabByIsOpenSell;

	public String openTime;
	public String departStation;
	public String departTime;
	public String arriveStation;
	public String arriveTime;

	public boolean isRemind;
	public boolean closeHoubuGrab;
	public boolean closeNotHoubuGrab;

	public int buySwitch;

	/**
	 * Defaults to an empty string, as isHotTrainNo defaults to "false", so both start non-null.
	 */
	public String isStudentTicketTime = "";
	public PriceInfo priceStocks[];

	public String transable;
	public String transTitle;
	public int costTime;// 耗时

	public String offDefaultSeatype;
	public String isHotTrainNo = "false";// 标示是否是热门车次"false"/"true"

	public boolean closeHoubu;
	public int offDefaultSeatypeIndex;
	/**
	 * These boxed Booleans start as false but stay nullable if a parser or caller assigns null.
	 */
	public Boolean agentSwitch = false;
	public String yellowText;
	public Map<String,String> tips;

	public Switches switches;
	public Map<String,String> seatTopTips;


	public Boolean thomasSwitch = false;
	public Boolean canExpand = false;
	public Boolean isThomasOne = false;

	public Boolean emilyGrey = false;
	public Boolean emilySwitch = false;

	/**
	 * Maps codes 1 to 12 to their train type labels. Any other code, such as 0 or 13, falls
	 * through to default and returns the empty string.
	 */
	public static String getTrainTypeString(int type) {
		String trainTypeSring = "";
		switch (type) {
		case 1:
			trainTypeSring = "普快";
			break;
		case 2:
			trainTypeSring = "新空普快";
			break;
		case 3:
			trainTypeSring = "普客";
			break;
		case 4:
			trainTypeSring = "快速";
			break;
		case 5:
			trainTypeSring = "新空普客";
			break;
		case 6:
			trainTypeSring = "城际高速";
			break;
		case 7:
			trainTypeSring = "动车";
			break;
		case 8:
			trainTypeSring = "高铁";
			break;
		case 9:
			trainTypeSring = "新空快速";
			break;
		case 10:
			trainTypeSring = "新空特快";
			break;
		case 11:
			trainTypeSring = "特快";
			break;
		case 12:
			trainTypeSring = "新空直达";
			break;
		default:
			break;
		}
		return trainTypeSring;
	}

	/**
	 * 按 yyyy-MM-dd 比较两个日期
	 * 
	 * @param dateStr
	 * @param endDateStr
	 */
	public int isOutMinDate(String dateStr, String endDateStr) {
		// The pattern fixes parsing of both strings to yyyy-MM-dd. The result is whatever
		// DateUtil.compareTime returns for that pair.
		return DateUtil.compareTime("yyyy-MM-dd", dateStr, endDateStr);
	}

	/**
	 * 与 startDate 往后 maxDay 天的最大预定日期比较
	 * 
	 * @param dateStr
	 * @param startDate
	 * @param maxDay
	 */
	public int isInMaxPreseDate(String dateStr, String startDate, int maxDay) {
		// Adds maxDay days to startDate with getNextCountDay, then compares dateStr against that
		// date using the same pattern. For example, with maxDay 30 the limit is 30 days after
		// startDate.
		return DateUtil.compareTime("yyyy-MM-dd", dateStr, DateUtil.getNextCountDay(startDate, maxDay));
	}

}
