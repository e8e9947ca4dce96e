/*
 * A minus/plus stepper that keeps an integer between a minimum and a maximum. Each click moves the
 * value by one within the bounds, refreshes the buttons and text, then reports the value to the
 * single OnChangeListener. setQuantity, setMinimum and setMaxmum clamp the value too, but none of
 * them calls the listener.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.train.R;

public class QuantityView extends LinearLayout {

    private ImageView leftView;
    private ImageView rightView;
    private TextView quantityText;
    private TextView unitText;

    private int quantity;
    /**
     * These defaults of 1 and 5 apply until setMinimum and setMaxmum are called, and quantity
     * starts at 0.
     */
    private int minimum=1;
    private int maximum=5;

    private OnChangeListener changeListener;


    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();

    }

    /**
     * Runs from onFinishInflate. refreshViews and the unit setters use these views, so they work
     * only after inflation.
     */
    private void bindViews() {
        leftView = (ImageView) findViewById(R.id.quantity_left_view);
        rightView = (ImageView) findViewById(R.id.quantity_right_view);
        quantityText = (TextView) findViewById(R.id.quantity_textview);
        unitText= (TextView) findViewById(R.id.quantity_unit_textview);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the current value on every click, even when the value was
                // already at its bound and did not change.
                decrease();
                if (changeListener!=null){
                    changeListener.onQuantityChanged(getQuantity());
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
                if (changeListener!=null){
                    changeListener.onQuantityChanged(getQuantity());
                }
            }
        });
    }

    private void decrease() {
        if (quantity > minimum) {
            quantity--;
        }
        refreshViews();
    }

    private void increase() {
        if (quantity < maximum) {
            quantity++;
        }
        refreshViews();
    }

    /**
     * A cap below the minimum becomes minimum plus one, so minimum 1 with count 0 gives maximum 2.
     * The value is then lowered to the cap if it sits above it.
     */
    public void setMaxmum(int count) {
        if (count<minimum){
            maximum=minimum+1;
        } else {
            maximum = count;
        }
        if (maximum< quantity){
            quantity=maximum;
        }
        refreshViews();
    }

    /**
     * Raises the value to the new minimum if it is below it; the new minimum is not checked
     * against the maximum.
     */
    public void setMinimum(int min) {
        if (quantity<min){
            quantity=min;
        }
        minimum = min;
        refreshViews();
    }

    private void refreshViews() {
        // Each button is enabled only while a step in its direction is possible. setReduceEnabled
        // and setIncreaseEnabled override this until the next refresh.
        leftView.setEnabled(quantity > minimum);
        rightView.setEnabled(quantity < maximum);
        quantityText.setText(String.valueOf(quantity));
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setReduceEnabled(boolean flag) {
        leftView.setEnabled(flag);
    }

    public void setIncreaseEnabled(boolean flag) {
        rightView.setEnabled(flag);
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Out-of-range values snap to the nearer bound, so 7 with maximum 5 gives 5, and no listener
     * is called.
     */
    public void setQuantity(int num) {
        if (num<minimum){
            quantity=minimum;
        }else if (num>maximum){
            quantity=maximum;
        }else{
            quantity=num;
        }
        refreshViews();
    }

    public void setUnitText(String unitText) {
        if (TextUtils.isEmpty(unitText)){
            this.unitText.setVisibility(GONE);
        }else {
            this.unitText.setVisibility(VISIBLE);
            this.unitText.setText(unitText);
        }
    }
    public void showUnitView(boolean flag){
        this.unitText.setVisibility(flag?VISIBLE:GONE);
    }

    public interface OnChangeListener {

        void onQuantityChanged(int quantity);
    }
}
