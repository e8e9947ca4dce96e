/*
 * Runs the passenger section of a train order form. It keeps an ordered list of selected
 * passengers, draws one row per passenger into a container, and opens the passenger-list and
 * child-parent pages for a result. refreshUserFfa loads the user's FFA data and then, on success
 * or failure, loads the merged passenger list into OrderSelectPassengerManager. That load fills
 * the selection from cached adults or from one default adult. Page results arrive through
 * onFragmentResult by request code and change selectedPassengers, after which
 * refreshPassengerViews rebuilds every row. Count changes go to OnPassengergCntChangedListener,
 * and the row list and tip requests go to OnSetPassengersListener, which must be set before any
 * refresh.
 */
package com.taobao.trip.train.viewcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.model.MostPassengersInfo;
import com.taobao.trip.train.model.MostUserBean;
import com.taobao.trip.train.model.Passenger4MTOP;
import com.taobao.trip.train.config.PassengerType;
import com.taobao.trip.train.model.PassengersListBean;
import com.taobao.trip.train.model.OrderSelectPassengerManager;
import com.taobao.trip.train.netrequest.TripGetMergePassengersListNet;
import com.taobao.trip.commonui.widget.UIUtils;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.model.TrainBookableAgent;
import com.taobao.trip.train.netrequest.TrainCertVerificateDataNet;
import com.taobao.trip.train.netrequest.TripTrainUserFfaNet;
import com.taobao.trip.train.spm.TrainSpmTransitCreateOrder;
import com.taobao.trip.train.ui.TrainCreateOrderFragment;
import com.taobao.trip.train.ui.adapter.BusinessPassengerAdapter;
import com.taobao.trip.train.ui.traintransit.TrainTransitCreateOrderFragment;
import com.taobao.trip.train.utils.PassengerUtil;
import com.taobao.trip.train.utils.Preferences;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the fragment's result listener each time it opens a page for a result, so
 * the fragment's last registration decides who receives results. Request code 1 handles the
 * passenger list, 2 an edited passenger, 3 a reload of FFA data, and 4 the child-parent selector.
 */
public class TrainPassengersControl implements TripBaseFragment.OnFragmentResultListener {

    /**
     * Receives (old size, new size) after the selection changes. Some paths call it even when both
     * numbers are equal.
     */
    private OnPassengergCntChangedListener countChangedListener;
    private LayoutInflater layoutInflater;
    /**
     * The layout inflated for each passenger row, plus the ids of its two name lines and its
     * delete button, which refreshPassengerViews looks up in every row.
     */
    private int childCellLayoutRes;
    private LinearLayout passengerContainer;
    private int name1Id;
    private int name2Id;
    private int passengerButtonId;

    /**
     * Shown when the selection is empty, hidden by refreshPassengerViews once at least one
     * passenger is selected.
     */
    private LinearLayout emptyTipView;

    private TripBaseFragment fragment;

    private final static String logTag = TrainPassengersControl.class.getSimpleName();

    /**
     * FFA data from requestUserFfa. isPassengerSelectable matches its certified name and pinyin
     * names when choosing a default passenger.
     */
    private TripTrainUserFfaNet.TrainUserFfa userFfa = null;
    /**
     * Stays true until refreshPassengerViews draws a non-empty selection. The passenger-load
     * callbacks check it to decide whether to show the empty tip.
     */
    private boolean noPassengerShown = true;
    /**
     * Read from Preferences at construction. The child tips mask is shown once, and then false is
     * written back so it doesn't appear again.
     */
    private boolean childTipPending = false;

    /**
     * Holds the order in which rows are drawn. Each child (type 1) is a copy of an adult and sits
     * right after that adult, sharing the adult's passenger id. Lookups by id therefore hit the
     * adult first.
     */
    private ArrayList<MostUserBean> selectedPassengers = new ArrayList<MostUserBean>();
    private TrainBookableAgent.TourGroupInfo tourGroupInfo;
    private String activityId;
    private boolean from12306;
    private String studentTime;//学生优惠时间
    private OnGroupSelectListener groupSelectListener;
    private OnSetPassengersListener onSetPassengersListener;
    /**
     * The merged-passenger request still in flight, or null. It is cancelled before a new one is
     * sent, when the add-passenger buttons are tapped, and when the page is hidden.
     */
    private FusionMessage passengersRequest = null;
    /**
     * True only after the FFA request finishes. If it is false, isPassengerSelectable accepts
     * every passenger.
     */
    private boolean ffaLoaded = false;
    private ProgressBar progressBar;
    /**
     * Once the group-ticket dialog has been shown, later taps on the add-child button skip it. The
     * dialog's batch button resets the flag, and so can setGroupDialogShown.
     */
    private boolean groupDialogShown = false;


    private Activity activity;

    /**
     * When greater than zero on a TrainCreateOrderFragment, the add-child check uses
     * maxGroupTicketCount as its limit instead of five.
     */
    private int emilyType;
    private String ticketType;
    /**
     * Together with postOn, this picks the add-child limit: delivery plus post uses the group
     * limit, delivery without post uses five and then the group dialog, and no delivery uses a
     * hard five.
     */
    private boolean deliverySwitch = false;
    private boolean postOn = false;
    private int maxGroupTicketCount;
    /**
     * Adults restored from PassengerUtil's cache. It is reloaded only when activityId is empty.
     * Otherwise it keeps its previous value, which is null until a load without an activity id has
     * happened.
     */
    private ArrayList<MostUserBean> cachedPassengers;

    /**
     * Makes clearPassengersOnce a one-shot call. clearAllPassengers also sets it.
     */
    private boolean passengersCleared;

    private int supportTransferAgent;

    /**
     * The value 1 switches click tracking to the transit-order identifiers from
     * TrainSpmTransitCreateOrder.
     */
    private int transitMode;
    

    public void setSupportTransferAgent(int supportTransferAgent) {
		this.supportTransferAgent = supportTransferAgent;
	}

	/**
	 * Looks up the passenger container and the empty-tip view in the given view. The three add
	 * buttons (icon, adult, student) share addPassengerClickListener. The add-child button gets
	 * its own listener below, which enforces the ticket limits before adding a child.
	 */
	public TrainPassengersControl(TripBaseFragment fragment, Activity activity, View view, OnPassengergCntChangedListener listener) {
        this.fragment = fragment;
        this.activity = activity;
        this.passengerContainer = (LinearLayout) view.findViewById(R.id.trip_train_create_order_passener_ll);
        this.emptyTipView = (LinearLayout) view.findViewById(R.id.ll_empty_tip);
        this.countChangedListener = listener;
        RelativeLayout cell = (RelativeLayout) view.findViewById(R.id.trip_train_create_order_passener_cell);
        ((ImageView) cell.findViewById(R.id.trip_flight_fill_in_order_passener_btn)).setOnClickListener(addPassengerClickListener);
        ((TextView)cell.findViewById(R.id.trip_train_fill_in_order_add_adult_btn)).setOnClickListener(addPassengerClickListener);
        ((TextView)cell.findViewById(R.id.trip_train_fill_in_order_add_student_btn)).setOnClickListener(addPassengerClickListener);
        // Read before the child listener is attached, so the first child added in this session can
        // show the tips mask.
        childTipPending = Preferences.getInstance(TrainPassengersControl.this.activity).isShowChild();
        ((TextView)cell.findViewById(R.id.trip_train_fill_in_order_add_child_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(transitMode == 1){
   				 TripUserTrack.getInstance().uploadClickProps(v,TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddChild.getName(), null,TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddChild.getSpm());
       	       }else{

       	       TripUserTrack.getInstance().uploadClickProps(v,"AddChildren",null,"181.7406759.1998410410.04");
       	        }
                // A child ticket needs an adult to copy from, so an empty selection only shows a
                // toast asking for an adult first.
                if (selectedPassengers == null || selectedPassengers.isEmpty()) {
                    TrainPassengersControl.this.fragment.toast("亲，请先添加一位成年乘车人！", Toast.LENGTH_SHORT);
                } else {
                    //子类添加购票数上限校验
                    if(fragment instanceof TrainCreateOrderFragment){
                        // Uses the group limit. For example, with maxGroupTicketCount 9 and 9
                        // passengers selected, the toast asks the user to split the order, and
                        // with 8 selected a child is added.
                        if((deliverySwitch && postOn) || emilyType > 0){
                            if(selectedPassengers.size() >= getMaxGroupTicketCount()){
                                fragment.toast("最多可购买"+ getMaxGroupTicketCount() +"人\u00a0 超过"+ getMaxGroupTicketCount() +"人请分批下单",Toast.LENGTH_SHORT);
                            }else{
                                addPassengerByCount();
                            }
                        }else if (deliverySwitch && !postOn) {
                            if (selectedPassengers.size() < 5){//非邮寄最多5人
                                addPassengerByCount();
                            }else {
                                // At five or more passengers without post, the dialog opens the
                                // first time. Choosing the group ticket tells groupSelectListener
                                // and then applies the group limit. Choosing to split the order
                                // only closes the dialog and re-arms it.
                                if (!groupDialogShown) {//跳弹窗
                                    groupDialogShown = true;
                                    String msg = activity.getResources().getString(R.string.group_ticket_info);
                                    String showText = TextViewUtils.colorText(msg,"FCA500");
                                    fragment.showAlertDialog("",showText,"分批下单", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            groupDialogShown = false;
                                        }
                                    }, "买团体票", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (groupSelectListener != null) {
                                                groupSelectListener.onGroupSelect(true);
                                            }
                                            if(selectedPassengers.size()>= getMaxGroupTicketCount()){
                                                fragment.toast("最多可购买"+ getMaxGroupTicketCount() +"人\u00a0 超过"+ getMaxGroupTicketCount() +"人请分批下单",Toast.LENGTH_SHORT);
                                            }else{
                                                addPassengerByCount();
                                            }
                                        }
                                    });
                                }else {//弹框已经提示用户
                                    addPassengerByCount();
                                }
                            }
                        }else {
                            if (selectedPassengers.size() < 5) {//非邮寄最多5人
                                addPassengerByCount();
                            } else {
                                fragment.toast("亲，同一订单最多添加5位乘客哦！", Toast.LENGTH_SHORT);
                            }
                        }
                    }else {
                        if (selectedPassengers.size() < 5) {//非邮寄最多5人
                            addPassengerByCount();
                        } else {
                            fragment.toast("亲，同一订单最多添加5位乘客哦！", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            // Counts type-0 adults and type-5 passengers, and remembers the last adult in list
            // order. No adult shows a tip. Exactly one adult copies that adult as the child
            // without opening a page. Two or more adults open the selector so the user picks the
            // parent.
            private void addPassengerByCount() {
                int adults = 0;
                int childs = 0;
                MostUserBean lastAdult = null;
                for (MostUserBean p : selectedPassengers) {
                    if (p.type == 0) {
                        adults++;
                        lastAdult = p;
                    } else if (p.type == 5) {
                        childs++;
                    }
                }
                if (adults == 0) {
                    showChildLimitTip(childs);
                } else if (adults == 1) {
                     addChildPassenger(adults, lastAdult);
                } else if (adults > 1) {
                     openChildSelector();
                }
            }

            // The selector gets the whole selection. Its result comes back under request code 4
            // and reaches handleEditParentResult.
            private void openChildSelector() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", "train");
                bundle.putSerializable("selected_passengers", selectedPassengers);
                Log.d(logTag, "select_parent");
                TrainPassengersControl.this.fragment.openPageForResult(true, "train_passenger_children", bundle, null, 4);
                TrainPassengersControl.this.fragment.setOnFragmentResultListener(TrainPassengersControl.this);
            }

            // The child is a type-1 copy of the adult. If every entry is an adult, it is appended.
            // Otherwise it goes right after the first entry with the adult's id. For example,
            // [A(0), B(3)] has 1 adult but size 2, so the child is inserted at index 1, giving [A,
            // A-child, B].
            private void addChildPassenger(int adults, MostUserBean lastAdult) {
                MostUserBean childPassenger = MostUserBean.copy(lastAdult);
                childPassenger.type = 1;
                if (adults == selectedPassengers.size()) {
                    selectedPassengers.add(childPassenger);
                } else {
                    for (int i = 0; i < selectedPassengers.size(); i++) {
                        if (selectedPassengers.get(i).getPassenger().getPassengerId().equalsIgnoreCase(lastAdult.getPassenger().getPassengerId())) {
                            selectedPassengers.add(i + 1, childPassenger);
                            break;
                        }
                    }
                }
                // Exactly one entry was added, so the old count is size minus one.
                if (countChangedListener != null) {
                    int currentPassengers = selectedPassengers.size();
                    countChangedListener.onCountsChanged(currentPassengers - 1, currentPassengers);
                }
                refreshPassengerViews(true);
                // The first child added shows the child tips mask and writes false to Preferences.
                // refreshPassengerViews applies the same one-time rule to restored children.
                if (childTipPending && onSetPassengersListener != null) {
                    onSetPassengersListener.showChildTipsMask();
                    childTipPending = false;
                    Preferences.getInstance(TrainPassengersControl.this.activity).setShowChild(childTipPending);
                }
            }

            // Reached only when no type-0 adult is selected. If type-5 passengers are present, a
            // different message is shown than when the list holds only students or children.
            private void showChildLimitTip(int childPassengers) {
                if (childPassengers > 0) {
                    TrainPassengersControl.this.fragment.toast("亲，同伴暂不支持添加儿童！", Toast.LENGTH_SHORT);
                } else {
                    TrainPassengersControl.this.fragment.toast("亲，请先添加一位成年乘车人！", Toast.LENGTH_SHORT);
                }
            }

        });
        this.childCellLayoutRes = R.layout.train_fill_in_order_passener_child_cell;
        this.name1Id = R.id.trip_flight_fill_in_order_passener_cell_name1;
        this.name2Id = R.id.trip_flight_fill_in_order_passener_cell_name2;
        this.passengerButtonId = R.id.trip_flight_fill_in_order_passener_btn;
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Lets the host re-arm or suppress the group-ticket dialog shown by the add-child button.
     */
    public void setGroupDialogShown(boolean groupDialogShown) {
        this.groupDialogShown = groupDialogShown;
    }

    public OnSetPassengersListener getOnSetPassengersListener() {
        return onSetPassengersListener;
    }

    public void setDeliverySwitch(boolean deliverySwitch) {
        this.deliverySwitch = deliverySwitch;
    }

    public void setPostOn(boolean postOn) {
        this.postOn = postOn;
    }

    public int getMaxGroupTicketCount() { return maxGroupTicketCount; }

    public void setMaxGroupTicketCount(int maxGroupTicketCount) { this.maxGroupTicketCount = maxGroupTicketCount; }

    /**
     * Returns the live list, not a copy. Changes by callers change this control's state, and
     * refreshPassengerViews redraws from it.
     */
    public ArrayList<MostUserBean> getSelectedPassengers() {
        return selectedPassengers;
    }

    /**
     * Replaces the list reference without redrawing or reporting counts. Callers must call
     * refreshPassengerViews themselves.
     */
    public void setSelectedPassengers(ArrayList<MostUserBean> selected) {
        selectedPassengers = selected;
    }

    public void setOnSetPassengersListener(OnSetPassengersListener listener) {
        this.onSetPassengersListener = listener;
    }

    /**
     * Cancels any pending passenger load so its callbacks can't change the selection while the
     * list page is open. Then it hides the keyboard and opens the list page under request code 1.
     */
    View.OnClickListener addPassengerClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(transitMode == 1){
   				 TripUserTrack.getInstance().uploadClickProps(v,TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddPsgs.getName(), null,TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_AddPsgs.getSpm());
      	       }else{

      	       TripUserTrack.getInstance().uploadClickProps(v,"AddPsgs",null,"181.7406759.1998410410.03");
       }
            if (passengersRequest != null) {
                FusionBus.getInstance(activity).cancelMessage(passengersRequest);
            }
            Utils.hideKeyboard(activity);
            openPassengerList();
        }
    };

    /**
     * Public entry to the two-step load: FFA data first, then the merged passenger list.
     */
    public void refreshUserFfa() {
        requestUserFfa();
    }

    /**
     * The FFA result only gates which adult may be chosen as default. Both onFinish and onFailed
     * go on to requestMergedPassengers, so a failed FFA call still loads passengers, just without
     * the name filter.
     */
    private void requestUserFfa() {

        TripTrainUserFfaNet.GetUserFfaRequest request = new TripTrainUserFfaNet.GetUserFfaRequest();
        MTopNetTaskMessage<TripTrainUserFfaNet.GetUserFfaRequest> message = new MTopNetTaskMessage<TripTrainUserFfaNet.GetUserFfaRequest>(request,
                TripTrainUserFfaNet.TrainUserFfaResponse.class) {
            @Override
            public Object convertToNeedObject(Object obj) {
                // Unwraps the response body. Any other object type becomes null, which leaves
                // userFfa null and makes isPassengerSelectable accept everyone.
                return obj instanceof TripTrainUserFfaNet.TrainUserFfaResponse ?((TripTrainUserFfaNet.TrainUserFfaResponse)obj).getData() : null;
            }
        };
        message.setFusionCallBack(new FusionCallBack(fragment) {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(FusionMessage message) {
                userFfa = (TripTrainUserFfaNet.TrainUserFfa) message.getResponseData();
                ffaLoaded = true;
                requestMergedPassengers();
            }

            @Override
            public void onFailed(FusionMessage message) {
                // userFfa keeps any earlier value, but with ffaLoaded false it is ignored.
                ffaLoaded = false;
                requestMergedPassengers();
            }
        });

        FusionBus.getInstance(TrainApplication.getContext()).sendMessage(message);
    }

    public void setOnGroupSelectListener(OnGroupSelectListener listener) {
        groupSelectListener = listener;
    }

    public void onResume() {

    }

    /**
     * The page is hidden: a passenger load still in flight is dropped.
     */
    public void onPageHidden() {
        if (passengersRequest != null) {
            FusionBus.getInstance(TrainApplication.getContext()).cancelMessage(passengersRequest);
            // Cleared so later cancel checks don't act on a message that was already cancelled.
            passengersRequest = null;
        }
    }

    /**
     * Only one merged-passenger request is kept in flight. The previous one is cancelled and the
     * field is then overwritten.
     */
    private void requestMergedPassengers() {
        if (passengersRequest != null) {
            FusionBus.getInstance(TrainApplication.getContext()).cancelMessage(passengersRequest);
        }
        TripGetMergePassengersListNet.GetMergedPassengersListRequest request = new TripGetMergePassengersListNet.GetMergedPassengersListRequest();
        // The list is requested for the current ticket type, which setTicketType must provide
        // beforehand.
        request.setTicketType(getTicketType());
        passengersRequest = new MTopNetTaskMessage<TripGetMergePassengersListNet.GetMergedPassengersListRequest>(request, MostPassengersInfo.GetPassengersListResponse.class) {

            private static final long serialVersionUID = 2893230309753525705L;

            @Override
            public Object convertToNeedObject(Object obj) {
                return obj instanceof MostPassengersInfo.GetPassengersListResponse
                        ? ((MostPassengersInfo.GetPassengersListResponse) obj).getData() : null;
            }
        };
        passengersRequest.setFusionCallBack(new FusionCallBack(fragment) {
            @Override
            public void onStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);//转圈圈
                }
            }

            @Override
            public void onFinish(FusionMessage message) {
                // Converts each Passenger4MTOP into a MostUserBean. updateCard fills the card map
                // and may pick usedCard. If it picks none, the first CardType in enum order that
                // has a number is used. Passengers with no card at all keep usedCard null and get
                // no row in refreshPassengerViews.
                if (message != null && message.getResponseData() != null) {
                    ArrayList<MostUserBean> allPassengers = new ArrayList<MostUserBean>();
                    PassengersListBean passengersData = (PassengersListBean) message.getResponseData();
                    ArrayList<Passenger4MTOP> list = (ArrayList<Passenger4MTOP>) passengersData.getPassengers();
                    for (Passenger4MTOP passenger : list) {
                        MostUserBean mostUserBean = new MostUserBean();
                        mostUserBean.setPassenger(passenger);
                        MostUserBean.updateCard(mostUserBean, passenger.getCertList());
                        if (mostUserBean.usedCard == null && mostUserBean.cardList.size() > 0) {
                            for (MostUserBean.CardType card : MostUserBean.CardType.values()) {
                                if (mostUserBean.cardList.get(card) != null) {
                                    mostUserBean.usedCard = card;
                                    break;
                                }
                            }
                        }
                        allPassengers.add(mostUserBean);
                    }
                    fragment.trackPageLoad();
                    // Replaces the manager's full passenger list. handleEditPassengerResult later
                    // patches single entries in it, and the default-selection loops below read
                    // from it.
                    OrderSelectPassengerManager.getInstance().setAllPassengers(allPassengers);


                    ArrayList<MostUserBean> tempCachedPassengers = new ArrayList<MostUserBean>();
                    // Orders with an activity id skip the cache. If cachedPassengers is still
                    // null, both default loops below also require an empty activityId, so nothing
                    // is preselected.
                    if (TextUtils.isEmpty(activityId)) {
                        cachedPassengers = PassengerUtil.getCachedPassengers();
                    }
                    if (cachedPassengers == null || cachedPassengers.size() <= 0) {
                        // First pass: picks the first adult for which Utils.isValidCertName
                        // returns false and whose name matches the FFA data, then stops.
                        // addDefaultPassenger adds it only if its first cert is flagged
                        // checkDefaultPassenger "true", so this pass may add no one.
                        for (MostUserBean p : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                            if (TextUtils.isEmpty(activityId) && p.type == 0
                                    && !com.taobao.trip.train.utils.Utils.isValidCertName(p) && isPassengerSelectable(p)) {
                                int before = selectedPassengers.size();
                                addDefaultPassenger(p);
                                if (countChangedListener != null && selectedPassengers.size() != before) {
                                    countChangedListener.onCountsChanged(before, selectedPassengers.size());
                                }
                                break;
                            }
                        }
                        // Fallback when the first pass added nobody: the same rule without the FFA
                        // name filter, again trying only the first qualifying adult.
                        if (selectedPassengers != null && selectedPassengers.size() == 0 && TextUtils.isEmpty(activityId)) {
                            for (MostUserBean p : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                                if (p.type == 0 && !com.taobao.trip.train.utils.Utils.isValidCertName(p)) {
                                    int before = selectedPassengers.size();
                                    addDefaultPassenger(p);
                                    if (countChangedListener != null && selectedPassengers.size() != before) {
                                        countChangedListener.onCountsChanged(before, selectedPassengers.size());
                                        refreshPassengerViews(true);
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // Swaps each cached adult for the fresh bean with the same id from the new
                        // list. Both must be adult type. Cached adults that are missing or no
                        // longer adult are dropped, so stale data is never selected.
                        for (MostUserBean p : OrderSelectPassengerManager.getInstance().getAllPassengers()) {
                            for (MostUserBean mostUserBean : cachedPassengers) {
                                if (mostUserBean.getPassenger().getPassengerId().equals(p.getPassenger().getPassengerId())
                                        && mostUserBean.getPassengerType() == PassengerType.TYPE_ADULT
                                        && p.getPassengerType() == PassengerType.TYPE_ADULT) {
                                    tempCachedPassengers.add(p);
                                }
                            }
                        }
                        cachedPassengers.clear();
                        cachedPassengers.addAll(tempCachedPassengers);
                        int before = selectedPassengers.size();
                        // Each restored adult still passes addDefaultPassenger's checks: ids
                        // already selected are skipped, and only entries flagged as default are
                        // added. Each add redraws the rows.
                        for (MostUserBean p : cachedPassengers) {
                            addDefaultPassenger(p);
                        }

                        // Reported once for the whole restore, even if no passenger was added.
                        int count = selectedPassengers.size();
                        if (countChangedListener != null) {
                            countChangedListener.onCountsChanged(before, count);
                        }
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);// 隐藏转圈圈
                    }
                }

                // Cleared on every outcome so a later add tap doesn't try to cancel a finished
                // request. The empty tip is shown if nothing has been drawn yet.
                passengersRequest = null;
                if (noPassengerShown) {
                    showNoPassengerTip();
                }
            }

            @Override
            public void onCancel() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);// 隐藏转圈圈
                }

                passengersRequest = null;
                if (noPassengerShown) {
                    showNoPassengerTip();
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);// 隐藏转圈圈
                }

                passengersRequest = null;
                if (noPassengerShown) {
                    showNoPassengerTip();
                }
            }
        });

        FusionBus.getInstance(TrainApplication.getContext()).sendMessage(passengersRequest);

    }

    /**
     * Passes the current selection and every limit flag the list page needs to enforce the same
     * caps. handleAddPassengerResult reads the answer under request code 1.
     */
    private void openPassengerList() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("passenger_select_list", selectedPassengers);
        bundle.putString("type", "train");
        bundle.putSerializable("passenger_company", tourGroupInfo);
        bundle.putString("activity_id", activityId);
        bundle.putBoolean("from_12306", from12306);
        bundle.putString("is_student_time", studentTime);
        bundle.putString("ticket_type", getTicketType());
        bundle.putInt("emilyType",emilyType);//邮寄类型
        bundle.putInt("maxGroupTicketCount",maxGroupTicketCount);
        bundle.putBoolean("is_post_on",postOn);//是否邮寄
        bundle.putBoolean("delivery_switch",deliverySwitch);  //是否支持邮寄
        bundle.putInt("supportTransferAgent", supportTransferAgent);
        Log.d(logTag, "select_passenger");
        fragment.openPageForResult(true, MetaInfo.Page.PAGE_TRAIN_PASSENGER_LIST.openPageName, bundle, null, 1);
        fragment.setOnFragmentResultListener(this);
    }

    /**
     * Records an exposure event each time the empty state is shown, including after a failed or
     * cancelled load.
     */
    private void showNoPassengerTip() {
        TripUserTrack.getInstance()
                .uploadClickProps(null, "NoPerson", null, "181.7406759.1998410410.9572");
        emptyTipView.setVisibility(View.VISIBLE);
    }

    /**
     * With FFA data loaded, a passenger qualifies only if the selected cert name equals
     * alipayCertifiedUserName or one of pinYinNames. For example, a cert name matching the second
     * pinyin entry returns true, and a name matching none returns false. Without FFA data,
     * everyone qualifies.
     */
    private boolean isPassengerSelectable(MostUserBean p) {
        if (ffaLoaded && userFfa != null) {
            if (TextUtils.equals(p.selectedCert.getName(), userFfa.alipayCertifiedUserName)) {
                return true;
            }
            for (int i = 0; i < userFfa.pinYinNames.size(); i++) {
                if (TextUtils.equals(userFfa.pinYinNames.get(i), p.selectedCert.getName())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Removes the row, then the first selected entry with the passenger's id, which is the adult
     * rather than its children because children sit after their adult. Counts are reported, the
     * host is told, and all rows are rebuilt.
     */
    private void removePassengerCell(MostUserBean passenger, LinearLayout container, View cell) {
        int originalSize = selectedPassengers == null ? 0 : selectedPassengers.size();

        container.removeView(cell);
        container.invalidate();

        if (selectedPassengers != null) {
            Iterator<MostUserBean> it = selectedPassengers.iterator();
            while (it.hasNext()) {
                MostUserBean p = it.next();
                if (p.getPassenger().getPassengerId().equals(passenger.getPassenger().getPassengerId())) {
                    // An adult that started as a student is set back to type 3 before removal.
                    // This matters because the same object can also sit in the manager's list,
                    // since addDefaultPassenger adds those objects directly.
                    if (p.isStudentToAdult) {
                        p.type = 3;
                        p.isStudentToAdult = false;
                    }
                    it.remove();
                    break;
                }
            }
        }
        if (countChangedListener != null) {
            int newSize = selectedPassengers.size();
            countChangedListener.onCountsChanged(originalSize, newSize);
        }
        if (onSetPassengersListener != null) {
            onSetPassengersListener.removePassenger(passenger);
        }
        refreshPassengerViews(false);
    }

    /**
     * Rebuilds every passenger row from selectedPassengers. It keeps the container's first child
     * and discards the rest, so rows are never patched in place. The ensuestudent parameter isn't
     * read here.
     */
    public void refreshPassengerViews(boolean ensuestudent) {
        if (onSetPassengersListener != null) {
            // Clears the host's removed-passenger state before the full list is handed over with
            // setPassengers.
            onSetPassengersListener.removePassenger(null);
        }
        passengerContainer.removeViews(1, passengerContainer.getChildCount() - 1);
        boolean hasChild = false;
        boolean hasStudent = false;
        onSetPassengersListener.setPassengers(selectedPassengers);
        if (selectedPassengers != null && selectedPassengers.size() > 0) {
            // The adult count decides whether a child row can be tapped to choose another parent.
            int adultCount = 0;
            for (int i = 0; i < selectedPassengers.size(); i++) {
                if (selectedPassengers.get(i).type == 0) {
                    adultCount++;
                }
            }
            for (int index = 0; index < selectedPassengers.size(); index++) {
                final MostUserBean passengerBean = selectedPassengers.get(index);
                final View cell = layoutInflater.inflate(this.childCellLayoutRes, null);
                // A null entry is skipped, so it gets neither a row nor handlers.
                if (cell == null || passengerBean == null) {
                    continue;
                }
                TextView nameText1 = (TextView) cell.findViewById(this.name1Id);
                TextView nameText2 = (TextView) cell.findViewById(this.name2Id);
                TextView type = (TextView) cell.findViewById(R.id.trip_flight_fill_in_order_passener_cell_type);
                ImageView createOrderImageView = (ImageView) cell.findViewById(R.id.train_create_order_info_image);
                View createOrderInfoClick = cell.findViewById(R.id.train_create_order_info_click);

                View s1 = cell.findViewById(R.id.train_order_passenger_s1);
                View s2 = cell.findViewById(R.id.train_order_passenger_s2);
                // The first row uses the s2 separator and every later row uses s1.
                if(index == 0){
                    s1.setVisibility(View.GONE);
                    s2.setVisibility(View.VISIBLE);
                }else {
                    s1.setVisibility(View.VISIBLE);
                    s2.setVisibility(View.GONE);
                }


                ImageView arrow = (ImageView) cell.findViewById(R.id.trip_flight_passener_cell_arrow);
                // Only passengers with a chosen card are added to the container. Others still get
                // handlers set below, but on a row that is never shown.
                if (passengerBean.usedCard != null) {
                    String cardName = passengerBean.usedCard.cardName();
                    String cardNo = passengerBean.cardList.get(passengerBean.usedCard);
                    if (passengerBean.selectedCert != null && !TextUtils.isEmpty(passengerBean.selectedCert.getName())) {
                        nameText1.setText(passengerBean.selectedCert.getName());
                    } else {
                        nameText1.setText(passengerBean.getPassenger().getDisplayName());
                    }
                    // ID-card numbers go through StringUtils.formatIdCard. Other documents show
                    // the raw number after the card name and a space.
                    if ("身份证".equals(cardName)) {
                        cardNo = cardName + " " + StringUtils.formatIdCard(cardNo);
                    } else {
                        cardNo = cardName + " " + cardNo;
                    }
                    // The card name is drawn at 12dp and the rest at 15dp. For example, with a
                    // two-character card name, indexes 0–1 are 12dp and the space plus the number
                    // are 15dp.
                    SpannableString count = new SpannableString(cardNo);
                    count.setSpan(new AbsoluteSizeSpan(12, true), 0, cardName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    count.setSpan(new AbsoluteSizeSpan(15, true), cardName.length(), cardNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameText2.setText(count);
                    if (passengerBean.type == 1) {
                        // A child not yet marked as read shows a note in place of the card line:
                        // tickets are collected with the adult's document, and a child's own
                        // document needs a separate passenger.
                        if (!passengerBean.isReadChild()) {
                            nameText2.setText("用" + nameText1.getText() + "证件取票，儿童证件购票请添加乘车人");
                            nameText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        }
                        type.setText("儿童票");
                        type.setTextColor(Color.parseColor("#FCA500"));
                        type.setBackgroundResource(R.drawable.train_create_order_student_child_bg);
                        // With one adult or fewer there is no other parent to pick, so disabling
                        // the row blocks the tap that opens the parent selector.
                        if (adultCount <= 1) {
                            cell.setEnabled(false);
                            arrow.setVisibility(View.INVISIBLE);
                        }
                        createOrderImageView.setVisibility(View.VISIBLE);
                        createOrderInfoClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onSetPassengersListener.showChildTipsMask();
                            }
                        });
                        hasChild = true;
                    } else if (passengerBean.type == 3) {
                        type.setText("学生票");
                        type.setTextColor(Color.parseColor("#FCA500"));
                        type.setBackgroundResource(R.drawable.train_create_order_student_child_bg);
                        createOrderImageView.setVisibility(View.VISIBLE);
                        arrow.setVisibility(View.INVISIBLE);
                        createOrderInfoClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onSetPassengersListener.showStudentTipsMask();
                            }
                        });
                        passengerBean.type = 3;
                        hasStudent = true;
                    } else {
                        type.setText("");
                        type.setBackgroundResource(0);
                        arrow.setVisibility(View.INVISIBLE);
                        createOrderImageView.setVisibility(View.INVISIBLE);

                    }

                    // Every row has a fixed height of 60dp.
                    cell.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 60)));
                    passengerContainer.addView(cell);
                }
                // The delete handler captures this row and this bean. onDeletePassenger chooses
                // the removal rule from the bean's type.
                ImageView deleteButton = (ImageView) cell.findViewById(this.passengerButtonId);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onDeletePassenger(passengerBean, passengerContainer, cell);
                    }
                });
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TripUserTrack.getInstance().uploadClickProps(v,"EditPsgs",null,"181.7406759.1998410410.9522");
                        Utils.hideKeyboard(activity);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("type", "train");
                        // Writes the row's ticket type into the first cert's passengerType. This
                        // happens for adults and students, whose tap does nothing else. Only a
                        // child row opens the parent selector under request code 4, passing the
                        // child as "passenger".
                        if(passengerBean.type == 0){
                            ((Passenger4MTOP.Cert) passengerBean.getPassenger().getCertList().get(0)).setPassengerType("0");

                        }else if(passengerBean.type == 3){
                            ((Passenger4MTOP.Cert) passengerBean.getPassenger().getCertList().get(0)).setPassengerType("3");
                        }
                        if (passengerBean.type == 1) {
                            bundle.putSerializable("passenger", passengerBean);
                            bundle.putSerializable("selected_passengers", selectedPassengers);
                            Log.d(logTag, "select_parent");
                            TrainPassengersControl.this.fragment.openPageForResult(true, "train_passenger_children", bundle, null, 4);
                            TrainPassengersControl.this.fragment.setOnFragmentResultListener(TrainPassengersControl.this);
                        }
                    }

                });
            }
        }

        // noPassengerShown follows the drawn state here, so the load callbacks show the empty tip
        // only if the last rebuild was empty.
        if (selectedPassengers != null && selectedPassengers.size() > 0) {
            int passengerCount = selectedPassengers.size();
            emptyTipView.setVisibility(View.GONE);
            noPassengerShown = false;
        } else {
            showNoPassengerTip();
            noPassengerShown = true;
        }
        // Children restored from a result also trigger the one-time child tips mask.
        if (hasChild && childTipPending && onSetPassengersListener != null) {
            onSetPassengersListener.showChildTipsMask();
            childTipPending = false;
            Preferences.getInstance(TrainPassengersControl.this.activity).setShowChild(childTipPending);
        }
        if (hasStudent) {
            onSetPassengersListener.checkStudentValidate();
        }
    }

    /**
     * Does nothing if the id is already selected, which prevents duplicates. Otherwise it adds the
     * bean only when its first cert has checkDefaultPassenger "true" (any case), and it redraws
     * the rows in both cases.
     */
    private void addDefaultPassenger(MostUserBean p) {
        for (MostUserBean selected : selectedPassengers) {
            if (selected.getPassenger().getPassengerId().equals(p.getPassenger().getPassengerId())) {
                return;
            }
        }
        if ("true".equalsIgnoreCase(p.getPassenger().certList.get(0).getCheckDefaultPassenger())) {
            selectedPassengers.add(p);
        }

        refreshPassengerViews(true);
    }

    /**
     * Unknown request codes are ignored.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                handleAddPassengerResult(resultCode, data);
                break;
            case 2:
                handleEditPassengerResult(data);
                break;
            case 3:
                requestUserFfa();
                break;
            case 4:
                handleEditParentResult(data);
                break;
        }
    }

    /**
     * "selected_parent" is the adult the child should belong to. "selected_child" is the child
     * being moved, or null when adding a new child. Moving removes that one child and adds a new
     * copy under the new parent. Each step rebuilds the rows, and a bad or mistyped extra is only
     * logged.
     */
    private void handleEditParentResult(Intent data) {
        if (data != null) {
            try {
                MostUserBean newParent = (MostUserBean) data.getSerializableExtra("selected_parent");
                MostUserBean oldParent = (MostUserBean) data.getSerializableExtra("selected_child");
                if (oldParent == null) {
                    addChildForParent(newParent);
                } else {
                    removeChildPassenger(oldParent, false);
                    addChildForParent(newParent);
                }
            } catch (Exception e) {
                TLog.w(logTag, "edit parent error");
            }
        }
    }

    /**
     * The "passenger" extra is turned back into a Passenger4MTOP from its JSON text. Its first
     * cert's passengerType sets the ticket type: "0" for adult, "3" for student. Any other value
     * keeps the type chosen by translateToUserBean.
     */
    private void handleEditPassengerResult(Intent data) {
        if (data != null) {
            int originalSize = selectedPassengers.size();
            try {
                boolean needToRebuild = false;
                Passenger4MTOP passenger4MTOP = JSON.parseObject(data.getSerializableExtra("passenger").toString(), Passenger4MTOP.class);
                MostUserBean newPassenger = MostUserBean.translateToUserBean(passenger4MTOP);
                 //按证件的乘客类型设置票种：0成人票，3学生票
                if(null != passenger4MTOP && null != passenger4MTOP.getCertList() && null != passenger4MTOP.getCertList().get(0) && null != passenger4MTOP.getCertList().get(0).getPassengerType()){
                	//成人票
                	if(passenger4MTOP.getCertList().get(0).getPassengerType().equalsIgnoreCase("0")){
                		newPassenger.type = 0;
                	}else if(passenger4MTOP.getCertList().get(0).getPassengerType().equalsIgnoreCase("3")){
                		newPassenger.type = 3;
                	}
                }

                // Removes every manager entry with the same id and appends the edited one, so the
                // edited passenger moves to the end of the full list.
                if(OrderSelectPassengerManager.getInstance().getAllPassengers() != null){
                	Iterator<MostUserBean> oldIter = OrderSelectPassengerManager.getInstance().getAllPassengers().iterator();
                	while(oldIter.hasNext()){
                		MostUserBean oldPass = oldIter.next();
                		if(oldPass.getPassenger().getPassengerId().equals(newPassenger.getPassenger().getPassengerId())){
                			oldIter.remove();
                		}
                	}
                	OrderSelectPassengerManager.getInstance().getAllPassengers().add(newPassenger);
                }
                // For each selected entry with that id: an adult result replaces it, a child entry
                // becomes a fresh type-1 copy of the edit, and a student result replaces it and
                // removes all of that id's children. needToRebuild ends up with the value from the
                // last matching entry.
                for (int i = 0; i < selectedPassengers.size(); i++) {
                    MostUserBean pickedPassenger = selectedPassengers.get(i);

                    if (pickedPassenger.getPassenger().getPassengerId().equals(newPassenger.getPassenger().getPassengerId())) {
                    	if(newPassenger.type == 0){
                    		 selectedPassengers.set(i, newPassenger);
                    	}
                        if (pickedPassenger.type == 1) {
                            MostUserBean child = MostUserBean.copy(newPassenger);
                            child.type = 1;
                            selectedPassengers.set(i, child);
                        }
                        if(newPassenger.type == 3){
                        	selectedPassengers.set(i, newPassenger);
                        	removeChildPassenger(newPassenger, true);
                        	needToRebuild = false;
                        }else{
                        	needToRebuild = true;
                        	
                        }
                    }
                }
                onSetPassengersListener.checkStudent4Post(true);
                // When no entry matched, or the last one became a student, addDefaultPassenger
                // runs. It adds the edited passenger only if its id isn't selected and it is
                // flagged as default, then redraws.
                if (needToRebuild) {
                    refreshPassengerViews(true);
                } else {
                    addDefaultPassenger(newPassenger);
                    int newSize = selectedPassengers.size();
                    if (countChangedListener != null) {
                        countChangedListener.onCountsChanged(originalSize, newSize);
                    }
                }

            } catch (Exception e) {
                TLog.w(logTag, "edit passenger error");
            }
        }
    }

    /**
     * Works only on RESULT_OK with extras. Deletions from the list page are applied first, then
     * the returned list is merged with existing objects so that attached children and per-object
     * flags survive.
     */
    private void handleAddPassengerResult(int resultCode, Intent data) {
        int currentPassengers = 0;
        if (data != null && data.getExtras() != null && resultCode == Activity.RESULT_OK) {
            try {
                ArrayList<BusinessPassengerAdapter.Item> deletePsgList = null;
                ArrayList<MostUserBean> resultArray = null;

                if (data.getExtras().containsKey("delete_passenger_id")) {
                    deletePsgList = (ArrayList<BusinessPassengerAdapter.Item>) data.getExtras().get("delete_passenger_id");
                }
                if (data.getExtras().containsKey("passenger_select_list")) {
                    resultArray = (ArrayList<MostUserBean>) data.getExtras().get("passenger_select_list");
                }
                if (selectedPassengers == null) {
                    selectedPassengers = new ArrayList<MostUserBean>();
                }
                if (resultArray == null) {
                    resultArray = new ArrayList<MostUserBean>();
                }

                // For each deleted item, only the first selected entry with that id is removed.
                // That entry is the adult, so its children stay until the merge below.
                if (deletePsgList != null) {
                    for (BusinessPassengerAdapter.Item item : deletePsgList) {
                        Iterator<MostUserBean> iter = selectedPassengers.iterator();
                        while (iter.hasNext()) {
                            String pid = iter.next().getPassenger().getPassengerId();
                            if (pid.equals(item.mPassengerId)) {
                                iter.remove();
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < selectedPassengers.size(); i++) {
                    MostUserBean passenger = selectedPassengers.get(i);

                    // A matched adult keeps its existing object but takes the returned passenger,
                    // cert and cards, and that object replaces the returned one in the result
                    // list.
                    if (passenger.type == 0) {
                        int j = 0;
                        for (; j < resultArray.size(); j++) {
                            MostUserBean selectedPassenger = resultArray.get(j);
                            if (selectedPassenger.type == 0 && selectedPassenger.getPassenger().getPassengerId().equalsIgnoreCase(passenger.getPassenger().getPassengerId())) {
                                passenger.setPassenger(selectedPassenger.getPassenger());
                                passenger.selectedCert = selectedPassenger.selectedCert;
                                passenger.cardList = selectedPassenger.cardList;
                                resultArray.set(j, passenger);
                                break;
                            }
                        }
                        //没有找到同学生票成人，则取消学转成成人标志并修改成购票人类型
                        if (passenger.isStudentToAdult) {
                            int k = 0;
                            boolean notInResult = true;
                            for (; k < resultArray.size(); k++) {
                                MostUserBean selectedPassenger = resultArray.get(k);
                                if (selectedPassenger.getPassenger().getPassengerId().equalsIgnoreCase(passenger.getPassenger().getPassengerId())) {
                                    notInResult = false;
                                    break;
                                }
                            }
                            if (notInResult) {
                                passenger.isStudentToAdult = false;
                                passenger.type = 3;
                            }
                        }
                    }
                    // An unread child is re-inserted after the first non-student result entry with
                    // its id. For example, selected [A, A-child] and result [A, B] become [A,
                    // A-child, B]. A child whose adult wasn't returned is dropped.
                    if (passenger.type == 1 && !passenger.isReadChild()) {
                        for (int j = 0; j < resultArray.size(); j++) {
                            MostUserBean selectedPassenger = resultArray.get(j);
                            if (selectedPassenger.getPassenger().getPassengerId().equalsIgnoreCase(passenger.getPassenger().getPassengerId())&&selectedPassenger.type != 3) {
                                passenger.setPassenger(selectedPassenger.getPassenger());
                                passenger.selectedCert = selectedPassenger.selectedCert;
                                resultArray.add(j + 1, passenger);
                                break;
                            }
                        }
                    }
                }
                // currentPassengers is measured after the deletions above. An empty result leaves
                // the selection as it is after deletions, and the old list object is emptied
                // before replacement, so anyone holding that earlier reference sees an empty list.
                int newPassengers = 0;
                if (selectedPassengers != null) {
                    currentPassengers = selectedPassengers.size();
                    if (resultArray.size() > 0) {
                        selectedPassengers.clear();
                        selectedPassengers = resultArray;
                    }
                }
                newPassengers = (resultArray != null && resultArray.size() > 0) ? resultArray.size() : selectedPassengers.size();

                // Forwards the list page's group-ticket choice to the host.
                if (groupSelectListener != null && data.getExtras().containsKey("isToGroup")) {
                    boolean isToGroup = (Boolean) data.getExtras().get("isToGroup");
                    groupSelectListener.onGroupSelect(isToGroup);
                }
                // Student delivery checks run before rows are rebuilt, and the count is reported
                // after the rows are drawn.
                onSetPassengersListener.checkStudent4Post(true);
                refreshPassengerViews(true);

                if (countChangedListener != null) {
                    countChangedListener.onCountsChanged(currentPassengers, newPassengers);
                }
                //缓存成人乘客
                cacheAdultPassengers(null);
                // The proxy-purchase flag from the list page goes to whichever of the two order
                // fragments hosts this control.
                if(data.getExtras().containsKey("isNeedToDaiGou")){
                    if(fragment instanceof TrainCreateOrderFragment){
                        ((TrainCreateOrderFragment) fragment).setNeedToDaiGou(data.getExtras().getBoolean("isNeedToDaiGou"));
                    }else if(fragment instanceof TrainTransitCreateOrderFragment){
                        ((TrainTransitCreateOrderFragment) fragment).setNeedToDaiGou(data.getExtras().getBoolean("isNeedToDaiGou"));
                    }
                }
            } catch (Exception e) {
                TLog.w(logTag, "add passenger error");
            }
        }
    }

    /**
     * Inserts a type-1 copy right after the first non-child entry with the parent's id, and
     * increments hasChildCount on the object passed in. If no entry matches, nothing is added and
     * no count is reported, but the rows are still rebuilt.
     */
    private void addChildForParent(MostUserBean parent) {
        int oldCount = selectedPassengers.size();
        for (int i = 0; i < selectedPassengers.size(); i++) {
            MostUserBean comparedParent = selectedPassengers.get(i);
            //儿童票不能作为父乘客
            if (comparedParent.type == 1) {
                continue;
            }
            if (comparedParent.getPassenger().getPassengerId().equalsIgnoreCase(parent.getPassenger().getPassengerId())) {
                MostUserBean child = MostUserBean.copy(parent);
                child.getPassenger().setHasInsure(1);
                child.type = 1;
                selectedPassengers.add(i + 1, child);
                parent.hasChildCount++;
                break;
            }
        }
        int newCount = selectedPassengers.size();
        if (countChangedListener != null && oldCount != newCount) {
            countChangedListener.onCountsChanged(oldCount, newCount);
        }

        refreshPassengerViews(true);
    }

    /**
     * Removes type-1 entries whose id matches freshParent: only the first one, or all of them when
     * removeAllChild is set. For example, removing all from [A, Ac, Ac, B] deletes index 1 twice,
     * because i steps back to re-check the shifted element.
     */
    private void removeChildPassenger(MostUserBean freshParent, boolean removeAllChild) {
        int oldCount = selectedPassengers.size();
        for (int i = 0; i < selectedPassengers.size(); i++) {
            MostUserBean p = selectedPassengers.get(i);
            if (p.type == 1) {
                if (p.getPassenger().getPassengerId().equalsIgnoreCase(freshParent.getPassenger().getPassengerId())) {
                    selectedPassengers.remove(i);
                    if (!removeAllChild) {
                        break;
                    } else {
                        i--;
                    }
                }
            }
        }

        int newCount = selectedPassengers.size();
        if (countChangedListener != null && oldCount != newCount) {
            countChangedListener.onCountsChanged(oldCount, newCount);
        }

        refreshPassengerViews(false);
    }

    /**
     * Deleting an adult removes its row and then every child sharing its id. Deleting a child
     * removes just one copy. Students and type 5 lose only their own row. The activity must
     * contain root_scrollview, which is nudged by one pixel. The adult cache is rewritten
     * afterwards.
     */
    private void onDeletePassenger(MostUserBean passenger, LinearLayout container, View cell) {
  	  if(transitMode == 1){
			 TripUserTrack.getInstance().uploadClickProps(cell,TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_DeletePsgs.getName(), null,TrainSpmTransitCreateOrder.Page_Train_TransOrderFill_Button_DeletePsgs.getSpm());
        }else{

        TripUserTrack.getInstance().uploadClickProps(cell,"DeletePsgs",null,"181.7406759.1998410410.9510");
        }
        if (passenger.type == 0) { //成人
            removePassengerCell(passenger, container, cell);
            removeChildPassenger(passenger, true);
        }
        if (passenger.type==5) {
        	removePassengerCell(passenger, container, cell);
		}
        if (passenger.type == 1) {
            removeChildPassenger(passenger, false);
        }
        if(passenger.type == 3){//学生票
        	removePassengerCell(passenger, container, cell);
        }
        ObservableScrollView rootScrollView = (ObservableScrollView) activity.findViewById(R.id.root_scrollview);
        rootScrollView.smoothScrollBy(0, 1);
        cacheAdultPassengers(null);

    }

    /**
     * 缓存成人
     */
    public void cacheAdultPassengers(List<TrainCertVerificateDataNet.Passengers> passengers){
        List<MostUserBean> cachePassengers = new ArrayList<MostUserBean>();
        for (int i = 0; i < getSelectedPassengers().size(); i++) {
            MostUserBean passenger = getSelectedPassengers().get(i);
            cachePassengers.add(passenger);
        }
        // 去除证件号在传入列表中的成人乘客
        if(passengers != null){
            for (TrainCertVerificateDataNet.Passengers p : passengers) {
                for (Iterator<MostUserBean> iter = cachePassengers.iterator(); iter.hasNext();) {
                    MostUserBean selectedPassenger = iter.next();
                    if(selectedPassenger.getPassenger().getCertList().get(0)
                            .getCertNumber().equals(p.certNumber) && selectedPassenger.type==0) {
                        iter.remove();
                        break;
                    }
                }
            }
        }
        //移除儿童票、学生票以及类型为5的乘客
        for (Iterator<MostUserBean> iter = cachePassengers.iterator(); iter.hasNext();) {
            MostUserBean selectedPassenger = iter.next();
            if (selectedPassenger.type == 1||selectedPassenger.type == 3||selectedPassenger.type == 5) {
                iter.remove();
            }
        }
        //只缓存非学生转成人的成人乘客
        List<MostUserBean> TempSelectedPassenger=new ArrayList<MostUserBean>();
        for (MostUserBean mostuserbean:cachePassengers){
            if (mostuserbean.type==0&&!mostuserbean.isStudentToAdult){
                TempSelectedPassenger.add(mostuserbean);
            }
        }
        if(TempSelectedPassenger.size()<=5){
            // Circular reference detection is turned off so objects reached more than once are
            // written in full instead of as fastjson $ref markers, which keeps each cached adult
            // readable by itself.
            PassengerUtil.saveCachedPassengers(JSON.toJSONString(TempSelectedPassenger, SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    /**
     * Called after the selection changes, with the size before and after. The restore path can
     * report equal numbers.
     */
    public interface OnPassengergCntChangedListener {
        void onCountsChanged(int oldCount, int newCount);
    }

    /**
     * Gets true from the group-ticket dialog's confirm button, or the isToGroup value returned by
     * the list page.
     */
    public static interface OnGroupSelectListener {
        public void onGroupSelect(boolean isGroup);
    }

    /**
     * setPassengers gets the live list on every rebuild. removePassenger gets null at the start of
     * each rebuild and the removed bean when a row is deleted.
     */
    public static interface OnSetPassengersListener {
        public void setPassengers(ArrayList<MostUserBean> diaplay);

        public void removePassenger(MostUserBean passenger);
        public void showChildTipsMask();
        public void showStudentTipsMask();
        public void checkStudentValidate();
        public void checkStudent4Post(boolean isSetDelivery);
    }

    public void setTourGroupInfo(TrainBookableAgent.TourGroupInfo tourGroupInfo) {
        this.tourGroupInfo = tourGroupInfo;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void onTicketTypeChanged(String ticketType) {
    }

    public void setFrom12306(boolean from12306) {
        this.from12306 = from12306;
    }

    public void setStudentTime(String studentTime) {this.studentTime = studentTime;}

    /**
     * Sent with each merged-passenger request and passed to the list page.
     */
    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Stored for the add-child limit check and passed to the list page as "emilyType".
     */
    public void setEmilyType(int emilyType) {
        this.emilyType = emilyType;
    }

    /**
     * 清空距上次清空时到此刻
     * 以及包括此刻的所有选中乘机人，但只执行一次
     */
    public void clearPassengersOnce() {
        // Only the manager's full list is cleared here. selectedPassengers and the drawn rows stay
        // as they are.
        if (!passengersCleared) {
            OrderSelectPassengerManager.getInstance().clearAllPassenger();
            passengersCleared = true;
        }
    }

    /**
     * 忽略passengersCleared标志，清空乘机人
     */
    public void clearAllPassengers() {
        // Clears both the manager's list and the selection, marks clearing as done so
        // clearPassengersOnce becomes a no-op, and redraws into the empty state.
        OrderSelectPassengerManager.getInstance().clearAllPassenger();
        if (selectedPassengers != null) {
            selectedPassengers.clear();
        }
        passengersCleared = true;
        refreshPassengerViews(false);
    }
}
