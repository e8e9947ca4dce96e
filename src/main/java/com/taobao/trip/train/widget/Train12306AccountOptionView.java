/*
 * Shows the rows of an account panel and switches which of them are visible. The rows are looked
 * up after the view inflates its layout into itself, so every other method works only after
 * onFinishInflate. updateDefault shows the change-account and delete rows and hides the rest;
 * update reads the buyer data from Train12306Model and picks between the password row and the
 * check rows.
 */
package com.taobao.trip.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306Model;

public class Train12306AccountOptionView extends LinearLayout {
    private View updatePwdItem;
    private View changeAccountItem;
    private View checkAccountItem;
    private View checkMobileItem;
    private View deleteAccountItem;


    public Train12306AccountOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates into this view itself, so the layout's rows become children of this
        // LinearLayout.
        inflate(getContext(), R.layout.train_12306_management_account_option_view, this);
        updatePwdItem = findViewById(R.id.train_12306_management_item_update_pwd);
        changeAccountItem = findViewById(R.id.train_12306_management_item_changeuser);
        checkAccountItem = findViewById(R.id.train_12306_management_item_check_account);
        checkMobileItem = findViewById(R.id.train_12306_management_item_check_mobile);
        deleteAccountItem = findViewById(R.id.train_12306_management_item_del_account);
    }

    public void updateDefault() {
        updatePwdItem.setVisibility(GONE);
        deleteAccountItem.setVisibility(VISIBLE);
        checkAccountItem.setVisibility(GONE);
        checkMobileItem.setVisibility(GONE);
        changeAccountItem.setVisibility(VISIBLE);
    }

    public void update() {

        // With no buyer data nothing changes, and this method never touches the delete row's
        // visibility.
        if (Train12306Model.get12306BuyerData() != null) {
            changeAccountItem.setVisibility(GONE);
            // Any passStatus other than 1 shows only the update-password row among the three; the
            // check flags are read only when passStatus is 1.
            if (Train12306Model.get12306BuyerData().getPassStatus() != 1){
                updatePwdItem.setVisibility(VISIBLE);
                checkMobileItem.setVisibility(GONE);
                checkAccountItem.setVisibility(GONE);
            } else if (Train12306Model.get12306BuyerData().getCheckMobile()==0 && Train12306Model.get12306BuyerData().getCheckAccount()==0){
                updatePwdItem.setVisibility(GONE);
                checkMobileItem.setVisibility(VISIBLE);
                checkAccountItem.setVisibility(VISIBLE);
            } else if (Train12306Model.get12306BuyerData().getCheckMobile()==0){
                updatePwdItem.setVisibility(GONE);
                checkMobileItem.setVisibility(VISIBLE);
                checkAccountItem.setVisibility(GONE);
            } else if (Train12306Model.get12306BuyerData().getCheckAccount()==0){
                updatePwdItem.setVisibility(GONE);
                checkMobileItem.setVisibility(GONE);
                checkAccountItem.setVisibility(VISIBLE);
            } else if (Train12306Model.get12306BuyerData().getPassStatus() == 1){
                updatePwdItem.setVisibility(GONE);
                checkMobileItem.setVisibility(GONE);
                checkAccountItem.setVisibility(GONE);
            } else {
                updatePwdItem.setVisibility(GONE);
                checkMobileItem.setVisibility(GONE);
                checkAccountItem.setVisibility(GONE);
            }
        }
    }

    /**
     * Null listeners are ignored in these setters, so they cannot clear a listener set earlier.
     */
    public void setChangeAccountListener(OnSingleClickListener clickListener){
        if (clickListener != null){
            changeAccountItem.setOnClickListener(clickListener);
        }
    }

    public void setUpdatePwdListener(OnSingleClickListener clickListener){
        if (clickListener != null){
            updatePwdItem.setOnClickListener(clickListener);
        }
    }

    public void setCheckAccountListener(OnSingleClickListener clickListener){
        if (clickListener != null){
            checkAccountItem.setOnClickListener(clickListener);
        }
    }

    public void setCheckMobileListener(OnSingleClickListener clickListener){
        if (clickListener != null){
            checkMobileItem.setOnClickListener(clickListener);
        }
    }

    public void setDeleteAccountListener(OnSingleClickListener clickListener){
        if (clickListener != null){
            deleteAccountItem.setOnClickListener(clickListener);
        }
    }
}
