/*
 * Renders the body card of a train detail page: a data-bound layout with top and bottom yellow
 * tips, a date navigation bar and a list of seat rows. Construction only inflates the layout and
 * wraps the child views. setViewModel then binds a BodyCardViewModel and subscribes to its
 * LiveData, so seat lists, error codes, tip texts and the departure date each push updates into
 * the matching child. Tip texts, seat rows and the error line share state: showing an error sets
 * both tip texts to null through the view model, which fires the tip observers again.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taobao.trip.commonui.widget.CalendarNavBarView;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.R;
import com.taobao.trip.train.databinding.TrainDetailBodyCardBinding;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class BodyCardView extends LinearLayout implements ViewModelSettable {
    private TrainDetailBodyCardBinding binding;
    private YellowTipsView topYellowTips;
    private YellowTipsView bottomYellowTips;
    private CalendarView calendarView;

    public BodyCardView(Context context) {
        super(context);
        initViews();
    }

    public BodyCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BodyCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so all three creation paths end with the binding and the three
     * wrappers ready, and setViewModel relies on that. The layout is attached to this view
     * (attachToRoot true), so the card itself is the parent of the inflated tree.
     */
    private void initViews() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_detail_body_card, this, true);
        topYellowTips = new YellowTipsView(binding.getRoot().findViewById(R.id.train_detail_top_yellow_tips));
        bottomYellowTips = new YellowTipsView(binding.getRoot().findViewById(R.id.train_detail_bottom_yellow_tips));
        calendarView = new CalendarView((CalendarNavBarView) binding.getRoot().findViewById(R.id.date_nav_bar));
    }

    /**
     * 设置ViewModel
     */
    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        // Any other ViewModel type is ignored. Each accepted call registers a fresh set of
        // anonymous observers against the view model's lifecycle, so binding twice leaves two
        // observers on each LiveData.
        if (viewModel instanceof BodyCardViewModel) {
            binding.setViewModel((BodyCardViewModel) viewModel);
            // The view model also acts as the calendar's listener, so day steps and middle clicks
            // go straight to it. The two student-calendar fields are copied once here and are not
            // observed, so later changes in the view model do not reach the calendar.
            calendarView.setListener(((BodyCardViewModel) viewModel));
            calendarView.studentCalendarSwitch = ((BodyCardViewModel) viewModel).studentCalendarSwitch;
            calendarView.studentCalendarText = ((BodyCardViewModel) viewModel).studentCalendarText;

            ((BodyCardViewModel) viewModel).topYellowText.observe(((BodyCardViewModel) viewModel).getLifecycle(), new Observer<TrainNoDetailNet.Response.TrainNoDetailBean.StyleText>() {
                @Override
                public void onChanged(@Nullable TrainNoDetailNet.Response.TrainNoDetailBean.StyleText styleText) {
                    applyText(styleText);
                }

                public void applyText(@Nullable TrainNoDetailNet.Response.TrainNoDetailBean.StyleText styleText) {
                    topYellowTips.bindText(styleText);
                }
            });

            ((BodyCardViewModel) viewModel).bottomYellowText.observe(((BodyCardViewModel) viewModel).getLifecycle(), new Observer<TrainNoDetailNet.Response.TrainNoDetailBean.StyleText>() {
                @Override
                public void onChanged(@Nullable TrainNoDetailNet.Response.TrainNoDetailBean.StyleText styleText) {
                    applyText(styleText);
                }

                public void applyText(@Nullable TrainNoDetailNet.Response.TrainNoDetailBean.StyleText styleText) {
                    bottomYellowTips.bindText(styleText);
                }
            });

            Log.d("aaaaaa", "itemBinding");
            ((BodyCardViewModel) viewModel).seatLists.observe(((BodyCardViewModel) viewModel).getLifecycle(), new Observer<ArrayList<SeatViewModel>>() {
                @Override
                public void onChanged(@Nullable ArrayList<SeatViewModel> seatViewModels) {
                    applySeats(seatViewModels);
                }

                public void applySeats(@Nullable ArrayList<SeatViewModel> seatViewModels) {
                    // Each emission rebuilds the rows from scratch: old rows are removed, then one
                    // SeatView per SeatViewModel is added in list order.
                    binding.noSeatsContainer.removeAllViews();
                    // A null list is treated as a failure and shows the error state. An empty list
                    // only leaves the container empty and hides the error line.
                    if (seatViewModels != null) {
                        for (int i = 0; i < seatViewModels.size(); i++) {
                            SeatView view = new SeatView(getContext());
                            view.setViewModel(seatViewModels.get(i));
                            binding.noSeatsContainer.addView(view);
                        }
                        binding.netErrorText.setVisibility(GONE);
                    } else {
                        showErrorState();
                    }
                }
            });


            ((BodyCardViewModel) viewModel).errorCode.observe(((BodyCardViewModel) viewModel).getLifecycle(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    applyError(s);
                }

                public void applyError(@Nullable String s) {
                    // Null or empty codes are ignored, so clearing errorCode does not bring rows
                    // back; only a new seatLists value fills the container again.
                    if (!TextUtils.isEmpty(s)) {
                        binding.noSeatsContainer.removeAllViews();
                        showErrorState();
                    }
                }
            });


            ((BodyCardViewModel) viewModel).depDate.observe(((BodyCardViewModel) viewModel).getLifecycle(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    applyDate(s);
                }

                public void applyDate(@Nullable String s) {
                    // The date goes through CalendarView.updateDate, which may replace it with
                    // today and refreshes both arrow states.
                    calendarView.updateDate(s);
                }
            });
        }
    }

    /**
     * Reads errorMsg from the bound view model, so it depends on setViewModel having set the
     * binding's view model. Setting both tip texts to null makes their observers rebind with null,
     * so the tips are cleared along with the error line being shown.
     */
    private void showErrorState(){
        binding.getViewModel().topYellowText.setValue(null);
        binding.getViewModel().bottomYellowText.setValue(null);
        binding.netErrorText.setVisibility(VISIBLE);
        binding.netErrorText.setText(binding.getViewModel().errorMsg);
    }
}
