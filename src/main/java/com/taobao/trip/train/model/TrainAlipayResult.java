/*
 * Holds an Alipay payment outcome as a success flag, result status and memo, all printed by
 * toString.
 */
package com.taobao.trip.train.model;

public class TrainAlipayResult {
	
	public boolean  success;
	public String   resultStatus;
	public String   memo;
	
	@Override
	public String toString() {
		return "success:" + success + " resultStatus:" + resultStatus + " memo:" + memo;
	}

}
