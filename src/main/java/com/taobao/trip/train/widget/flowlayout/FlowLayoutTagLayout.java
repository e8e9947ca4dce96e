/*
 * Places tag views left to right and wraps to a new row when the next child would cross the right
 * padding, using row and tag gaps read from TagCloudConfiguration. Children are built from a
 * BaseAdapter: setAdapter registers an observer, and refreshViews rebuilds every child on each
 * data change, attaching a click handler that reports the adapter position. onMeasure and onLayout
 * walk the children with the same wrapping rule. The first sums the row heights into the measured
 * height, and the second places each child at the offsets it reaches.
 */
package com.taobao.trip.train.widget.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class FlowLayoutTagLayout extends ViewGroup {
    /**
     * Gap in pixels added between rows; horizontalSpacing is the gap between tags in a row.
     */
    private int verticalSpacing;
    private int horizontalSpacing;

    private BaseAdapter adapter;
    private TagItemClickListener itemClickListener;
    private AdapterDataObserver adapterObserver;

    public FlowLayoutTagLayout(Context context) {
        super(context);
        readConfiguration(context, null);
    }

    public FlowLayoutTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readConfiguration(context, attrs);
    }

    public FlowLayoutTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readConfiguration(context, attrs);
    }

    private void readConfiguration(Context context, AttributeSet attrs) {
        TagCloudConfiguration config = new TagCloudConfiguration(context, attrs);
        verticalSpacing = config.getLineSpacing();
        horizontalSpacing = config.getTagSpacing();
    }

    private void refreshViews() {
        // With no adapter or an empty one, the current children are cleared and none are built.
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView is passed, so every child is newly created and no views are
            // recycled between refreshes.
            View child = adapter.getView(i, null, null);
            // Final copy of the loop index, captured by the click handler so each tag reports its
            // own adapter position.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onTagClick(position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Input values from parent.
        int parentWidth = resolveSize(0, widthMeasureSpec);
        int parentPaddingLeft = getPaddingLeft();
        int parentPaddingRight = getPaddingRight();
        int parentPaddingTop = getPaddingTop();
        int parentPaddingBottom = getPaddingBottom();

        // Current offset of displayed area.
        int currentOffsetX = parentPaddingLeft;
        int currentOffsetY = parentPaddingTop;

        // Biggest height in current row.
        int biggestHeightInCurrentRow = 0;

        // Iterate over the views.
        int total = getChildCount();
        for (int i = 0; i < total; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams childLayoutParams = child.getLayoutParams();

            // Measure child views.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    parentPaddingLeft + parentPaddingRight,
                    childLayoutParams.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    parentPaddingTop + parentPaddingBottom,
                    childLayoutParams.height);
            child.measure(childWidthSpec, childHeightSpec);

            // Child's measured size.
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();

            // Calculate the current offset.
            biggestHeightInCurrentRow = Math.max(childHeight, biggestHeightInCurrentRow);
            // With a width of 300, padding of 10 on each side, a tag gap of 8 and 120-wide
            // children: child 1 gives 10+120+10=140 and stays; child 2 starts at x=138, gives 268
            // and stays; child 3 starts at x=266, gives 396>300, so it wraps to x=10 on a new row.
            if ((currentOffsetX + childWidth + parentPaddingRight) > parentWidth){
                currentOffsetX = parentPaddingLeft;
                currentOffsetY += biggestHeightInCurrentRow + verticalSpacing;
                biggestHeightInCurrentRow = childHeight;
            }
            currentOffsetX += childWidth + horizontalSpacing;
        }

        // Set measured dimensions.
        int measuredHeight = currentOffsetY + biggestHeightInCurrentRow
                + parentPaddingBottom
                + 0;
        setMeasuredDimension(
                parentWidth,
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Input values from parent.
        int viewWidth = right - left;
        int parentPaddingLeft = getPaddingLeft();
        int parentPaddingTop = getPaddingTop();
        int parentPaddingRight = getPaddingRight();

        // Current offset of displayed area.
        int currentOffsetX = parentPaddingLeft;
        int currentOffsetY = parentPaddingTop;

        // Biggest height in current row.
        int biggestHeightInCurrentRow = 0;

        // Iterate over the views.
        int total = getChildCount();
        for (int i = 0; i < total; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Child's measured size.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Determine newOffsetY.
            biggestHeightInCurrentRow = Math.max(childHeight, biggestHeightInCurrentRow);
            // This is the same wrap test as in onMeasure, made against the actual width, so
            // children land where measurement put them when the two widths agree.
            if ((currentOffsetX + childWidth + parentPaddingRight) > viewWidth){
                currentOffsetX = parentPaddingLeft;
                currentOffsetY += biggestHeightInCurrentRow + verticalSpacing;
                biggestHeightInCurrentRow = childHeight;
            }

            // Layout child
            child.layout(currentOffsetX, currentOffsetY, currentOffsetX + childWidth, currentOffsetY + childHeight);

            // Advance currentOffsetX.
            currentOffsetX += childWidth + horizontalSpacing;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get plain ViewGroup.LayoutParams, with no margins.
        return new LayoutParams(getContext(), attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Only the first adapter is accepted, and later calls are ignored. The observer is
        // therefore registered once, on that adapter.
        if (this.adapter == null) {
            this.adapter = adapter;
            if (adapterObserver == null) {
                adapterObserver = new AdapterDataObserver();
                this.adapter.registerDataSetObserver(adapterObserver);
            }
            refreshViews();
        }
    }

    public void setItemClickListener(TagItemClickListener mClickListener) {
        this.itemClickListener = mClickListener;
    }

    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Every data change removes and rebuilds all the tag views.
            refreshViews();
        }
    }

    public interface TagItemClickListener {
        void onTagClick(int position);
    }
}
