/*
 * Holds the refund or reimbursement status of each ticket in one order, as the server returns it.
 * ticketStatusList has one RefundOrderTicketStatusInfoData per ticket, with optional display text
 * in EXTAttr. The string constants are status codes and fallback keys for callers to compare
 * against with equals.
 */
package com.taobao.trip.train.netrequest;

import com.taobao.trip.common.network.TripBaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询单订单 -- 每间车票的退款|报销状态
 * 
 */
public class TrainOrderTicketStatusData extends TripBaseResponse implements Serializable{
	/**
	 * 已退票
	 */
	public static final String HAS_REFUND_TICKET = "203";

	/**
	 * 已报销
	 */
	public static final String HAS_COLLECT_TICKET = "202";
	
	/**
	 * 获取退票信息失败默认返回
	 */
	public static final String REFUND_TICKET_GET_STATUS_FAIL = "refund_ticket_get_status_fail";
	
	/**
	 * 退票按钮默认显示
	 */
	public static final String REFUND_TICKET_DEFUALT = "refund_ticket_default";
	
	private static final long serialVersionUID = 1L;

	/**
	 * success is a String, not a boolean, so callers test its text rather than a flag.
	 */
	public String success;

	/**
	 * A primitive int, so it reads 0 when the server omits it.
	 */
	public int errorCode;

	public String errorMsg;

	public String orderId;

	public String outUserName;
	
	/**
	 * Null when the server sends no list. Each entry carries its own subOrderId and status code.
	 */
	public ArrayList<RefundOrderTicketStatusInfoData> ticketStatusList;
	
	
	public static class RefundOrderTicketStatusInfoData implements Serializable {
		
		public String subOrderId;
		
		public String ticketStatusCode;
		
		public String ticketStatusName;
		
		public String refundPrice;
		
		public String tipsNative;
		
		/**
		 * May be null. tips and showName are only reachable through it.
		 */
		public EXTAttr extAttr;
		
	}
	
	
	public static class EXTAttr implements Serializable{
		
		public String tips;
		
		public String showName;
		
		
	}
}
