/*
 * String keys for event-center events and actions. Events are matched by exact string, so changing
 * a value here disconnects every sender and listener that uses the old text.
 */
package com.taobao.trip.train.ui.grab.traintopay;

public interface TrainToPayConstants {

    /**
     * This is the same string that PriceDetailViewModel fires, with a null value, after an
     * insurance update to request a total-price refresh.
     */
    String SET_TOTICKET_PRICE = "set_toticket_price";
    String SHWO_CUST_PROGRESS_DLG = "showCustProgressDlg";
    String ALERT_TICKET_CONFORM = "alert_ticket_conform";
    String ACCECPT_NON_SEAT_CHANGE = "accecpt_non_seat_change";
    String ACCECPT_NORMAL_NON_SEAT_CHANGE = "accecpt_normal_non_seat_change";
    String ACCECPT_GDC_NON_SEAT_CHANGE = "accecpt_gdc_non_seat_change";
    String CLOSE_CREATE_ORDER_DIALOG = "close_create_order_dialog";
    String INSURE_CHANGE = "insure_change";

    String CREATE_ORDER = "create_order";

    String PRICE_CHANGE = "price_change";

    String SEL_SUGGEST_CHANGE = "sel_suggest_change";
    String SUCCESS_RATE_CHANGE = "success_rate_change";
    String TO_SHOW_SELECT_PAYMENT = "to_show_select_payment";
    String TO_CREATE_PAYMENT_ADAPTER = "to_create_payment_adapter";
    String TO_SHOW_CROSS_BUY = "to_show_cross_buy";
    String SHOW_CROSS_BUY_DATA = "show_cross_buy_data";
    String TO_SHOW_SUCCESS_RATE = "to_show_success_rate";

    String SHOW_SUCCESS_RATE_HAVE_DATA = "show_success_rate_have_data";
}
