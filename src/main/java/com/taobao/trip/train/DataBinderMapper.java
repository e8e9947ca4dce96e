/*
 * Resolves generated data-binding classes from layouts, and binding variable names from numeric
 * ids. getLayoutId turns a view tag such as "layout/tips_card_0" into a layout resource id.
 * getDataBinder turns that id plus the inflated root view into a typed binding by calling the
 * matching class's static bind. convertBrIdToString maps a BR constant back to its name through
 * the InnerBrLookup array. No lookup changes any shared state. A layout listed in getLayoutId but
 * missing from getDataBinder would resolve to an id whose binding comes back null.
 */
package com.taobao.trip.train;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.taobao.trip.train.databinding.ActivityTrainGrabSpeedChoiceBinding;
import com.taobao.trip.train.databinding.ZenvelixTrainHomeBinding;
import com.taobao.trip.train.databinding.Login12306CardBinding;
import com.taobao.trip.train.databinding.ScensTabBinding;
import com.taobao.trip.train.databinding.ScensTabItemBinding;
import com.taobao.trip.train.databinding.SlideBannersBinding;
import com.taobao.trip.train.databinding.TipsCardBinding;
import com.taobao.trip.train.databinding.TipsCardItemBinding;
import com.taobao.trip.train.databinding.Train12306LoginActivityBinding;
import com.taobao.trip.train.databinding.Train12306LoginSuccAlertBinding;
import com.taobao.trip.train.databinding.Train12306PopViewBinding;
import com.taobao.trip.train.databinding.TrainConditionBlueHeaderViewBinding;
import com.taobao.trip.train.databinding.TrainCreateOrderBottomBinding;
import com.taobao.trip.train.databinding.TrainCrossSaleTagBinding;
import com.taobao.trip.train.databinding.TrainCrossStationCardBinding;
import com.taobao.trip.train.databinding.TrainDetailBodyCardBinding;
import com.taobao.trip.train.databinding.TrainDetailCrossStationSuggestBinding;
import com.taobao.trip.train.databinding.TrainDetailHeaderBinding;
import com.taobao.trip.train.databinding.TrainDetailNormalCardBinding;
import com.taobao.trip.train.databinding.TrainDetailOnlineSelectSeatBinding;
import com.taobao.trip.train.databinding.TrainDetailOnlineSelectSeatPopupBinding;
import com.taobao.trip.train.databinding.TrainDetailPageActivityBinding;
import com.taobao.trip.train.databinding.TrainDetailPromptCardBinding;
import com.taobao.trip.train.databinding.TrainDetailPromptCardItemBinding;
import com.taobao.trip.train.databinding.TrainDetailRecomentCardBinding;
import com.taobao.trip.train.databinding.TrainDetailSeatItemBinding;
import com.taobao.trip.train.databinding.TrainDetailSellRemindBinding;
import com.taobao.trip.train.databinding.TrainFillInOrderPassenerChildCellBinding;
import com.taobao.trip.train.databinding.TrainGlobalYellowItemBinding;
import com.taobao.trip.train.databinding.TrainGrabChannelsInfoBinding;
import com.taobao.trip.train.databinding.TrainGrabChannelsItemBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderActivityBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderContentBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPassengerContactViewBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderPriceDetailBinding;
import com.taobao.trip.train.databinding.TrainGrabCreateOrderSelectPaymentBinding;
import com.taobao.trip.train.databinding.TrainGrabCrossBuyShowInfoBinding;
import com.taobao.trip.train.databinding.TrainGrabDaikouBinding;
import com.taobao.trip.train.databinding.TrainGrabInsuranceItemBinding;
import com.taobao.trip.train.databinding.TrainGrabMainFragmentBinding;
import com.taobao.trip.train.databinding.TrainGrabRecommonendItemOtherSelBinding;
import com.taobao.trip.train.databinding.TrainGrabStationSuggestBinding;
import com.taobao.trip.train.databinding.TrainGrabStationSuggestItemBinding;
import com.taobao.trip.train.databinding.TrainGrabStationSuggestItemSeatItemBinding;
import com.taobao.trip.train.databinding.TrainGrabSuccessRateBinding;
import com.taobao.trip.train.databinding.TrainGrabSuccessRateShowInfoBinding;
import com.taobao.trip.train.databinding.TrainGrabToPayActivityBinding;
import com.taobao.trip.train.databinding.TrainHomeNoticeTmsBinding;
import com.taobao.trip.train.databinding.TrainInsuranceBinding;
import com.taobao.trip.train.databinding.TrainPassengerSelectorBinding;
import com.taobao.trip.train.databinding.TrainPassengerSelectorItemBinding;
import com.taobao.trip.train.databinding.TrainPostHomeSearchHistoryListBinding;
import com.taobao.trip.train.databinding.TrainPostHomeSearchHistoryListItemBinding;
import com.taobao.trip.train.databinding.TrainPostMainActivityBinding;
import com.taobao.trip.train.databinding.TrainPostTabItemViewBinding;
import com.taobao.trip.train.databinding.TrainSearchCardBinding;
import com.taobao.trip.train.databinding.TrainTravelBinding;
import com.taobao.trip.train.databinding.TrainTravelItemBinding;
import com.taobao.trip.train.databinding.TripFlightFillInOrderPassenerCellBinding;
import com.taobao.trip.train.databinding.TripGrabMainAddPassenerTitleCellBinding;
import com.taobao.trip.train.databinding.TripMostUsersList1stBinding;

/**
 * Has no instance fields, so any two instances behave the same. Each method's result depends only
 * on its arguments and on constant tables.
 */
public class DataBinderMapper {
    /**
     * Minimum Android API level, 15, kept as a package-private static constant so it can be read
     * without an instance.
     */
    static final int TARGET_MIN_SDK = 15;

    /**
     * Chooses the binding class by layout id alone and hands the view and component to that
     * class's static bind, which builds the typed binding over the view. The view is not checked
     * against layoutId here. The caller is expected to pass the root inflated from that same
     * layout.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be compile-time constants, so every R.layout field used here has to be
        // a static final int. Two labels with the same value would also be a compile error, so
        // each id selects at most one binding class.
        switch (layoutId) {
            // Case order does not change any result, because each id matches at most one case. It
            // follows the same order as getLayoutId, which makes the two tables easy to compare
            // side by side.
            case com.taobao.trip.R.layout.activity_train_grab_speed_choice:
                return ActivityTrainGrabSpeedChoiceBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.zenvelix_train_home:
                return ZenvelixTrainHomeBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.login12306_card:
                return Login12306CardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.scens_tab:
                return ScensTabBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.scens_tab_item:
                return ScensTabItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.slide_banners:
                return SlideBannersBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.tips_card:
                return TipsCardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.tips_card_item:
                return TipsCardItemBinding.bind(view, bindingComponent);
            // Example: an id equal to R.layout.train_12306_login_activity takes this case and
            // returns Train12306LoginActivityBinding.bind(view, bindingComponent).
            case com.taobao.trip.R.layout.train_12306_login_activity:
                return Train12306LoginActivityBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_12306_login_succ_alert:
                return Train12306LoginSuccAlertBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_12306_pop_view:
                return Train12306PopViewBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_condition_blue_header_view:
                return TrainConditionBlueHeaderViewBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_create_order_bottom:
                return TrainCreateOrderBottomBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_cross_sale_tag:
                return TrainCrossSaleTagBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_cross_station_card:
                return TrainCrossStationCardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_body_card:
                return TrainDetailBodyCardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_cross_station_suggest:
                return TrainDetailCrossStationSuggestBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_header:
                return TrainDetailHeaderBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_normal_card:
                return TrainDetailNormalCardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_online_select_seat:
                return TrainDetailOnlineSelectSeatBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_online_select_seat_popup:
                return TrainDetailOnlineSelectSeatPopupBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_page_activity:
                return TrainDetailPageActivityBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_prompt_card:
                return TrainDetailPromptCardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_prompt_card_item:
                return TrainDetailPromptCardItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_recoment_card:
                return TrainDetailRecomentCardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_seat_item:
                return TrainDetailSeatItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_detail_sell_remind:
                return TrainDetailSellRemindBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_fill_in_order_passener_child_cell:
                return TrainFillInOrderPassenerChildCellBinding.bind(view, bindingComponent);
            // No R class is imported, so the unqualified R here resolves to
            // com.taobao.trip.train.R in this package. This id therefore comes from a different
            // class than the com.taobao.trip.R ids used by the neighbouring cases.
            case R.layout.train_global_yellow_item:
                return TrainGlobalYellowItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_channels_info:
                return TrainGrabChannelsInfoBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_channels_item:
                return TrainGrabChannelsItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_create_order_activity:
                return TrainGrabCreateOrderActivityBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_create_order_content:
                return TrainGrabCreateOrderContentBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_create_order_passenger:
                return TrainGrabCreateOrderPassengerBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_create_order_passenger_contact_view:
                return TrainGrabCreateOrderPassengerContactViewBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_create_order_price_detail:
                return TrainGrabCreateOrderPriceDetailBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_create_order_select_payment:
                return TrainGrabCreateOrderSelectPaymentBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_cross_buy_show_info:
                return TrainGrabCrossBuyShowInfoBinding.bind(view, bindingComponent);
            // Unqualified R again, read from this package's R class rather than com.taobao.trip.R.
            case R.layout.train_grab_daikou:
                return TrainGrabDaikouBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_insurance_item:
                return TrainGrabInsuranceItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_main_fragment:
                return TrainGrabMainFragmentBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_recommonend_item_other_sel:
                return TrainGrabRecommonendItemOtherSelBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_station_suggest:
                return TrainGrabStationSuggestBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_station_suggest_item:
                return TrainGrabStationSuggestItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_station_suggest_item_seat_item:
                return TrainGrabStationSuggestItemSeatItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_success_rate:
                return TrainGrabSuccessRateBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_success_rate_show_info:
                return TrainGrabSuccessRateShowInfoBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_grab_to_pay_activity:
                return TrainGrabToPayActivityBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_home_notice_tms:
                return TrainHomeNoticeTmsBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_insurance:
                return TrainInsuranceBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_passenger_selector:
                return TrainPassengerSelectorBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_passenger_selector_item:
                return TrainPassengerSelectorItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_post_home_search_history_list:
                return TrainPostHomeSearchHistoryListBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_post_home_search_history_list_item:
                return TrainPostHomeSearchHistoryListItemBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_post_main_activity:
                return TrainPostMainActivityBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_post_tab_item_view:
                return TrainPostTabItemViewBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_search_card:
                return TrainSearchCardBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_travel:
                return TrainTravelBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.train_travel_item:
                return TrainTravelItemBinding.bind(view, bindingComponent);
            // Also taken from this package's R class through the unqualified name.
            case R.layout.trip_flight_fill_in_order_passener_cell:
                return TripFlightFillInOrderPassenerCellBinding.bind(view, bindingComponent);
            case com.taobao.trip.R.layout.trip_grab_main_add_passener_title_cell:
                return TripGrabMainAddPassenerTitleCellBinding.bind(view, bindingComponent);
            // Last listed layout. A new layout needs a case here and a matching tag case in
            // getLayoutId; otherwise one of the two lookups falls through to its default.
            case com.taobao.trip.R.layout.trip_most_users_list_1st:
                return TripMostUsersList1stBinding.bind(view, bindingComponent);
            // Any id not listed lands here, including 0, which getLayoutId returns for a null or
            // unknown tag. Callers must therefore handle a null binding.
            default:
                return null;
        }
    }

    /**
     * Form for bindings spread over several root views. No layout is mapped here, so it returns
     * null for every id and every array, including an empty one.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Matches the whole tag string, including the "_0" suffix, and returns the layout id used by
     * getDataBinder. 0 is the not-found result: passing it to getDataBinder falls to that method's
     * default and yields null.
     */
    int getLayoutId(String tag) {
        // Checked before the switch because a switch on a null String throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        // A String switch matches exactly and is case-sensitive. For example, "layout/tips_card_0"
        // returns R.layout.tips_card, while "layout/tips_card", "layout/tips_card_1" and
        // "Layout/tips_card_0" all fall to the default and return 0.
        switch (tag) {
            // Example trace: this tag gives R.layout.activity_train_grab_speed_choice, which
            // getDataBinder then maps to ActivityTrainGrabSpeedChoiceBinding.
            case "layout/activity_train_grab_speed_choice_0":
                return com.taobao.trip.R.layout.activity_train_grab_speed_choice;
            case "layout/zenvelix_train_home_0":
                return com.taobao.trip.R.layout.zenvelix_train_home;
            case "layout/login12306_card_0":
                return com.taobao.trip.R.layout.login12306_card;
            case "layout/scens_tab_0":
                return com.taobao.trip.R.layout.scens_tab;
            case "layout/scens_tab_item_0":
                return com.taobao.trip.R.layout.scens_tab_item;
            case "layout/slide_banners_0":
                return com.taobao.trip.R.layout.slide_banners;
            case "layout/tips_card_0":
                return com.taobao.trip.R.layout.tips_card;
            case "layout/tips_card_item_0":
                return com.taobao.trip.R.layout.tips_card_item;
            case "layout/train_12306_login_activity_0":
                return com.taobao.trip.R.layout.train_12306_login_activity;
            case "layout/train_12306_login_succ_alert_0":
                return com.taobao.trip.R.layout.train_12306_login_succ_alert;
            case "layout/train_12306_pop_view_0":
                return com.taobao.trip.R.layout.train_12306_pop_view;
            case "layout/train_condition_blue_header_view_0":
                return com.taobao.trip.R.layout.train_condition_blue_header_view;
            case "layout/train_create_order_bottom_0":
                return com.taobao.trip.R.layout.train_create_order_bottom;
            case "layout/train_cross_sale_tag_0":
                return com.taobao.trip.R.layout.train_cross_sale_tag;
            case "layout/train_cross_station_card_0":
                return com.taobao.trip.R.layout.train_cross_station_card;
            case "layout/train_detail_body_card_0":
                return com.taobao.trip.R.layout.train_detail_body_card;
            case "layout/train_detail_cross_station_suggest_0":
                return com.taobao.trip.R.layout.train_detail_cross_station_suggest;
            case "layout/train_detail_header_0":
                return com.taobao.trip.R.layout.train_detail_header;
            case "layout/train_detail_normal_card_0":
                return com.taobao.trip.R.layout.train_detail_normal_card;
            case "layout/train_detail_online_select_seat_0":
                return com.taobao.trip.R.layout.train_detail_online_select_seat;
            case "layout/train_detail_online_select_seat_popup_0":
                return com.taobao.trip.R.layout.train_detail_online_select_seat_popup;
            case "layout/train_detail_page_activity_0":
                return com.taobao.trip.R.layout.train_detail_page_activity;
            case "layout/train_detail_prompt_card_0":
                return com.taobao.trip.R.layout.train_detail_prompt_card;
            case "layout/train_detail_prompt_card_item_0":
                return com.taobao.trip.R.layout.train_detail_prompt_card_item;
            case "layout/train_detail_recoment_card_0":
                return com.taobao.trip.R.layout.train_detail_recoment_card;
            case "layout/train_detail_seat_item_0":
                return com.taobao.trip.R.layout.train_detail_seat_item;
            case "layout/train_detail_sell_remind_0":
                return com.taobao.trip.R.layout.train_detail_sell_remind;
            case "layout/train_fill_in_order_passener_child_cell_0":
                return com.taobao.trip.R.layout.train_fill_in_order_passener_child_cell;
            // This tag resolves to an id read from this package's R class via the unqualified
            // name, matching the id that getDataBinder's case for the same layout uses.
            case "layout/train_global_yellow_item_0":
                return R.layout.train_global_yellow_item;
            case "layout/train_grab_channels_info_0":
                return com.taobao.trip.R.layout.train_grab_channels_info;
            case "layout/train_grab_channels_item_0":
                return com.taobao.trip.R.layout.train_grab_channels_item;
            case "layout/train_grab_create_order_activity_0":
                return com.taobao.trip.R.layout.train_grab_create_order_activity;
            case "layout/train_grab_create_order_content_0":
                return com.taobao.trip.R.layout.train_grab_create_order_content;
            case "layout/train_grab_create_order_passenger_0":
                return com.taobao.trip.R.layout.train_grab_create_order_passenger;
            case "layout/train_grab_create_order_passenger_contact_view_0":
                return com.taobao.trip.R.layout.train_grab_create_order_passenger_contact_view;
            case "layout/train_grab_create_order_price_detail_0":
                return com.taobao.trip.R.layout.train_grab_create_order_price_detail;
            case "layout/train_grab_create_order_select_payment_0":
                return com.taobao.trip.R.layout.train_grab_create_order_select_payment;
            case "layout/train_grab_cross_buy_show_info_0":
                return com.taobao.trip.R.layout.train_grab_cross_buy_show_info;
            // Unqualified R, so the id comes from com.taobao.trip.train.R, the same class
            // getDataBinder reads for this layout.
            case "layout/train_grab_daikou_0":
                return R.layout.train_grab_daikou;
            case "layout/train_grab_insurance_item_0":
                return com.taobao.trip.R.layout.train_grab_insurance_item;
            case "layout/train_grab_main_fragment_0":
                return com.taobao.trip.R.layout.train_grab_main_fragment;
            case "layout/train_grab_recommonend_item_other_sel_0":
                return com.taobao.trip.R.layout.train_grab_recommonend_item_other_sel;
            case "layout/train_grab_station_suggest_0":
                return com.taobao.trip.R.layout.train_grab_station_suggest;
            case "layout/train_grab_station_suggest_item_0":
                return com.taobao.trip.R.layout.train_grab_station_suggest_item;
            case "layout/train_grab_station_suggest_item_seat_item_0":
                return com.taobao.trip.R.layout.train_grab_station_suggest_item_seat_item;
            case "layout/train_grab_success_rate_0":
                return com.taobao.trip.R.layout.train_grab_success_rate;
            case "layout/train_grab_success_rate_show_info_0":
                return com.taobao.trip.R.layout.train_grab_success_rate_show_info;
            case "layout/train_grab_to_pay_activity_0":
                return com.taobao.trip.R.layout.train_grab_to_pay_activity;
            case "layout/train_home_notice_tms_0":
                return com.taobao.trip.R.layout.train_home_notice_tms;
            case "layout/train_insurance_0":
                return com.taobao.trip.R.layout.train_insurance;
            case "layout/train_passenger_selector_0":
                return com.taobao.trip.R.layout.train_passenger_selector;
            case "layout/train_passenger_selector_item_0":
                return com.taobao.trip.R.layout.train_passenger_selector_item;
            case "layout/train_post_home_search_history_list_0":
                return com.taobao.trip.R.layout.train_post_home_search_history_list;
            case "layout/train_post_home_search_history_list_item_0":
                return com.taobao.trip.R.layout.train_post_home_search_history_list_item;
            case "layout/train_post_main_activity_0":
                return com.taobao.trip.R.layout.train_post_main_activity;
            case "layout/train_post_tab_item_view_0":
                return com.taobao.trip.R.layout.train_post_tab_item_view;
            case "layout/train_search_card_0":
                return com.taobao.trip.R.layout.train_search_card;
            case "layout/train_travel_0":
                return com.taobao.trip.R.layout.train_travel;
            case "layout/train_travel_item_0":
                return com.taobao.trip.R.layout.train_travel_item;
            // Unqualified R as well, paired with getDataBinder's case for the same layout through
            // that same class.
            case "layout/trip_flight_fill_in_order_passener_cell_0":
                return R.layout.trip_flight_fill_in_order_passener_cell;
            case "layout/trip_grab_main_add_passener_title_cell_0":
                return com.taobao.trip.R.layout.trip_grab_main_add_passener_title_cell;
            case "layout/trip_most_users_list_1st_0":
                return com.taobao.trip.R.layout.trip_most_users_list_1st;
            // Unlisted tags share the same 0 result as a null tag, so the caller cannot tell the
            // two cases apart from the return value.
            default:
                return 0;
        }
    }

    /**
     * Turns a numeric binding variable id back into its name by position in InnerBrLookup.sKeys. Returns
     * null when the id has no slot.
     */
    String convertBrIdToString(int id) {
        // The range check is evaluated before indexing, so out-of-range ids never reach the array
        // and never throw. sKeys has 10 entries: id 9 gives "vm", id 0 gives "_all", and id 10 or
        // -1 gives null.
        return (id < 0 || id >= InnerBrLookup.sKeys.length) ? null : InnerBrLookup.sKeys[id];
    }

    /** BR's variable names, each at the index of its id. */
    private static class InnerBrLookup {
        /**
         * Index i must hold the name of the BR constant whose value is i; for example, BR.seatList
         * is 7 and sKeys[7] is "seatList". A variable added to BR without its name appended at the
         * matching index would make convertBrIdToString return null, or the wrong name if the two
         * orders drift apart.
         */
        static String[] sKeys = new String[]{
                "_all",
                "callback",
                "databean",
                "filtervm",
                "grabChannelsVM",
                "listener",
                "model",
                "seatList",
                "trainPassengerCellModelList",
                "vm"};
    }
}
