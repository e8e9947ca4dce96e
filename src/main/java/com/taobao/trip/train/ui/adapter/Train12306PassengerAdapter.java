/*
 * Binds 12306 passengers to rows showing the name, an optional passenger type tag, the ID type
 * name joined to the ID number as passed through Utils.hideCertificateNoToAstrick, and a colored
 * status text. Each row's delete button follows the item's showDelBtn flag, which showDelBtnAt and
 * hideAllDelBtns set before a full redraw; taps on it go to an On12306PassengerDeleteListener with
 * the row position.
 */
package com.taobao.trip.train.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.common.util.Utils;
import com.taobao.trip.train.R;
import com.taobao.trip.train.model.Train12306PassengersData;

import java.util.List;

public class Train12306PassengerAdapter extends TrainCommonBaseAdapter<Train12306PassengersData.Passenger12306Item> {
    /**
     * While null, delete taps are ignored.
     */
    public On12306PassengerDeleteListener deleteListener;

    public Train12306PassengerAdapter(Context context, @NonNull List<Train12306PassengersData.Passenger12306Item> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        TrainCommonViewHolder vh = TrainCommonViewHolder.get(mContext, position, contentView, parent,
                R.layout.train_12306_passenger_item);
        TextView name = (TextView) vh.getView(R.id.train_12306_passenger_name);
        TextView tag = (TextView) vh.getView(R.id.train_12306_passenger_name_tag);
        TextView card = (TextView) vh.getView(R.id.train_12306_passenger_card);
        TextView delete = (TextView) vh.getView(R.id.train_12306_passenger_delete);
        TextView status = (TextView) vh.getView(R.id.train_12306_passenger_status);
        Train12306PassengersData.Passenger12306Item vo = mData.get(position);
        name.setText(vo.getPassengerName());
        // The tag is hidden when the type name is null or empty, so recycled rows don't keep an
        // old tag.
        if (!TextUtils.isEmpty(vo.getPassengerTypeName())) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(vo.getPassengerTypeName());
        } else {
            tag.setVisibility(View.GONE);
        }

        // The ID type name and the transformed number are concatenated with no separator between
        // them.
        card.setText(vo.getPassengerIdTypeName() + Utils.hideCertificateNoToAstrick(vo.getPassengerIdNO()));
        if (!TextUtils.isEmpty(vo.getTotalTimesStr())) {
            // Wraps the status in a font tag so Html.fromHtml colors it with getTotalTimesColor;
            // the color string is inserted as is, so it must be a value that tag accepts.
            status.setText(Html.fromHtml("<font color=\"" + vo.getTotalTimesColor() + "\">" + vo.getTotalTimesStr() + "</font>"));
        } else {
            // Cleared explicitly so a recycled row doesn't keep an earlier passenger's status.
            status.setText("");
        }

        if (vo.isShowDelBtn()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != deleteListener) {
                    deleteListener.deletePassenger(position);
                }
            }
        });

        return vh.getConvertView();
    }

    /**
     * Same toggle as the account list: an already shown button hides all, otherwise only this
     * row's flag is set. Positions at or past the end are ignored; position must not be negative.
     */
    public void showDelBtnAt(int position) {
        if (position < mData.size()) {
            Train12306PassengersData.Passenger12306Item vo = mData.get(position);
            if (vo.isShowDelBtn()) {
                hideAllDelBtns();
            } else {
                for (Train12306PassengersData.Passenger12306Item item : mData) {
                    item.setShowDelBtn(false);
                }
                mData.get(position).setShowDelBtn(true);
                notifyDataSetChanged();
            }
        }
    }

    public void hideAllDelBtns() {
        for (Train12306PassengersData.Passenger12306Item item : mData) {
            item.setShowDelBtn(false);
        }
        notifyDataSetChanged();
    }

    public void setDeleteListener(On12306PassengerDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface On12306PassengerDeleteListener {
        void deletePassenger(int position);
    }
}
