/*
 * Shows the detail page for a two-leg train transfer: a header for the whole trip, one seat grid
 * per leg, a bottom bar with the total price, an expandable price breakdown and a next-step button
 * that leads to ordering. The fragment arguments are copied into one TransitIntentArguments
 * object. That object is shared by three controllers, which are built after the views are injected
 * and which drive the page by calling the public show, hide, set and update methods here. Clicks
 * on seats, refresh and next step are forwarded to those controllers, so every handler relies on
 * initController having already run.
 */
package com.taobao.trip.train.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.TripMaskInfoControl;
import com.taobao.trip.crossbusiness.train.model.TrainListItem;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.TrainTransitDetailData;
import com.taobao.trip.train.model.transit.TrainTransitBean;
import com.taobao.trip.train.spm.TrainSpmTransitDetail;
import com.taobao.trip.train.ui.adapter.TransitSeatDetailAdapter;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.PriceUtils;
import com.taobao.trip.train.viewcontrol.TrainTransitHeaderController;
import com.taobao.trip.train.viewcontrol.TrainTransitNavBarController;
import com.taobao.trip.train.viewcontrol.TrainTransitSeatNmController;
import com.taobao.trip.train.widget.transit.TrainTransitHeaderView;
import com.ut.mini.internal.UTTeamWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_transit_detail_page")
public class TrainTransitDetailsPageFragment extends TrainBaseFragment {
    private static final String TAG = TrainTransitDetailsPageFragment.class.getSimpleName();
    /**
     * The seven argument strings are copied into TransitIntentArguments once, in initController,
     * so the controllers do not see any later change to these fields.
     */
    @FragmentArg
    public String depStation;
    @FragmentArg
    public String arrStation;
    @FragmentArg
    public String middleStation;
    @FragmentArg
    public String depDate;
    @FragmentArg
    public String middleDate;
    @FragmentArg
    public String firstTrainCode;
    @FragmentArg
    public String secondTrainCode;

    @ViewById(resName = "train_transit_navi_bar")
    NavgationbarView navgationbarView;
    @ViewById(resName = "train_transit_header")
    TrainTransitHeaderView transitHeaderView;
    @ViewById(resName = "train_transit_mask_view")
    TripMaskInfoControl transitMaskView;

    //车次&座位数
    @ViewById(resName = "train_transit_line_seat")
    View trainTransitLineSeat;
    @ViewById(resName = "train_transit_one_grid")
    GridView transitOneGrid;
    @ViewById(resName = "train_transit_two_grid")
    GridView transitTwoGrid;
    @ViewById(resName = "train_transit_result_error")
    View transitResultErrorView;
    @ViewById(resName = "train_transit_total_result_error")
    View transitTotalResultErrorView;

    //底部区域View区域
    @ViewById(resName = "train_transit_bottom_layout")
    View trainTransitBottomLayout;
    @ViewById(resName = "train_transit_trigle_view")
    View trainTransitTriangleView;
    @ViewById(resName = "train_transit_detail_total_price")
    TextView trainTransitBottonPriceView;
    @ViewById(resName = "train_transit_price_detail_txt")
    View transitBottomPriceDetailTxt;
    @ViewById(resName = "transit_detail_price_view")
    View transitPriceLayout;
    @ViewById(resName = "train_transit_detail_blur_view")
    View blurView;
    @ViewById(resName = "train_transit_price_detail_content")
    View transitPriceDetailContentView;
    @ViewById(resName = "train_transit_first_line_price")
    TextView transitFirstLinePriceView;
    @ViewById(resName = "train_transit_second_line_price")
    TextView transitSecondLinePriceView;

    /**
     * Created on first use and then reused for every later open or close of the price breakdown.
     */
    private AlphaAnimation animateOut;
    private AlphaAnimation animateIn;
    private RotateAnimation closeRotate;
    private RotateAnimation openRotate;

    private TrainTransitNavBarController trainTransitNavBarController;     //负责TitleBar相关操作

    private TrainTransitHeaderController headerController;                //负责页面Header相关操作

    private TrainTransitSeatNmController seatNmController;                 //负责页面座位数和价格相关操作

    /**
     * Built once and passed to all three controllers, so they read the same route, dates and train
     * codes.
     */
    private TransitIntentArguments transitArguments;

    /**
     * Sent with every click event. It starts empty, so clicks made before setTrackParam carry no
     * properties; setTrackParam replaces the whole map.
     */
    private HashMap<String, String> trackParam = new HashMap();

    /**
     * Only written through the setter; it is put into the create-order bundle under the same key.
     */
    private String fliggytrainConnection;

    public String getFliggytrainConnection() {
        return fliggytrainConnection;
    }

    public void setFliggytrainConnection(String fliggytrainConnection) {
        this.fliggytrainConnection = fliggytrainConnection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UTTeamWork.getInstance().startExpoTrack(getAttachActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Order matters: the title bar is set up first, then the arguments are packed, and only then
     * are the nav-bar, header and seat controllers built, each given this fragment and the shared
     * arguments.
     */
    @AfterViews
    void initController() {
        showTitleBar();
        transitArguments = injectArguments();
        trainTransitNavBarController = new TrainTransitNavBarController(this, transitArguments);
        headerController = new TrainTransitHeaderController(this, transitArguments);
        seatNmController = new TrainTransitSeatNmController(this, transitArguments);
    }

    /**
     * Records the back click before popping, so the event is uploaded while the page still exists.
     */
    void clickBack() {
        TripUserTrack.getInstance().uploadClickProps(null,
                TrainSpmTransitDetail.BACK.getName(), null, TrainSpmTransitDetail.BACK.getSpm());
        popToBack();
    }

    void clickShare() {
    }

    //SPM: 4
    @Click(resName = "train_transit_next_step")
    void clickNextStepButton() {
        // The click is tracked before any checks, so it is recorded even when the tap leads
        // nowhere.
        TripUserTrack.getInstance().uploadClickProps(null,
                "nextButton_click", trackParam, "181.10678030.4.0");
        // The sold-out check runs before the price check, so a leg with no seats shows the toast
        // even when its prices are known.
        if (!seatNmController.hasBothSeatsAvailable()) {
            toast("抱歉, 车票已售完\n请选择其他车次", Toast.LENGTH_SHORT);
            return;
        }
        // If either leg lacks a price, the tap does nothing more. Otherwise a logged-out user is
        // sent to login with request code 401, which onLoginSuccess uses to resume.
        if (seatNmController.hasBothPrices()) {
            if (getLoginService().hasLogin()) {
                openTrainTransitCreateOrderPage();
            } else {
                getLoginService().login(true, null, 401);
            }
        }
    }

    @Override
    protected void onLoginSuccess(int requestCode) {
        super.onLoginSuccess(requestCode);
        // Code 401 matches the login started from the next-step button, so a successful login
        // continues straight to the order page without another tap.
        switch (requestCode) {
            case 401:
                openTrainTransitCreateOrderPage();
                break;
        }
    }

    /**
     * The bundle is only used by the native create-order branch; the web branch builds its own
     * bundle inside gotoZenvelixBuy.
     */
    private void openTrainTransitCreateOrderPage() {
        Bundle bundle = new Bundle();
        bundle.putString("fliggytrainConnection", fliggytrainConnection);
        bundle.putSerializable("transit_detail_page_bean", seatNmController.getPageBean());
        // A non-empty target URL in the detail data sends the user to a web page; without one the
        // native create-order page opens with the page bean and the connection value.
        if (seatNmController != null && seatNmController.getPageBean() != null &&
                seatNmController.getPageBean().trainTransitDetailData != null && !TextUtils.isEmpty(seatNmController.getPageBean().trainTransitDetailData.target)) {
            gotoZenvelixBuy(seatNmController);
        } else {
            openPage("traintransit_create_order", bundle, TripBaseFragment.Anim.city_guide);
        }
    }

    /**
     * Fills the four percent-encoded placeholders in the target URL (seat1, seat2, stock1, stock2)
     * with the selected seat types and stocks of both legs, then opens the URL in the web view
     * page. Each value goes through + "", so a null becomes the text "null". For example, a first
     * seat type of 3 turns a seat1 placeholder into "3".
     */
    public void gotoZenvelixBuy(TrainTransitSeatNmController seatNmController) {
        Bundle tbbuybundle = new Bundle();
        String target = seatNmController.getPageBean().trainTransitDetailData.target;
        String s1 = "%7B%7Bseat1%7D%7D";
        String s2 = "%7B%7Bseat2%7D%7D";
        String s3 = "%7B%7Bstock1%7D%7D";
        String s4 = "%7B%7Bstock2%7D%7D";
        // The two arrays are parallel: placeholders[i] is replaced by values[i].
        String[] placeholders = new String[]{s1, s2, s3, s4};
        String[] values = new String[]{seatNmController.getFirstSeatType() + "", seatNmController.getSecondSeatType() + "", seatNmController.getFirstStock() + "", seatNmController.getSecondStock() + "",};
        // TextUtils.replace swaps every occurrence of each placeholder for the value at the same
        // index and returns a CharSequence, so toString is needed before the URL is stored.
        target = android.text.TextUtils.replace(target, placeholders, values).toString();
        target = android.text.TextUtils.replace(target, placeholders, values).toString();
        tbbuybundle.putString("url", target);
        openPage("act_webview", tbbuybundle, TripBaseFragment.Anim.city_guide);
    }

    @Click(resName = "trip_btn_refresh")
    void clickRefreshButton() {
        // Passes true to refreshSeatStock, while the first load in updateSeatViewWoStock passes
        // false.
        seatNmController.refreshSeatStock(true);
    }

    @Click(resName = "train_transit_bottom_price_view")
    void clickBottomTriangleView() {
        // The triangle is only visible after showBottomTriangleView, so until then a tap on the
        // price area is ignored and not tracked. Once visible, each tap toggles the breakdown.
        if (trainTransitTriangleView.getVisibility() == View.VISIBLE) {
            TripUserTrack.getInstance().uploadClickProps(null,
                    "priceDetailButton_click", trackParam, "181.10678030.3.0");
            if (transitPriceLayout.getVisibility() != View.VISIBLE) {
                showPriceDetailView();
            } else {
                hidePriceDetailView();
            }
        }
    }

    @Click(resName = "train_transit_detail_blur_view")
    void clickBlurView() {
        // Tapping the dimmed area closes an open breakdown and is ignored otherwise.
        if (transitPriceLayout.getVisibility() == View.VISIBLE) {
            hidePriceDetailView();
        }
    }

    @ItemClick(resName = "train_transit_one_grid")
    void clickFirstLineSeatView(int position) {
        // Taps are forwarded only for seats the adapter reports as loaded. The controller is
        // updated before the adapter highlights the cell, so the selection and the highlight stay
        // in step.
        TransitSeatDetailAdapter oneAdapter = (TransitSeatDetailAdapter) transitOneGrid.getAdapter();
        if (oneAdapter != null && oneAdapter.isSeatLoaded(position)) {
            TripUserTrack.getInstance().uploadClickProps(null,
                    "seatFirst_click", trackParam, "181.10678030.1.1");
            seatNmController.selectFirstSeat(oneAdapter.getItem(position));
            oneAdapter.selectSeat(position);
        }
    }

    @ItemClick(resName = "train_transit_two_grid")
    void clickSecondLineSeatView(int position) {
        // Same rules as the first-leg grid, applied to the second leg.
        TransitSeatDetailAdapter twoAdapter = (TransitSeatDetailAdapter) transitTwoGrid.getAdapter();
        if (twoAdapter != null && twoAdapter.isSeatLoaded(position)) {
            TripUserTrack.getInstance().uploadClickProps(null,
                    "seatSecond_click", trackParam, "181.10678030.1.2");
            seatNmController.selectSecondSeat(twoAdapter.getItem(position));
            twoAdapter.selectSeat(position);
        }
    }

    /**
     * Back navigation from the title bar goes through clickBack, so it is tracked like any other
     * back click.
     */
    public void showTitleBar() {
        navgationbarView.setShowNavigationView();
        setStatusBarEnable(navgationbarView);
        navgationbarView.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        navgationbarView.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickBack();
            }
        });
    }

    public void showShareView() {
        try {
            // The share icon is a font glyph taken from a string resource. Any exception is
            // logged, and the bar is then left without a share action.
            String shareText = getResources().getString(R.string.icon_fenxiang);
            navgationbarView.setThirdIconFont(shareText);
            navgationbarView.setThirdItemClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    clickShare();
                }
            });
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
    }

    public void showBottomTriangleView() {
        trainTransitTriangleView.setVisibility(View.VISIBLE);
        transitBottomPriceDetailTxt.setVisibility(View.VISIBLE);
    }

    public void hideBottomTriangleView() {
        trainTransitTriangleView.setVisibility(View.GONE);
        transitBottomPriceDetailTxt.setVisibility(View.GONE);
    }

    /**
     * Also makes the bottom bar visible, which showErrorView may have made invisible.
     */
    public void setBottomPriceView(String totalPrice) {
        trainTransitBottomLayout.setVisibility(View.VISIBLE);
        trainTransitBottonPriceView.setText(totalPrice);
    }

    public void resetBottomPriceView() {
        trainTransitBottomLayout.setVisibility(View.VISIBLE);
        // "---" fills the total while no price is known, so the bar keeps its layout.
        trainTransitBottonPriceView.setText("---");
    }

    public void showNavigationBarView(String title) {
        navgationbarView.setTitle(title);
    }

    /**
     * Reports a stock-level error. The hint keeps the layout's own text when errorText is empty,
     * and the retry button refreshes stock instead of reloading the page. The bottom bar is made
     * INVISIBLE, so it still holds its space.
     */
    public void showErrorView(String errorText) {
        transitResultErrorView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(errorText)) {
            ((TextView) transitResultErrorView.findViewById(R.id.trip_tv_error_hint)).setText(errorText);
        }
        // The listener is set again on each call and replaces the previous one; the null check
        // covers a call made before initController.
        transitResultErrorView.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seatNmController != null) {
                    seatNmController.refreshSeatStock(true);
                }
            }
        });
        trainTransitBottomLayout.setVisibility(View.INVISIBLE);
    }

    public void showSeatLayout() {
        trainTransitLineSeat.setVisibility(View.VISIBLE);
    }

    public void hideSeatLayout() {
        trainTransitLineSeat.setVisibility(View.GONE);
    }

    public void hideErrorView() {
        transitResultErrorView.setVisibility(View.GONE);
        trainTransitBottonPriceView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showErrorView, this retry reloads the whole page through the header controller, and
     * errorText is always applied, even when empty.
     */
    public void showTotalErrorView(String errorText) {
        transitTotalResultErrorView.setVisibility(View.VISIBLE);
        ((TextView) transitTotalResultErrorView.findViewById(R.id.trip_tv_error_hint)).setText(errorText);
        transitTotalResultErrorView.findViewById(R.id.trip_btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerController != null) {
                    headerController.refresh();
                }
            }
        });
    }

    public void hideTotalErrorView() {
        transitTotalResultErrorView.setVisibility(View.GONE);
    }

    /**
     * The mask view is handed to the header so the header can show its timetable overlay, which
     * onKeyDown later closes. The seat area is shown together with the header, and then the
     * different-station notice may pop up.
     */
    public void showHeaderView(TrainTransitBean transitBean) {
        transitHeaderView.setVisibility(View.VISIBLE);
        transitHeaderView.setmMaskView(transitMaskView);
        transitHeaderView.setActivity(mAct);
        transitHeaderView.setTransitBean(transitBean);
        trainTransitLineSeat.setVisibility(View.VISIBLE);
        showNonSameStationTips();
    }

    public void showDialog(String title, String message) {
        showAlertDialog(title, message, "我知道了", null, "", null);
    }

    /**
     * Index 0 holds the first leg's labels and index 1 the second's; the list needs at least two
     * entries whenever both grids have adapters, or get throws.
     */
    public void updateSeatViewWtStock(ArrayList<Map<String, TrainListItem.TrainsBean.LabelsBean>> remainStocks) {
        TransitSeatDetailAdapter oneAdapter = (TransitSeatDetailAdapter) transitOneGrid.getAdapter();
        if (oneAdapter != null) {
            {
                oneAdapter.setLabels(remainStocks.get(0));
            }
        }
        TransitSeatDetailAdapter twoAdapter = (TransitSeatDetailAdapter) transitTwoGrid.getAdapter();
        if (twoAdapter != null) {
            {
                twoAdapter.setLabels(remainStocks.get(1));
            }
        }
    }

    /**
     * Rebuilds both seat grids from price data alone. Stock labels come later through
     * updateSeatViewWtStock. The column counts come from the header controller, and
     * singleLineItems must hold at least two legs.
     */
    public void updateSeatViewWoStock(TrainTransitDetailData data) {
        int oneSize = headerController.getFirstSeatCount();
        int twoSize = headerController.getSecondSeatCount();
        int widthCol = PixelUtils.dip2px(mAct, 80f);
        // Each column takes 80dp plus a 10dp gap. With 3 seat types on a 2x-density screen, that
        // is (160 + 20) * 3 = 540 px for the grid.
        int widthGrid = (widthCol + PixelUtils.dip2px(mAct, 10f)) * oneSize;
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(widthGrid, LinearLayout.LayoutParams.MATCH_PARENT);
        transitOneGrid.setLayoutParams(linearParams1);
        transitOneGrid.setColumnWidth(widthCol);
        transitOneGrid.setNumColumns(oneSize);
        // NO_STRETCH keeps every column at widthCol instead of spreading the columns across the
        // grid width.
        transitOneGrid.setStretchMode(GridView.NO_STRETCH);
        // A new adapter replaces any old one, so a previous seat highlight on this grid is
        // dropped.
        TransitSeatDetailAdapter oneAdapter = new TransitSeatDetailAdapter(mAct, data.singleLineItems.get(0).seatPrices);
        transitOneGrid.setAdapter(oneAdapter);

        int widthGrid2 = (widthCol + PixelUtils.dip2px(mAct, 10f)) * twoSize;
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(widthGrid2, LinearLayout.LayoutParams.MATCH_PARENT);
        transitTwoGrid.setLayoutParams(linearParams2);
        transitTwoGrid.setColumnWidth(widthCol);
        transitTwoGrid.setNumColumns(twoSize);
        transitTwoGrid.setStretchMode(GridView.NO_STRETCH);
        TransitSeatDetailAdapter twoAdapter = new TransitSeatDetailAdapter(mAct, data.singleLineItems.get(1).seatPrices);
        transitTwoGrid.setAdapter(twoAdapter);

        // The seat controller gets the data only after both adapters exist, and only then is the
        // stock refresh started.
        seatNmController.setTransitDetailData(data);
        seatNmController.refreshSeatStock(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes the timetable overlay, then the price breakdown, and only when
        // neither is showing does it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (transitMaskView.getVisibility() == View.VISIBLE) {
                transitHeaderView.dismissTimeTableMaskView();
                return true;
            } else if (blurView.getVisibility() == View.VISIBLE) {
                hidePriceDetailView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected String getPageSpmCnt() {
        // Produces "181.10678030.0.0"; the click SPM strings used above share the "181.10678030"
        // prefix.
        return this.getPageSpmAB() + ".0.0";
    }

    private String getPageSpmAB() {
        return "181.10678030";
    }

    @Override
    public String getPageName() {
        return "Train_TransDetail";
    }

    /**
     * Hides its target view once the animation ends, so the view stays on screen until the
     * animation finishes.
     */
    private class HideViewAnimationListener implements Animation.AnimationListener {

        private View targetView;

        public HideViewAnimationListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            targetView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Fades the dim layer out, slides the breakdown down and turns the triangle back from 180 to 0
     * degrees, then sets the panel and dim layer to GONE. The listener sets the panel to GONE
     * again when the slide ends.
     */
    private void hidePriceDetailView() {
        if (animateOut == null) {
            animateOut = new AlphaAnimation(1, 0);
            animateOut.setDuration(300);
        }
        blurView.startAnimation(animateOut);

        Animation hideAction = AnimationUtils.loadAnimation(mAct, R.anim.train_push_down_out);
        hideAction.setAnimationListener(new HideViewAnimationListener(transitPriceLayout));
        transitPriceDetailContentView.startAnimation(hideAction);

        if (closeRotate == null) {
            // Pivots on the triangle's centre; fillAfter keeps the final angle after the
            // animation, so the triangle stays in its closed position.
            closeRotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            closeRotate.setFillBefore(true);
            closeRotate.setFillAfter(true);
            closeRotate.setDuration(300);
        }
        trainTransitTriangleView.startAnimation(closeRotate);

        transitPriceLayout.setVisibility(View.GONE);
        blurView.setVisibility(View.GONE);
    }

    /**
     * The panel and dim layer are made visible before the fade and rotate animations begin. Both
     * leg prices are read from the seat controller each time the panel opens, so they follow the
     * current seat choice, and each is prefixed with the fullwidth yen sign.
     */
    private void showPriceDetailView() {
        Animation pushUpIn = AnimationUtils.loadAnimation(mAct, R.anim.train_push_up_in);
        transitPriceDetailContentView.startAnimation(pushUpIn);

        transitPriceLayout.setVisibility(View.VISIBLE);
        blurView.setVisibility(View.VISIBLE);

        if (animateIn == null) {
            animateIn = new AlphaAnimation(0, 1);
            animateIn.setDuration(300);
        }
        blurView.startAnimation(animateIn);

        if (openRotate == null) {
            // Mirror of closeRotate: 0 to 180 degrees about the centre, holding the final angle so
            // the triangle stays flipped while the panel is open.
            openRotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            openRotate.setFillBefore(true);
            openRotate.setFillAfter(true);
            openRotate.setDuration(300);
        }
        trainTransitTriangleView.startAnimation(openRotate);
        transitFirstLinePriceView.setText(String.format("\uFFE5%s", PriceUtils.formatPrice(seatNmController.getFirstPrice())));
        transitSecondLinePriceView.setText(String.format("\uFFE5%s", PriceUtils.formatPrice(seatNmController.getSecondPrice())));
    }

    private void showNonSameStationTips() {
        // The dialog appears only when the header controller returns a non-empty transfer hint.
        String message = headerController.getTransferHint();
        if (!TextUtils.isEmpty(message)) {
            showDialog("您选择的是异站中转", message);
        }
    }

    /**
     * A null bean is ignored and the previous parameters are kept. Otherwise the page properties
     * are updated, and the same map is then sent with every click.
     */
    public void setTrackParam(TrainTransitBean transitbean) {
        if (transitbean != null) {
            TripUserTrack.getInstance().trackUpdatePageProperties(mAct, transitbean.getTrackParam());
            trackParam = transitbean.getTrackParam();
        }
    }

    /**
     * Sets the field as well as returning it, and initController assigns the result to the same
     * field.
     */
    private TransitIntentArguments injectArguments() {
        transitArguments = new TransitIntentArguments();
        transitArguments.arrStation = arrStation;
        transitArguments.depStation = depStation;
        transitArguments.depDate = depDate;
        transitArguments.middleDate = middleDate;
        transitArguments.middleStation = middleStation;
        transitArguments.firstTrainCode = firstTrainCode;
        transitArguments.secondTrainCode = secondTrainCode;
        return transitArguments;
    }

    /**
     * A plain holder that lets the controllers read the route, dates and train codes without
     * depending on the fragment's argument fields.
     */
    public static class TransitIntentArguments {
        public String depStation;
        public String arrStation;
        public String middleStation;
        public String depDate;
        public String middleDate;
        public String firstTrainCode;
        public String secondTrainCode;
    }
}
