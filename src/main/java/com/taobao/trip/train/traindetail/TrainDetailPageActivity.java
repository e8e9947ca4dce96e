/*
 * Runs the train detail screen. It binds the page layout to TrainDetailPageActivityViewModel,
 * hands that model the launch arguments, starts its data request, and then reacts to the model's
 * LiveData and to named events from its event center. Error codes switch between the no-result
 * view, the network-error view and the pull-to-refresh content. A recommend-order list rebuilds
 * the footer cards, and seat-button events branch by action type into booking, grab, reschedule,
 * URL or toast handling. The booking, grab and reschedule paths copy fields of the model's detail
 * response into Bundles and open other pages through NavHelper. Scroll changes drive a bottom-bar
 * slide animation and a one-shot popup tip, which share the animating, bottomBarVisible and
 * popupTipsPending fields.
 */
package com.taobao.trip.train.traindetail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.AtlasDataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.refreshview.FeatureCircleRefreshHeader;
import com.taobao.trip.commonui.refreshview.RefreshViewLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.fliggyaac.aac.RunnableWithLifecycle;
import com.taobao.trip.fliggyaac.activity.AacBaseActivity;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.databinding.TrainDetailPageActivityBinding;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainGrabRecommendListBean;
import com.taobao.trip.train.model.TrainHomeTabSettiingConfigBean;
import com.taobao.trip.train.model.TrainQiangBean;
import com.taobao.trip.train.model.TrainStationListBean;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.netrequest.TrainDetailQueryRescheduleNet;
import com.taobao.trip.train.spm.TrainSpmDetailPage;
import com.taobao.trip.train.traindetail.BodyCard.SeatViewModel;
import com.taobao.trip.train.traindetail.CrossStationSuggest.CrossStationSuggestView;
import com.taobao.trip.train.traindetail.RecommentCard.RecommentCardView;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.traindetail.utils.UtConfig;
import com.taobao.trip.train.ui.adapter.TrainTimeTableAdapter;
import com.taobao.trip.train.utils.AnimUtils;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.utils.Preferences;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the initView and observeViewModel hooks of AacBaseActivity. observeViewModel dereferences
 * binding and the views looked up in initView, so initView must have run before it.
 */
public class TrainDetailPageActivity extends AacBaseActivity {

    /**
     * Assigned in initNavBar. observeViewModel calls initNavBar before it registers the title
     * observer that writes to this bar.
     */
    private NavgationbarView navigationBar;
    /**
     * Looked up inside the included no-result view. Its text is replaced only when
     * viewModel.errorMsg is non-empty, so the layout's own text stays otherwise.
     */
    private TextView noResultText;
    /**
     * Looked up inside the included network-error view and updated under the same non-empty
     * errorMsg rule as noResultText.
     */
    private TextView errorHintText;
    private TrainDetailPageActivityBinding binding;
    /**
     * Stays null until observeViewModel runs, which is why refreshData and trackBindClick check it
     * before use.
     */
    private TrainDetailPageActivityViewModel viewModel;
    /**
     * Created together with timeTableView in getTimeTableView. showStationTable calls
     * getTimeTableView before updateStations, so the adapter exists by the time stations are
     * pushed into it.
     */
    private TrainTimeTableAdapter timeTableAdapter;

    /**
     * Inflated once on first use and reused for every later time-table display, so the list and
     * its click handlers are set up only once.
     */
    private View timeTableView;


    /**
     * Assigned in onCreate after the super call. It is read by the bottom-bar click handler, the
     * SEAT_BTN observer and onResume.
     */
    private LoginManager loginManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager = LoginManager.getInstance();
        // Starts exposure tracking for this activity. The UT_EXP observer registered in
        // observeViewModel later attaches exposure tags to individual views through
        // setExposureTag.
        UTTeamWork.getInstance().startExpoTrack(this);
    }

    @Override
    protected void initView() {
        // Every later view lookup in this class goes through this binding, so it must be set
        // before any listener below is attached.
        binding = AtlasDataBindingUtil.setContentView(this, R.layout.train_detail_page_activity);
        // The two hint TextViews are searched for inside their included views, not in the whole
        // page, because the IDs belong to the included layouts.
        noResultText = binding.noResultView.findViewById(R.id.trip_no_result_text);
        errorHintText = binding.netErrorView.findViewById(R.id.trip_tv_error_hint);

        // The network-error retry button, the no-result button and pull-to-refresh all end in
        // refreshData, which asks the view model to request the data again.
        binding.netErrorView.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        binding.noResultView.findViewById(R.id.trip_no_result_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // The pull-down spinner is not stopped here. The REQUEST_DONE event observer calls
        // onPullDownRefreshComplete once the view model reports that the request finished.
        binding.refreshViewLayout.setPullDownRefreshListener(new RefreshViewLayout.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                refreshData();
            }
        }, new FeatureCircleRefreshHeader(this));
        binding.refreshViewLayout.setContentView(binding.contentContainer);

        // Tapping the dimmed overlay closes the seat picker. It hides
        // train_detail_select_seat_popup at once, then animates out both onlineSelectSeatPopup and
        // the overlay itself.
        binding.seatPopupAlphaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.getRoot().findViewById(R.id.train_detail_select_seat_popup).setVisibility(View.GONE);
                AnimUtils.hideWithAnimation(v.getContext(), binding.onlineSelectSeatPopup, binding.seatPopupAlphaView);
            }
        });
        // A logged-in user goes on to the buy flow. Otherwise a not-bound click is tracked and
        // login starts, and the buy flow does not resume by itself afterwards.
        binding.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginManager.hasLogin()) {
                    onBuyTicketClick();
                } else {
                    trackBindClick(false);
                    loginManager.login(true);
                }
            }
        });

        // The refresh layout's content view is kept as a View for the scroll listener. It is cast
        // to RefreshViewLayout.IRefreshView wherever it must scroll programmatically.
        final View contentView = (View) binding.refreshViewLayout.getContentView();
        contentView.setVerticalScrollBarEnabled(false);

        // OnScrollChangeListener exists only from API 23. On older devices the bottom bar never
        // animates on scroll, and the popup tip changes only through the SHOW_POPUP_TIPS event.
        if (Build.VERSION.SDK_INT >= 23) {
            contentView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A negative delta means the content moved back up. For example, scrollY going
                    // from 300 to 280 gives -20 and shows the bar, while 280 to 300 gives +20 and
                    // hides it. A delta of zero takes the hide path.
                    animateBottomBar(scrollY - oldScrollY);
                    updatePopupTips(scrollY);
                }
            });
        }

        // Clicking the tip uploads a click whose SPM is base.moreRecommend_notice.notice, scrolls
        // the content to the bottom with animation and hides the tip.
        binding.popupTipsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtConfig config = new UtConfig();
                config.view = binding.popupTipsContainer;
                config.spmC = "moreRecommend_notice";
                config.spmD = "notice";
                config.ctlName = "moreRecommend";

                // The SPM is built as getSpmBase() + "." + spmC + "." + spmD. With no launch
                // arguments this gives "181.12585989.moreRecommend_notice.notice".
                TripUserTrack.getInstance().uploadClickProps(config.view, config.ctlName, config.getMerPageArg(viewModel.pageUtParams), getSpmBase() + "." + config.spmC + "." + config.spmD);

                ((RefreshViewLayout.IRefreshView)contentView).scrollToBottom(true);
                viewModel.showPopupTips.set(false);
            }
        });
    }

    /**
     * One-shot latch. updatePopupTips shows the tip only while this is true and then clears it, so
     * the tip appears at most once until the SHOW_POPUP_TIPS_SWITCH event sets it back to true.
     */
    boolean popupTipsPending = true;

    /**
     * Runs on every scroll change and on each SHOW_POPUP_TIPS event. If any of the three recommend
     * modules is shown, it posts two exposure configs and then checks whether seatPopupContainer
     * still starts below the visible area. If none is shown, the tip is hidden.
     */
    private void updatePopupTips(long scrollY) {
        if(viewModel.crossCardViewModel.showModule.get()
                || viewModel.crossStationSuggestViewModel.showModule.get()
                || viewModel.transitCardViewModel.showModule.get()) {
            UtConfig config = new UtConfig();
            config.view = binding.seatPopupContainer;
            config.spmC = "moreRecommendCard";
            config.spmD = "0";
            config.ctlName = "moreRecommendCard";

            // The exposure configs are posted again on every call, so a single scroll gesture can
            // post many UT_EXP events.
            viewModel.getEventCenter().getEvent("UT_EXP").setValue(config);

            UtConfig config2 = new UtConfig();
            config2.view = binding.popupTipsContainer;
            config2.spmC = "moreRecommend_notice";
            config2.spmD = "notice";
            config2.ctlName = "moreRecommend";

            viewModel.getEventCenter().getEvent("UT_EXP").setValue(config2);

            // The bottom bar covers 50dp of the content while it is visible, so that height is
            // taken off the visible area in the check below.
            int bottomHeight = 0;

            if(binding.bottomView.getVisibility() == View.VISIBLE) {
                bottomHeight = (int) Utils.dip2px(this, 50);
            }

            // A height of zero means the layout has not been measured yet. Returning here leaves
            // showPopupTips unchanged, but the exposure events above have already been posted.
            if(binding.refreshViewLayout.getHeight() == 0) {
                return;
            }

            // Example: layout height 1800, bottom bar 150px, container top 2400, scrollY 0. Since
            // 2400 > 1650, the container is below the fold and the tip shows if the latch is still
            // set. At scrollY 800, 1600 ≤ 1650, so the tip hides. Because the latch is already
            // cleared, scrolling back up does not bring the tip back.
            if(binding.seatPopupContainer.getTop() - scrollY > binding.refreshViewLayout.getHeight() - bottomHeight) {
                if(popupTipsPending) {
                    viewModel.showPopupTips.set(true);
                    popupTipsPending = false;
                }
            } else {
                viewModel.showPopupTips.set(false);
            }
        } else {
            viewModel.showPopupTips.set(false);
        }
    }

    /**
     * Reached only when logged in. It opens the management page when buyer data exists and the
     * login page otherwise, and trackBindClick records which case applied.
     */
    private void onBuyTicketClick(){
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Chout");
        if(Train12306Model.get12306BuyerData() != null) {
            trackBindClick(true);
            open12306ManagementPage();
        } else {
            trackBindClick(false);
            open12306LoginPage();
        }
    }

    /**
     * Opens the 12306 management page with no arguments after tracking the click.
     */
    private void open12306ManagementPage() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "12306Mage");
        NavHelper.openPage(this,  MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.openPageName, null, NavHelper.Anim.city_guide);
    }

    /**
     * Opens the 12306 login page with no arguments after tracking the click. Returning from it
     * triggers onResume, which re-requests buyer data while logged in.
     */
    private void open12306LoginPage() {
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "12306Login");

        NavHelper.openPage(this,  MetaInfo.Page.PAGE_TRAIN_12306_LOGIN.openPageName, null, NavHelper.Anim.city_guide);
    }

    /**
     * Uploads the bind click only when the detail response, its base info and mUData are all
     * present. Otherwise nothing is tracked, so pages opened without mUData never record it.
     */
    private void trackBindClick(boolean isBind){
        if(viewModel != null){
            if (viewModel.trainDetailNetResponse != null && viewModel.trainDetailNetResponse.data != null && viewModel.trainDetailNetResponse.data.getBaseInfoModule() != null
                    && viewModel.getmUData() != null) {
                Map<String, String> argMap = new HashMap<>();
                argMap.put("depStation", viewModel.trainDetailNetResponse.data.getBaseInfoModule().departStation);
                argMap.put("arrStation", viewModel.trainDetailNetResponse.data.getBaseInfoModule().arriveStation);
                argMap.put("depDate", viewModel.trainDetailNetResponse.data.getBaseInfoModule().departDate);
                argMap.put("crossType", viewModel.getmUData().getCrossType());
                argMap.put("trainNo", viewModel.trainDetailNetResponse.data.getBaseInfoModule().trainNo);
                // isBind is sent as the strings "YES" or "NO", not as a boolean.
                argMap.put("isBind", isBind ? "YES" : "NO");
                TripUserTrack.getInstance().uploadClickProps(binding.bottomView, "crosssite_detail_12306_clikc", argMap,
                        "181.12027910.crosssiteDetail.12306Login");
            }
        }
    }

    /**
     * Shared by every retry path. The null guard matters because the listeners set in initView can
     * fire before observeViewModel creates the view model.
     */
    private void refreshData() {
        if (viewModel != null) {
            viewModel.requestData();
        }
    }

    @Override
    protected void observeViewModel() {
        // viewModelFactory comes from the base class. Going through ViewModelProviders returns the
        // same model instance for this activity across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TrainDetailPageActivityViewModel.class);

        // The steps run in this order: nav bar, arguments, page properties, binding, request, then
        // observers. The title observer needs navigationBar, so initNavBar must come first.
        initNavBar();
        viewModel.setArguments(getArguments());
        TripUserTrack.getInstance().trackUpdatePageProperties(this, viewModel.pageUtParams);

        binding.setViewModel(viewModel);
        // The request starts before the observers below are registered. The code relies on the
        // view model's holders handing their current values to observers that attach later.
        viewModel.requestData();
        // "no_result" and "net_error" each show their own full-page view and hide the content. Any
        // other value, null included, hides both error views and shows the content.
        viewModel.errorCode.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorCode) {
                if ("no_result".equals(errorCode)) {
                    binding.noResultView.setVisibility(View.VISIBLE);
                    binding.netErrorView.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(viewModel.errorMsg)){
                        noResultText.setText(viewModel.errorMsg);
                    }

                    binding.refreshViewLayout.setVisibility(View.GONE);
                } else if ("net_error".equals(errorCode)) {
                    binding.noResultView.setVisibility(View.GONE);
                    binding.netErrorView.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(viewModel.errorMsg)){
                        errorHintText.setText(viewModel.errorMsg);
                    }
                    binding.refreshViewLayout.setVisibility(View.GONE);
                } else {
                    binding.noResultView.setVisibility(View.GONE);
                    binding.netErrorView.setVisibility(View.GONE);
                    binding.refreshViewLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Registered on the view model's lifecycle rather than the activity. The footer is cleared
        // and rebuilt on each change, with cards in list order. For example, ["TRAN","marketing"]
        // yields the transit card and then the marketing card. Matching ignores case, unknown
        // types are skipped, and a repeated type adds a second card bound to the same view model.
        viewModel.recommendOrder.observe(viewModel.getLifecycle(), new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(@Nullable ArrayList<String> recommendOrder) {
                binding.footerLayout.removeAllViews();
                if(CollectionUtils.isNotEmpty(recommendOrder)) {
                    for(String type : recommendOrder) {
                        if("MARKETING".equalsIgnoreCase(type)) {
                            RecommentCardView recommentCardView = new RecommentCardView(TrainDetailPageActivity.this);
                            recommentCardView.setViewModel(viewModel.crossCardViewModel);

                            binding.footerLayout.addView(recommentCardView);
                        } else if("CROSS".equalsIgnoreCase(type)) {
                            CrossStationSuggestView crossStationSuggestView = new CrossStationSuggestView(TrainDetailPageActivity.this);
                            crossStationSuggestView.setViewModel(viewModel.crossStationSuggestViewModel);

                            binding.footerLayout.addView(crossStationSuggestView);

                        } else if("TRAN".equalsIgnoreCase(type)) {
                            // MARKETING and TRAN both use RecommentCardView and differ only in the
                            // view model bound to it.
                            RecommentCardView recommentCardView = new RecommentCardView(TrainDetailPageActivity.this);
                            recommentCardView.setViewModel(viewModel.transitCardViewModel);

                            binding.footerLayout.addView(recommentCardView);
                        }
                    }
                }
            }
        });
        viewModel.title.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String title) {
                navigationBar.setTitle(title);
            }
        });
        // The only place the pull-down spinner is stopped. If REQUEST_DONE never fires, the
        // refresh header stays showing.
        viewModel.getEventCenter().getEvent("REQUEST_DONE").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                binding.refreshViewLayout.onPullDownRefreshComplete();
            }
        });
        // A TrainStationListBean payload is shown directly. Without one, the cached
        // trainStationListBean is used, and if that is null too, the table is requested from the
        // view model.
        viewModel.getEventCenter().getEvent("SHOW_STATION_TABLE").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if(o instanceof TrainStationListBean && o != null) {
                    showStationTable((TrainStationListBean) o);
                } else if(viewModel.trainStationListBean != null) {
                    showStationTable(viewModel.trainStationListBean);
                } else {
                    viewModel.requestStationTable(true);
                }
            }
        });
        // A user who is not logged in is sent to login and the seat action is dropped. A null
        // actionDefine does nothing. Types are tested in this order: 1, 0 or 2, 8, 6. For any
        // other type a non-empty seatTarget wins over a toast.
        viewModel.getEventCenter().getEvent("SEAT_BTN").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if(o instanceof SeatViewModel) {
                    if(loginManager.hasLogin()) {
                        TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule = ((SeatViewModel) o).getSeatModule();
                        TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine actionDefine = ((SeatViewModel) o).actionDefine;
                        if(actionDefine != null) {
                            //下单
                            if (1 == actionDefine.type) {
                                confirmBooking(seatModule, viewModel.getEmilyType());
                            }
                            //抢票
                            else if (actionDefine.type == 0 || 2 == actionDefine.type) {
                                showGrabDialog(seatModule, viewModel.getEmilyType());
                            } else if (8 == actionDefine.type) {
                                openRescheduleApply(seatModule);
                            } else if (6 == actionDefine.type) {
                                viewModel.getEventCenter().openPage(OpenPageManager.fromUrl(actionDefine.target));
                            } else if (!TextUtils.isEmpty(seatModule.seatTarget)) {
                                viewModel.getEventCenter().openPage(OpenPageManager.fromUrl(seatModule.seatTarget));
                            } else if (!TextUtils.isEmpty(actionDefine.toast)) {
                                String toastText = ((SeatViewModel) o).actionDefine == null ? "" : ((SeatViewModel) o).actionDefine.toast;
                                // The "{{}}" placeholder in the toast is replaced by the seat
                                // name. For example, a toast of "{{}} sold out" on a seat named
                                // "A" becomes "A sold out".
                                toastText = toastText.replace("{{}}", seatModule.seatName);
                                viewModel.getEventCenter().showToast(toastText);
                            } else if (9 == actionDefine.type) {
                                String toastText = ((SeatViewModel) o).actionDefine == null ? "" : ((SeatViewModel) o).actionDefine.toast;
                                if (!TextUtils.isEmpty(toastText)) {
                                    toastText = toastText.replace("{{}}", seatModule.seatName);
                                    viewModel.getEventCenter().showToast(toastText);
                                }
                            }
                        }
                    } else {
                        loginManager.login(true);
                    }
                }
            }
        });
        // The payload is compared by identity with the two card view models. Any other object is
        // ignored.
        viewModel.getEventCenter().getEvent("OPEN_TRANSIT_PAGE").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if(o == viewModel.transitCardViewModel) {
                    openTransitList();
                } else if(o == viewModel.crossCardViewModel) {
                    openCrossCardPage();
                }
            }
        });
        viewModel.getEventCenter().getEvent("OPEN_ONLINE_SELECT_SEAT").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showSeatSelectPopup();
            }
        });
        // Without a seatTarget the seat is booked natively. With one, emilyType is spliced into
        // the encoded URL just before "%22otaItemId%22". For example, emilyType 2 turns
        // "%7B%22otaItemId%22" into "%7B%22emilyType%22%3A2%2C%22otaItemId%22". A URL without that
        // token is left unchanged.
        viewModel.getEventCenter().getEvent("SELECT_SEAT").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                if(o instanceof TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule) {
                    TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seat = (TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule) o;
                    if (TextUtils.isEmpty(seat.seatTarget)) {
                        bookTicket(seat, viewModel.trainDetailNetResponse.data.getSeatSelBanner().emilyType);
                    } else {
                        try {
                            String url = seat.seatTarget;
                            String orignialStr = URLEncoder.encode("\"emilyType\":" + viewModel.trainDetailNetResponse.data.getSeatSelBanner().emilyType + ",");
                            url = TextUtils.replace(url, new String[]{"%22otaItemId%22"},new String[]{orignialStr+"%22otaItemId%22"}).toString();
                            viewModel.getEventCenter().openPage(OpenPageManager.fromUrl(url));
                        } catch (Exception e) {
                            bookTicket(seat, viewModel.trainDetailNetResponse.data.getSeatSelBanner().emilyType);
                        }
                    }
                    // The seat popup closes in every branch, whether the page opened or the
                    // fallback ran.
                    AnimUtils.hideWithAnimation(TrainDetailPageActivity.this, binding.onlineSelectSeatPopup, binding.seatPopupAlphaView);
                }
            }
        });
        viewModel.getEventCenter().getEvent("SHOW_POPUP_TIPS").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Evaluated as if the content were scrolled to the top, which also covers devices
                // below API 23 where no scroll listener exists.
                updatePopupTips(0);
            }
        });
        viewModel.getEventCenter().getEvent("SHOW_POPUP_TIPS_SWITCH").observe(viewModel.getLifecycle(), new Observer() {


            @Override
            public void onChanged(@Nullable Object o) {
                ((RefreshViewLayout.IRefreshView)(View) binding.refreshViewLayout.getContentView()).scrollToTop(false);
                popupTipsPending = true;
            }
        });
        viewModel.getEventCenter().getEvent("UT_CLICK").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Only UtConfig payloads are uploaded. The SPM follows the same base.spmC.spmD
                // pattern as the tip click.
                if(o instanceof UtConfig) {
                    UtConfig config = (UtConfig) o;
                    TripUserTrack.getInstance().uploadClickProps(config.view, config.ctlName, config.getMerPageArg(viewModel.pageUtParams), getSpmBase() + "." + config.spmC + "." + config.spmD);
                }
            }
        });
        viewModel.getEventCenter().getEvent("UT_EXP").observe(viewModel.getLifecycle(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Exposure tags are attached to config.view. The tag arguments merge pageUtParams
                // with the current SPM base.
                if(o instanceof UtConfig) {
                    UtConfig config = (UtConfig) o;
                    UTAnalytics.getInstance().getDefaultTracker().setExposureTag(config.view, config.ctlName,
                            config.getViewId(), config.getMerPageArgForExp(viewModel.pageUtParams, getSpmBase()));
                }
            }
        });

        // When emilyType is positive the bottom bar starts INVISIBLE, which keeps its layout
        // space. animateBottomBar returns early in the same case, so the bar stays hidden.
        if(viewModel.getEmilyType() > 0) {
            binding.bottomView.setVisibility(View.INVISIBLE);
        } 
    }

    /**
     * Tracks the schedule click, then fills the mask 50 ms later through a Handler created on the
     * calling thread. RunnableWithLifecycle ties the delayed work to the view model's lifecycle.
     * getTimeTableView runs before updateStations so the adapter exists, and the loading indicator
     * is turned off at the end.
     */
    private void showStationTable(final TrainStationListBean stationListBean ) {
        TripUserTrack.getInstance().uploadClickProps(null, "trip_\u00a0schedule", viewModel.pageUtParams, getSpmBase() + ".trip.schedule");
        new Handler().postDelayed(new RunnableWithLifecycle(viewModel.getLifecycle()) {
            @Override
            protected void runWithLifecycle() {
                binding.maskInfoControl.setTitle("列车时刻表");
                binding.maskInfoControl.setContent(getTimeTableView());
                binding.maskInfoControl.showMaskInfo(true);
                timeTableAdapter.updateStations(stationListBean );
                binding.getViewModel().getEventCenter().showLoading(false);
            }
        }, 50);
    }

    /**
     * True from an animation's start to its end. While it is set, scroll events cannot start a
     * second, overlapping animation.
     */
    boolean animating = false;

    /**
     * Changes only when an animation ends. Together with animating, it keeps a show from running
     * while the bar is already shown, and a hide while it is already hidden.
     */
    boolean bottomBarVisible = true;

    /**
     * The show path makes the bar visible at animation start and removes ALIGN_PARENT_BOTTOM from
     * the tip. The hide path makes the bar invisible at animation end and adds that rule back.
     * removeRule exists only from API 17, so below that the rule added on hide stays.
     */
    private void animateBottomBar(int deltaY) {
        if(viewModel.getEmilyType() > 0) {
            return;
        }

        if(deltaY < 0) {
        // show
            if(!animating && !bottomBarVisible) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.train_push_up_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                        binding.bottomView.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.popupTipsContainer.getLayoutParams();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            binding.popupTipsContainer.setLayoutParams(layoutParams);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        bottomBarVisible = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                binding.bottomView.startAnimation(animation);
            }
        } else {
        // hide
            if(!animating && bottomBarVisible) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.train_push_down_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        bottomBarVisible = false;
                        binding.bottomView.setVisibility(View.INVISIBLE);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.popupTipsContainer.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        binding.popupTipsContainer.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                binding.bottomView.startAnimation(animation);
            }
        }
    }

    /**
     * Runs on every resume, including after returning from pages opened here. While logged in, it
     * asks the view model for buyer data again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(loginManager.hasLogin()){
            viewModel.request12306BuyerData();
        }
    }

    /**
     * Copies the passengers and original order from the view model, plus the first reschedule
     * price whose seatType matches the seat. If none matches, that key is left out. Special
     * orders, as judged by OrderUtil, open the Thomas apply page and all other orders open the
     * ticket apply page.
     */
    private void openRescheduleApply(TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("train_reschedule_selected_passengers", viewModel.mSelectedPassengers);
        bundle.putSerializable("history_train_order_detail", viewModel.mDetail);

        List<TrainDetailQueryRescheduleNet.RescheduleSeatPrice> rescheduleSeatPrices = viewModel.trainDetailNetResponse.data.getRescheduleSeatPriceList();
        for (TrainDetailQueryRescheduleNet.RescheduleSeatPrice seatPrice : rescheduleSeatPrices) {
            if (seatPrice.seatType == seatModule.seatType) {
                bundle.putSerializable("price_info_reschedule", seatPrice);
                break;
            }
        }
        bundle.putSerializable("price_info",seatModule);
        // The seat type is passed twice: as a string under new_seat_type and as an int under
        // seatType.
        bundle.putString("new_seat_type" , seatModule.seatType +"");
        bundle.putSerializable("new_train_info", viewModel.trainDetailNetResponse.data.getBaseInfoModule());
        bundle.putInt("seatType", seatModule.seatType);
        bundle.putBoolean("sleeperSeat", seatModule.sleeperSeat);
        bundle.putString("seatName", seatModule.seatName);
        bundle.putString("source_type", viewModel.sourceType);
        if (OrderUtil.isSpecialOrder(viewModel.mDetail)) {
            NavHelper.openPage(this,
                    MetaInfo.Page.PAGE_TRAIN_RESCHEDULE_THOMAS_APPLY_PAGE.openPageName,
                    bundle, NavHelper.Anim.city_guide);
        } else {
            NavHelper.openPage(this,
                    MetaInfo.Page.PAGE_TRAIN_RESCHEDULE_TICKET_APPLY.openPageName,
                    bundle, NavHelper.Anim.city_guide);
        }
    }

    /**
     * Opens the picker with its dimmed overlay. The overlay click handler and the SELECT_SEAT
     * observer close it again.
     */
    private void showSeatSelectPopup() {
        AnimUtils.showWithAnimation(this, binding.onlineSelectSeatPopup, binding.seatPopupAlphaView);
    }

    /**
     * Does nothing when the cross card has no href.
     */
    private void openCrossCardPage() {
        if(viewModel.crossCardViewModel != null && !TextUtils.isEmpty(viewModel.crossCardViewModel.href)) {
            NavHelper.gotoPage(this, viewModel.crossCardViewModel.href, null, NavHelper.Anim.city_guide);
        }
    }

    /**
     * Opens the transit list with the departure station, arrival station and date. It does nothing
     * unless the detail response and its base info are present.
     */
    private void openTransitList() {
        if(viewModel != null &&
                viewModel.trainDetailNetResponse != null &&
                viewModel.trainDetailNetResponse.data != null &&
                viewModel.trainDetailNetResponse.data.getBaseInfoModule() != null) {
            TripUserTrack.getInstance().uploadClickProps(null, TrainSpmDetailPage.ZZENTER_CLICK.getName(), null, TrainSpmDetailPage.ZZENTER_CLICK.getSpm());
            Bundle bundle = new Bundle();
            bundle.putString("to", viewModel.trainDetailNetResponse.data.getBaseInfoModule().arriveStation);
            bundle.putString("from", viewModel.trainDetailNetResponse.data.getBaseInfoModule().departStation);
            bundle.putString("date", viewModel.trainDetailNetResponse.data.getBaseInfoModule().departDate);
            NavHelper.openPage(this, "train_transit_list", bundle, NavHelper.Anim.city_guide);
        }
    }

    /**
     * Shared between fillBookInfo, which fills it, and bookTicket, which puts it into the
     * order-page Bundle.
     */
    private TrainBookableAgentNet.TrainBookInfoThomasRequest bookInfoRequest;
    /**
     * A busy train shows the busy-train alert first, even when the second condition also holds.
     * With a positive emilyType and stockType 1, a second alert appears. The second button of each
     * alert has no listener, so choosing it books nothing.
     */
    private void confirmBooking(final TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule, final int emilyType) {
        if (viewModel.headerCardViewModel.isBusyTrain()) {
            alert("", getString(R.string.train_cannot_change_refund_tips), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bookTicket(seatModule,emilyType);
                }
            }, "取消", null);
        } else if(emilyType > 0 && seatModule.stockType == 1) {
            alert("", "票量紧张将尽力为您选座，您也可更换其他车次或坐席", "继续下单", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bookTicket(seatModule, emilyType);
                }
            }, "更换坐席", null);
        }
        else {
            bookTicket(seatModule,emilyType);
        }
    }

    /**
     * Starts from the request held by headerCardViewModel. Ticket type becomes "1" when
     * Train12306Model is valid. need12306Total becomes 1 only when passStatus is not 1, it is not
     * late night, and the preference is on. For example, with no buyer data (-1) at 14:00 and the
     * preference on, it gives 1, while at 23:30 it gives 0.
     */
    private void fillBookInfo(TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule) {
        bookInfoRequest = viewModel.headerCardViewModel.getmTrainBookInfoThomasRequest();
        if (Train12306Model.isValid()) {
            bookInfoRequest.setTicketType("1");
        } else {
            bookInfoRequest.setTicketType("0");
        }
        if (seatModule != null) {
            bookInfoRequest.setSeatType("" + seatModule.seatType);
            bookInfoRequest.setPrice("" + seatModule.price);
        }
        int isUser12306Account = Train12306Model.get12306BuyerData() == null ? -1 : Train12306Model.get12306BuyerData().getPassStatus();
        if (isUser12306Account != 1 && !isLateNight() && Preferences.getInstance(this).isNeed12306Total()) {
            bookInfoRequest.setNeed12306Total(1);
        } else {
            bookInfoRequest.setNeed12306Total(0);
        }
    }

    /**
     * 是否为凌晨
     */
    private boolean isLateNight() {
        // Hours 23 and 0 through 6 count as late night, so 06:59 returns true and 07:00 returns
        // false.
        final Calendar c = Calendar.getInstance();
        final int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 23 || hourOfDay <= 6) {
            return true;
        }
        return false;

    }

    /**
     * A non-empty seatTarget opens that URL and skips everything else. Otherwise the request is
     * filled, the click is tracked and the order page receives the train, seat, account and
     * timetable data.
     */
    private void bookTicket(final TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seat,int emilyType) {
        if (!TextUtils.isEmpty(seat.seatTarget)) {
            viewModel.getEventCenter().openPage(OpenPageManager.fromUrl(seat.seatTarget));
        } else {
            fillBookInfo(seat);
            Bundle afterLoginArgument = new Bundle();
            afterLoginArgument.putBoolean("fromPost",false);
            TripUserTrack.getInstance().uploadClickProps(null,"BookOrder",null,"181.7406758.1998410393.9621");
            afterLoginArgument.putSerializable("bookinfo_request", bookInfoRequest);
            // Returns without navigating when the response is missing, but fillBookInfo and the
            // click upload above have already run.
            if (viewModel.trainDetailNetResponse == null) return;
            if (seat != null) {
                afterLoginArgument.putString("switch_book_app", viewModel.trainDetailNetResponse.data.switches.book.app);
                afterLoginArgument.putString("depStation", viewModel.trainDetailNetResponse.data.getBaseInfoModule().departStation);
                afterLoginArgument.putString("arrStation", viewModel.trainDetailNetResponse.data.getBaseInfoModule().arriveStation);
                afterLoginArgument.putString("trainNo", viewModel.trainDetailNetResponse.data.getBaseInfoModule().trainNo);
                afterLoginArgument.putInt("trainType", viewModel.trainDetailNetResponse.data.getBaseInfoModule().trainType);
                afterLoginArgument.putInt("seatType", seat.seatType);
                afterLoginArgument.putString("departTime", viewModel.trainDetailNetResponse.data.getBaseInfoModule().departDateTime);
                afterLoginArgument.putString("arriveTime", viewModel.trainDetailNetResponse.data.getBaseInfoModule().arriveDateTime);
                afterLoginArgument.putInt("ticketPrice", seat.price);
                afterLoginArgument.putInt("costTime", viewModel.trainDetailNetResponse.data.getBaseInfoModule().costTime);
                afterLoginArgument.putSerializable("seatInfo", seat);
                afterLoginArgument.putBoolean("from_12306", Train12306Model.isValid());
                if(viewModel.getmUData() != null){
                    afterLoginArgument.putString("uData", JSON.toJSONString(viewModel.getmUData()));
                }
                // The location cities are copied only when both are present. A single one is never
                // passed on.
                if (getArguments().getString("arr_location_city") != null && getArguments().getString("dep_location_city") != null) {
                    afterLoginArgument.putString("arr_location_city", getArguments().getString("arr_location_city"));
                    afterLoginArgument.putString("dep_location_city", getArguments().getString("dep_location_city"));
                }

                if (Train12306Model.get12306BuyerData() != null) {
                    afterLoginArgument.putString("account12306Name", Train12306Model.get12306BuyerData().getAccount12306Name());
                    afterLoginArgument.putString("account12306Password", Train12306Model.get12306BuyerData().getAccount12306Password());
                }

                if (viewModel.trainStationListBean != null) {
                    afterLoginArgument.putSerializable("train_time_table", viewModel.trainStationListBean);
                }

                if (Train12306Model.isValid()) {
                    afterLoginArgument.putString("ticket_type", "1");
                } else {
                    afterLoginArgument.putString("ticket_type", "0");
                }
                // A positive emilyType adds the emily type and turns on both post flags for the
                // order page.
                if(emilyType > 0) {
                    afterLoginArgument.putInt("emily_type",emilyType);
                    afterLoginArgument.putBoolean("is_show_post",true);
                    afterLoginArgument.putBoolean("is_enable_post",true);
                }

                NavHelper.openPage(this, MetaInfo.Page.PAGE_TRAIN_CREATE_ORDER.openPageName, afterLoginArgument, NavHelper.Anim.city_guide);

            }
        }
    }

    /**
     * A positive emilyType asks for confirmation before the grab page opens. The second button has
     * no listener and only closes the alert.
     */
    private void showGrabDialog(final TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seatModule, int emilyType) {

        if(emilyType > 0) {
            alert("", "暂无余票无法指定坐席，您可继续下单使用预约购票服务", "立即预约", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openGrabPage(seatModule);
                }
            }, "重新选择", null);
        } else {
            openGrabPage(seatModule);
        }
    }

    /**
     * Checked in order: past grab time shows a toast, missing base info does nothing, and a
     * seatTarget opens that URL. Otherwise a Bundle is built from header base info, with one
     * SeatTypesBean and one SeatPrice added per seat module in the same order.
     */
    private void openGrabPage(TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule seat) {
        if (viewModel.headerCardViewModel.overGrabTime()) {
            toast(viewModel.headerCardViewModel.getBaseInfoModule().trainNo + "已过可购票时间 请选择其它车次", Toast.LENGTH_SHORT);
        } else if (viewModel.headerCardViewModel.getBaseInfoModule() == null) {
            return;
        } else if (!TextUtils.isEmpty(seat.seatTarget)) {
            viewModel.getEventCenter().openPage(OpenPageManager.fromUrl(seat.seatTarget));
        } else {
            Bundle argumentBundle = new Bundle();
            argumentBundle.putString("depStation", viewModel.headerCardViewModel.getBaseInfoModule().departStation);
            argumentBundle.putString("arrStation", viewModel.headerCardViewModel.getBaseInfoModule().arriveStation);
            argumentBundle.putString("depDate", viewModel.headerCardViewModel.getBaseInfoModule().departDate);
            if (seat != null) {
                argumentBundle.putInt("seatType", seat.seatType);
            }
            // The buyer data is put into the Bundle even when it is null.
            argumentBundle.putSerializable("account12306", Train12306Model.get12306BuyerData());

            TrainQiangBean.TrainInfo trainInfo = new TrainQiangBean.TrainInfo();
            trainInfo.setArrNm(viewModel.headerCardViewModel.getBaseInfoModule().arriveStation);
            trainInfo.setDepNm(viewModel.headerCardViewModel.getBaseInfoModule().departStation);
            trainInfo.setArrtime(viewModel.headerCardViewModel.getBaseInfoModule().arriveDateTime);
            trainInfo.setDeptime(viewModel.headerCardViewModel.getBaseInfoModule().departDateTime);
            trainInfo.setCostint(viewModel.headerCardViewModel.getBaseInfoModule().costTime);
            trainInfo.setTrNo(viewModel.headerCardViewModel.getBaseInfoModule().trainNo);
            trainInfo.setPreSellDateStr(viewModel.headerCardViewModel.getBaseInfoModule().openTime);
            trainInfo.setDepTm(DateTool.extractTimeHourMinute(viewModel.headerCardViewModel.getBaseInfoModule().departTime));
            trainInfo.setArrTm(DateTool.extractTimeHourMinute(viewModel.headerCardViewModel.getBaseInfoModule().arriveTime));
            trainInfo.setCosTm(DateTool.formatDurationMinutes(viewModel.headerCardViewModel.getBaseInfoModule().costTime));
            trainInfo.setTrtype(viewModel.headerCardViewModel.getBaseInfoModule().trainType);

            List<TrainListItem.TrainsBean.SeatTypesBean> seats = new ArrayList<>();
            List<TrainGrabRecommendListBean.SeatPrice> seatPrices = new ArrayList<>();
            if (viewModel != null && viewModel.trainDetailNetResponse != null && viewModel.trainDetailNetResponse.data != null && viewModel.trainDetailNetResponse.data.getSeatsModules() != null) {
                if (viewModel.trainDetailNetResponse.data.getSeatsModules().size() > 0) {
                    for (TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule module : viewModel.trainDetailNetResponse.data.getSeatsModules()) {
                        TrainListItem.TrainsBean.SeatTypesBean seatTypesBean = new TrainListItem.TrainsBean.SeatTypesBean();
                        seatTypesBean.setSeatName(module.seatName);
                        seatTypesBean.setSeatType(module.seatType + "");
                        seats.add(seatTypesBean);

                        TrainGrabRecommendListBean.SeatPrice seatPrice = new TrainGrabRecommendListBean.SeatPrice();
                        seatPrice.setSeatPrice(String.valueOf(module.price));
                        seatPrice.setSeatType(String.valueOf(module.seatType));
                        seatPrices.add(seatPrice);
                    }
                }
            }
            trainInfo.setSeatPrice(seatPrices);
            trainInfo.setSeatTypes(seats);

            argumentBundle.putSerializable("trainInfo", trainInfo);

            // A missing or unparsable config leaves mConfig null, which selects the native grab
            // page below.
            TrainHomeTabSettiingConfigBean mConfig = null;
            try {
                mConfig = JSON.parseObject(CommonDefine.TRAIN_HOME_TAB_SETTING_CONFIG, TrainHomeTabSettiingConfigBean.class);
            } catch (Exception e) {
                // unparsable config: fall back to the native grab page
            }

            // A non-empty train_no_grab_h5_url takes priority over the native page. In that case
            // argumentBundle is not passed to the H5 page.
            if (mConfig != null && !TextUtils.isEmpty(mConfig.train_no_grab_h5_url)) {
                viewModel.getEventCenter().openPage(OpenPageManager.fromUrl(mConfig.train_no_grab_h5_url));
            } else {
                NavHelper.openPage(this, MetaInfo.Page.PAGE_TRAIN_12306_GRAB_MAIN.openPageName, argumentBundle, NavHelper.Anim.city_guide);
            }
        }
    }

    /**
     * Inflates the table once. Tapping any row or the header closes the mask, and the adapter
     * starts with no stations until updateStations is called.
     */
    private View getTimeTableView() {
        if (timeTableView == null) {
            timeTableView = LayoutInflater.from(this).inflate(R.layout.train_time_table_view, null);
            ListView listView = timeTableView.findViewById(R.id.train_time_table_listview);
            timeTableAdapter = new TrainTimeTableAdapter(this, null);
            listView.setAdapter(timeTableAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    binding.maskInfoControl.showMaskInfo(false);
                }
            });

            timeTableView.findViewById(R.id.train_time_table_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.maskInfoControl.showMaskInfo(false);
                }
            });
        }
        return timeTableView;
    }

    /**
     * Sets the back action to goBack and keeps the title area always shown, with the nav bar's
     * theme turned off.
     */
    private void initNavBar() {
        navigationBar = (NavgationbarView) binding.topNaviBar;
        navigationBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goBack();
            }
        });
        navigationBar.setStatusBarEnable(true);
        navigationBar.setShowNavigationView();
        navigationBar.setTitleComponent().setLayoutAlwaysShow(true);
        navigationBar.enableTransparentBlack(true);
        navigationBar.disableTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the view model after the base class has handled them.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The keys are checked in this order: uData, then a positive emilyType, then
     * history_train_order_detail, otherwise the default. For example, arguments holding both uData
     * and emilyType 3 give "Page_Train_LineUp_cross". Null arguments give the default.
     */
    public String getPageName(){
        Bundle arguments = getArguments();
        if(arguments == null){
            return "Page_Train_detial_ordinary";
        }
        if(arguments.containsKey("uData")){
            return "Page_Train_LineUp_cross";
        }
        if(arguments.getInt("emilyType", 0) > 0) {
            return "Page_Train_LineUp_divery";
        }

        if(arguments.containsKey("history_train_order_detail")) {
            return "Page_Train_LineUp_lineChange";
        }
        return "Page_Train_detial_ordinary";
    }

    /**
     * Page SPM is the base followed by ".0.0". For example, null arguments give
     * "181.12585989.0.0".
     */
    public String getPageSpmCnt(){
        return getSpmBase() + ".0.0";
    }

    /**
     * Uses the same key order as getPageName, so each page name lines up with one SPM base. A
     * change to either method needs the same change in the other.
     */
    private String getSpmBase() {
        Bundle arguments = getArguments();
        if(arguments == null){
            return "181.12585989";
        }
        if(arguments.containsKey("uData")){
            return "181.12585996";
        }
        if(arguments.getInt("emilyType", 0) > 0) {
            return "181.12586002";
        }
        if(arguments.containsKey("history_train_order_detail")) {
            return "181.12586007";
        }
        return "181.12585989";
    }
}
