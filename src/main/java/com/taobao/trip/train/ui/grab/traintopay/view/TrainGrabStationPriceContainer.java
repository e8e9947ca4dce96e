/*
 * Lays out a suggestion item's seat prices as child views that flow left to right and wrap onto
 * new rows. drawView rebuilds the children from item.seatPrices, and each child is bound through a
 * TrainGrabStationPriceItemView. onMeasure adds up each child's width plus a 9 dp gap and its
 * right margin to find line breaks and the content size. onLayout then applies a similar break
 * test against the final width to place each child, so the gap sizes in the two passes have to
 * agree.
 */
package com.taobao.trip.train.ui.grab.traintopay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabStationSuggestSeatPriceItemModel;
import com.taobao.trip.train.utils.PixelUtils;
import com.taobao.trip.train.utils.PriceUtils;

public class TrainGrabStationPriceContainer extends LinearLayout {

    public TrainGrabStationPriceContainer(Context context) {
        super(context);
    }

    public TrainGrabStationPriceContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainGrabStationPriceContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null item hides the container. Otherwise the container is shown and all old children are
     * removed first, so binding again replaces the children rather than adding to them. Null or
     * empty seatPrices leaves the container visible with no children.
     */
    public void drawView(TrainGrabStationSuggestData.TrainGrabStationSuggestItem item) {
        if (item != null) {
            setVisibility(VISIBLE);
            removeAllViews();
            if (item != null && item.seatPrices != null && item.seatPrices.size() > 0) {
                for (int i = 0; i < item.seatPrices.size(); i++) {
                    TrainGrabStationPriceItemView view = new TrainGrabStationPriceItemView(getContext());
                    // Each seat price gets its own item view and model. priceShow is written onto
                    // the seat price object itself, so anything else holding that object also sees
                    // the "￥ "-prefixed string.
                    TrainGrabStationSuggestSeatPriceItemModel trainGrabStationSuggestSeatPriceItemModel = new TrainGrabStationSuggestSeatPriceItemModel();
                    //添加￥符号
                    item.seatPrices.get(i).priceShow = "￥ " + PriceUtils.formatPrice(item.seatPrices.get(i).price);
                    trainGrabStationSuggestSeatPriceItemModel.trainGrabStationSuggestSeatPriceItem.set(item.seatPrices.get(i));
                    view.mTrainGrabStationSuggestItemSeatItemBinding.setModel(trainGrabStationSuggestSeatPriceItemModel);
                    View tempView = view.mTrainGrabStationSuggestItemSeatItemBinding.getRoot();
                    // Tagging the root with its binding lets code that holds only the child view
                    // get the binding back.
                    tempView.setTag(view.mTrainGrabStationSuggestItemSeatItemBinding);
                    ViewGroup.LayoutParams params = tempView.getLayoutParams();

                    // The binding root was inflated with no parent, so its params are null and
                    // WRAP_CONTENT is the fallback. When the view is added, LinearLayout converts
                    // these plain params into its own LayoutParams, which is what lets the
                    // MarginLayoutParams casts in onMeasure and onLayout succeed.
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT);
                    }

                    view.mTrainGrabStationSuggestItemSeatItemBinding.getRoot().setLayoutParams(params);
                    this.addView(view.mTrainGrabStationSuggestItemSeatItemBinding.getRoot());
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth();

        int cursorX = 0;
        int cursorY = 0;
        int horizontalInterval = PixelUtils.dip2px(getContext(), 9f);
        int verticalInterval = PixelUtils.dip2px(getContext(), 9f);
        int count = getChildCount();

        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;

            } else {
                final int childW = view.getMeasuredWidth();
                final int childH = view.getMeasuredHeight();

                ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // A child wraps when the cursor plus gap, width and right margin would pass the
                // width. Example: width 300 px, a 27 px gap (9 dp at density 3) and 80 px
                // children. The cursor runs 0, 107, 214. The third child needs 214 + 27 + 80 = 321
                // > 300, so it starts a new row, and the row step is that child's height plus gap
                // plus bottom margin.
                if (cursorX + horizontalInterval + childW + childParams.rightMargin > width) {
                    cursorX = 0;
                    cursorY = cursorY + verticalInterval + childH + childParams.bottomMargin;
                }
                // The child sits verticalInterval below the row top, and its left edge sits after
                // the horizontal gap.
                view.layout(cursorX + horizontalInterval, cursorY + verticalInterval, cursorX + horizontalInterval + childW, cursorY + verticalInterval + childH);
                // The next child starts after this one's width, the gap and its right margin; left
                // margins are not read.
                cursorX = cursorX + horizontalInterval + childW + childParams.rightMargin;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call supplies a measured size when there are no children, because the early
        // return below skips setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int horizontalInterval = PixelUtils.dip2px(getContext(), 9f);
        int verticalInterval = PixelUtils.dip2px(getContext(), 9f);

        int count = getChildCount();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            //测量view的高度，先测量，后面才能拿到view的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //测量出view的宽度
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            // Each child claims its size plus the 9 dp gap and its right or bottom margin.
            // Example: sizeWidth 300, a 27 px gap and three 80 x 40 children, so each needs 107 x
            // 67. The first two fill a line of 214, the third wraps, and the final size is 214 x
            // 134.
            int childNeedWidth = childWidth + horizontalInterval + layoutParams.rightMargin;
            int childNeedHeight = childHeight + verticalInterval + layoutParams.bottomMargin;

            if (lineWidth + childNeedWidth > sizeWidth) {
                //如果累加宽度大于布局宽度，就换行
                width = Math.max(width, Math.max(lineWidth, childNeedWidth));  // 取最大的
                lineWidth = childNeedWidth;
                height = height + childNeedHeight;  //累加高度
                lineHeight = childNeedHeight;
            } else {
                lineWidth = lineWidth + childNeedWidth;
                lineHeight = Math.max(lineHeight, childNeedHeight);
            }

            if (i == count - 1) {
                //再加最后一行
                width = Math.max(lineWidth, width);
                height = height + lineHeight;
            }
            // An EXACTLY spec keeps the parent's size; otherwise the summed content width and
            // height are reported.
            setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
        }
    }

}
