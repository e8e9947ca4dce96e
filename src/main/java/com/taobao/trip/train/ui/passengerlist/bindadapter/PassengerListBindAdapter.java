/*
 * Static data-binding adapters attach click listeners to views in passenger-list layouts, and each
 * listener forwards its click to the PassengerCallback given in the binding. The callback and
 * model are captured when the binding runs, so a rebind replaces the listener with one holding the
 * new values. The row-click listener reads the model's delete-button state only when tapped. That
 * state decides whether a tap dismisses delete buttons or opens the passenger for editing. The
 * check listener finds its row through the ImageView's tag rather than through a bound model.
 */
package com.taobao.trip.train.ui.passengerlist.bindadapter;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.train.ui.passengerlist.adapter.PassengerListAdapter;
import com.taobao.trip.train.ui.passengerlist.callback.PassengerCallback;
import com.taobao.trip.train.ui.passengerlist.model.TrainPassengerItemModel;

public class PassengerListBindAdapter {

    @BindingAdapter({"add_passenger"})
    public static void bindAddPassengerClick(final View view, final PassengerCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                callback.onAddPassenger();
            }
        });
    }

    @BindingAdapter({"train_passenger_item_model", "callback"})
    public static void bindPassengerItemClick(final View view, final TrainPassengerItemModel model, final PassengerCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The flag is read at click time, not at bind time, because the observable can
                // change after binding. While a delete button shows, a tap clears every delete
                // button instead of opening the edit screen.
                if (model.mIsShowDelBtn.get()) {
                    callback.clearAllDelBtns();
                } else {
                    callback.onEditPassenger(model.mPassengers.get());
                }

            }
        });
    }


    @BindingAdapter({"train_passenger_item_model_del", "callback_del"})
    public static void bindPassengerDeleteClick(final View view, final TrainPassengerItemModel model, final PassengerCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The passenger id comes from the wrapped MostUserBean and the 12306 flag comes
                // from the cert. Both mPassengers and mCert must be set before this button is
                // tapped, or the chained getters fail.
                callback.onDeletPassenger(model.mPassengers.get().getPassenger().getPassengerId(), model.mCert.get().getIs12306Passenger());
            }
        });
    }

    @BindingAdapter({"sync12306"})
    public static void bindSync12306Click(final View view, final PassengerCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click is reported under the event name and fixed tracking code before the
                // sync is handed to the callback.
                TripUserTrack.getInstance().uploadClickProps(view, "PsglistSynchro", null,"181.7406759.1998410410.9525");
                callback.onSync12306();
            }
        });
    }

    @BindingAdapter({"refresh_passenger"})
    public static void bindRefreshPassengerClick(final View view, final PassengerCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                callback.onRefreshPassenger();
            }
        });
    }


    @BindingAdapter({"passenger_check_callback"})
    public static void bindPassengerCheckCallback(final ImageView imageView, final PassengerCallback callback) {
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tag must hold a PassengerListItemViewHolder set by the list adapter. A tag
                // of another type throws on this cast, and a null tag makes the click do nothing.
                final PassengerListAdapter.PassengerListItemViewHolder holder = (PassengerListAdapter.PassengerListItemViewHolder) imageView.getTag();
                if (holder != null) {
                    callback.onCheckPassenger(holder.getMostUserBean(), holder.getCardType());
                }
            }
        });
    }
}
