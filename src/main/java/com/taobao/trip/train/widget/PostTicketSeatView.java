/*
 * Builds the post-ticket seat section of a train order form and writes the user's choices straight
 * into a shared TrainPostTicketBean. setData keeps the bean and its seat type. setUI picks which
 * rows show and sets paperType from the post seat type, the train type and the sleeping-berth map.
 * setPassengerNumber clamps the stored counts to the passenger count and installs QuantityView
 * listeners that report each click back into the bean. The bean's alternative, needReceipt,
 * paperType, postSeatNumber and paperLowPassageCount fields are the state this view shares with
 * its caller.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.R;
import com.taobao.trip.train.config.SeatType;
import com.taobao.trip.train.model.TrainPostTicketBean;

/**
 * Form section for post-ticket seat choices: a lower-berth count for sleeping-berth seats, or
 * aisle and window counts otherwise (none on G/D/C trains), plus the accept-other-seats and
 * receipt checkboxes. Call setData, then setUI, then setPassengerNumber. setUI dereferences the
 * bean, and setPassengerNumber branches on the postSeatType that setUI stored.
 */
public class PostTicketSeatView extends LinearLayout {

    /**
     * Seat type copied from the bean by setData; it decides the sleeping-berth and WU_ZUO branches
     * in setUI and setPassengerNumber.
     */
    private int seatType;

    /**
     * Stored by setUI and read by setPassengerNumber. A value above zero means a post seat type is
     * chosen, and BOX's typeValue selects the receiver-row-only layout; zero or below follows the
     * online2post rules.
     */
    private int postSeatType;
    private LinearLayout aisleWindowLayout;
    private QuantityView aisleQuantity;
    private QuantityView windowQuantity;

    private int passengerNumber;
    private CheckBox receiveOtherBox;
    private CheckBox needReceiptBox;
    private TextView receiveOtherTitle;//接受其它座位
    private LinearLayout lowerSleeperLayout;
    private QuantityView lowerSleeperQuantity;
    private View receiveOtherSubTitle;
    /**
     * Title shown for sleeping-berth seats. It is read only inside setUI, so a new value from
     * setEmilySleepingBerthLowStockTips appears on the next setUI call.
     */
    private String lowStockTips = "下铺无票时，接受中铺或上铺";

    private View receiverRow;
    private View quantityRow;

    /**
     * Held by reference, not copied: the checkbox and stepper listeners write straight into it, so
     * the caller reads the user's choices from the same object.
     */
    private TrainPostTicketBean postTicketBean;
    private TrainPostTicketBean.PostTicketSeat currentPostSeatType = TrainPostTicketBean.PostTicketSeat.NONE;

    public PostTicketSeatView(Context context) {
        super(context);
    }

    public PostTicketSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups must finish before setUI or setPassengerNumber runs, because both
        // dereference these fields.
        lowerSleeperLayout = (LinearLayout) findViewById(R.id.lowersleeper_post);
        lowerSleeperQuantity = (QuantityView) findViewById(R.id.train_post_lowersleeper_quantity_view);
        // At least one lower berth is always requested; setPassengerNumber sets the cap later.
        lowerSleeperQuantity.setMinimum(1);
        lowerSleeperQuantity.showUnitView(true);


        aisleWindowLayout = (LinearLayout) findViewById(R.id.asile_window_layout);
        aisleQuantity = (QuantityView) findViewById(R.id.train_post_asile_view);
        windowQuantity = (QuantityView) findViewById(R.id.train_post_window_view);
        aisleQuantity.setMinimum(0);
        windowQuantity.setMinimum(0);

        // Caps of zero lock both steppers at zero until setPassengerNumber derives their caps from
        // the passenger count.
        aisleQuantity.setMaxmum(0);
        windowQuantity.setMaxmum(0);

        windowQuantity.showUnitView(true);
        aisleQuantity.showUnitView(true);

        quantityRow = findViewById(R.id.train_post_quantity_row);
        receiveOtherBox = (CheckBox) findViewById(R.id.train_post_receive_other);
        receiveOtherTitle = (TextView) findViewById(R.id.train_post_receive_other_title);
        receiveOtherSubTitle = findViewById(R.id.train_post_receive_other_sub_title);
        receiverRow = findViewById(R.id.train_post_receiver_row);
        // Clicks made before setData are dropped because the bean is still null. Unchecking the
        // box also reports a CancelOther click event.
        receiveOtherBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (postTicketBean != null) {
                    if (!isChecked) {
                        TripUserTrack.getInstance().uploadClickProps(buttonView, "CancelOther", null, "181.7406759.1998410410.9571");
                    }
                    postTicketBean.alternative = isChecked;
                }
            }
        });
        needReceiptBox = (CheckBox) findViewById(R.id.train_post_need_receipt);
        needReceiptBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (postTicketBean != null) {
                    postTicketBean.needReceipt = isChecked;
                }
            }
        });


    }

    /**
     * Looks the seat type up as a string key, so seat type 3 becomes key "3", and returns its
     * boolean value. A missing bean, map or key counts as not a sleeping berth.
     */
    private boolean isSleepingBerthSeat(int seatType) {
        if (postTicketBean != null && postTicketBean.sleepingBerthSeatMap != null && postTicketBean.sleepingBerthSeatMap.containsKey(seatType + "")) {
            return postTicketBean.sleepingBerthSeatMap.getBoolean(seatType + "");
        }
        return false;
    }

    /**
     * Shows or hides the lower-berth, aisle/window and receiver rows and sets bean.paperType. The
     * only case that hides the whole view is WU_ZUO on an online2post order, and only
     * setPassengerNumber shows it again. setData must come first because several branches read the
     * bean directly.
     */
    public void setUI(int postSeatType) {
        this.postSeatType = postSeatType;
        if (postSeatType > 0) {
            if (postSeatType == TrainPostTicketBean.PostTicketSeatType.BOX.typeValue) {

                // Train types 6, 7 and 8 get only the receiver row with the generic title, and
                // paperType is left unchanged.
                if (isGDCSeatType()) {

                    receiveOtherTitle.setText("所选座位无票时，接受其它座位");
                    lowerSleeperLayout.setVisibility(GONE);

                    aisleWindowLayout.setVisibility(GONE);
                    receiverRow.setVisibility(VISIBLE);
                } else {
                    // Reads bean.passengerNumber, not the count later passed to
                    // setPassengerNumber; with one passenger or none, the receiver row is hidden.
                    if (postTicketBean.passengerNumber <= 1) {
                        receiverRow.setVisibility(GONE);
                    } else {
                        receiverRow.setVisibility(VISIBLE);
                    }
                    lowerSleeperLayout.setVisibility(GONE);
                    aisleWindowLayout.setVisibility(GONE);
                    if (isSleepingBerthSeat(seatType)) {
                        receiveOtherTitle.setText("同包厢无票时，接受其它座位");
                        postTicketBean.paperType = 6;
                    } else {
                        receiveOtherTitle.setText("连座无票时，接受其它座位");
                        postTicketBean.paperType = 2;
                    }

                }
            } else {
                // For a non-box post seat, sleeping berths get the lower-berth stepper, the
                // low-stock title and paperType 5.
                if (isSleepingBerthSeat(seatType)) {
                    postTicketBean.paperType = 5;
                    lowerSleeperLayout.setVisibility(VISIBLE);
                    receiveOtherTitle.setText(lowStockTips);
                    aisleWindowLayout.setVisibility(GONE);
                } else if (!isSleepingBerthSeat(seatType) && seatType != SeatType.WU_ZUO.value && seatType != SeatType.WU_ZUO_1.value) {
                    receiveOtherTitle.setText("所选座位无票时，接受其它座位");
                    lowerSleeperLayout.setVisibility(GONE);
                    // The aisle and window choice is offered only for online2post orders off
                    // G/D/C trains. Otherwise the row stays hidden and paperType is not set here.
                    if (postTicketBean.online2post && !isGDCSeatType()) {
                        postTicketBean.paperType = 1;
                        aisleWindowLayout.setVisibility(VISIBLE);
                    } else {
                        aisleWindowLayout.setVisibility(GONE);
                    }
                }

            }
        } else {
            //postSeatType <= 0
            if (postTicketBean.online2post) {
                // With no post seat type on an online2post order, a seat of type WU_ZUO hides the
                // whole section; WU_ZUO_1 is not checked here.
                if (seatType == SeatType.WU_ZUO.value) {
                    setVisibility(GONE);
                } else {
                    if (isSleepingBerthSeat(seatType)) {
                        postTicketBean.paperType = 5;
                        lowerSleeperLayout.setVisibility(VISIBLE);
                        receiveOtherTitle.setText(lowStockTips);
                        aisleWindowLayout.setVisibility(GONE);
                    } else {
                        // paperType stays unchanged on train types 6, 7 and 8, and the next line
                        // hides the aisle/window row for them.
                        if (!isGDCSeatType()) {
                            postTicketBean.paperType = 1;
                        }
                        aisleWindowLayout.setVisibility(isGDCSeatType() ? GONE : VISIBLE);
                        receiveOtherTitle.setText("所选座位无票时，接受其它座位");
                        lowerSleeperLayout.setVisibility(GONE);
                    }
                }
            } else {
                // Without online2post and without a post seat type, every optional row is hidden,
                // the receiver row included.
                lowerSleeperLayout.setVisibility(GONE);
                aisleWindowLayout.setVisibility(GONE);
                receiverRow.setVisibility(GONE);
            }
        }
        // The sub-title appears only when stockType is 1 and hides for any other value. With no
        // priceInfo its visibility is left as it was.
        if (postTicketBean.priceInfo != null) {
            if (postTicketBean.priceInfo.stockType == 1) {
                receiveOtherSubTitle.setVisibility(VISIBLE);
            } else {
                receiveOtherSubTitle.setVisibility(GONE);
            }
        }
    }

    /**
     * True only for trainType 6, 7 or 8; with no bean it returns false.
     */
    public boolean isGDCSeatType() {
        if (postTicketBean != null && (postTicketBean.trainType == 6 || postTicketBean.trainType == 7 || postTicketBean.trainType == 8)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the bean reference and copies seatType once, so a later change to bean.seatType takes
     * effect only when setData is called again.
     */
    public void setData(@NonNull TrainPostTicketBean postTicketBean) {
        this.postTicketBean = postTicketBean;
        this.seatType = this.postTicketBean.seatType;
    }

    /**
     * Re-clamps the stored counts to the new passenger count, then rebuilds the stepper caps and
     * listeners. Call it again whenever the count changes, because each call replaces the previous
     * listeners.
     */
    public void setPassengerNumber(int seatType, final int passengerNumber) {
        this.passengerNumber= passengerNumber;
        // Zero passengers hides the section; any other count shows it, unless setUI hid it for a
        // standing ticket.
        if (passengerNumber == 0) {
            setVisibility(GONE);
        } else if (postSeatType > 0 || !postTicketBean.online2post || this.seatType != SeatType.WU_ZUO.value) {
            setVisibility(VISIBLE);
        }
        if (postSeatType > 0) {
            if (postSeatType == TrainPostTicketBean.PostTicketSeatType.BOX.typeValue) {
                // Box seats recompute the receiver row only for online2post orders, again from
                // bean.passengerNumber.
                if (postTicketBean.online2post) {
                    if (postTicketBean.passengerNumber <= 1) {
                        receiverRow.setVisibility(GONE);
                    } else {
                        receiverRow.setVisibility(VISIBLE);
                    }
                    lowerSleeperLayout.setVisibility(GONE);
                    aisleWindowLayout.setVisibility(GONE);
                }
            } else {
                if (isSleepingBerthSeat(this.seatType)) {
                    // For the lower-berth count, the cap is the passenger count. One passenger or
                    // fewer forces 1; fewer passengers than the stored count trims it, so stored 3
                    // with 2 passengers gives 2; an unset 0 becomes 1.
                    lowerSleeperQuantity.setMaxmum(passengerNumber);
                    if (passengerNumber <= 1) {
                        postTicketBean.postSeatNumber = 1;
                        lowerSleeperQuantity.setQuantity(1);
                        lowerSleeperQuantity.setMinimum(1);
                    } else if (passengerNumber < postTicketBean.postSeatNumber) {
                        postTicketBean.postSeatNumber = passengerNumber;
                        lowerSleeperQuantity.setQuantity(postTicketBean.postSeatNumber);
                    } else {
                        if (postTicketBean.postSeatNumber == 0) {
                            postTicketBean.postSeatNumber = 1;
                        }
                        lowerSleeperQuantity.setQuantity(postTicketBean.postSeatNumber);
                    }

                    // Each click writes the new lower-berth count into postSeatNumber, the same
                    // field the window stepper uses.
                    lowerSleeperQuantity.setOnChangeListener(new QuantityView.OnChangeListener() {
                        @Override
                        public void onQuantityChanged(int quantity) {
                            postTicketBean.postSeatNumber = quantity;
                        }
                    });


                } else if (!isGDCSeatType()) {
                    // postSeatNumber holds the window count and paperLowPassageCount the aisle
                    // count. If either is zero, each nonzero count is trimmed to the passenger
                    // count on its own, so window 3, aisle 0 and 2 passengers gives window 2. If
                    // both are zero, both steppers are reset to zero.
                    if (postTicketBean.postSeatNumber == 0 || postTicketBean.paperLowPassageCount == 0) {

                        if (postTicketBean.postSeatNumber > 0 && passengerNumber < postTicketBean.postSeatNumber) {
                            postTicketBean.postSeatNumber = passengerNumber;
                            windowQuantity.setQuantity(postTicketBean.postSeatNumber);
                        }

                        if (postTicketBean.paperLowPassageCount > 0 && passengerNumber < postTicketBean.paperLowPassageCount) {
                            postTicketBean.paperLowPassageCount = passengerNumber;
                            aisleQuantity.setQuantity(postTicketBean.paperLowPassageCount);
                        }
                        if (postTicketBean.postSeatNumber == 0 && postTicketBean.paperLowPassageCount == 0) {
                            windowQuantity.setQuantity(postTicketBean.postSeatNumber);
                            aisleQuantity.setQuantity(postTicketBean.paperLowPassageCount);
                        }
                    } else if (passengerNumber < postTicketBean.postSeatNumber + postTicketBean.paperLowPassageCount) {
                        // When both counts are set but together exceed the passenger count, both
                        // reset to zero rather than one being trimmed: window 2 and aisle 2 with 3
                        // passengers gives 0 and 0.
                        postTicketBean.postSeatNumber = 0;
                        postTicketBean.paperLowPassageCount = 0;
                        aisleQuantity.setQuantity(0);
                        windowQuantity.setQuantity(0);
                    }

                    // Each cap starts at passengerNumber minus the other stored count. A click on one stepper then
                    // narrows the other to passengerNumber minus its own value: with 4 passengers
                    // and 3 aisle, window can be at most 1.
                    aisleQuantity.setMaxmum(passengerNumber - postTicketBean.postSeatNumber);
                    windowQuantity.setMaxmum(passengerNumber - postTicketBean.paperLowPassageCount);
                    // These listeners capture this call's passengerNumber and keep using it until
                    // the next call installs new ones.
                    aisleQuantity.setOnChangeListener(new QuantityView.OnChangeListener() {
                        @Override
                        public void onQuantityChanged(int quantity) {
                            postTicketBean.paperLowPassageCount = quantity;

                            windowQuantity.setMaxmum(passengerNumber - quantity);

                        }
                    });

                    windowQuantity.setOnChangeListener(new QuantityView.OnChangeListener() {
                        @Override
                        public void onQuantityChanged(int quantity) {
                            postTicketBean.postSeatNumber = quantity;

                            aisleQuantity.setMaxmum(passengerNumber - quantity);

                        }
                    });
                }
            }
        } else {
            // With no post seat type, the lower-berth and aisle/window rules are the same as in
            // the non-box branch above, including the skip for train types 6, 7 and 8.
            if (isSleepingBerthSeat(this.seatType)) {
                lowerSleeperQuantity.setMaxmum(passengerNumber);
                if (passengerNumber <= 1) {
                    postTicketBean.postSeatNumber = 1;
                    lowerSleeperQuantity.setQuantity(1);
                    lowerSleeperQuantity.setMinimum(1);
                } else if (passengerNumber < postTicketBean.postSeatNumber) {
                    postTicketBean.postSeatNumber = passengerNumber;
                    lowerSleeperQuantity.setQuantity(postTicketBean.postSeatNumber);
                } else {
                    if (postTicketBean.postSeatNumber == 0) {
                        postTicketBean.postSeatNumber = 1;
                    }
                    lowerSleeperQuantity.setQuantity(postTicketBean.postSeatNumber);
                }

                lowerSleeperQuantity.setOnChangeListener(new QuantityView.OnChangeListener() {
                    @Override
                    public void onQuantityChanged(int quantity) {
                        postTicketBean.postSeatNumber = quantity;
                    }
                });


            } else if (!isGDCSeatType()) {
                if (postTicketBean.postSeatNumber == 0 || postTicketBean.paperLowPassageCount == 0) {

                    if (postTicketBean.postSeatNumber > 0 && passengerNumber < postTicketBean.postSeatNumber) {
                        postTicketBean.postSeatNumber = passengerNumber;
                        windowQuantity.setQuantity(postTicketBean.postSeatNumber);
                    }

                    if (postTicketBean.paperLowPassageCount > 0 && passengerNumber < postTicketBean.paperLowPassageCount) {
                        postTicketBean.paperLowPassageCount = passengerNumber;
                        aisleQuantity.setQuantity(postTicketBean.paperLowPassageCount);
                    }
                    if (postTicketBean.postSeatNumber == 0 && postTicketBean.paperLowPassageCount == 0) {
                        windowQuantity.setQuantity(postTicketBean.postSeatNumber);
                        aisleQuantity.setQuantity(postTicketBean.paperLowPassageCount);
                    }
                } else if (passengerNumber < postTicketBean.postSeatNumber + postTicketBean.paperLowPassageCount) {
                    postTicketBean.postSeatNumber = 0;
                    postTicketBean.paperLowPassageCount = 0;
                    aisleQuantity.setQuantity(0);
                    windowQuantity.setQuantity(0);
                }

                aisleQuantity.setMaxmum(passengerNumber - postTicketBean.postSeatNumber);
                windowQuantity.setMaxmum(passengerNumber - postTicketBean.paperLowPassageCount);
                aisleQuantity.setOnChangeListener(new QuantityView.OnChangeListener() {
                    @Override
                    public void onQuantityChanged(int quantity) {
                        postTicketBean.paperLowPassageCount = quantity;
                        windowQuantity.setMaxmum(passengerNumber - quantity);

                    }
                });

                windowQuantity.setOnChangeListener(new QuantityView.OnChangeListener() {
                    @Override
                    public void onQuantityChanged(int quantity) {
                        postTicketBean.postSeatNumber = quantity;

                        aisleQuantity.setMaxmum(passengerNumber - quantity);

                    }
                });
            }
        }


    }


    public TrainPostTicketBean.PostTicketSeat getCurrentPostSeatType() {
        return this.currentPostSeatType;
    }

    public int getSeatType() {
        return this.seatType;
    }

    /**
     * Null or empty text restores the default tip; the new text shows from the next setUI call.
     */
    public void setEmilySleepingBerthLowStockTips(String str) {
        if (TextUtils.isEmpty(str)) {
            lowStockTips = "下铺无票时，接受中铺或上铺";
        } else {
            lowStockTips = str;
        }

    }
}
