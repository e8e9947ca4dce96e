/*
 * Holds static metadata for the train module: a version number, a request code, and the Page
 * catalogue of screens. Each Page constant ties together a route name used to open the screen, a
 * tracking name, and a class name. The constructor turns short class names into fully qualified
 * ones, so pageClass always holds a full name once the enum is loaded. Nothing here needs an
 * instance or a particular call order; all values are fixed when the class and the enum are first
 * initialized.
 */
package com.taobao.trip.train;

public class MetaInfo {

    /**
     * Integer.parseInt runs during class initialization, so version is 23. Because the initializer
     * is a method call, it is not a compile-time constant, and other classes read the field at
     * runtime instead of having the value copied into their own code.
     */
    public  static final int version=Integer.parseInt("23");

    /** Request code of the browse history page, whose result a detail page takes. */
    public static final int browseHistoryRequestCode = 1001;
    /**
     * Each constant is built once, in declaration order, when the enum is first initialized. The
     * three fields are public and not final, so code elsewhere can reassign them after the
     * constructor has set them. An empty tracking name marks a page that was given no tracking
     * name here.
     */
    public static enum Page {

        /**
         * 火车票首页
         */
        PAGE_TRAIN_HOME("train_home",
                "Train_Index",
                "main.TrainMainFragment_"),

        /**
         * 火车票列表页
         */
        PAGE_TRAIN_LIST("train_list",
                "Train_List",
                "list.TrainListActivity"),

        /**
         * 车次详情页
         */
        PAGE_TRAIN_NO_DETAIL("train_no_detail",
                "Train_Detail",
                "com.taobao.trip.train.traindetail.TrainDetailPageActivity"),

        /**
         * 火车票下单页
         */
        PAGE_TRAIN_CREATE_ORDER("train_create_order",
                "Train_OrderFill",
                "TrainCreateOrderFragment"),

        /**
         * 火车票接送火车下单页
         */
        PAGE_TRAINTRANSIT_CREATE_ORDER("traintransit_create_order",
                "TrainTransit_create_order",
                "traintransit.TrainTransitCreateOrderFragment"),

        /**
         * selectcoupon（配合下单业务）
         */
        PAGE_TRAIN_CREATE_ORDER_ACTIVITY("train_create_order_activity",
                "RedChoose",
                "TrainCreateOrderActivityFragment_"),

        /**
         * 订单详情页
         */
        PAGE_TRAIN_ORDER_DETAIL("train_order_detail",
                "Train_OrderDetail",
                "TrainOrderDetailActivity"),

        /**
         * 车票退改签页面
         */
        PAGE_TRAIN_ORDER_DETAIL_REFUNG_TRACK("train_order_detail_refund_track",
                "",
                "TrainOrderDetailRefundTrackFragment_"),

        /**
         * 乘车人选择页
         */
        PAGE_TRAIN_PASSENGER_LIST("train_passenger_list",
                "",
                "TrainPassengerListFragment"),

        /**
         * 地址列表页
         */
        PAGE_TRAIN_ADDRESS_LIST("train_address_list",
                "",
                "TripAddressListFragment"),

        /**
         * Uses the same shared address screen class as the address list, with no tracking name.
         * The short class name resolves into the train ui package like the others.
         */
        PAGE_TRAIN_ADDRESS_EDIT("train_address_edit",
                "",
                "TripEditAddressFragment"),

        /**
         * Like the address edit entry, this passes an empty tracking name. Its short class name
         * also gets the ui package prefix.
         */
        PAGE_TRAIN_ADDRESS_WHEEL("train_address_wheel",
                "",
                "TripAddressWheelFragment"),
        /**
         * 儿童票事件
         */
        PAGE_TRAIN_PASSENGER_CHILDREN("train_passenger_children",
                "",
                "TrainParentListFragment"),
        /**
         * 车票退票价格详情
         */
        PAGE_TRAIN_RETURN_TICKET_PRICE("train_return_ticket_price",
        		"",
        		"TrainRefundAndTicketFragment_"
        		),
    
         /**
          * 车次改签列表页
          */
        PAGE_TRAIN_LIST_RESCHEDULE("train_list_reschedule",
            "",
             "TrainRescheduleListFragment"),

        /**
         * 车票改签详情页
         */
        PAGE_TRAIN_DETAIL_RESCHEDULE("train_detail_reschedule",
            "",
             "TrainRescheduleDetailsPageFragment"),

        /**
         * 火车票改签申请页
         */
        PAGE_TRAIN_RESCHEDULE_TICKET_APPLY("train_reschedule_ticket_apply",
            "",
            "TrainTicketRescheduleApplyFragment"),
        /**
         * 车次两站中途改签改签详情
         */
        PAGE_TRAIN_DETAIL_RESCHEDULE_AND_CHANGE("train_reschedule_and_change",
           "",
           "TrainRescheduleAndChangeFragment"),

        /**
         * 列车途经车站
         */
        PAGE_TRAIN_DETAIL_CROSS_STATION_LIST("train_detail_crossstation_list",
                "Train_DetailCrossStationList",
                "com.taobao.trip.train.traindetail.TrainDetailCrossStationListFragment"),

        /**
         * 12306 登陆页
         */
        PAGE_TRAIN_12306_LOGIN("train_12306_login_new",
                "",
                "login.ui.Train12306Activity"),


        /**
         * 任务列表页
         */
        PAGE_TRAIN_12306_GRAB_TASK_LIST("train_grab_order_list",
                "Train_GrabList",
                "TrainGrabTaskListFragment_"),

        /**
         * 抢单主页
         */
        PAGE_TRAIN_12306_GRAB_MAIN("train_grab_main",
                "",
                "TrainGrabMainActivity"),

        /**
         * 抢票 选择车次页面
         */
        PAGE_TRAIN_12306_GRAB_SELECT_TRAIN_LIST("train_grab_select_train_list",
                "Train_GrabSelectTrainList",
                "TrainGrabSelectTrainFragment"),

        /**
         * 抢单 夜间关闭页面
         */
        PAGE_TRAIN_GRAB_NIGHT_CLOSE("train_grab_night_close",
                "",
                "com.taobao.trip.train.grab.TrainGrabNightCloseFragment_"),

        /**
         * 抢单 坐席选择页面
         */
        PAGE_TRAIN_GRAB_SEL_SEATS("train_grab_sel_seats",
                "",
                "TrainGrabSelectSeatFragment_"),

        /**
         * 抢单 推荐车次页面
         */
        PAGE_TRAIN_GRAB_RECOMMEND_TRAIN_SEAT("train_grab_recommend_seats",
                "",
                "com.taobao.trip.train.grab.TrainGrabSelectRecommendSeatFragment_"),

        /**
         * 抢单 时间设置页面
         */
        PAGE_TRAIN_GRAB_SEL_TIME("train_grab_sel_time",
                "",
                "TrainGrabSelectTimeNewFragment"),

        /**
         * 抢单 "去支付" 页面
         */
        PAGE_TRAIN_GRAB_TO_PAY("train_grab_to_pay",
                "",
                "TrainGrabCreateOrderFragment_"),

        /**
         * 抢单 支付成功
         */
        PAGE_TRAIN_GRAB_PAY_SUCCESS("train_grab_pay_success",
                "",
                "com.taobao.trip.train.grab.TrainGrabPaySuccessFragment_"),

        /**
         * 获取12306乘车人页面
         */
        PAGE_TRAIN_12306_GET_PASSENGER_LIST("train_12306_get_passenger_list",
                "",
                "Train12306PassengerListFragment_"),

        /**
         * 12306账号管理页面
         */
        PAGE_TRAIN_12306_MANAGEMENT("train_12306_management",
                "Train_Manage",
                "Train12306ManagementFragment_"),

        /**
         * 12306乘车人添加页面
         */
        PAGE_TRAIN_12306_PASSENGER_ADD("train_12306_passenger_edit",
                "",
                "Train12306PassengerEditFragment"),

        /**
         * 12306乘车人编辑页面
         */
        PAGE_TRAIN_12306_PASSENGER_EDIT("train_12306_passenger_edit",
                "",
                "Train12306PassengerEditFragment"),

        /**
         *         车票订购物流情况
         */
        PAGE_TRAIN_BOOKING_TICKET_LOGISTICS("train_booking_ticket_logistics",
                "",
                "TrainLogisticsFragment_"),


        /**
         *         车票价格详情
         */
        PAGE_TRAIN_PRICE_DETAIL("train_price_detail",
                "",
                "TrainPriceDetailFragment_"),

        /**
         *         滚轮选择页
         */
        PAGE_TRAIN_WHEEL_SELECT("train_wheel_select",
                "",
                "TrainWheelSelectFragment"),

        /**
         * 在线选座（送票上门）首页
         */
        PAGE_TRAIN_POST_MAIN("train_post_main", "", "post.TrainPostMainActivity"),

        /**
         * 订单活动页
         */
        PAGE_TRAIN_ORDER_ACTIVITY_PAGE("train_order_activity",
                "",
                "TrainOrderActivityFragment_"),


        /**
         * Shares the reschedule apply flow with PAGE_TRAIN_RESCHEDULE_TICKET_APPLY but has its own
         * route name, class, and the tracking name "RescheduleForm".
         */
        PAGE_TRAIN_RESCHEDULE_THOMAS_APPLY_PAGE("train_reschedule_apply_thomas",
                "RescheduleForm",
                "TrainTicketRescheduleApplyThomasFragment"),


        /**
         * The single-line entries from here to the end follow the same order of arguments: route
         * name, tracking name, class name.
         */
        PAGE_TRAIN_USER_CENTER_PASSENGER_EDI_PAGE("train_usercenter_passenger_edit", "", "TrainUserCenterPassengerEditFragment"),
        PAGE_TRAIN_MIDDLE_STATION("train_middle_station", "", "TrainMiddleStationFragment"),
        /**
         * A subpackage-relative name such as "grab.TrainGrabCreateOrderActivity" still gets the
         * prefix and becomes "com.taobao.trip.train.ui.grab.TrainGrabCreateOrderActivity".
         */
        PAGE_TRAIN_GRAB_CREATE_ORDER("train_grab_create_order", "", "grab.TrainGrabCreateOrderActivity"),
        PAGE_TRAIN_TRANSIT_LIST("train_transit_list", "", "TrainTransitListFragment"),
        /**
         * The only entry in this single-line group that passes a tracking name,
         * "Train_TransDetail".
         */
        PAGE_TRAIN_TRANSIT_DETAIL("train_transit_detail", "Train_TransDetail", "TrainTransitDetailsPageFragment_"),
        /**
         * The name becomes "com.taobao.trip.train.ui.calendar.TrainCalendarFragment" once the ui
         * prefix is added.
         */
        PAGE_TRAIN_CALENDAR("train_calendar", "", "calendar.TrainCalendarFragment"),
        PAGE_TRAIN_CITY_SELECTION("train_city_selection", "", "cityselection.TrainCitySelectionFragment"),
        /**
         * The semicolon ends the constant list. This class name already starts with "com.", so the
         * constructor keeps it unchanged.
         */
        PAGE_TRAIN_GRAB_SPEED_CHOICE("train_grab_speed_choice", "", "com.taobao.trip.train.grab.TrainGrabSpeedChoiceActivity");


        /**
         * 页面名称，route name
         */
        public String openPageName;

        /**
         * 页面track 名称
         */
        public String trackPageName;


        /**
         * 页面对应的class 名称
         */
        public String pageClass;


        /**
         * Enum constructors are implicitly private, so only the constants above call this. Every
         * call passes a non-null pageClass; a null would throw NullPointerException at the
         * startsWith call and stop the enum from initializing.
         */
        Page(String openPageName, String trackPageName, String pageClass) {
            // Stored as given, with no check that it is unique. PAGE_TRAIN_12306_PASSENGER_ADD and
            // PAGE_TRAIN_12306_PASSENGER_EDIT both pass "train_12306_passenger_edit" and the same
            // class, so a search by route name matches both. The first one in declaration order is
            // the add page.
            this.openPageName = openPageName;
            // Stored as given, including the empty string that many constants pass.
            this.trackPageName = trackPageName;
            // A name relative to the ui package gets its prefix. For example, "TrainListFragment_"
            // becomes "com.taobao.trip.train.ui.TrainListFragment_". A fully qualified name stays.
            this.pageClass = pageClass.startsWith("com.") ? pageClass : "com.taobao.trip.train.ui." + pageClass;
        }
    }

}
