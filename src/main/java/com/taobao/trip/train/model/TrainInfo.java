/*
 * Flat, serializable record of one train, with public fields and no behaviour. Cloneable only
 * marks the class: a copy made through Object.clone would be shallow and share the priceStocks
 * array. Arrival and departure times appear in two pairs of fields, arriveTime/departTime and
 * arrTime/depTime, and each pair is set independently.
 */
package com.taobao.trip.train.model;

import java.io.Serializable;

public class TrainInfo implements Serializable,Cloneable{
	public String trainNo;
	public int trainType;
	public String trainTypeDesc;
	public String departStation;
	public String arriveStation;
	public String arriveTime;
	public int arriveTimeType;
	public String departTime;
	public int departTimeType;
	public int isBookable;
	/**
	 * 起点站
	 */
	public int isStart;
	/**
	 * 终到站
	 */
	public int isEnd;
	public int costTime;
	public String costm;
	public int mile;
	public int stock;
	public int stockType;
	public String reason;
	public int price;
	public String btnText;
	public String depTimeTag;
	public String openTime;
	public String btnBgColor;
	public String btnColor;
	/**
	 * The array is held by reference and may be null; nothing here checks its length.
	 */
	public PriceInfo[] priceStocks;
	/**
	 * 是否支持预约
	 */
	public int canorder;
	public String _prism_dk;
	/**
	 * 车次图标
	 */
	public int showIdIcon;
	public int showGrab;

	public String seatName;
	/**
	 * 到达时间
	 */
	public String arrTime;
	/**
	 * 出发时间
	 */
	public String depTime;
}
