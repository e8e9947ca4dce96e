/*
 * Drives the post-ticket (delivery) section of an order-fill page, working on views that already
 * exist under the Activity's trip_post_ticket_layout. The constructor stores its settings and runs
 * initViews, which decides the first layout from emilyType, showPostSwitch, postRequired and
 * seatEnabled. The user's choices are gathered in one TrainPostTicketBean, which is shared with
 * PostTicketSeatView and read through the getters. Switch toggles and address picks are reported
 * through _CallbackForPostTicket. Tapping the address row opens a web page for a result with
 * request code 31, and onFragmentResult parses the returned JSON into a TripAddress, which
 * setAddressAndShow then renders according to its delivery mode.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.widget.SwitchButton;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.PostAddress;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.model.TrainPostTicketBean;
import com.taobao.trip.train.model.TripAddress;
import com.taobao.trip.train.widget.PostTicketSeatView;
import com.taobao.trip.train.widget.seatview.SeatPresenter;
import com.taobao.trip.train.widget.seatview.SeatView;
import com.taobao.trip.train.widget.seatview.uiview.SeatCardView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the fragment-result listener so that it can register itself when the address page is
 * opened and receive the chosen address.
 */
public class TrainPostTicketController implements TripBaseFragment.OnFragmentResultListener{

    private Activity activity;
    private TripBaseFragment fragment;
    private TextView headerDescView;
    private TextView headerContentView;
    private SwitchButton enableButton;
    private View headerLayout;
    private View rootView;
    private ImageView headerIconView;
    // add_info_layout is the row which show name and address of shipping
    private View addInfoLayout;
    private RelativeLayout shippingAddressLayout;
    private View bottomDividerView;
    private View topDividerView;
    private boolean seatEnabled;
    private TextView nameAndPhoneView;
    private TextView addressView;
    /**
     * Created with the field, so it exists before the constructor body runs; it is the same object
     * passed to seatLayout.setData, so changes to it are seen by the seat view.
     */
    private TrainPostTicketBean ticketBean = new TrainPostTicketBean();
    private String title;
    private String headerDesc;
    public PriceInfo priceInfo;
    private SeatCardView seatCardView;
    private SeatPresenter seatPresenter;
    /**
     * Its sign steers the layout: a value above 0 makes the post section show directly (see
     * shouldShowPost), while a value below 0 together with showPostSwitch puts the section behind
     * the switch header.
     */
    private int emilyType;
    private _CallbackForPostTicket callback;
    private TextView tipsView;
    private LinearLayout introduceLayout;
    private View bodyTopDivider;
    private TripAddress address = null;
    public int deliveryMode = -1; //送票方式，-1:初始值。
    public boolean locked = false;
    private boolean postRequired = false;
    private boolean postFlag = false;
    /**
     * hint(Post) text View
     */
    private TextView hintView;
    private TextView infoView;
    private TextView costView;
    //  choose seat layout
    private PostTicketSeatView seatLayout;
    private String departStation;
    private String arrCity;
    private String departTime;

    private int deliveryHintType;
    private boolean showPostSwitch;
    private String seatRequestId;
    private HashMap<String, String> seatParams;


    /**
     * priceInfo is copied into the bean, and seat type and postRequired are set, before initViews,
     * because initViews reads postRequired and passes the bean on to the seat view.
     */
    public TrainPostTicketController(Activity activity, TripBaseFragment fragment,
                                     _CallbackForPostTicket callback,
                                     PriceInfo priceInfo, boolean locked, int emilyType, final int seatType, int deliveryHintType,
                                     boolean showPostSwitch, boolean postRequired, String requestID, HashMap<String, String> params) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
        this.priceInfo = priceInfo;
        ticketBean.priceInfo = this.priceInfo;
        this.emilyType = emilyType;
        this.deliveryHintType = deliveryHintType;
        this.showPostSwitch = showPostSwitch;
        this.seatRequestId = requestID;
        this.seatParams = params;
        setSeatType(seatType);
        setPostRequired(postRequired);
        initViews();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes to headerContentView, so it needs initViews to have run; the constructor ensures
     * this.
     */
    public void setTitle(String title) {
        this.title = title;
        headerContentView.setText(getTitle());
    }

    public String getHeaderDesc() {
        return headerDesc;
    }

    /**
     * Always makes the description visible, even for empty text, whereas showSeatView hides it
     * when it is empty.
     */
    public void setHeaderDesc(String headerDesc) {
        this.headerDesc = headerDesc;
        headerDescView.setVisibility(View.VISIBLE);
        headerDescView.setText(getHeaderDesc());
    }
    public void setDepartStation(String departStation) {
        this.departStation = departStation;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public int getEmilyType() {
        return emilyType;
    }

    private void initViews() {
        rootView = activity.findViewById(R.id.trip_post_ticket_layout);
        headerDescView = (TextView) rootView.findViewById(R.id.train_post_header_desc);
        headerLayout = rootView.findViewById(R.id.train_post_header_layout);
        tipsView = (TextView) rootView.findViewById(R.id.post_tips);
        introduceLayout = (LinearLayout) rootView.findViewById(R.id.post_introduce_layout);
        costView = (TextView) rootView.findViewById(R.id.post_cost);
        String text = fragment.getResources().getString(R.string.post_cost);
        // Turns the {[ ... ]} markers in the resource text into an opening and closing font-colour
        // tag, then renders the result with Html.fromHtml. For example, "fee {[5]}" becomes "fee
        // <font color='…'>5</font>".
        text = text.replaceAll("\\{\\[","<font color='#ff5000'>").replaceAll("\\]\\}", "</font>");
        costView.setText(Html.fromHtml(text));
        infoView = (TextView) rootView.findViewById(R.id.post_info);
        bodyTopDivider = rootView.findViewById(R.id.train_post_body_layout_top_divider);
        headerIconView = (ImageView) rootView.findViewById(R.id.train_post_header_icon);
        headerContentView = (TextView) rootView.findViewById(R.id.train_post_header_content_tv);
        enableButton = (SwitchButton) rootView.findViewById(R.id.train_post_enable_button);
        seatCardView = (SeatCardView) rootView.findViewById(R.id.train_choose_seat_card_online);
        seatCardView.findViewById(R.id.trip_choose_seat_post_divider).setVisibility(View.GONE);
        bottomDividerView = rootView.findViewById(R.id.post_divider_bottom_line);

        // seatEnabled is read here while the constructor is still running, before setSeatEnabled
        // can be called, so it is false at this point and this path hides the seat card.
        if (emilyType > 0 && seatEnabled) {
            seatCardView.setVisibility(View.VISIBLE);
            seatCardView.findViewById(R.id.v_top_divider).setVisibility(View.GONE);
            initSeatPresenter(seatRequestId, seatParams);
        } else {
            seatCardView.setVisibility(View.GONE);
        }
        shippingAddressLayout = (RelativeLayout) rootView.findViewById(R.id.trip_train_post_shipping_address_layout);
        addInfoLayout = rootView.findViewById(R.id.trip_train_post_fill_in_order_add_info_layout);
        hintView = (TextView) rootView.findViewById(R.id.train_post_fill_order_hint);
        setPostType(deliveryHintType);
        // These two views are looked up from the Activity, not from rootView.
        nameAndPhoneView = (TextView) activity.findViewById(R.id.trip_train_post_fill_in_order_add_info_name_phone);
        addressView = (TextView) activity.findViewById(R.id.trip_train_post_fill_in_order_add_info_address);

        addInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                JSONObject jsonObject = new JSONObject();
                try {
                    // deliveryMode is sent only after one has been chosen (a value above 0); the
                    // initial -1 is left out.
                    if(getDeliveryMode() > 0){
                        jsonObject.put("deliveryMode",getDeliveryMode());
                    }
                    jsonObject.put("depStation",departStation);
                    jsonObject.put("departTime",departTime);
                    JSONObject searchListParam = new JSONObject();
                    searchListParam.put("depCity",departStation);
                    searchListParam.put("arrCity",arrCity);
                    searchListParam.put("sceneType", 2);
                    searchListParam.put("emilyType", getEmilyType());
                    jsonObject.put("searchListParam",searchListParam);
                    // The JSON is URL-encoded so that it can travel as the componentData query
                    // value.
                    String componentData = URLEncoder.encode(jsonObject.toString());
                    String srtUrl = "";
                    // The page URL is picked by environment name. The PRECAST check comes second
                    // and overwrites any earlier value when the name matches.
                    if(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().equals(EnvironmentManager.EnvConstant.RELEASE)){
                        srtUrl = "http://h5.m.taobao.com/trip/train-react/delivery-method/index.html?" + "componentData=" + componentData;
                    }
                    String webViewUrl1 = srtUrl;
                    if(EnvironmentManager.getInstance().getEnvironment().getEnvironmentName().equals(EnvironmentManager.EnvConstant.PRECAST)){
                        webViewUrl1 =  "http://h5.wapa.taobao.com/trip/train-react/delivery-method/index.html?" + "componentData=" + componentData;
                    }
                    data.putString("url", webViewUrl1);
                    // Request code 31 must match the check in onFragmentResult. The controller
                    // registers as listener right after opening the page so that the result is
                    // delivered here.
                    fragment.openPageForResult("act_webview", data, TripBaseFragment.Anim.none, 31);
                    fragment.setOnFragmentResultListener(TrainPostTicketController.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        seatLayout = (PostTicketSeatView) rootView.findViewById(R.id.train_post_seat_layout);
        seatLayout.setData(ticketBean);

        // Since && binds tighter than ||, this reads as (emilyType < 0 && showPostSwitch) ||
        // postRequired. In that case the switch header is shown, and the seat view and address
        // stay hidden until the switch changes.
        if (emilyType < 0 && showPostSwitch || isPostRequired()) {
            showHeader();
            hideTips();
            hideSeatView();
            hideShippingAddress();
            showTips();
            enableButton.setOnSwitcherSwitchListener(new SwitchButton.OnSwitcherSwitchListener() {
                @Override
                public void onSwitch(boolean openned) {
                    // The bean's postSwitch and the divider are updated only when a callback was
                    // supplied; the callback then hears the new state.
                    if (callback != null) {
                        ticketBean.postSwitch = openned;
                        if (openned) {
                            bottomDividerView.setVisibility(View.GONE);
                        } else bottomDividerView.setVisibility(View.VISIBLE);
                        callback.onPostSwitched(openned);
                        showRootView();
                    }
                }
            });
        } else {
            // Otherwise no switch is involved: the seat view is shown directly and the header is
            // hidden.
            showSeatView();
            showTips();
            hideHeader();
        }
        topDividerView = rootView.findViewById(R.id.train_post_top_divider);
        if (!seatEnabled || emilyType >= 0)  {
            topDividerView.setVisibility(View.VISIBLE);
        } else {
            topDividerView.setVisibility(View.GONE);
        }
    }

    public void hideTips() {
        tipsView.setVisibility(View.GONE);
    }

    public void showTips() {
        tipsView.setVisibility(View.VISIBLE);
    }
    public void showRootView(){
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the bean, the emilyType UI and the header text again on every call, so any bean
     * changes made since the last call are picked up.
     */
    public void showSeatView() {
        seatLayout.setVisibility(View.VISIBLE);
        updateSeatIcon(false);
        headerContentView.setText(getTitle());
        if (!TextUtils.isEmpty(getHeaderDesc())) {
            headerDescView.setVisibility(View.VISIBLE);
            headerDescView.setText(getHeaderDesc());
        }else{
            headerDescView.setVisibility(View.GONE);
        }
        seatLayout.setData(ticketBean);
        seatLayout.setUI(emilyType);
    }

    public void hideSeatView() {
        seatLayout.setVisibility(View.GONE);
    }

    /**
     * The only caller shown passes false, which selects the non-green icon.
     */
    private void updateSeatIcon(boolean green) {
        int iconRes;
        if (green) {
            iconRes = R.drawable.ic_train_gdc_online_choose_seat;
        } else {
            iconRes = R.drawable.ic_train_detail_online_chooseseat;
        }

        Drawable d;
        // From API 21 on, the drawable is resolved against the Activity's theme; before that the
        // older overload without a theme is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d = activity.getResources().getDrawable(iconRes, activity.getTheme());
        } else {
            d = activity.getResources().getDrawable(iconRes);
        }

        headerIconView.setImageDrawable(d);
    }

    public int getPaperType() {
        return ticketBean.paperType;
    }

    public boolean isAlternative() {
        return ticketBean.alternative;
    }

    public int getPostSeatNumber() {
        return ticketBean.postSeatNumber;
    }


    public TripAddress getAddress(){
        return  address;
    }
    /**
     * Copied from the address in setAddressAndShow; they stay 0 until an address is shown, and
     * setAddressSilently does not change them.
     */
    private long sendPrice;
    private long reBuyPrice;

    public long getSendPrice() {
        return sendPrice;
    }

    public long getReBuyPrice() {
        return reBuyPrice;
    }

    public void setSeatType(int seatType) {
        if (null!=ticketBean&&ticketBean.seatType != seatType) {
            ticketBean.seatType = seatType;
        }
    }

    public void setSleepingBerthSeatMap(com.alibaba.fastjson.JSONObject sleepingBerthSeatMap) {
        if (ticketBean != null) {
            ticketBean.sleepingBerthSeatMap = sleepingBerthSeatMap;
        }
    }

    public void setTrainType(int trainType) {
        if (null!=ticketBean&&ticketBean.trainType != trainType) {
            ticketBean.trainType = trainType;
        }
    }

    /**
     * With passengers present, the address and introduction appear only when shouldShowPost holds,
     * and the seat presenter, if one exists, gets the new count. With zero passengers the header
     * (switch case only), tips, address and introduction are all hidden.
     */
    public void onPassengerNumberChanged(int seatType, int passengerNumber) {
        ticketBean.passengerNumber = passengerNumber;
        seatLayout.setPassengerNumber(seatType, passengerNumber);
        if (passengerNumber > 0) {
            if (showPostSwitch || isPostRequired()) {
                showHeader();
            }
            if (shouldShowPost()) {
                showTips();
                shippingAddressLayout.setVisibility(View.VISIBLE);
                showIntroduce();
                if (seatPresenter != null) {
                    seatPresenter.setSeatCount(passengerNumber);
                }
            } else {
                hideTips();
                hideSeatView();
                shippingAddressLayout.setVisibility(View.GONE);
                hideIntroduce();
            }
        } else {
            // 0 seat number
            if (showPostSwitch || isPostRequired()) {
                hideHeader();
            }
            hideTips();
            shippingAddressLayout.setVisibility(View.GONE);//如果是0 收件地址不显示
            hideIntroduce();
        }
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    /**
     * online2post is true when the map has no entry keyed by the current seat type as a decimal
     * string. For example, with seatType 3 and no "3" key, it becomes true; a null or empty map
     * also gives true.
     */
    public void updateOnline2Post(Map<String, String> seatPriceMap) {
        if (seatPriceMap == null || seatPriceMap.size() == 0 || seatPriceMap.get(ticketBean.seatType + "") == null) {
            ticketBean.online2post = true;
        } else {
            ticketBean.online2post = false;
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // The page returns the address as JSON in the "value" extra; a missing or empty value is
        // ignored.
        if(requestCode == 31){
            if(data !=null && TextUtils.isEmpty(data.getStringExtra("value"))==false){
                String addr = data.getStringExtra("value");
                setAddressAndShow(JSON.parseObject(addr, PostAddress.class).getAddress_info());
            }
        }
    }


    /**
     * A null address is ignored. The address and prices are stored before the callback runs, so
     * the callback already sees the updated getters. Mode 2 shows name and phone plus the full
     * address; mode 1 hides the name line and shows getSendMsg as the address text. Any other mode
     * updates only the fields and calls the callback, leaving the views as they were.
     */
    public void setAddressAndShow(TripAddress address) {
        if (null != address) {
            this.address = address;
            this.reBuyPrice = this.address.getReBuyPrice();
            this.sendPrice = this.address.getSendPrice();
            callback.onAddressChanged(address);
            if (this.address.getDeliveryMode() == 2) {
                setDeliveryMode(2);
                addInfoLayout.setVisibility(View.VISIBLE);
                nameAndPhoneView.setVisibility(View.VISIBLE);
                nameAndPhoneView.setText(this.address.getFullName() + " " + this.address.getMobile());
                hintView.setVisibility(View.INVISIBLE);
                // The height is switched to WRAP_CONTENT so that the filled-in row can grow to fit
                // its address text.
                ViewGroup.LayoutParams layoutParams = shippingAddressLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                shippingAddressLayout.setLayoutParams(layoutParams);
                addressView.setText(this.address.getFullAddress());
                costView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.address.getTimeLogisticsInfo())) {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(this.address.getTimeLogisticsInfo());
                } else {
                    infoView.setVisibility(View.GONE);
                }
                String text = this.address.getSendPriceInfo();
                if(!TextUtils.isEmpty(text)){
                    // Same {[ ... ]} marker rewrite as in initViews; if the price info is empty,
                    // the previous cost text is kept.
                    text = text.replaceAll("\\{\\[","<font color='#ff5000'>").replaceAll("\\]\\}", "</font>");
                    costView.setText(Html.fromHtml(text));
                }
            } else if (this.address.getDeliveryMode() == 1) {
                setDeliveryMode(1);
                ViewGroup.LayoutParams layoutParams = shippingAddressLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                shippingAddressLayout.setLayoutParams(layoutParams);
                addInfoLayout.setVisibility(View.VISIBLE);
                nameAndPhoneView.setVisibility(View.GONE);
                hintView.setVisibility(View.INVISIBLE);
                costView.setVisibility(View.VISIBLE);
                String text = this.address.getSendPriceInfo();
                if(!TextUtils.isEmpty(text)) {
                    text = text.replaceAll("\\{\\[", "<font color='#FF5000'>").replaceAll("\\]\\}", "</font>");
                    costView.setText(Html.fromHtml(text));
                }
                if (!TextUtils.isEmpty(this.address.getTimeLogisticsInfo())) {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(this.address.getTimeLogisticsInfo());
                } else {
                    infoView.setVisibility(View.GONE);
                }
                addressView.setText(this.address.getSendMsg());
            }
        }
    }

    /**
     *
     * onAddressChanged 可能会夹带着对页面的修改，这儿我们只是silently设置
     *
     */
    public void setAddressSilently(TripAddress address) {
        // Does not touch the prices, deliveryMode or any view, so the displayed address and
        // hasAddressName keep their old state.
        this.address = address;
    }


    /**
     * The bean always records the choice, but views change only when the switch button was found.
     */
    public void onPostSwitch(boolean isPost) {
        ticketBean.postSwitch = isPost;
        if (null != enableButton) {
            if (isPost) {
                showTips();
                showSeatView();
                showShippingAddress();
                showIntroduce();
            } else {
                hideTips();
                hideSeatView();
                hideShippingAddress();
                hideIntroduce();
            }
            showRootView();
        }
    }

    public void hideShippingAddress() {
        shippingAddressLayout.setVisibility(View.GONE);
    }

    public void showShippingAddress() {
        shippingAddressLayout.setVisibility(View.VISIBLE);
    }

    public void hideIntroduce() {
        introduceLayout.setVisibility(View.GONE);
    }

    /**
     * The logistics line appears only when a stored address has non-empty logistics info.
     */
    public void showIntroduce() {
        introduceLayout.setVisibility(View.VISIBLE);
        costView.setVisibility(View.VISIBLE);
        if (null != address && !TextUtils.isEmpty(address.getTimeLogisticsInfo())) {
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.GONE);
        }
    }

    /**
     * The root is made visible first; then the post views are shown or hidden together.
     */
    public void setPostShow(boolean isPost) {
        ticketBean.postShow = isPost;
        rootView.setVisibility(View.VISIBLE);
        if (isPost) {
            showPostViews();
        } else {
            hidePostViews();
        }
    }
    private void hidePostViews() {
        hideTips();
        hideSeatView();
        hideShippingAddress();
        hideIntroduce();
    }

    /**
     * Unlike onPostSwitch(true), this does not show the introduction block.
     */
    private void showPostViews() {
        showTips();
        showSeatView();
        showShippingAddress();
    }

    public View getRootView() {
        return rootView;
    }

    public void setSeatEnabled(boolean enabled) {
        this.seatEnabled = enabled;
    }

    public void hideHeader() {
        headerLayout.setVisibility(View.GONE);
        bodyTopDivider.setVisibility(View.GONE);
    }

    public void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
        bodyTopDivider.setVisibility(View.GONE);
    }

    public void turnOnSwitch() {
        if (enableButton != null) {
            enableButton.setSwitch(true);
        }
    }

    /**
     * Checks the displayed address text, not the address field, so an address set silently does
     * not count.
     */
    public boolean hasAddressName() {
        return !TextUtils.isEmpty(addressView.getText());
    }

    public int getPaperLowPassageCount() {
        return ticketBean.paperLowPassageCount;
    }

    public boolean isNeedReceipt() {
        return ticketBean.needReceipt;
    }

    public int getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(int deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setPostRequired(boolean postRequired){
        this.postRequired=postRequired;
    }

    public boolean isPostRequired() {
        return postRequired;
    }

    public void setSwitch(boolean open) {
        enableButton.setSwitch(open);
    }

    /**
     * Creates the presenter only once; priceInfo must be non-null here because its stock is read.
     * It is marked as having enough tickets.
     */
    private void initSeatPresenter(String requestID, HashMap<String, String> params) {
        if (seatPresenter == null) {
            seatPresenter = new SeatPresenter(fragment.getContext(), new SeatView(seatCardView), ticketBean.seatType, priceInfo.stock, requestID, params);
            seatPresenter.setTicketSufficient(true);
        }
    }

    /**
     * Post-only needs seats disabled, the controller unlocked, emilyType other than 3, and both
     * the paper low-passage count and the post seat number at 0.
     */
    public boolean isPostOnlyEligible() {
        return !seatEnabled && !locked && emilyType != 3
                && ticketBean.paperLowPassageCount == 0
                && ticketBean.postSeatNumber == 0;
    }

    /**
     * Returns 0 when no seat presenter was created.
     */
    public int getSeatCount() {
        return seatPresenter != null ? seatPresenter.getSelectedCount() : 0;
    }

    /**
     * The same three conditions as isPostActive: emilyType above 0, the switch shown and turned
     * on, or posting required.
     */
    public boolean shouldShowPost() {
        if(getEmilyType()>0  // if emily available, show post booking directly
                ||(showPostSwitch && ticketBean.postSwitch)
                || isPostRequired()){
            return true;
        }
        return false;
    }

    public boolean isPostActive() {
        return getEmilyType()>0
                || (showPostSwitch && ticketBean.postSwitch)
                || isPostRequired();
    }

    public String getSellerId(){
        return address != null ? address.sellerId : "";
    }

    /**
     * Takes the first selected-seat string and removes its commas; returns null when there is no
     * presenter or nothing is selected.
     */
    public String getFirstSeatPrice() {
        if (seatPresenter != null && !TextUtils.isEmpty(seatPresenter.getSelectedSeats(0))) {
            return seatPresenter.getSelectedSeats(0).replace(",", "");
        }
        return null;
    }

    public void setAlternative(boolean alternative) {
        if (null != ticketBean) {
            ticketBean.alternative = alternative;
        }
    }

    /**
     * The value is stored whatever it is, but only 1 and 2 change the hint text; any other value
     * keeps the current text.
     */
    public void setPostType(int postType) {
        deliveryHintType = postType;
        if (postType == 1) {
            hintView.setText("选择送票上门或送票至车站");
        } else if (postType == 2) {
            hintView.setText("选择配送地址");
        }
    }

    public interface _CallbackForPostTicket {
        void onAddressChanged(TripAddress tripAddress);

        void onPostSwitched(boolean isOn);
    }

    public TrainPostTicketBean getTicketBean() {
        return ticketBean;
    }

        /**
         * A null source is ignored; otherwise the bean copies the post fields itself, in place, so
         * views holding this bean see the change.
         */
        public void copyPostInfo(TrainPostTicketBean postTicketBean) {
            if (postTicketBean != null) {
                this.ticketBean.copyPostInfo(postTicketBean);
            }
        }

    /**
     * Passes the low-stock text for sleeping berths to the seat view, when that view exists.
     */
    public void setSleepingBerthLowStockTips(String desc) {
        if (seatLayout != null) {
            seatLayout.setEmilySleepingBerthLowStockTips(desc);
        }
    }


}
