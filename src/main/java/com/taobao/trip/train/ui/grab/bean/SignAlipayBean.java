/*
 * Holds the UI state for signing Alipay: both payment options and the current one, whether signed
 * or grab-first was chosen, tip and insurance subtitle texts, and a withholding flag.
 */
package com.taobao.trip.train.ui.grab.bean;

import com.taobao.trip.train.ui.grab.vm.TrainGrabPayChangeListener;

/**
 * 签约支付的UI数据
 */

public class SignAlipayBean {
    public TrainGrabPayChangeListener.Payment paymentPayFirst;
    public TrainGrabPayChangeListener.Payment paymentGrabFirst;
    public TrainGrabPayChangeListener.Payment mCurrentPayment;

    public boolean isSigned;//是否签约了支付宝
    public boolean isGrabFirst;//选择了先占座后付款，

    public String grabWithholdTips;
    public String insuranceSubtitle;//展示保险副标题
    public String insuranceWithholdSubtitle;//展示保险副标题

    public boolean showDaiKou;//保险UI控件展示代扣与否

}
