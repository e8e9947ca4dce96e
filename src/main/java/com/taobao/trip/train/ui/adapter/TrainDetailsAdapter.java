/*
 * Feeds a train's seat-price list into an expandable list: section 0 is a grab-rate header and
 * each later section is one PriceInfo row showing seat name, price, stock and a booking button.
 * The constructor and updateData copy the price array and derive shared flags (sale status, detail
 * mode, sleeper and sold-out presence) that bindItem and setLineVisible read while binding.
 * getExpandView routes each index to buildHeaderView or buildItemRowView, which reuse recycled
 * views through holders kept in the view tag. Taps go either to the listener given at construction
 * or to the owning fragment after a login check.
 */
package com.taobao.trip.train.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.adapter.BaseExpandListAdapter;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.ui.TrainDetailsPageFragment;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.TextViewUtils;
import com.taobao.trip.train.utils.Utils;

import java.util.Map;

public class TrainDetailsAdapter extends BaseExpandListAdapter {

    /**
     * Copy of the caller's array, set in updateData; null after clearPriceInfos, which makes
     * getExpandSectionCount report no sections.
     */
    private PriceInfo[] priceInfos;
    /**
     * hasWoPuSeat, notOnSale and hasSoldOutSeat are derived in updateData and only steer
     * setLineVisible; showDetails decides whether rows show stock and booking controls.
     */
    private boolean hasWoPuSeat, notOnSale, showDetails = true;
    private boolean hasSoldOutSeat;
    private boolean grabEnabled;

    private View.OnClickListener bookClickListener;
    /**
     * Row whose grab or reserve button was last tapped; written only by the click handlers built
     * in bindItem.
     */
    public PriceInfo selectedPrice;
    private Context context;
    private String date;
    /**
     * Holds the grabRate and grabRateHint keys read by the header; set through setGrabRateInfo and
     * applied on the next header bind.
     */
    public Map<String,String> grabRateInfo;


    private TrainDetailsPageFragment fragment;

    public TrainDetailsAdapter(Activity activity, TrainDetailsPageFragment fragment,String date,int typeDetails,
                         boolean woPu, PriceInfo[] priceInfos, View.OnClickListener bookClickListener,ExpandListAdapterListener expandListAdapterListener) {
        super(activity,expandListAdapterListener);
        this.fragment = fragment;
        this.context = activity;
        // Read once at construction, so later changes to CommonDefine.grabSwitch do not reach an existing
        // adapter.
        grabEnabled = TextUtils.equals(CommonDefine.grabSwitch, "1");
        // Runs the full update with the caller's listener, so bookClickListener is set here and
        // kept by later updates that pass null.
        updateData(date, typeDetails, woPu, priceInfos, bookClickListener);
    }

    /**
     * Does not notify the list; until updateData runs again, getExpandSectionCount returns 0 and
     * getItem returns null.
     */
    public void clearPriceInfos(){
        priceInfos = null;
    }

    public void setGrabRateInfo(Map<String, String> grabRateInfo){
        this.grabRateInfo = grabRateInfo;
    }

    /**
     * Passes a null listener so the one given at construction is kept; detail mode is taken from
     * typeDetails alone.
     */
    public void updateData(String date,boolean showDetails,int typeDetails, boolean woPu, PriceInfo[] priceInfos){
        updateData(date,typeDetails, woPu, priceInfos, null);
    }

    /**
     * Any typeDetails other than 0 or 1 leaves showDetails as it was, so a value of 2 keeps the
     * previous mode.
     */
    private void updateData(String date, int typeDetails, boolean woPu, PriceInfo[] priceInfos, View.OnClickListener bookClickListener){
        this.date = date;
        // notOnSale is true whenever DateTool.getOpenSaleText(date) returns non-null. bindItem repeats the same
        // check per row.
        this.notOnSale = DateTool.getOpenSaleText(date) != null;
        if (typeDetails == 1) {
            this.showDetails = true;
        }else if (typeDetails == 0){
            this.showDetails = false;
        }
        // Cloned so later edits to the caller's array do not change the rows; the PriceInfo
        // objects themselves are shared.
        this.priceInfos = priceInfos.clone();
        if (bookClickListener != null) {
            this.bookClickListener = bookClickListener;
        }
        // In summary mode the caller's woPu flag is taken as is and hasSoldOutSeat keeps its
        // previous value.
        if (!showDetails) {
            hasWoPuSeat = woPu;
            return;
        }
        // Sold-out is recomputed from scratch, while hasWoPuSeat is only ever raised to true by
        // the loop below.
        hasSoldOutSeat = false;
        if (this.priceInfos != null) {
            for (PriceInfo priceInfo : this.priceInfos) {
                if (SeatType.isWoPu(priceInfo.seatType)) {
                    hasWoPuSeat = true;
                }
                // A date that is not yet on sale never counts as sold out, even for seats whose
                // isBookable is 0.
                if (!notOnSale && priceInfo.isBookable == 0) {
                    hasSoldOutSeat = true;
                }
            }
        }
    }



    @Override
    @Deprecated
    protected View getItemView(View convertView, int groupPosition, int childPosition) {
        return convertView;
    }


    /**
     * Clamps positions past the end to the last element: with three prices, groupPosition 5
     * returns priceInfos[2].
     */
    @Override
    protected Object getItem(int groupPosition, int childPosition) {
        int index = groupPosition;
        if (priceInfos != null && groupPosition >= priceInfos.length) {
            index = priceInfos.length - 1;
        }
        return priceInfos == null ? null : priceInfos[index];
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    // The divider line is shown on every row except the last one
    private void setLineVisible(ItemViewHolder holder, int groupPosition) {
        View view = holder.line;
        boolean showLine;
        if (hasWoPuSeat || notOnSale || hasSoldOutSeat) {
            showLine = groupPosition != getCount() - 1;
        } else {
            showLine = groupPosition != getCount() - 1;
        }
        if (showLine)
            view.setVisibility(View.VISIBLE);
        else {
            view.setVisibility(View.GONE);
        }
    }

    private View createItemView() {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied
        // against the list.
        return LayoutInflater.from(context).inflate(R.layout.train_details_page_list_item, null);
    }

    private HeaderViewHolder createHeaderHolder(View parent) {
        HeaderViewHolder holder = new HeaderViewHolder();
        holder.grabRateTips = (View)parent.findViewById(R.id.train_grab_rate_tips);
        holder.grabRateText = (TextView)parent.findViewById(R.id.train_no_detail_grab_rate);
        holder.grabRateHintText = (TextView)parent.findViewById(R.id.train_no_detail_grab_rate_hint);
        return holder;
    }

    class HeaderViewHolder{
        View grabRateTips;
        TextView grabRateText;
        TextView grabRateHintText;
        /**
         * Shows the tips view only when both keys are non-empty; the rate is wrapped in color
         * markup by TextViewUtils and rendered through Html.fromHtml, and any other case hides the
         * whole tips view. If any of the three views is missing from the layout, nothing is
         * changed.
         */
        void bindGrabRate(Map<String, String> info) {
            if (grabRateTips != null && grabRateText != null && grabRateHintText != null){
                if (info != null && !TextUtils.isEmpty(info.get("grabRate")) && !TextUtils.isEmpty(info.get("grabRateHint"))) {
                    grabRateTips.setVisibility(View.VISIBLE);
                    String grabRate = info.get("grabRate");
                    grabRate = TextViewUtils.wrapColoredText(grabRate, "ff5000");
                    grabRateText.setText(Html.fromHtml(grabRate));
                    grabRateHintText.setText(info.get("grabRateHint"));
                }else{
                    grabRateTips.setVisibility(View.GONE);
                }
            }
        }

    }

    private ItemViewHolder createItemHolder(View parent) {
        ItemViewHolder holder = new ItemViewHolder();

        holder.ticketType = (TextView)parent.findViewById(R.id.train_ticket_type);

        holder.priceText =  (TextView)parent.findViewById(R.id.train_ticket_price);

        holder.stockText = (TextView)parent.findViewById(R.id.train_ticket_stock_type);


        holder.bookButton = (TextView)parent.findViewById(R.id.train_bookable_tbn);


        holder.line =  parent.findViewById(R.id.line);


        holder.line2 = parent.findViewById(R.id.train_line2);

        holder.discountLayout = parent.findViewById(R.id.layout_discount);
        holder.discountPriceText = (TextView)parent.findViewById(R.id.train_ticket_price_discount);
        holder.oldDiscountPriceText = (TextView)parent.findViewById(R.id.train_ticket_old_price_discount);
        return holder;
    }


    /**
     * Binds one row in three passes: booking button and stock text (detail mode only), seat name
     * with an optional icon, then price with possible discount overlays. Later passes overwrite
     * earlier ones, so branch order decides what a row finally shows. Properties are set on every
     * bind because the holder may come from a recycled view that showed another seat.
     */
    private void bindItem(final PriceInfo info, ItemViewHolder holder, int position) {

        if (showDetails) {
            holder.bookButton.setVisibility(View.VISIBLE);
            // Bookable rows use the shared listener and carry their PriceInfo as the button's tag.
            if (info.isBookable == 1) {
                holder.bookButton.setText("立即预订");
                holder.bookButton.setEnabled(true);
                holder.bookButton.setTextColor(Color.parseColor("#ffffff"));
                setBackgroundRes(holder.bookButton, R.drawable.bg_btn_element_gradient);
                holder.bookButton.setOnClickListener(bookClickListener);
                holder.bookButton.setTag(info);
            } else if (DateTool.getOpenSaleText(date) != null) {
                setBackgroundRes(holder.bookButton, R.drawable.bg_default_stroke_gray_corner);
                holder.bookButton.setText("未开售");
                holder.bookButton.setTextColor(Color.parseColor("#30202325"));
                holder.bookButton.setEnabled(false);
            } else {
                holder.bookButton.setEnabled(true);
                if (grabEnabled) {
                    holder.bookButton.setText("预约购票");
                    holder.bookButton.setBackgroundResource(R.drawable.btn_train_detail_grab);
                    holder.bookButton.setTextColor(Color.parseColor("#FF5B45"));
                    holder.bookButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TripUserTrack.getInstance().uploadClickProps(v, "Grab", null, "181.7406758.1998410393.50");
                            // Recorded before the login check, so selectedPrice is set on both the
                            // logged-in and login paths.
                            selectedPrice = info;
                            if (fragment.getLoginService().hasLogin()) {
                                fragment.doIntenToAddBookingPage(info);
                            } else {
                                fragment.getLoginService().login(true, null, 311);
                            }
                        }
                    });
                } else {
                    holder.bookButton.setText("无票");
                    setBackgroundRes(holder.bookButton, R.drawable.btn_element_small2_pray_disable);
                    holder.bookButton.setTextColor(Color.parseColor("#30202325"));
                    holder.bookButton.setOnClickListener(null);
                }
            }


            // Runs after the button block and can override it: on a not-yet-open date this block
            // decides the button even for bookable seats.
            holder.stockText.setVisibility(View.VISIBLE);
            if (DateTool.getOpenSaleText(date) != null) {
                holder.stockText.setText("未开售");
                if (grabEnabled) {
                    holder.stockText.setVisibility(View.VISIBLE);
                    holder.bookButton.setText("预约");
                    holder.bookButton.setEnabled(true);
                    // -1 is the ARGB int for opaque white, the same colour as the #ffffff used for
                    // bookable rows.
                    holder.bookButton.setTextColor(-1);
                    setBackgroundRes(holder.bookButton, R.drawable.bg_btn_element_gradient);
                    holder.bookButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPrice = info;
                            if (fragment.getLoginService().hasLogin()) {
                                fragment.doIntenToAddBookingPage(info);
                            } else {
                                fragment.getLoginService().login(true, null, 311);
                            }
                        }
                    });
                } else {
                    // INVISIBLE keeps the stock cell's space in the row while hiding the 未开售 text
                    // set above.
                    holder.stockText.setVisibility(View.INVISIBLE);
                    holder.bookButton.setText("未开售");
                    holder.bookButton.setEnabled(false);
                    holder.bookButton.setTextColor(Color.parseColor("#30202325"));
                    setBackgroundRes(holder.bookButton, R.drawable.btn_element_small2_pray_disable);
                    holder.bookButton.setOnClickListener(null);
                }
            } else if (info.stockType == 1) {
                holder.stockText.setText("仅剩" + info.stock + "张");
                holder.stockText.setTextColor(context.getResources().getColor(R.color.train_font_color_red));
            } else if (info.stockType == 0) {
                holder.stockText.setText("无票");
                holder.stockText.setTextColor(context.getResources().getColor(R.color.train_color_A5A5A5));
            } else if (info.stockType == 2) {
                bindStockText(info, holder);
            }
            // A non-empty grabTicketHint replaces whichever stock text was chosen above, in grey.
            if (!TextUtils.isEmpty(info.grabTicketHint)) {
                holder.stockText.setText(info.grabTicketHint);
                holder.stockText.setTextColor(context.getResources().getColor(R.color.train_color_A5A5A5));
            }
        } else {
            // Summary mode hides both controls and drops the listener so a recycled button cannot
            // fire.
            holder.bookButton.setVisibility(View.GONE);
            holder.bookButton.setOnClickListener(null);
            holder.stockText.setVisibility(View.GONE);
        }


        holder.ticketType.setText(info.seatName);

        // Seat types 4 and 8 with names under four characters get a trailing train_ic_sleeping
        // icon; the else branch clears it so recycled rows do not keep it.
        if ((info.seatType == 4 || info.seatType == 8)  && info.seatName.length() < 4 ) {
            holder.ticketType.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.train_ic_sleeping), null);
        } else {
            holder.ticketType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        SpannableStringBuilder spanBuilder;
        // price is in hundredths: 15000 shows ￥150, while 15050 goes through float division and
        // shows ￥150.5.
        if (info.price % 100 == 0) {
            spanBuilder = new SpannableStringBuilder("￥" + info.price / 100);
        } else {
            spanBuilder = new SpannableStringBuilder("￥" +(float)info.price / 100.0);
        }
        // Both spans cover only the leading ￥, giving it normal style at 14dip while the digits
        // keep the TextView's own style.
        spanBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new AbsoluteSizeSpan(PixelUtils.dip2px(context, 14f)), 0,
                1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.priceText.setText(spanBuilder);
        holder.priceText.setVisibility(View.VISIBLE);
        // Reset to the plain price first, so a recycled row does not keep a discount from its
        // previous item.
        holder.discountLayout.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(info.activityPrice)) {
            // activityPrice is shown only when it parses to a positive value below price, e.g.
            // 12000 against 15000; the struck-through original then replaces the plain price.
            if (Integer.parseInt(info.activityPrice) > 0 && Integer.parseInt(info.activityPrice) < info.price) {
                SpannableStringBuilder spanBuilder2 = new SpannableStringBuilder("￥" + Utils.formatPrice(info.activityPrice));
                spanBuilder2.setSpan(new AbsoluteSizeSpan(PixelUtils.dip2px(context, 12f)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceText.setVisibility(View.GONE);
                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.discountPriceText.setText(spanBuilder2);
                holder.oldDiscountPriceText.setText("原价￥" + Utils.formatPrice(String.valueOf(info.price)));
                holder.oldDiscountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }


        // Checked after the activity price, so a qualifying coupon wins; with cutPrice 0 it
        // restores the plain price even if an activity discount was shown above.
        if(!TextUtils.isEmpty(info.randomReduceCouponActivityId)) {
            if (Integer.parseInt(info.randomReduceCouponPrice) > 0 && Integer.parseInt(info.randomReduceCouponPrice) < info.price) {
                if(info.cutPrice==0){
                    holder.priceText.setVisibility(View.VISIBLE);
                    holder.discountLayout.setVisibility(View.GONE);
                }else {
                    SpannableStringBuilder spanBuilder2 = new SpannableStringBuilder("￥" + Utils.formatPrice(info.randomReduceCouponPrice));
                    spanBuilder2.setSpan(new AbsoluteSizeSpan(PixelUtils.dip2px(context, 12f)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.priceText.setVisibility(View.GONE);
                    holder.discountLayout.setVisibility(View.VISIBLE);
                    holder.discountPriceText.setText(spanBuilder2);
                    holder.oldDiscountPriceText.setText("原价￥" + Utils.formatPrice(String.valueOf(info.price)));
                    holder.oldDiscountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        }




    }

    /**
     * The threshold comes from CommonDefine.ticketThreshold. If it does not parse, it stays 0, and every
     * non-negative stock other than 100 shows as a plain count. With a threshold of 20, stock 30
     * shows "30张" and stock 15 shows "仅剩15张" in red.
     */
    private void bindStockText(PriceInfo info, ItemViewHolder holder) {
        // Stays 0 when the threshold fails to parse; the catch only logs a warning.
        int stockDay = 0;

        try {
            stockDay = Integer.parseInt(CommonDefine.ticketThreshold);
        } catch (NumberFormatException ex) {
            Log.w("TrainDetailsAdapter", "no threshold");
        }

        // A stock of exactly 100 shows 有票 before the threshold is compared.
        if (info.stock == 100) {
            holder.stockText.setText("有票");
            holder.stockText.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
        } else if (info.stock >= stockDay) {
            String stock = info.stock + "张";
            holder.stockText.setText(stock);
            holder.stockText.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
        } else {
            holder.stockText.setText("仅剩" + info.stock + "张");
            holder.stockText.setTextColor(context.getResources().getColor(R.color.train_font_color_red));
        }
    }

    @Override
    public int getExpandCount(int groupPosition) {
        // No section expands, so every section is a single view.
        return 0;
    }

    @Override
    public int getExpandSectionCount() {
        // One extra section for the header: three prices give four sections, and there are none at
        // all when priceInfos is null.
        return priceInfos != null ? priceInfos.length + 1 : 0;
    }

    @Override
    public View getExpandView(View convertView, int index) {

        // Index 0 is the header; index n binds priceInfos[n-1], so index 2 shows the second price.
        if(index > 0) {
			return buildItemRowView(convertView,index-1);
		}

		return buildHeaderView(convertView);
	}

    private View buildHeaderView(View convertView) {
         HeaderViewHolder holder ;
        // A fresh view gets its holder stored as the tag; a recycled view is cast to
        // HeaderViewHolder from that same tag.
        if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.train_details_page_list_header, null);
            holder = createHeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
			holder = (HeaderViewHolder)convertView.getTag();
		}
		if(holder != null) {
			holder.bindGrabRate(grabRateInfo);
		}

		return convertView;
	}

    private View buildItemRowView(View convertView,int index) {
         ItemViewHolder holder;
        if (convertView == null) {
            convertView = createItemView();
            holder = createItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }
        // Out-of-range indexes return the view without binding it.
        if(holder != null && index < priceInfos.length ) {
            bindItem(priceInfos[index], holder, index);
            this.setLineVisible(holder, index);
        }

        return convertView;
    }


    /**
     * Caches a row's child views once per inflated view, so rebinding a recycled row skips
     * findViewById.
     */
    class ItemViewHolder {
        TextView ticketType;
        TextView priceText;
        TextView stockText;
        TextView bookButton;
        View line;
        View line2;
        // discounted price views
        View discountLayout;
        TextView discountPriceText;
        TextView oldDiscountPriceText;
    }


    /**
     * Thin wrapper over setBackgroundResource used by most of the button states in bindItem.
     */
    private void setBackgroundRes(View view, int resId) {
        view.setBackgroundResource(resId);
    }


}
