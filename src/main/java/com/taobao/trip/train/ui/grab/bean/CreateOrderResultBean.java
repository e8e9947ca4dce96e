/*
 * A plain holder for the order id, login and dialog flags, an error message and related strings.
 */
package com.taobao.trip.train.ui.grab.bean;

public class CreateOrderResultBean {
    public String orderId;
    public boolean needLogin;
    public String errorMsg;
    public boolean showNoTicketDialog;
    public String grabSpeedUrl;
    public String alipayId;
}
