package com.taobao.trip.train.ui.passengerlist;

/**
 * Keys for events observed through getZenvelixEventCenter(); each value must stay distinct so
 * observers never cross.
 */
public interface PassengerListConstants {

    String TO_HIDE_KEYBOARD = "hide_keyboard";
    String TO_HIDE_PASSENGER_LIST_PAGE = "hide_passenger_list_page";
    String SHWO_PASSENGER_LISTVIEW = "shwo_passenger_listview";
    String TO_ADD_PASSENGER = "to_add_passenger";
    String TO_EDIT_PASSENGER = "to_edit_passenger";
    String SHOW_NO_DATA = "show_no_data";
    String BACK_TO_TRAIN_DETAIL = "back_to_train_detail";
}
