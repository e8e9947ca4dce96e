/*
 * Lists a train's seat prices for rescheduling as a ListView adapter. Each PriceInfo becomes a row
 * showing its price, its remaining stock and a reschedule button, and an optional footer row holds
 * a price note and an on-sale reminder. The constructor and updateData both go through applyData,
 * which copies the prices and works out notOnSale, showBookable and hasWoPuSeat; getCount,
 * getItemViewType and updateDividers then read that state to decide whether the footer exists and
 * which seat row is last. The footer's views are kept in fields when it is inflated, so
 * refreshFooter, showLoading and updateRemindButton only affect anything after getView has created
 * a footer. Clicks on an enabled seat button go to the listener given at construction, with the
 * row's PriceInfo as the view's tag.
 */
package com.taobao.trip.train.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.commonui.widget.BaseLoadingView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.PriceInfo;
import com.taobao.trip.train.netrequest.TrainDetailQueryRescheduleNet;
import com.taobao.trip.train.utils.DateTool;

import java.util.ArrayList;

@SuppressWarnings(value={"unused", "deprecation", "javadoc"})
public class TrainDetailsRescheduleAdapter extends BaseAdapter
{

    // Decides whether seats get a reschedule button and stock text; it starts true and changes
    // only when applyData receives a bookable code of 1 or 0.
    private boolean showBookable;
    // Copy of the seat array made in applyData; null after clearPrices, which makes getCount
    // return 0 and getItem return null.
    private PriceInfo[] prices;
    private ArrayList<TrainDetailQueryRescheduleNet.RescheduleSeatPrice> seatPrices;
    // Listener for bookable seat buttons; applyData replaces it only with a non-null value, so
    // updateData keeps the one given at construction.
    private android.view.View.OnClickListener seatClickListener;
    // Receives footer button clicks; while it is null those clicks do nothing.
    private onRemindClickListener remindListener;
    // Whether a reminder is currently set; it picks the footer button label and is passed to
    // remindListener on click.
    private boolean remindEnabled;
    private Context context;
    // The footer views below stay null until createFooter runs, and each later footer inflation
    // points them at the newest footer.
    private BaseLoadingView remindLoading;
    private Button remindButton;
    private View remindLayout;
    private TextView remindTimeText;
    private TextView ticketTypeNote;
    // refreshFooter splits this text on '-', ' ' and ':' to read the month, day, hour and minute.
    private String date;
    // True when DateTool.getOpenSaleText returns non-null for the date; it adds the footer row and
    // shows its reminder block.
    private boolean notOnSale;
    // True when a seat passes SeatType.isWoPu (or the caller says so while booking is hidden); it
    // adds the footer row and is needed by canReschedule.
    private boolean hasWoPuSeat;
    // When true, the footer row hides its middle-station layout.
    private boolean hideStation;
    // Picks the footer price note: "change_station", in any case, gives the estimated-price note.
    // Starts as an empty string.
    private String scene;

    // The defaults are set before applyData so that a bookable code other than 1 or 0 leaves
    // booking shown and hasWoPuSeat false; infos must not be null, because applyData clones it.
    public TrainDetailsRescheduleAdapter(Context context2, String date2, boolean remind, int bookable, boolean hasWoPu, PriceInfo[] infos, android.view.View.OnClickListener clickListener, boolean hideStation2) {
        this.showBookable = true;
        this.hasWoPuSeat = false;
        this.scene = "";
        this.hideStation = false;
        this.context = context2;
        this.hideStation = hideStation2;
        applyData(date2, remind, bookable, hasWoPu, infos, clickListener);
    }

    // Only drops the rows; no change notification is sent, so the list redraws on its next
    // refresh.
    public void clearPrices() {
        this.prices = null;
    }

    // Passes null for the click listener, so all derived state is refreshed but the current seat
    // listener stays.
    public void updateData(String date2, boolean remind, int bookable, boolean hasWoPu, PriceInfo[] infos) {
        applyData(date2, remind, bookable, hasWoPu, infos, null);

    }

    // Only stores the values; nothing is redrawn or notified here.
    public void updateSeatPrices(boolean hideStation2, ArrayList<TrainDetailQueryRescheduleNet.RescheduleSeatPrice> seatprices) {
        this.hideStation = hideStation2;
        this.seatPrices = seatprices;
    }

    private void applyData(String date2, boolean remind, int bookable, boolean hasWoPu, PriceInfo[] infos, android.view.View.OnClickListener clickListener) {
        this.date = date2;
        this.remindEnabled = remind;
        if (DateTool.getOpenSaleText(date2) != null) {
            this.notOnSale = true;
        } else {
            this.notOnSale = false;
        }
        // Codes other than 1 and 0 leave showBookable as it was.
        if (bookable == 1) {
            this.showBookable = true;
        } else if (bookable == 0) {
            this.showBookable = false;
        }
        // The array is copied shallowly: later changes to the caller's array slots do not reach
        // the rows, but the PriceInfo objects are shared.
        this.prices = (PriceInfo[]) infos.clone();
        if (clickListener != null) {
            this.seatClickListener = clickListener;
        }
        // With booking shown, hasWoPuSeat is derived from the seats. Otherwise the caller's flag
        // is used.
        if (!this.showBookable) {
            this.hasWoPuSeat = hasWoPu;
        } else if (this.prices != null) {
            this.hasWoPuSeat = false;
            // Example: with booking shown and the second seat passing isWoPu, the scan stops at
            // index 1 with hasWoPuSeat true.
            int i = 0;
            while (true) {
                if (i < this.prices.length) {
                    if (!SeatType.isWoPu(this.prices[i].seatType)) {
                        i++;
                    } else {
                        this.hasWoPuSeat = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    // Example: three seats with notOnSale true give 4 rows, and the footer sits at position 3.
    @Override
    public int getCount() {
        int count;
        if (this.prices != null) {
            count = this.prices.length;
        } else {
            return 0;
        }
        // An extra footer row follows the seats when there is a sleeper seat or sales have not started
        if (this.hasWoPuSeat || this.notOnSale) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the footer at position prices.length and every seat row is type 1; with prices
        // null, no position is a footer.
        return (this.prices == null || position != this.prices.length) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        int p;
        // Positions past the seats, such as the footer, map to the last seat, so the footer
        // reports that seat's PriceInfo.
        if (this.prices == null || position < this.prices.length) {
            p = position;
        } else {
            p = this.prices.length - 1;
        }
        return this.prices == null ? null : this.prices[p];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    @android.annotation.SuppressLint({"ResourceAsColor"})
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // A footer is inflated only when no recycled one is given, and the remind fields point at
        // it. The refresh, loading and button methods then act on that footer.
        View mFooterView = (type == 0 && convertView == null) ? createFooter(parent) : null;
        // A recycled footer has no tag, so holder stays null for it and no seat is bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // refreshFooter runs for any recycled row and updates whichever footer the fields
            // point at.
            refreshFooter();
            view = convertView;
        } else {
            switch (type) {
                case 0:
                    refreshFooter();
                    view = mFooterView;
                    break;
                default:
                    view = createItemView(parent);
                    holder = createHolder(view);
                    view.setTag(holder);
                    break;
            }
        }
        // The position check keeps footer positions out of the seats array.
        if (holder != null && position < this.prices.length) {
            PriceInfo price = this.prices[position];
            bindPriceInfo(price, holder);
            updateDividers(holder, position);
        }
        if (this.hideStation && type == 0) {
            view.findViewById(R.id.layout_detail_middle_station).setVisibility(View.GONE);
        }
        return view;
    }

    // The last seat row shows line2 in place of line. With a footer that row is getCount() - 2,
    // without one it is getCount() - 1; for example, 3 seats plus a footer make position 2 the
    // last seat.
    private void updateDividers(ViewHolder holder, int position) {
        boolean bottom = false;
        if (!this.hasWoPuSeat && !this.notOnSale) {
            bottom = position == getCount() + -1;
        } else if (position == getCount() - 2) {
            bottom = true;
        }
        holder.line.setVisibility(bottom ? View.GONE : View.VISIBLE);
        holder.line2.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }

    // Besides inflating the footer, this points the footer fields at it and wires the remind
    // button, which reads remindEnabled at click time, not at creation.
    private View createFooter(ViewGroup parent) {
        View footer = LayoutInflater.from(this.context).inflate(R.layout.train_details_page_list_have_buy_footer, parent, false);
        this.ticketTypeNote = (TextView) footer.findViewById(R.id.train_ticket_type);
        this.remindLayout = footer.findViewById(R.id.layout_detail_remind);
        this.remindTimeText = (TextView) footer.findViewById(R.id.text_detail_remind_time);
        this.remindButton = (Button) footer.findViewById(R.id.button_detail_remind);
        this.remindLoading = (BaseLoadingView) footer.findViewById(R.id.loading_detail_remind);
        this.remindLoading.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
        this.remindButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrainDetailsRescheduleAdapter.this.remindListener != null) {
                    TrainDetailsRescheduleAdapter.this.remindListener.onRemind(TrainDetailsRescheduleAdapter.this.remindEnabled);
                }
            }
        });
        return footer;
    }

    private View createItemView(ViewGroup parent) {
        return LayoutInflater.from(this.context).inflate(R.layout.train_details_page_list_item, parent, false);
    }

    // The price and button colors from the layout are saved so that bindPriceInfo can restore them
    // on a recycled row that last showed the grey no-ticket look.
    private ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.ticketType = (TextView) view.findViewById(R.id.train_ticket_type);
        holder.price = (TextView) view.findViewById(R.id.train_ticket_price);
        holder.stock = (TextView) view.findViewById(R.id.train_ticket_stock_type);
        holder.bookable = (TextView) view.findViewById(R.id.train_bookable_tbn);
        holder.priceColors = holder.price.getTextColors();
        holder.bookableColors = holder.bookable.getTextColors();
        holder.line = view.findViewById(R.id.line);
        holder.line2 = view.findViewById(R.id.train_line2);
        return holder;
    }

    @SuppressWarnings(value={"deprecation"})
    private void bindPriceInfo(PriceInfo price, ViewHolder holder) {
        // Reset first because a recycled row may still carry the grey price color of a no-ticket
        // seat.
        holder.price.setTextColor(holder.priceColors);
        // stockType 1 always shows a red remaining count, 0 marks no tickets and greys the price
        // as well, and 2 compares the stock with the threshold.
        if (price.stockType == 1) {
            holder.stock.setVisibility(View.VISIBLE);
            holder.stock.setTextColor(Color.parseColor("#ff5b45"));
            holder.stock.setText("仅剩" + price.stock + "张");
            holder.stock.setVisibility(View.VISIBLE);
        } else if (price.stockType == 0) {
            holder.stock.setText("无票");
            holder.stock.setTextColor(Color.parseColor("#30202325"));
            holder.price.setTextColor(Color.parseColor("#30202325"));
            holder.stock.setVisibility(View.VISIBLE);
        } else if (price.stockType == 2) {
            holder.stock.setVisibility(View.VISIBLE);
            // Stock below the integer value of CommonDefine.ticketThreshold, or any stock when it is null, is
            // shown in red as a low count.
            if (CommonDefine.ticketThreshold == null || price.stock < Integer.parseInt(CommonDefine.ticketThreshold)) {
                holder.stock.setTextColor(Color.parseColor("#ff5b45"));
                holder.stock.setText("仅剩" + price.stock + "张");
            } else {
                holder.stock.setText(price.stock + "张");
                holder.stock.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
            }
        }
        if (this.showBookable) {
            holder.bookable.setVisibility(View.VISIBLE);
            // Seats that are not bookable, or have stockType 0, get the disabled look and no
            // click listener or tag.
            if (price.isBookable != 1 || price.stockType == 0) {
                setBackgroundRes(holder.bookable, R.drawable.btn_element_small2_pray_disable);
                holder.bookable.setText("改签");
                holder.bookable.setTextColor(Color.parseColor("#30202325"));
                holder.bookable.setTag(null);
                holder.bookable.setOnClickListener(null);
            } else {
                setBackgroundRes(holder.bookable, R.drawable.btn_element_small2_red);
                holder.bookable.setText("改签");
                holder.bookable.setTextColor(holder.bookableColors);
                holder.bookable.setTag(price);
                holder.bookable.setOnClickListener(this.seatClickListener);
            }
        } else {
            holder.bookable.setVisibility(View.GONE);
            holder.bookable.setOnClickListener(null);
        }
        // Runs after the button setup so that a date not yet on sale replaces the background and
        // label and disables the button, whatever the bookable state.
        if (DateTool.getOpenSaleText(this.date) != null) {
            setBackgroundRes(holder.bookable, R.drawable.btn_element_small2_pray_disable);
            holder.bookable.setText("未开售");
            holder.bookable.setEnabled(false);
        } else {
            holder.bookable.setEnabled(true);
        }
        // The stock text is set a second time here, so with showBookable false it ends up hidden
        // whatever the branches above did.
        if (this.showBookable) {
            if (price.stockType == 1) {
                holder.stock.setVisibility(View.VISIBLE);
                holder.stock.setVisibility(View.VISIBLE);
                holder.stock.setTextColor(Color.parseColor("#ff5b45"));
                holder.stock.setText("仅剩" + price.stock + "张");
            } else if (price.stockType == 0) {
                holder.stock.setText("无票");
                holder.stock.setTextColor(Color.parseColor("#30202325"));
                holder.stock.setVisibility(View.VISIBLE);
            } else if (price.stockType == 2) {
                holder.stock.setVisibility(View.VISIBLE);
                if (CommonDefine.ticketThreshold == null || price.stock < Integer.parseInt(CommonDefine.ticketThreshold)) {
                    holder.stock.setTextColor(Color.parseColor("#ff5b45"));
                    holder.stock.setText("仅剩" + price.stock + "张");
                } else {
                    holder.stock.setText(price.stock + "张");
                    holder.stock.setTextColor(context.getResources().getColor(R.color.train_color_3D3D3D));
                }
            }
        } else {
            holder.stock.setVisibility(View.GONE);
        }
        holder.ticketType.setText(price.seatName);
        SpannableStringBuilder priceStyle = null;
        // The price holds hundredths of a unit: 12800 shows as ￥128 and 12850 as ￥128.5.
        if (price.price % 100 == 0) {
            priceStyle = new SpannableStringBuilder("￥" + (price.price / 100));
        } else {
            priceStyle = new SpannableStringBuilder("￥" + (((float) price.price) / 100.0d));
        }
        // Both spans cover only the first character, the currency sign; AbsoluteSizeSpan with a
        // single argument takes the size in pixels.
        priceStyle.setSpan(new StyleSpan(0), 0, 1, 17);
        priceStyle.setSpan(new AbsoluteSizeSpan(22), 0, 1, 17);
        holder.price.setText(priceStyle);
    }

    private void setBackgroundRes(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public void setScene(String sence) {
        // Null or empty falls back to "reschedule", which gets the default reschedule note in
        // refreshFooter.
        if (sence == null || sence.length() <= 0) {
            this.scene = "reschedule";
        } else {
            this.scene = sence;
        }
    }

    public void setRemindListener(onRemindClickListener listener) {
        this.remindListener = listener;
    }

    // The state is stored even before a footer exists, so refreshFooter later shows the right
    // label; a set reminder shows the cancel label.
    public void updateRemindButton(boolean pRemindEnabled) {
        this.remindEnabled = pRemindEnabled;
        if (this.remindButton != null) {
            if (this.remindEnabled) {
                this.remindButton.setText("取消提醒");
            } else {
                this.remindButton.setText("添加提醒");
            }
        }
    }

    // Swaps the remind button for the small spinner and back; does nothing until a footer has been
    // inflated.
    public void showLoading(boolean pStartLoading) {
        if (this.remindLoading != null && this.remindButton != null) {
            if (pStartLoading) {
                this.remindLoading.setVisibility(View.VISIBLE);
                this.remindButton.setVisibility(View.GONE);
                return;
            }
            this.remindLoading.setVisibility(View.GONE);
            this.remindButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshFooter() {
        // Does nothing before createFooter has set the footer fields.
        if (this.remindTimeText != null) {
            if (!TextUtils.isEmpty(this.date) && DateTool.getOpenSaleText(this.date) != null) {
                try {
                    // Builds the on-sale text from the date's month, the first two day characters,
                    // the open-sale text before "起售", and the hour and minute; any parse failure,
                    // such as a date with no space-separated time, blanks the text.
                    this.remindTimeText.setText(this.date.split("-")[1] + "月" + this.date.split("-")[2].substring(0, 2) + "日(" + DateTool.getOpenSaleText(this.date).split("起售")[0] + ")" + this.date.split(" ")[1].split(":")[0] + ":" + this.date.split(" ")[1].split(":")[1] + "起售");
                } catch (Exception e) {
                    this.remindTimeText.setText("");
                }
            }
            // Puts the button back in place of the spinner and relabels it from the stored
            // reminder state.
            showLoading(false);
            updateRemindButton(this.remindEnabled);
            if (this.showBookable) {
                if ("change_station".equalsIgnoreCase(this.scene)) {
                    this.ticketTypeNote.setText("变更票价为预计价格");
                } else {
                    this.ticketTypeNote.setText(R.string.train_ticket_price_note_reschedule);
                }
            } else {
                this.ticketTypeNote.setText(R.string.train_stop_ticket_service);
            }
            // The reminder block is shown only while the date is not yet on sale.
            if (this.notOnSale) {
                this.remindLayout.setVisibility(View.VISIBLE);
            } else {
                this.remindLayout.setVisibility(View.GONE);
            }
            this.ticketTypeNote.setVisibility(View.VISIBLE);
        }
    }

    // True only when booking is shown, a WoPu seat is present and sales are already open.
    public boolean canReschedule() {
        return this.showBookable && this.hasWoPuSeat && !this.notOnSale;
    }

    // The argument is the reminder state at click time, before any change the handler makes.
    public interface onRemindClickListener {
        void onRemind(boolean remind);
    }

    // Views of one seat row, kept in its tag, plus the layout's original colors used to restore
    // them.
    class ViewHolder {
        View line;
        View line2;
        TextView price;
        TextView stock;
        TextView ticketType;
        TextView bookable;
        ColorStateList priceColors;
        ColorStateList bookableColors;

        ViewHolder() {
        }
    }

}
