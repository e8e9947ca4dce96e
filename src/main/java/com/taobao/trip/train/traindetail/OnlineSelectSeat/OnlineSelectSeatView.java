/*
 * Shows a tappable entry card for online seat selection. setViewModel binds an
 * OnlineSelectSeatViewModel, makes the card root clickable and watches the render LiveData. A tap
 * posts a UT_CLICK tracking config, then hands the view model itself to OPEN_ONLINE_SELECT_SEAT.
 * Each non-empty render value posts a UT_EXP exposure config with the same control name and spm
 * values, so click and exposure records line up.
 */
package com.taobao.trip.train.traindetail.OnlineSelectSeat;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailOnlineSelectSeatBinding;
import com.taobao.trip.train.traindetail.utils.UtConfig;

public class OnlineSelectSeatView extends LinearLayout implements ViewModelSettable {
  /**
   * Set by initView in every constructor; the view model is attached later by setViewModel.
   */
  private TrainDetailOnlineSelectSeatBinding binding;

  public OnlineSelectSeatView(Context context) {
    super(context);
    initView();

  }

  public OnlineSelectSeatView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();

  }

  public OnlineSelectSeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();

  }

  private void initView() {
    // Inflates into this view with attachToRoot true, so the layout root is a child of this
    // LinearLayout.
    binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_online_select_seat, this, true);

  }

  @Override
  public <T extends ViewModel> void setViewModel(final T viewModel) {
    // Other view model types are ignored, so the card then has no click handler at all.
    if (viewModel instanceof OnlineSelectSeatViewModel) {
      binding.setViewModel((OnlineSelectSeatViewModel) viewModel);
      // The click listener is installed only here, so taps do nothing until a matching view model
      // has been set.
      binding.getRoot().setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          UtConfig config = new UtConfig();
          config.ctlName = "diveryCard_book";
          config.spmC = "diveryCard";
          config.spmD = "book";
          // The root view, not the tapped view v, is reported, matching what the exposure record
          // below reports.
          config.view = binding.getRoot();
          ((OnlineSelectSeatViewModel) viewModel).getEventCenter().getEvent("UT_CLICK").setValue(config);
          openOnlineSelectSeat();
        }
      });

      ((OnlineSelectSeatViewModel) viewModel).render.observe(((OnlineSelectSeatViewModel) viewModel).getLifecycle(), new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
          trackExposure(s);
        }

        public void trackExposure(@Nullable String s) {
          if (!TextUtils.isEmpty(s)) {
            UtConfig config = new UtConfig();
            config.ctlName = "diveryCard_book";
            config.spmC = "diveryCard";
            config.spmD = "book";
            config.view = binding.getRoot();
            ((OnlineSelectSeatViewModel) viewModel).getEventCenter().getEvent("UT_EXP").setValue(config);
          }
        }
      });
    }
  }

  /**
   * Reads the view model back from the binding; after setViewModel this is the same object the
   * click listener captured.
   */
  private void openOnlineSelectSeat() {
    binding.getViewModel().getEventCenter().getEvent("OPEN_ONLINE_SELECT_SEAT").setValue(binding.getViewModel());

  }
}
