/*
 * Extends the grab-order creation fragment so that its many launch arguments land in fields, and
 * its form widgets and click handlers are bound once the view exists. builder() returns this
 * subclass carrying an argument Bundle. onCreate makes the instance's own notifier current,
 * registers with it, injects the arguments and only then runs the superclass onCreate. When the
 * view is created, onViewChanged resolves each widget through internalFindViewById against
 * contentView_, attaches handlers to the contact icon, the promotion row and both navigation bar
 * items, and ends with initUI. contentView_ is the state these methods share: it is set in
 * onCreateView and cleared in onDestroyView.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.LinearListView;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.model.TrainGrabWhetherSignData;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.widget.Bind12306ItemView;
import com.taobao.trip.train.widget.CommonYellowView;
import com.taobao.trip.train.widget.ObservableScrollView;
import com.taobao.trip.train.widget.YellowItemView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainGrabCreateOrderFragment_ extends TrainGrabCreateOrderFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that gathers this fragment as a listener during init_ and triggers
     * onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument keys are matched by string in injectFragmentArguments_, so values put under any
     * other text are ignored. The key text often differs from the field name (this one fills
     * mInsurance, and "insurance_data" fills mGrabWhetherSignData), so callers must use the
     * constants rather than guessing from the fields.
     */
    public static final String M_INSURANCE_ARG = "insurance";
    public static final String M_GRAB_ENDING_TIME_ARG = "grab_ending_time";
    public static final String M_CONDITION_BUNDLE_ARG = "condition";
    /**
     * View returned by onCreateView and searched by every lookup; null outside the span from
     * onCreateView to onDestroyView.
     */
    private View contentView_;
    public static final String M_FROM_STATION_TEXT_ARG = "show_from_train_info";
    public static final String M_GRAB_SEATS_ARG = "grabSeats";
    public static final String M_GRAB_BACKUP_DATE_ARG = "backup_date";
    public static final String M_GRAB_WHETHER_SIGN_DATA_ARG = "insurance_data";
    public static final String M_INSURE_SHOW_SWITCH_ARG = "insurance_show_switch";
    public static final String M_YELLOW_CONTENT_ARG = "yellow_content";
    public static final String M_TRAIN_QIANG_INFO_ARG = "train_qiang_info";
    public static final String M_SHOW_TRAIN_SEATS_ARG = "show_train_seats";
    public static final String M_STATION_INFOS_ARG = "train_time_table";
    public static final String IS_FROM12306_ARG = "from_12306";
    public static final String M_SHOW_TRAIN_DATE_ARG = "show_date";
    public static final String M_SEATS_ARG = "bSeats";
    public static final String M_TO_STATION_TEXT_ARG = "show_to_train_info";
    public static final String FROM_PAGE_NAME_ARG = "from_page_name";
    public static final String M_SHOW_TRAIN_NO_ARG = "show_train_no";
    public static final String TICKET_PRICE_ARG = "ticketPrice";
    public static final String M_EMAIL_ARG = "email";
    public static final String M_TRAINS_ARG = "bTrains";
    public static final String TICKET_TIME_ARG = "ticketTime";
    public static final String M_GRAB_TRAIN_TYPE_ARG = "train_type_key";
    public static final String ARRVIE_CITY_ARG = "arrCity";
    public static final String PRICE_INFO_ARG = "selectpriceInfo";
    public static final String USER12306_STATUS_ARG = "user_12306_status";
    /**
     * The same "depCity" string is the departure-city key used by TrainDetailsPageFragment_, here
     * filling departCity.
     */
    public static final String DEPART_CITY_ARG = "depCity";
    public static final String ACCOUNT12306_NAME_ARG = "account12306Name";
    public static final String ACCOUNT12306_PASSWORD_ARG = "account12306Password";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier means the registration in init_ attaches to
        // onViewChangedNotifier_ rather than to any outer notifier; the previous one is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so the superclass sees mTrainQiangInfo,
        // priceInfo and the other argument fields already filled.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no view exists, so calls made before onCreateView or after onDestroyView find
        // nothing instead of throwing; the cast to T is unchecked.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own root view; the layout is inflated only when it returns
        // null, and attachToRoot is false because the returned view is attached by the fragment
        // machinery.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.train_grab_create_order_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root so lookups cannot reach the destroyed hierarchy; fields bound in
        // onViewChanged are left as they are.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has seen the view, so binding and initUI repeat whenever the
        // view is recreated, for example after returning from the back stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this screen; only an instance of this subclass gets argument
     * injection and view binding.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup leaves its field null if the id is absent from the layout, while a view of
        // another class fails at the cast with ClassCastException; fields typed as View are
        // assigned uncast.
        mBind12306View = (Bind12306ItemView) hasViews.internalFindViewById(R.id.bind12306view);
        passengerYellowView = (CommonYellowView) hasViews.internalFindViewById(R.id.train_grab_common_yellowView);
        mDaikouSelectContenView = hasViews.internalFindViewById(R.id.train_grab_payment_content_view);
        mFromStation = (TextView) hasViews.internalFindViewById(R.id.train_header_tv_from_city);
        scrollView = (ObservableScrollView) hasViews.internalFindViewById(R.id.root_scrollview);
        mTrainTopDate = (TextView) hasViews.internalFindViewById(R.id.tv_grab_date_content);
        mGrabCreateOrderTipsDaikou = (TextView) hasViews.internalFindViewById(R.id.train_grab_create_order_tips_daikou);
        mIv12306Arrow = (ImageView) hasViews.internalFindViewById(R.id.iv_12306_arrow);
        priceTipsText = (TextView) hasViews.internalFindViewById(R.id.train_price_bar_total_price_tv);
        mGrabActivity = hasViews.internalFindViewById(R.id.train_grab_create_order_activity);
        mGrabActivityNameView = (TextView) hasViews.internalFindViewById(R.id.text_activity_content);
        maskView = (TripMaskInfoControl) hasViews.internalFindViewById(R.id.train_create_order_return_tickets_tips_container);
        mDaikouTipView = hasViews.internalFindViewById(R.id.train_grab_alipay_tips);
        mPriceDetailView = hasViews.internalFindViewById(R.id.grab_order_price_detail);
        mDaikouSelectListView = (LinearListView) hasViews.internalFindViewById(R.id.train_grab_payment_lv);
        mTvGoBinding = (TextView) hasViews.internalFindViewById(R.id.tv_go_binding);
        mToStation = (TextView) hasViews.internalFindViewById(R.id.train_header_tv_to_city);
        mDaikouSelectView = hasViews.internalFindViewById(R.id.train_grab_daikou_select_view);
        mDaikouSelectAlfaView = hasViews.internalFindViewById(R.id.train_grab_payment_alfa_view);
        mAlipayCreditView = hasViews.internalFindViewById(R.id.train_grab_create_order_alipay_protocol);
        mTotalPriceTv = (TextView) hasViews.internalFindViewById(R.id.trip_train_fill_in_order_total_price);
        mNavBar = (NavgationbarView) hasViews.internalFindViewById(R.id.train_order_navigationbar);
        mGrabStudentTipView = (TextView) hasViews.internalFindViewById(R.id.train_grab_create_order_student_tip);
        contactIcon = (ImageView) hasViews.internalFindViewById(R.id.text_train_create_order_contact_person_icon);
        mTrainTopSeat = (TextView) hasViews.internalFindViewById(R.id.tv_grab_seat_content);
        mTipAndHeader = hasViews.internalFindViewById(R.id.tip_and_header);
        mDetailDetailView = hasViews.internalFindViewById(R.id.trip_train_fill_in_order_trigle_desc);
        mDaikouSwitchTip = hasViews.internalFindViewById(R.id.train_grab_daikou_switch_tip_view);
        mTicketTipsTv = (TextView) hasViews.internalFindViewById(R.id.ticket_time_ticket_tips);
        mDaikouType = (TextView) hasViews.internalFindViewById(R.id.train_grab_daikou_pay_type);
        mTv12306Desc = (TextView) hasViews.internalFindViewById(R.id.tv_12306_desc);
        passengerCount = (TextView) hasViews.internalFindViewById(R.id.text_train_create_order_passenger_count);
        contactPhone = (EditText) hasViews.internalFindViewById(R.id.trip_flight_fill_in_order_contact_cell_name2);
        mDaikouInfo = hasViews.internalFindViewById(R.id.train_grab_daikou_info);
        mTv12306Title = (TextView) hasViews.internalFindViewById(R.id.tv_12306_title);
        gotoPayText = (TextView) hasViews.internalFindViewById(R.id.trip_train_fill_in_order_btn_text);
        mDaikouView = hasViews.internalFindViewById(R.id.train_grab_daikou_view);
        mAlipayCreditChx = (CheckBox) hasViews.internalFindViewById(R.id.train_grab_create_order_alipay_chx);
        mAlipayCreditUrl = hasViews.internalFindViewById(R.id.train_grab_create_order_alipay_content);
        mYellowItemContainer = hasViews.internalFindViewById(R.id.train_create_order_yellow_item_container);
        mPassengerRootView = hasViews.internalFindViewById(R.id.trip_grab_passengers_layout);
        mMHeaderCardView = hasViews.internalFindViewById(R.id.train_top_card);
        mYellowItem = (YellowItemView) hasViews.internalFindViewById(R.id.train_create_order_yellow_item);
        mTrainTopNo = (TextView) hasViews.internalFindViewById(R.id.tv_grab_ticket_content);
        mDaikouSwitch = (SwitchButton) hasViews.internalFindViewById(R.id.train_grab_daikou_switch);
        mDaikouSwitchView = hasViews.internalFindViewById(R.id.train_grab_daikou_switch_layout);
        // Logs an "Add" click first and then calls contactPerson, so the click is recorded before
        // any work in contactPerson runs.
        if (contactIcon != null) {
            contactIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Add");
                    TrainGrabCreateOrderFragment_.this.contactPerson();
                }
            });
        }
        // Unlike the other handlers here, the promotion row logs no click before calling
        // openPromotionLists.
        if (mGrabActivity != null) {
            mGrabActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainGrabCreateOrderFragment_.this.openPromotionLists();
                }
            });
        }
        // Both items are wired only when the bar was found; the left one logs "Back" and calls
        // back, the right one logs "Description" and calls openGrabInfo.
        if (mNavBar != null) {
            mNavBar.setLeftItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
                    TrainGrabCreateOrderFragment_.this.back();
                }
            });
            mNavBar.setRightItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Description");
                    TrainGrabCreateOrderFragment_.this.openGrabInfo();
                }
            });
        }
        // Called last, so every field above is bound and all handlers are set when initUI runs.
        initUI();
    }

    private void injectFragmentArguments_() {
        // A null argument Bundle skips all injection, leaving every field at its previous value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Serializable values are cast directly, so a Serializable of another class under this
            // key throws ClassCastException during onCreate, while a missing key just skips the
            // assignment.
            if (args_.containsKey(M_TRAIN_QIANG_INFO_ARG)) {
                mTrainQiangInfo = ((TrainQiangBean.TrainInfo) args_.getSerializable(M_TRAIN_QIANG_INFO_ARG));
            }
            if (args_.containsKey(M_EMAIL_ARG)) {
                mEmail = args_.getString(M_EMAIL_ARG);
            }
            if (args_.containsKey(M_GRAB_SEATS_ARG)) {
                mGrabSeats = args_.getString(M_GRAB_SEATS_ARG);
            }
            if (args_.containsKey(M_GRAB_ENDING_TIME_ARG)) {
                mGrabEndingTime = args_.getString(M_GRAB_ENDING_TIME_ARG);
            }
            if (args_.containsKey(TICKET_PRICE_ARG)) {
                // Read with getInt, so a price stored under this key as another type, such as a
                // long, comes back as 0 rather than failing; only a value put as an int survives.
                ticketPrice = args_.getInt(TICKET_PRICE_ARG);
            }
            if (args_.containsKey(M_YELLOW_CONTENT_ARG)) {
                mYellowContent = args_.getString(M_YELLOW_CONTENT_ARG);
            }
            if (args_.containsKey(M_CONDITION_BUNDLE_ARG)) {
                // The nested Bundle is stored as it is, so whatever keys it holds reach the
                // superclass unchanged.
                mConditionBundle = args_.getBundle(M_CONDITION_BUNDLE_ARG);
            }
            if (args_.containsKey(M_INSURANCE_ARG)) {
                mInsurance = (TrainBookableAgent.InsurePkg) args_.getSerializable(M_INSURANCE_ARG);
            }
            if (args_.containsKey(TICKET_TIME_ARG)) {
                ticketTime = args_.getString(TICKET_TIME_ARG);
            }
            if (args_.containsKey(M_TRAINS_ARG)) {
                mTrains = args_.getString(M_TRAINS_ARG);
            }
            if (args_.containsKey(ACCOUNT12306_PASSWORD_ARG)) {
                // Like the other string keys, a present key holding a non-string value yields null
                // here rather than failing.
                account12306Password = args_.getString(ACCOUNT12306_PASSWORD_ARG);
            }
            if (args_.containsKey(M_GRAB_WHETHER_SIGN_DATA_ARG)) {
                mGrabWhetherSignData = ((TrainGrabWhetherSignData) args_.getSerializable(M_GRAB_WHETHER_SIGN_DATA_ARG));
            }
            if (args_.containsKey(ACCOUNT12306_NAME_ARG)) {
                account12306Name = args_.getString(ACCOUNT12306_NAME_ARG);
            }
            if (args_.containsKey(M_INSURE_SHOW_SWITCH_ARG)) {
                mInsureShowSwitch = args_.getString(M_INSURE_SHOW_SWITCH_ARG);
            }
            if (args_.containsKey(M_GRAB_BACKUP_DATE_ARG)) {
                // Raw ArrayList cast: the list's element types are not checked here, so a wrong
                // element type only fails later, where an element is read as a specific class.
                mGrabBackupDate = ((ArrayList) args_.getSerializable(M_GRAB_BACKUP_DATE_ARG));
            }
            if (args_.containsKey(M_STATION_INFOS_ARG)) {
                mStationInfos = ((TrainStationListBean) args_.getSerializable(M_STATION_INFOS_ARG));
            }
            if (args_.containsKey(IS_FROM12306_ARG)) {
                // A missing key leaves isFrom12306 unchanged, while a present key of another type
                // sets it to false.
                isFrom12306 = args_.getBoolean(IS_FROM12306_ARG);
            }
            if (args_.containsKey(M_SHOW_TRAIN_DATE_ARG)) {
                mShowTrainDate = args_.getString(M_SHOW_TRAIN_DATE_ARG);
            }
            if (args_.containsKey(M_GRAB_TRAIN_TYPE_ARG)) {
                // Int arguments (mGrabTrainType, user12306Status, ticketPrice) fall back to 0 when
                // the stored value is not an int.
                mGrabTrainType = args_.getInt(M_GRAB_TRAIN_TYPE_ARG);
            }
            if (args_.containsKey(USER12306_STATUS_ARG)) {
                user12306Status = args_.getInt(USER12306_STATUS_ARG);
            }
            if (args_.containsKey(FROM_PAGE_NAME_ARG)) {
                fromPageName = args_.getString(FROM_PAGE_NAME_ARG);
            }
            if (args_.containsKey(M_FROM_STATION_TEXT_ARG)) {
                mFromStationText = args_.getString(M_FROM_STATION_TEXT_ARG);
            }
            if (args_.containsKey(M_SEATS_ARG)) {
                mSeats = args_.getString(M_SEATS_ARG);
            }
            if (args_.containsKey(M_SHOW_TRAIN_NO_ARG)) {
                mShowTrainNo = args_.getString(M_SHOW_TRAIN_NO_ARG);
            }
            if (args_.containsKey(M_TO_STATION_TEXT_ARG)) {
                mToStationText = args_.getString(M_TO_STATION_TEXT_ARG);
            }
            if (args_.containsKey(PRICE_INFO_ARG)) {
                // Same direct cast as the other Serializable arguments: a mismatched class stops
                // fragment creation with ClassCastException.
                priceInfo = ((PriceInfo) args_.getSerializable(PRICE_INFO_ARG));
            }
            if (args_.containsKey(DEPART_CITY_ARG)) {
                departCity = args_.getString(DEPART_CITY_ARG);
            }
            if (args_.containsKey(ARRVIE_CITY_ARG)) {
                arrvieCity = args_.getString(ARRVIE_CITY_ARG);
            }
            if (args_.containsKey(M_SHOW_TRAIN_SEATS_ARG)) {
                mShowTrainSeats = args_.getString(M_SHOW_TRAIN_SEATS_ARG);
            }
        }
    }

    /**
     * Builder whose inherited setters fill the args Bundle; build simply delegates to
     * createFragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TrainGrabCreateOrderFragment> {

        @Override
        public TrainGrabCreateOrderFragment build() {
            return createFragment();
        }

        public TrainGrabCreateOrderFragment createFragment() {
            // Creates this subclass but returns it typed as TrainGrabCreateOrderFragment, so
            // callers keep the superclass API while getting the binding behavior; arguments are
            // set before the fragment is attached.
            TrainGrabCreateOrderFragment_ fragment_ = new TrainGrabCreateOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
