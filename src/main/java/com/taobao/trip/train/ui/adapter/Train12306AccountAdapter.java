/*
 * Binds a list of 12306 accounts to rows and routes each row action to the hosting fragment or to
 * an On12306AccountDeleteListener. Each row shows its name, an enabled or disabled state icon and,
 * when open, an option view. The option view's buttons either track a click and open an H5 page,
 * start login for a password update, or ask the listener to delete or switch to the account.
 * Binding the active row also copies that account's name, status and check results into the shared
 * Train12306Model buyer data, with an empty password. Taps and the public mutators change row
 * flags and selection fields, then call notifyDataSetChanged so getView redraws every row from
 * them.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306AccountVO;
import com.taobao.trip.train.model.Train12306BuyerData;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.ui.TrainBaseFragment;
import com.taobao.trip.train.widget.Train12306AccountOptionView;

import java.util.List;

public class Train12306AccountAdapter extends TrainCommonBaseAdapter<Train12306AccountVO> {
    /**
     * Receives delete and switch requests from both the row's delete button and the option view;
     * while it is null, those taps do nothing.
     */
    public On12306AccountDeleteListener deleteListener;
    /**
     * Position of the last tapped row. An inactive row at this position is drawn with its option
     * view open and default options; -1 means no row has been tapped yet.
     */
    int selectedPosition = -1;
    /**
     * Whether the active row's option view has been collapsed by a tap.
     */
    private boolean activeOptionCollapsed = false;
    /**
     * Hosting fragment that the option buttons use to open H5 pages and the login page.
     */
    private TrainBaseFragment fragment;

    public Train12306AccountAdapter(Context context, @NonNull List<Train12306AccountVO> data, TrainBaseFragment fragment) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // Because contentView may be a recycled row, each visibility and text below is set on
        // every branch so nothing left from an earlier row shows through.
        TrainCommonViewHolder vh = TrainCommonViewHolder.get(mContext, position, contentView, parent,
                R.layout.train_12306_mgm_item);
        TextView delete = (TextView) vh.getView(R.id.train_12306_account_delete);
        View itemView = vh.getView(R.id.train_12306_mgm_item_view);
        ImageView state = (ImageView) vh.getView(R.id.train_12306_mgm_item_state);
        TextView accountName = (TextView) vh.getView(R.id.train_12306_account_name);
        final TextView checkResult = (TextView) vh.getView(R.id.train_12306_account_checked);
        final Train12306AccountOptionView optionView = (Train12306AccountOptionView) vh.getView(R.id.train_12306_management_item_option_view);
        final Train12306AccountVO vo = mData.get(position);
        // A tap on the active row toggles its option view and records the result in
        // activeOptionCollapsed, which the rebind below reads back; without the flag the rebind
        // would reopen it. Any tap also becomes selectedPosition and forces a full redraw. For
        // example, with row 2 selected and open, tapping active row 0 sets selectedPosition to 0,
        // so row 2 closes.
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (1 == vo.isActive) {
                    if (optionView.getVisibility() == View.VISIBLE) {
                        optionView.setVisibility(View.GONE);
                        activeOptionCollapsed = true;
                    } else {
                        optionView.setVisibility(View.VISIBLE);
                        activeOptionCollapsed = false;
                    }
                }
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        accountName.setText(vo.account12306Name);
        optionView.setCheckAccountListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Records the click under the management page's track name before opening the
                // account check page.
                TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.trackPageName, CT.Button, "AccCheck");
                fragment.openH5Page("https://h5.example/html/Hknu-oeSg");
            }
        });

        optionView.setCheckMobileListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_12306_MANAGEMENT.trackPageName, CT.Button, "MobCheck");
                // The mobile check address comes from Train12306Model with an isFrom parameter
                // appended; since the appended text starts with an ampersand, that address is
                // expected to already carry a query string.
                fragment.openH5Page(Train12306Model.getMobileCheckPage() + "&isFrom=12306manage");
            }
        });
        optionView.setDeleteAccountListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != deleteListener) {
                    deleteListener.deleteAccount(position);
                }
            }
        });
        optionView.setUpdatePwdListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passes this row's account name to the login page; its result comes back under
                // request code 11, opened with the city_guide animation.
                Bundle bundle = new Bundle();
                bundle.putString("account12306Name", vo.account12306Name);
                fragment.openPage12306LoginForResult(bundle, TripBaseFragment.Anim.city_guide, 11);
            }
        });
        optionView.setChangeAccountListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != deleteListener) {
                    deleteListener.loginAccount(position);
                }
            }
        });

        // showDelBtnAt and hideAllDelBtns keep at most one row flagged, so at most one delete
        // button is visible after they run.
        if (vo.showDelBtn) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // Binding the active row is what publishes it to Train12306Model. The shared buyer data is
        // created if absent, then overwritten with this account and an empty password, so every
        // redraw of the active row refreshes it.
        if (1 == vo.isActive) {
            if (null == Train12306Model.get12306BuyerData()) {
                Train12306Model.set12306BuyerData(new Train12306BuyerData());
            }
            Train12306Model.get12306BuyerData().setAccount12306Name(vo.account12306Name);
            Train12306Model.get12306BuyerData().setAccount12306Password("");
            Train12306Model.get12306BuyerData().setPassStatus(vo.passStatus);
            Train12306Model.get12306BuyerData().setCheckAccount(vo.checkAccount);
            Train12306Model.get12306BuyerData().setCheckMobile(vo.checkMobile);
            Train12306Model.get12306BuyerData().setMobile(vo.phoneNum);
            // get12306Status(false) is called after the setters above, so the status text reflects
            // the buyer data just written for this account.
            checkResult.setText(Train12306Model.get12306Status(false));
            checkResult.setVisibility(View.VISIBLE);

            // Restores the collapse state chosen by the last tap; setActiveAccount resets it, so a
            // newly active account opens expanded.
            optionView.setVisibility(activeOptionCollapsed ? View.GONE : View.VISIBLE);
            optionView.update();
            state.setBackgroundResource(R.drawable.ic_account_enable);
        } else {
            // An inactive row opens only when it is the last tapped row, and then shows the
            // default options through updateDefault instead of update.
            if (position == selectedPosition) {
                checkResult.setText(null);
                checkResult.setVisibility(View.GONE);
                optionView.setVisibility(View.VISIBLE);
                optionView.updateDefault();
                state.setBackgroundResource(R.drawable.ic_account_disable);
            } else {
                checkResult.setText(null);
                checkResult.setVisibility(View.GONE);
                optionView.setVisibility(View.GONE);
                state.setBackgroundResource(R.drawable.ic_account_disable);

            }

        }


        // The row's own delete button sends the same request as the option view's delete action.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != deleteListener) {
                    deleteListener.deleteAccount(position);
                }
            }
        });

        return vh.getConvertView();
    }

    /**
     * Toggles the delete button. If this row already shows it, all are hidden; otherwise every
     * flag is cleared and only this row's is set. For example, with row 1 showing, showDelBtnAt(1)
     * hides it and showDelBtnAt(3) moves it to row 3. position must be a valid index into the
     * data.
     */
    public void showDelBtnAt(int position) {
        Train12306AccountVO vo = mData.get(position);
        if (vo.showDelBtn) {
            hideAllDelBtns();
        } else {
            for (Train12306AccountVO item : mData) {
                item.showDelBtn = false;
            }
            mData.get(position).showDelBtn = true;
            notifyDataSetChanged();
        }

    }

    public void hideAllDelBtns() {
        for (Train12306AccountVO item : mData) {
            item.showDelBtn = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Makes exactly one account active and marks it check-passed; isActive is cleared on every
     * other item, but their isCheckPass is left as it was. position must be a valid index.
     */
    public void setActiveAccount(int position) {
        for (Train12306AccountVO item : mData) {
            item.isActive = 0;
        }
        mData.get(position).isCheckPass = 1;
        mData.get(position).isActive = 1;
        activeOptionCollapsed = false;
        notifyDataSetChanged();
    }

    public void setDeleteListener(On12306AccountDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Both callbacks receive the row position, which here equals the index into the adapter's
     * data.
     */
    public interface On12306AccountDeleteListener {
        void deleteAccount(int position);

        void loginAccount(int position);
    }

}
