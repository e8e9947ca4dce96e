/*
 * Builds the train seat-selection search screen: initView binds the layout and wires the
 * navigation bar, search button, history list, city-swap button and tab callbacks, and
 * initViewModel then gets the view model, passes it the launch arguments and connects the layout's
 * listener to it. subscribeUI observes the view model's events and renders search history, cities,
 * date, the yellow tip and the tabs. initViewModel calls binding.setListener, so it relies on
 * initView having run first. The fields swapped and swapCount record which side each city flipper
 * currently sits on. Every later city write and every swap animation reads them to pick the text
 * view and alignment.
 */
package com.taobao.trip.train.ui.post;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixButton;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.CommonTabLayout;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainBaseActivity;
import com.taobao.trip.train.databinding.TrainPostMainActivityBinding;
import com.taobao.trip.train.databinding.TrainPostTabItemViewBinding;
import com.taobao.trip.train.ui.post.model.TrainPostCity;
import com.taobao.trip.train.ui.post.model.TrainPostConfigItem;
import com.taobao.trip.train.ui.post.model.TrainPostDate;
import com.taobao.trip.train.ui.post.model.TrainPostTabItem;
import com.taobao.trip.train.ui.post.vm.TrainPostMainListener;
import com.taobao.trip.train.ui.post.vm.TrainPostMainViewModel;
import com.taobao.trip.train.viewcontrol.TrainHomeSearchDataController;

import java.util.List;
import java.util.Map;

public class TrainPostMainActivity extends TrainBaseActivity implements LifecycleOwner, CommonTabLayout.OnTabSelectedListener {


    private TrainPostMainActivityBinding binding;
    private TrainPostMainViewModel viewModel;
    /**
     * True after an odd number of taps on the swap button. While it is true, incoming cities are
     * written to the opposite flipper because the two flippers have traded screen positions.
     */
    private boolean swapped;
    /**
     * Counts taps on the swap button and is never reset. Its parity picks the animation direction
     * in swapCities.
     */
    private int swapCount;

    @Override
    protected void initView() {
        // Every later step reads this binding, including initViewModel, the observers and the tab
        // callbacks.
        binding = AtlasDataBindingUtil.setContentView(this, R.layout.train_post_main_activity);
        NavgationbarView nav = (NavgationbarView)findViewById(R.id.train_post_home_nav_bar);
        nav.setIsShowDivider(false);
        nav.setShowNavigationView();
        setStatusBarEnable(nav);
        nav.setTitle("在线选座");
        nav.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                back();
            }
        });
        nav.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        binding.btnSearch.setZenvelixStyle(ZenvelixButton.EZenvelixBtnStyle.EZenvelixBtnSolidStrong, ZenvelixButton.EZenvelixBtnHeight.EZenvelixBtnHeight96);
        binding.btnSearch.setText("开始搜索");
        // Caps the history list at four entries, whatever the size of the list the view model
        // emits.
        binding.searchHistoryView.setMaxItem(4);
        binding.imageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapCities();
            }
        });
        // The activity itself receives tab selection callbacks, including those fired when the
        // config observer adds tabs.
        binding.tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void initViewModel() {
        // factory is inherited from the base activity. The provider returns the same view model
        // instance for this activity's lifecycle.
        viewModel = (TrainPostMainViewModel) ViewModelProviders.of(this, factory).get(TrainPostMainViewModel.class);
        // Must run before setArgument so the view model sees the remapped keys in mArgs.
        loadArguments();
        viewModel.setArgument(mArgs);
        TrainHomeSearchDataController historyController = new TrainHomeSearchDataController(this);
        viewModel.setHistoryController(historyController);
        // The listener object forwards layout events to the view model.
        TrainPostMainListener mainListener = new TrainPostMainListener();
        mainListener.setListener(viewModel);
        binding.setListener(mainListener);
    }

    private void loadArguments(){
        // Copies depCity, arrCity and depDate into mArgs under the keys current_dep, current_arr
        // and search_date. A key is written only when its value is non-empty, so an absent or
        // empty value leaves any existing mArgs entry alone. A null bundle changes nothing.
        // Example: with depCity "X" and no arrCity, only current_dep is set.
        Bundle bundle = getArguments();
        if(bundle != null) {
            String depCity = bundle.containsKey("depCity") ? bundle.getString("depCity") : "";
            String arrCity = bundle.containsKey("arrCity") ? bundle.getString("arrCity") : "";
            String depDate = bundle.containsKey("depDate") ? bundle.getString("depDate") : "";
            if(!TextUtils.isEmpty(depCity)) {
                mArgs.putString("current_dep", depCity);
            }
            if(!TextUtils.isEmpty(arrCity)) {
                mArgs.putString("current_arr", arrCity);
            }
            if(!TextUtils.isEmpty(depDate)) {
                mArgs.putString("search_date", depDate);
            }
        }
    }

    @Override
    protected void subscribeUI() {
        // The base class subscriptions are registered before this screen's own.
        super.subscribeUI();
        viewModel.getTrainPostHistoryEvent().observe(this, new Observer<List<Map<String,String>>>() {
            @Override
            public void onChanged(@Nullable List<Map<String, String>> maps) {
                showHistory(maps);
            }

            public void showHistory(@Nullable List<Map<String, String>> history) {
                // An empty or null list hides the history view instead of showing an empty box.
                if(history != null && history.size() > 0) {
                    binding.searchHistoryView.setVisibility(View.VISIBLE);
                    binding.searchHistoryView.setData(history);
                } else {
                    binding.searchHistoryView.setVisibility(View.GONE);
                }
            }
        });

        // Sets the city text directly on the visible flipper children with no animation.
        // setDepartureCity and setArrivalCity route the text by the swap state.
        viewModel.getTrainPostCitySingleLiveEvent().observe(this, new Observer<TrainPostCity>() {
            @Override
            public void onChanged(@Nullable TrainPostCity trainPostCity) {
                showCities(trainPostCity);
            }

            public void showCities(@Nullable TrainPostCity cities) {
                if(cities != null) {
                    setDepartureCity(cities.depStation);
                    setArrivalCity(cities.arrStation);
                }
            }
        });

        viewModel.getTrainPostDateEvent().observe(this, new Observer<TrainPostDate>() {
            @Override
            public void onChanged(@Nullable TrainPostDate trainPostDate) {
                showDate(trainPostDate);
            }

            public void showDate(@Nullable TrainPostDate date) {
                if(date != null) {
                    setDateTexts(date.depDate, date.depDateTag);
                }
            }
        });

        // A city pair from this event is shown by flipping both flippers to their hidden children.
        viewModel.getPostHistoryEvent().observe(this, new Observer<TrainPostCity>() {
            @Override
            public void onChanged(@Nullable TrainPostCity trainPostCity) {
                showCities(trainPostCity);
            }

            public void showCities(@Nullable TrainPostCity postCity) {
                if(postCity != null) {
                    switchCityWithAnimation(postCity.depStation ,postCity.arrStation);
                }
            }
        });

        viewModel.getConfigItemSingleLiveEvent().observe(this, new Observer<TrainPostConfigItem>() {
            @Override
            public void onChanged(@Nullable TrainPostConfigItem trainPostConfigItem) {
                showConfigItem(trainPostConfigItem);
            }

            public void showConfigItem(@Nullable TrainPostConfigItem configItem) {
                // A null config item or a null yellow item both hide the tip.
                if(configItem != null) {
                    if(configItem.yellowItem != null) {
                        binding.yellowTipView.setVisibility(View.VISIBLE);
                        binding.yellowTipView.setYellowContent(configItem.yellowItem);
                    } else {
                        binding.yellowTipView.setVisibility(View.GONE);
                    }
                    if(configItem.tabItem != null){
                        List<TrainPostTabItem> tabs = configItem.tabItem;
                        for(int i = 0; i < tabs.size(); i++){
                            // attachToRoot is false because setCustomView hands the root to the
                            // tab, which adds it to the layout.
                            final TrainPostTabItemViewBinding tabBinding = AtlasDataBindingUtil.inflate(getLayoutInflater(), R.layout.train_post_tab_item_view, binding.tabLayout, false);
                            final CommonTabLayout.Tab itemTab = binding.tabLayout.newTab();
                            tabBinding.ivTabIcon.setImageResource(tabs.get(i).pic);
                            tabBinding.tvTabName.setText(tabs.get(i).title);
                            itemTab.setCustomView(tabBinding.getRoot());
                            // Only the first tab starts bold and selected, so onTabSelected fires
                            // for position 0. Later tabs are added unselected in normal weight.
                            if(i == 0) {
                                tabBinding.tvTabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                binding.tabLayout.addTab(itemTab, true);
                            } else {
                                tabBinding.tvTabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                binding.tabLayout.addTab(itemTab, false);
                            }
                        }
                    }
                } else {
                    binding.yellowTipView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public String getPageSpmCnt() {
        return null;
    }

    /**
     * Fills the hidden children first and then calls showNext on both flippers, so the new names
     * slide in. Both flippers share the same pair of loaded Animation instances.
     */
    private void switchCityWithAnimation(String dep , String arr) {
        setCityTexts(dep, arr);
        final Animation in = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        final Animation out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        binding.flipperDep.setInAnimation(in);
        binding.flipperDep.setOutAnimation(out);
        binding.flipperDep.showNext();
        binding.flipperArr.setInAnimation(in);
        binding.flipperArr.setOutAnimation(out);
        binding.flipperArr.showNext();
    }

    // Fills the views that are about to be flipped in, taking the current swap state into account.
    private void setCityTexts(String dep, String arr) {
        // Each flipper's hidden child is found by comparing its current child's id with the first
        // id. If that child is not showing, view 1 is filled, otherwise view 2. The dep check
        // gates the write into flipperArr and the arr check gates the write into flipperDep.
        // Example: not swapped, flipperArr showing train_post_dep1, flipperDep showing
        // train_post_arr1, dep "A", arr "B": tvDep2 gets "B" left-aligned and tvArr2 gets "A"
        // right-aligned.
        if(dep != null) {
            if(!this.swapped) {
                if(binding.flipperArr.getCurrentView().getId() != R.id.train_post_dep1) {
                    binding.tvDep1.setText(arr);
                    binding.tvDep1.setGravity(Gravity.LEFT);
                } else {
                    binding.tvDep2.setText(arr);
                    binding.tvDep2.setGravity(Gravity.LEFT);
                }
            } else {
                if(binding.flipperArr.getCurrentView().getId() != R.id.train_post_dep1) {
                    binding.tvDep1.setText(dep);
                    binding.tvDep1.setGravity(Gravity.RIGHT);
                } else {
                    binding.tvDep2.setText(dep);
                    binding.tvDep2.setGravity(Gravity.RIGHT);
                }
            }
        }

        if(arr != null) {
            if(!this.swapped) {
                if(binding.flipperDep.getCurrentView().getId() != R.id.train_post_arr1) {
                    binding.tvArr1.setText(dep);
                    binding.tvArr1.setGravity(Gravity.RIGHT);
                } else {
                    binding.tvArr2.setText(dep);
                    binding.tvArr2.setGravity(Gravity.RIGHT);
                }
            } else {
                if(binding.flipperDep.getCurrentView().getId() != R.id.train_post_arr1) {
                    binding.tvArr1.setText(arr);
                    binding.tvArr1.setGravity(Gravity.LEFT);
                } else {
                    binding.tvArr2.setText(arr);
                    binding.tvArr2.setGravity(Gravity.LEFT);
                }
            }
        }
    }

    /**
     * When swapped, the departure value goes to the view in flipperDep because the flippers have
     * traded places on screen.
     */
    private void setDepartureCity(String dep) {
        if(!this.swapped) {
            setDepartureCityView(dep);
        } else {
            setArrivalCityView(dep);
        }
    }

    private void setArrivalCity(String arr) {
        if(!this.swapped) {
            setArrivalCityView(arr);
        } else {
            setDepartureCityView(arr);
        }
    }

    /**
     * Writes into flipperArr's visible child without animation. If the current child has neither
     * id, nothing is written.
     */
    private void setDepartureCityView(String dep){
        if(binding.flipperArr.getCurrentView().getId() == R.id.train_post_dep1) {
            binding.tvDep1.setText(dep);
        } else if(binding.flipperArr.getCurrentView().getId() == R.id.train_post_dep2){
            binding.tvDep2.setText(dep);
        }
    }

    /**
     * Does the same for flipperDep's visible child, matching the arr ids.
     */
    private void setArrivalCityView(String arr){
        if(binding.flipperDep.getCurrentView().getId() == R.id.train_post_arr1) {
            binding.tvArr1.setText(arr);
        } else if(binding.flipperDep.getCurrentView().getId() == R.id.train_post_arr2){
            binding.tvArr2.setText(arr);
        }
    }

    private void setDateTexts(String date, String dateTag){
        binding.tvDate.setText(date);
        binding.tvDateTag.setText(dateTag);
    }

    // Slides the two city flippers into each other's place; the direction alternates on every call.
    private void swapCities() {
        int firstX;
        int secondX;

        // Captures both visible children before their gravity changes. Their texts are passed to
        // updateCity below.
        TextView incomingText = (TextView)binding.flipperArr.getCurrentView();
        TextView outgoingText = (TextView)binding.flipperDep.getCurrentView();

        // On an even count, flipperArr moves from its own slot to flipperDep's and swapped becomes
        // true. On an odd count, both move back. Example: flipperArr shows "A" and flipperDep
        // shows "B". The first tap calls updateCity("B", "A") and the second calls updateCity("A",
        // "B").
        if(swapCount % 2 == 0) {
            swapped = true;
            firstX = binding.flipperArr.getLeft();
            secondX = binding.flipperDep.getLeft();

            incomingText.setGravity(Gravity.RIGHT);
            outgoingText.setGravity(Gravity.LEFT);
            viewModel.updateCity(outgoingText.getText().toString(), incomingText.getText().toString());
        } else {
            swapped = false;
            firstX = binding.flipperDep.getLeft();
            secondX = binding.flipperArr.getLeft();
            incomingText.setGravity(Gravity.LEFT);
            outgoingText.setGravity(Gravity.RIGHT);
            viewModel.updateCity(incomingText.getText().toString(), outgoingText.getText().toString());
        }

        // getLeft is the layout position and is not changed by animating x. Values read on later
        // taps therefore still name the two original slots, which lets the flippers return
        // exactly.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(binding.flipperArr, "x", firstX, secondX);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The swap button stays disabled while the animation runs, so a second tap cannot
                // start an overlapping swap.
                binding.imageSwitch.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.imageSwitch.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Both animators last 300 ms and start back to back, so the flippers cross at the same
        // time.
        animator1.setDuration(300);
        animator1.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(binding.flipperDep, "x", secondX, firstX);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.imageSwitch.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.imageSwitch.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator2.setDuration(300);
        animator2.start();
        // Incremented after the animators start, so the next tap takes the opposite branch.
        swapCount++;
    }

    /**
     * Taps arriving before initViewModel are ignored. The label is looked up by id inside the
     * tab's custom view. An empty text from the view model leaves the previous tab content on
     * screen.
     */
    @Override
    public void onTabSelected(CommonTabLayout.Tab tab) {
        if(viewModel != null) {
            final TextView textView = (TextView) tab.getCustomView().findViewById(R.id.train_post_tab_tv);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            SpannableStringBuilder spannableStringBuilder = viewModel.updateSelectedTabItem(tab.getPosition());
            if(!TextUtils.isEmpty(spannableStringBuilder)) {
                binding.tabContent.setText(spannableStringBuilder);
            }
        }
    }

    /**
     * Returns the label to normal weight and tells the view model which position lost selection.
     */
    @Override
    public void onTabUnselected(CommonTabLayout.Tab tab) {
        if(viewModel != null) {
            final TextView textView = (TextView) tab.getCustomView().findViewById(R.id.train_post_tab_tv);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewModel.updateUnSelectedTabItem(tab.getPosition());
        }
    }

    /**
     * Tapping the already selected tab does nothing.
     */
    @Override
    public void onTabReselected(CommonTabLayout.Tab tab) {
        
    }
}
