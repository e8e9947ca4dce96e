/*
 * Fills a price-breakdown screen for a train order from values passed in as fragment arguments.
 * After the views are bound, the title bar is set up and processPriceInfo builds the list. It
 * appends inflated rows to mPriceParentView through addPriceView, using either reschedule figures
 * or ticket prices. Ticket prices are grouped per segment, or per seat type, passenger type and
 * price by generatePriceItems. It then fills the total area, appends insurance and paper-ticket
 * rows, and shows or hides the discount, refund-difference and divider views. Rows appear in the
 * order they are added, so the call order in processPriceInfo fixes their on-screen order.
 */
package com.taobao.trip.train.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.HistoryTrainOrderDetail;
import com.taobao.trip.train.model.SubOrder;
import com.taobao.trip.train.utils.OrderDetailDataExchanger;
import com.taobao.trip.train.utils.OrderUtil;
import com.taobao.trip.train.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "train_price_detail_fragment")
public class TrainPriceDetailFragment extends TripBaseFragmentWithLifecycle {

    @ViewById(resName = "train_price_detail_title")
    NavgationbarView mTitleBar;
    @ViewById(resName = "train_ll_price_detail_content")
    LinearLayout mPriceParentView;

    @ViewById(resName = "train_price_detail_activity")
    View mActivityView;
    @ViewById(resName = "train_price_detail_activity_name")
    TextView mActivityName;
    @ViewById(resName = "train_price_detail_activity_content")
    TextView mActivityContent;
    @ViewById(resName = "train_order_total_price")
    TextView mTotalPrice;

    @ViewById(resName = "train_tv_price_symbole")
    TextView mTotalPriceSign;

    @ViewById(resName = "dep_arr_sign")
    TextView mTotalPriceTitle;
    @ViewById(resName = "train_total_price_tag_name")
    TextView mTotalPriceTagName;


    @ViewById(resName = "train_total_price_rules_info")
    TextView mTotalPriceRules;

    @ViewById(resName = "train_price_diff_activity")
    View mDiffView;
    @ViewById(resName = "train_price_diff_activity_content")
    TextView mDiffContentView;

    @ViewById(resName = "train_price_detail_divider")
    View mPriceDetailDivider;

    /**
     * Each argument field keeps its default (null, false or 0) when its key is absent from the
     * bundle; processPriceInfo adds nothing when mPriceDetail is null.
     */
    @FragmentArg("price_detail")
    HistoryTrainOrderDetail.PriceDetail mPriceDetail;
    @FragmentArg("offline_detail")
    HistoryTrainOrderDetail.OffLineOrderDetail mOffLineOrderDetail;
    @FragmentArg("is_grab")
    boolean mIsGrab;
    @FragmentArg("sub_orders")
    ArrayList<SubOrder> mSubOrders;
    @FragmentArg("order_type")
    int mOrderType;
    @FragmentArg("reschedule_info")
    HistoryTrainOrderDetail.ChangeApplyStatusVO mChangeVo;
    @FragmentArg("segment_orders")
    ArrayList<HistoryTrainOrderDetail.SegmentSubOrder> mSegment;

    /**
     * Returning null makes the subclass inflate the annotated layout itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return null;
    }

    /**
     * Runs after view binding and before updatePriceDetail. Status-bar mode on the title bar is
     * turned on only when immersive mode is available.
     */
    @AfterViews
    void updateTitleBar() {
        mTitleBar.setTitle("价格明细");
        mTitleBar.setShowNavigationView();
        if (StatusBarUtils.immersiveEnable()) {
            mTitleBar.setStatusBarEnable(true);
        }
        mTitleBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);

        mTitleBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popToBack();
            }
        });
    }

    @AfterViews
    void updatePriceDetail(){
        processPriceInfo();
    }

    protected String getPageSpmCnt() {
        return "181.7920691.0.0";
    }

    protected String getPageName() {
        return "train_order_detail_price";
    }



    /**
     * With no mPriceDetail, no rows are added and the total and optional sections keep their
     * layout state. The reschedule view is used only when mChangeVo is present and the order type
     * counts as special. Otherwise ticket rows come from segments first, then sub orders, then a
     * single highest-price row.
     */
    private void processPriceInfo() {

        if (mPriceDetail == null) {
            return;
        }
        if (mChangeVo != null && OrderUtil.isSpecialOrderType(mOrderType)) {
            // The first row gets a different label and the refund color only when the whole
            // original fare is refunded and the order type is 4. For example, total 100 with
            // refund 100 gives the refund label, while refund 30 gives the plain original-fare
            // label.
            if ((mChangeVo.mainTicketTotalPrice == mChangeVo.refundPrice) && mOrderType == 4) {
                addPriceView("退还原票价", "", Utils.formatPrice(""+mChangeVo.mainTicketTotalPrice), "#44DB5E", "", mPriceParentView);
            } else {
                addPriceView("原票价", "", Utils.formatPrice(""+mChangeVo.mainTicketTotalPrice), "", "", mPriceParentView);
            }
            addPriceView("改签票价", "", Utils.formatPrice(""+mChangeVo.changeTicketPrice), "", "", mPriceParentView);

            // Only one figure fills the total, and a positive payment takes precedence over a
            // refund. When both are zero or less, the payment label is shown with 0. For example,
            // changePayPrice 0 with refundPrice 30 shows the refund label and 30 in the refund
            // color.
            if (mChangeVo.changePayPrice > 0) {
                mTotalPriceTitle.setText("改签支付");
                mTotalPrice.setText(Utils.formatPrice(""+mChangeVo.changePayPrice));
                mTotalPrice.setTextColor(Color.parseColor("#FF5000"));
                mTotalPriceSign.setTextColor(Color.parseColor("#FF5000"));
            } else if (mChangeVo.refundPrice > 0) {
                mTotalPriceTitle.setText("退还差额");
                mTotalPrice.setText(Utils.formatPrice(""+mChangeVo.refundPrice));
                mTotalPrice.setTextColor(Color.parseColor("#44DB5E"));
                mTotalPriceSign.setTextColor(Color.parseColor("#44DB5E"));
            } else {
                mTotalPriceTitle.setText("改签支付");
                mTotalPrice.setText(Utils.formatPrice("0"));
                mTotalPrice.setTextColor(Color.parseColor("#FF5000"));
                mTotalPriceSign.setTextColor(Color.parseColor("#FF5000"));
            }

            // The fee note and the rules text are each hidden when there is nothing to show,
            // rather than left in their layout state.
            if (mChangeVo.changeHandingFee > 0){
                mTotalPriceTagName.setVisibility(View.VISIBLE);
                mTotalPriceTagName.setText(String.format("(已扣手续费￥%s)", Utils.formatPrice(""+mChangeVo.changeHandingFee)));
            }else {
                mTotalPriceTagName.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mChangeVo.changeText)){
                mTotalPriceRules.setVisibility(View.VISIBLE);
                mTotalPriceRules.setText(mChangeVo.changeText);
            } else {
                mTotalPriceRules.setVisibility(View.GONE);
            }

        } else {

            // Segment lists take priority over mSubOrders. Each segment gets a numbered title row
            // followed by its own grouped price rows, so index 0 is titled as the first leg.
            if (mSegment != null) {
                ArrayList<PriceItem> items;
                for (int i = 0; i < mSegment.size(); i++) {
                    items = generatePriceItems(mSegment.get(i).getSubOrders());
                    addTripTitleView(i);
                    buildPrice(items);
                }
            } else {
                // Without segments, special order types list grouped sub-order rows (none if
                // mSubOrders is null). Other orders show one row with the ticket price times the
                // ticket count.
                if (OrderUtil.isSpecialOrderType(mOrderType)) {
                    if (mSubOrders != null) {
                        ArrayList<PriceItem> items = generatePriceItems(mSubOrders);
                        buildPrice(items);
                    }
                } else {
                    addPriceView("最高票面价", "", Utils.formatPrice(mPriceDetail.getTicketPrice()),
                            "", "X " + mPriceDetail.getTicketCount(), mPriceParentView);
                }
            }
            // On every non-reschedule path the total comes from mPriceDetail; the reschedule
            // branch sets its own figure above instead.
            mTotalPrice.setText(Utils.formatPrice(mPriceDetail.getTotalPrice()));
        }

        // These run on both branches and append after the ticket rows. dealWithDivider must come
        // last because it reads the visibility set by dealWithActivity and dealWithDiffView.
        dealInsurance();

        dealWithPostTicket();

        dealWithActivity();
        dealWithDiffView();
        dealWithDivider();
    }

    /**
     * Each item becomes one row: the seat type as label, the passenger type turned into a display
     * name by OrderDetailDataExchanger, the formatted price and an "X n" count.
     */
    private void buildPrice(ArrayList<PriceItem> priceItems) {
        for (PriceItem priceItem : priceItems) {
            addPriceView(priceItem.seatType, OrderDetailDataExchanger.parsePassengerTypeName(priceItem.passengerType),
                    Utils.formatPrice(priceItem.price), "", "X "
                            + priceItem.count, mPriceParentView);

        }
    }

    /**
     * Grouping key for sub orders. equals and hashCode cover seat type, passenger type and price
     * but not count, so count can be set after grouping without changing the key's place in the
     * map.
     */
    private static class PriceItem {
        public PriceItem(String seatType, String passengerType, String price, String count) {
            this.seatType = seatType;
            this.passengerType = passengerType;
            this.price = price;
            this.count = count;
        }

        public String seatType;
        public String passengerType;
        public String price;
        public String count;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PriceItem priceItem = (PriceItem) o;

            return seatType.equals(priceItem.seatType) && passengerType.equals(priceItem.passengerType) && price.equals(priceItem.price);

        }

        @Override
        public int hashCode() {
            int result = seatType.hashCode();
            result = 31 * result + passengerType.hashCode();
            result = 31 * result + price.hashCode();
            return result;
        }
    }

    // Groups sub orders with the same seat type, passenger type and price, counting each group
    private ArrayList<PriceItem> generatePriceItems(ArrayList<SubOrder> subOrders) {
        // LinkedHashMap keeps groups in the order their first sub order appears. For inputs
        // (S1,P1,100), (S1,P1,100), (S2,P2,200), the result is two items with counts "2" and "1".
        ArrayList<PriceItem> priceItems = new ArrayList<>();
        Map<PriceItem, Integer> map = new LinkedHashMap<>();
        for (SubOrder subOrder : subOrders) {
            PriceItem priceItem = new PriceItem(subOrder.getSeatType(), subOrder.getPassengerType(), subOrder.getTicketPrice(), "");
            // Incrementing the boxed count yields a new Integer, so it has to be put back into the
            // map.
            Integer value = map.get(priceItem);
            if (value != null) {
                value++;
                map.put(priceItem, value);
            } else {
                map.put(priceItem, 1);
            }
        }
        for (Map.Entry<PriceItem, Integer> entry : map.entrySet()) {
            PriceItem item = entry.getKey();
            // Count is stored as text because buildPrice concatenates it after "X ".
            item.count = entry.getValue() + "";
            priceItems.add(item);
        }
        return priceItems;
    }

    /**
     * The difference row shows only for an amount that parses above zero and whose formatted text
     * is non-empty; "0" or an empty string hides it.
     */
    private void dealWithDiffView() {
        String diffStr = mPriceDetail.getRefundDiff();
        if (TextUtils.isEmpty(diffStr) || Long.parseLong(diffStr) <= 0) {
            mDiffView.setVisibility(View.GONE);
            return;
        }
        String valueStr = Utils.formatPrice(diffStr);
        if (TextUtils.isEmpty(valueStr)) {
            mDiffView.setVisibility(View.GONE);
        } else {
            mDiffContentView.setText(valueStr);
            mDiffView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The divider is visible when either the refund-difference or the discount section is visible,
     * so both of those must have been decided first.
     */
    private void dealWithDivider() {
        if (mDiffView.getVisibility() == View.VISIBLE || mActivityView.getVisibility() == View.VISIBLE) {
            mPriceDetailDivider.setVisibility(View.VISIBLE);
        } else {
            mPriceDetailDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The discount section needs both an activity id and a name. It shows the formatted discount
     * price and is hidden if formatting yields empty text.
     */
    private void dealWithActivity() {
        if (TextUtils.isEmpty(mPriceDetail.orderDiscountActivityId) || TextUtils.isEmpty(mPriceDetail.orderDiscountActivityName)) {
            mActivityView.setVisibility(View.GONE);
            return;
        }
        String valueStr = Utils.formatPrice(mPriceDetail.orderDiscountPrice);
        if (TextUtils.isEmpty(valueStr)) {
            mActivityView.setVisibility(View.GONE);
        } else {
            mActivityView.setVisibility(View.VISIBLE);
            mActivityName.setText(mPriceDetail.orderDiscountActivityName);
            mActivityContent.setText(valueStr);
        }
    }

    /**
     * Orders without offline details get no paper-ticket rows. The service fee is shown per
     * ticket, as the total divided by ticketNum, with an "X n" count; for example, service price
     * 10 and 2 tickets shows 5 X 2. The delivery fee is one row with no count.
     */
    private void dealWithPostTicket() {
        if (mOffLineOrderDetail == null) {
            return;
        }
        addPriceView("纸质票手续费", "", Utils.formatPrice(mOffLineOrderDetail.servicePrice/mOffLineOrderDetail.ticketNum + ""),
                "", "X " + mOffLineOrderDetail.ticketNum, mPriceParentView);
        addPriceView("快递费", "", Utils.formatPrice(mOffLineOrderDetail.transportPrice + ""),
                "", "", mPriceParentView);
    }

    /**
     * The insurance row is added only when the count string is non-empty and parses above zero. A
     * missing insurance name gives a blank label instead of null.
     */
    private void dealInsurance() {
        if(!TextUtils.isEmpty(mPriceDetail.getInsuranceCount())){
            String insuranceName = TextUtils.isEmpty(mPriceDetail.insuranceName) ? "" : mPriceDetail.insuranceName;
            if(Integer.parseInt(mPriceDetail.getInsuranceCount()) > 0){
                addPriceView(insuranceName, "",
                        Utils.formatPrice(mPriceDetail.getInsurancePrice()), "", "X " + mPriceDetail.getInsuranceCount(), mPriceParentView);
            }

        }
    }


    /**
     * Adds a section heading with a 1-based index, so pos 0 reads as the first leg. It uses the
     * same 15dp top margin as the price rows.
     */
    private void addTripTitleView(int pos){
        String priceTitle = String.format("第%s程票价", (pos + 1));
        View priceView = LayoutInflater.from(mAct).inflate(R.layout.train_price_detail_transit_title, null);
        // Inflating with a null parent leaves the view without layout params, so they are created
        // here before the margin is set.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            priceView.setLayoutParams(params);
        }
        params.topMargin = UIUtils.dip2px(mAct, 15);

        TextView priceName = (TextView) priceView.findViewById(R.id.trip_transit_price_item_name);
        priceName.setText(priceTitle);
        mPriceParentView.addView(priceView);
    }

    /**
     * Builds one row and appends it to priceParentView. An empty type hides the type label, and an
     * empty hexColor keeps the layout's colors for the price and the currency sign. Count is shown
     * as given, so an empty string leaves it blank.
     */
    private void addPriceView(String name, String type, String price, String hexColor, String count, LinearLayout priceParentView) {

        View priceView = LayoutInflater.from(mAct).inflate(R.layout.train_price_detail_item, null);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            priceView.setLayoutParams(params);
        }
        params.topMargin = UIUtils.dip2px(mAct, 15);

        TextView priceName = (TextView) priceView.findViewById(R.id.trip_tv_item_name);
        priceName.setText(name);

        TextView priceType = (TextView) priceView.findViewById(R.id.trip_tv_item_type);
        if (TextUtils.isEmpty(type)) {
            priceType.setVisibility(View.GONE);
        } else {
            priceType.setVisibility(View.VISIBLE);
            priceType.setText(type);
        }

        TextView priceValue = (TextView) priceView.findViewById(R.id.trip_tv_item_price);
        priceValue.setText(price);
        // Prices that already start with a minus and currency sign get no left padding; all others
        // are indented 5dp from the sign view.
        if(price.startsWith("-￥")){
            priceValue.setPadding(UIUtils.dip2px(mAct, 0), 0, 0, 0);
        }else {
            priceValue.setPadding(UIUtils.dip2px(mAct, 5), 0, 0, 0);
        }
        TextView priceSymbol = (TextView) priceView.findViewById(R.id.trip_tv_item_simble);
        if (!TextUtils.isEmpty(hexColor)) {
            priceValue.setTextColor(Color.parseColor(hexColor));
            priceSymbol.setTextColor(Color.parseColor(hexColor));
        }

        TextView priceNo = (TextView) priceView.findViewById(R.id.trip_tv_item_no);
        priceNo.setText(count);
        priceParentView.addView(priceView);
    }

}
