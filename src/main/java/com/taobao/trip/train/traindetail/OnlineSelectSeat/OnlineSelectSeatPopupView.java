/*
 * Shows a popup listing seat choices. setViewModel binds an OnlineSelectSeatPopupViewModel and
 * observes its seatModules LiveData. On each change it rebuilds the seat container with one row
 * per seat and a thin divider between rows. Tapping a row posts a click-tracking config on the
 * view model's UT_CLICK event, then posts the tapped SeatModule on SELECT_SEAT. The view model's
 * event center is the only outlet for the user's choice.
 */
package com.taobao.trip.train.traindetail.OnlineSelectSeat;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailOnlineSelectSeatPopupBinding;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule;
import com.taobao.trip.train.traindetail.utils.UtConfig;
import com.taobao.trip.train.utils.PixelUtils;

import java.util.ArrayList;

public class OnlineSelectSeatPopupView extends LinearLayout implements ViewModelSettable {
  /**
   * Set in initView by every constructor, so it is present from construction onward; it holds the
   * inflated layout and, once set, the bound view model.
   */
  private TrainDetailOnlineSelectSeatPopupBinding binding;

  public OnlineSelectSeatPopupView(Context context) {
    super(context);
    initView();
  }

  public OnlineSelectSeatPopupView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public OnlineSelectSeatPopupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // attachToRoot is true, so the inflated root becomes a child of this LinearLayout rather than
    // a detached view.
    binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_online_select_seat_popup, this, true);
    // Any listener marks the root as clickable, which is what keeps a tap on the popup's blank
    // area from passing through to views behind it.
    binding.getRoot().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // swallow clicks on the popup itself
      }
    });
  }

  @Override
  public <T extends ViewModel> void setViewModel(T viewModel) {
    // A view model of any other type is ignored, leaving the binding and the seat list unchanged.
    if (viewModel instanceof OnlineSelectSeatPopupViewModel) {
      OnlineSelectSeatPopupViewModel viewModel1 = (OnlineSelectSeatPopupViewModel) viewModel;
      binding.setViewModel(viewModel1);

      // The observer follows the view model's lifecycle, not the view's, and each call to
      // setViewModel registers one more observer.
      viewModel1.seatModules.observe(viewModel1.getLifecycle(), new Observer<ArrayList<SeatModule>>() {
        @Override
        public void onChanged(@Nullable ArrayList<SeatModule> seatModules) {
          renderSeats(seatModules);

        }

        public void renderSeats(@Nullable ArrayList<SeatModule> seats) {
          // Old rows are cleared first, so every emission fully replaces the list; a null or empty
          // list leaves the container empty.
          binding.selectSeatsLayout.removeAllViews();
          if (CollectionUtils.isNotEmpty(seats)) {
            int index=0;
            for (SeatModule seat : seats) {
              // A divider goes before every row except the first, so n seats give n rows and n-1
              // dividers; for example, 3 seats give 5 children.
              if(index>0){
                binding.selectSeatsLayout.addView(getDivView());
              }
              binding.selectSeatsLayout.addView(createSeatView(seat));
              index++;
            }
          }

        }
      });
    }
  }

  /**
   * Builds a full-width row, 44dp tall, with 13sp dark text and a 12dp left inset; only seatName
   * is shown from the seat.
   */
  private TextView createSeatView(final SeatModule seat) {
    TextView seatTextView = new TextView(getContext());
    seatTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtils.dip2px(getContext(), 44)));
    seatTextView.setText(seat.seatName);
    seatTextView.setTextSize(13);
    seatTextView.setTextColor(Color.parseColor("#333333"));
    seatTextView.setGravity(Gravity.CENTER_VERTICAL);
    seatTextView.setPadding(PixelUtils.dip2px(getContext(), 12), 0, 0, 0);
    seatTextView.setClickable(true);
    seatTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        UtConfig config = new UtConfig();
        config.ctlName = "diveryCard_book";
        config.spmC = "diveryCard";
        config.spmD = "chooseSite";
        config.view = v;
        // The tracking record is posted before the selection, so its observers see the click
        // first; seat is the final copy captured for this row.
        binding.getViewModel().getEventCenter().getEvent("UT_CLICK").setValue(config);
        binding.getViewModel().getEventCenter().getEvent("SELECT_SEAT").setValue(seat);
      }
    });
    return seatTextView;
  }

  private View getDivView() {
    View view = new View(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtils.dip2px(getContext(), 1));
    view.setBackgroundColor(Color.parseColor("#f2f3f4"));
    view.setLayoutParams(params);
    return view;
  }
}
