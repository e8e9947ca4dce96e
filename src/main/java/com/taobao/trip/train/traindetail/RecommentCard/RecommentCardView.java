/*
 * Shows a recommendation card that opens a transit page when tapped. setViewModel binds a
 * RecommentCardViewModel and observes its cardTypeStr. Each non-empty card type posts a UT_EXP
 * config whose spmC and ctlName are that string and whose spmD is "0". The root's click listener,
 * installed at inflation, acts only while showModule is true: it posts UT_CLICK, then posts the
 * view model on OPEN_TRANSIT_PAGE.
 */
package com.taobao.trip.train.traindetail.RecommentCard;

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
import com.taobao.trip.train.databinding.TrainDetailRecomentCardBinding;
import com.taobao.trip.train.traindetail.utils.UtConfig;

public class RecommentCardView extends LinearLayout implements ViewModelSettable {
  private TrainDetailRecomentCardBinding binding;

  public RecommentCardView(Context context) {
    super(context);
    initView();

  }

  public RecommentCardView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();

  }

  public RecommentCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();

  }

  private void initView() {
    // Inflates into this view with attachToRoot true, so the binding root sits inside this
    // LinearLayout.
    binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_recoment_card, this, true);

    // The view model is read from the binding at tap time, so the listener always acts on the most
    // recently set one.
    binding.getRoot().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps are ignored while the showModule flag is false.
        if (binding.getViewModel().showModule.get()) {
          binding.setViewModel(binding.getViewModel());
          
          UtConfig config = new UtConfig();
          config.view = binding.getRoot();
          // The current card type drives both spm values; for example, type "abc" gives spmC "abc"
          // and ctlName "abcbook".
          config.spmC = binding.getViewModel().cardTypeStr.getValue();
          config.spmD = "book";
          config.ctlName = binding.getViewModel().cardTypeStr.getValue() + "book";
          binding.getViewModel().getEventCenter().getEvent("UT_CLICK").setValue(config);

          // Posted after the click record, with the whole view model as the payload for whoever
          // opens the page.
          binding.getViewModel().getEventCenter().getEvent("OPEN_TRANSIT_PAGE").setValue(binding.getViewModel());

        }
      }
    });
  }

  @Override
  public <T extends ViewModel> void setViewModel(final T viewModel) {
    // Other view model types are ignored and leave the previous binding in place.
    if (viewModel instanceof RecommentCardViewModel) {
      binding.setViewModel((RecommentCardViewModel) viewModel);
      binding.getViewModel().cardTypeStr.observe(binding.getViewModel().getLifecycle(), new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
          trackExposure(s);
        }

        public void trackExposure(@Nullable String s) {
          if (!TextUtils.isEmpty(s)) {
            UtConfig config = new UtConfig();
            config.view = binding.getRoot();
            config.spmC = s;
            // Exposure uses spmD "0" where the click uses "book", while spmC and ctlName come
            // straight from the card type without the suffix.
            config.spmD = "0";
            config.ctlName = s;
            ((RecommentCardViewModel) viewModel).getEventCenter().getEvent("UT_EXP").setValue(config);
          }
        }
      });
    }
  }
}
