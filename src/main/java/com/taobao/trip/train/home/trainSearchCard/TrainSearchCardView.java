/*
 * Runs the train home search card: a pair of departure and arrival station fields, a departure
 * date, two filter switches and a list of recent searches, all wired to a TrainSearchCardViewModel
 * once setViewModel is called. Station names live only as text in the current child of two
 * ViewFlippers; the swap button moves those flippers on screen rather than swapping their text, so
 * the flipped flag decides which flipper holds which station. Search history is one comma-joined
 * preference string of "dep---arr" entries, read and rewritten here. Submitting stores the date
 * and the history entry, starts a prefetch of the train list and then opens the list page.
 */
package com.taobao.trip.train.home.trainSearchCard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.AtlasDataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.network.prefetch.MemoryPrefetchPolicy;
import com.taobao.trip.common.network.prefetch.PrefetchManager;
import com.taobao.trip.common.network.prefetch.PrefetchPolicy;
import com.taobao.trip.common.util.DateUtil;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonbusiness.bean.CalendarDayInfo;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.train.ui.login.bean.OpenPageData;
import com.taobao.trip.train.ui.grab.traintopay.ViewModelSettable;
import com.taobao.trip.train.MetaInfo;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainApplication;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.databinding.TrainSearchCardBinding;
import com.taobao.trip.train.netrequest.TrainStationToStationQueryNet;
import com.taobao.trip.train.spm.TrainSpmHome;
import com.taobao.trip.train.ui.login.utils.OpenPageManager;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most behaviour depends on the view model, so the card is only fully working after setViewModel;
 * before that, only history loading and switch tracking are set up.
 */
public class TrainSearchCardView extends LinearLayout implements ViewModelSettable {
    /**
     * Map key under which getSearchHistoryMap stores each raw "dep---arr" entry and refreshHistory
     * and selectHistory read it back.
     */
    public static final String SEARCH_LATELY_CITY = "train_search_city";
    private TrainSearchCardBinding binding;
    private ViewFlipper depFlipper;
    private ViewFlipper arrFlipper;
    /**
     * Number of swaps done so far; its parity picks the direction of the next swap animation and
     * of the swap button's rotation.
     */
    private int flipCount;
    /**
     * Reused for every prefetch; prefetchTrainList resets its arrival, departure, date and policy
     * each time.
     */
    private TrainStationToStationQueryNet.TrainListRequest trainListRequest;
    /**
     * Departure date as "yyyy-MM-dd" text, the pattern used by openCalendar's formatter,
     * getDefaultDate's comparison and formatDateText's split on "-".
     */
    private String departDate;
    /**
     * True after an odd number of swaps, meaning the departure flipper currently shows the arrival
     * station and the arrival flipper shows the departure station.
     */
    private boolean flipped;

    /**
     * Every constructor ends in initView, so the binding and the flipper fields are set before any
     * other method can run.
     */
    public TrainSearchCardView(Context context) {
        super(context);
        initView();
    }

    public TrainSearchCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrainSearchCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and sets up the listeners that do not need a view model;
     * the view-model-dependent listeners are added later in setViewModel.
     */
    private void initView() {
        binding = AtlasDataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.train_search_card, this, true);

        depFlipper = binding.departureFlipper;
        arrFlipper = binding.arrivalFlipper;
        binding.switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.CHANGECITY.getName(), null,
                        TrainSpmHome.CHANGECITY.getSpm());
                switchStations();
            }
        });
        trainListRequest = new TrainStationToStationQueryNet.TrainListRequest();

        // Runs before any view model is set, so the newest history entry is written into the
        // station fields here and later copied into the view model by setViewModel.
        refreshHistory(true);

        // Both filter switches only report tracking events here; their checked state is read
        // later, at submit time, by the submit listener and openTrainList.
        binding.switchFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TripUserTrack.getInstance().uploadClickProps(buttonView, TrainSpmHome.SEARCHGDCON.getName(), null,
                            TrainSpmHome.SEARCHGDCON.getSpm());
                } else {
                    TripUserTrack.getInstance().uploadClickProps(buttonView, TrainSpmHome.SEARCHGDCOFF.getName(), null,
                            TrainSpmHome.SEARCHGDCOFF.getSpm());
                }
            }
        });

        binding.switchFilterStudent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TripUserTrack.getInstance().uploadClickProps(buttonView, TrainSpmHome.STUDENTON.getName(), null,
                            TrainSpmHome.STUDENTON.getSpm());
                } else {
                    TripUserTrack.getInstance().uploadClickProps(buttonView, TrainSpmHome.STUDENTOFF.getName(), null,
                            TrainSpmHome.STUDENTOFF.getSpm());
                }
            }
        });


    }

    /**
     * Fills both station fields with a default pair when setViewModel finds either field empty:
     * the current city becomes the departure and the arrival is one fixed city, or the other fixed
     * city when the current city equals it.
     */
    private void getLocation() {
        LocationManager instance = LocationManager.getInstance();
        String cityName = instance == null ? "" : instance.getCurrentCityName();
        String dep, arr;
        if (!TextUtils.isEmpty(cityName)) {
            dep = cityName;
            if ("上海".equals(dep)) {
                arr = "北京";
            } else {
                arr = "上海";
            }
        } else {
            // An empty city name, including a missing LocationManager, is tracked, reported to the
            // user by a toast and replaced by the fixed fallback pair.
            TripUserTrack.getInstance().trackCtrlClickedOnPage(MetaInfo.Page.PAGE_TRAIN_HOME.trackPageName, CT.Button, "定位错误");
            binding.getViewModel().getEventCenter().showToast("亲，请检查是否开启定位服务");
            dep = "上海";
            arr = "北京";
        }

        TextView arr_city;
        TextView dep_city;
        // When swapped, the departure text must go into the arrival flipper's view and vice versa,
        // so the flippers are picked crosswise to keep getDepStation and getArrStation correct.
        if (flipped) {
            arr_city = (TextView) depFlipper.getCurrentView();
            dep_city = (TextView) arrFlipper.getCurrentView();
        } else {
            arr_city = (TextView) arrFlipper.getCurrentView();
            dep_city = (TextView) depFlipper.getCurrentView();
        }
        dep_city.setText(dep);
        arr_city.setText(arr);
    }

    /**
     * Rebuilds the recent-search rows from preferences, newest first. With reload set, the newest
     * entry is also written into the station fields; with reload unset, the fields are left as the
     * user has them.
     */
    private void refreshHistory(boolean reload) {
        binding.historyContainer.removeAllViews();
        boolean hasHistory = false;
        List<Map<String, String>> list = getSearchHistoryMap();
        int size = list.size();
        TextView arr_city;
        TextView dep_city;
        if (flipped) {
            dep_city = (TextView) arrFlipper.getCurrentView();
            arr_city = (TextView) depFlipper.getCurrentView();
        } else {
            dep_city = (TextView) depFlipper.getCurrentView();
            arr_city = (TextView) arrFlipper.getCurrentView();
        }
        // A row is inflated and added for every stored entry, even one without "---"; such a row
        // keeps the layout's default texts and gets no click listener.
        for (int i = 0; i < size; i++) {
            hasHistory = true;
            View historyView = LayoutInflater.from(getContext()).inflate(R.layout.train_home_lately_search_list_item,
                    null);

            TextView depCityTv = (TextView) historyView.findViewById(R.id.train_home_page_search_city_dep);
            TextView arrCityTv = (TextView) historyView.findViewById(R.id.train_home_page_search_city_arr);

            final int index = i;
            String history = list.get(i).get(SEARCH_LATELY_CITY);
            if (history != null) {
                // Only the first two parts are used, so an entry with more "---" separators shows
                // just its first two names.
                String[] cities = history.split("---");
                if (cities.length > 1) {
                    depCityTv.setText(cities[0]);
                    arrCityTv.setText(cities[1]);
                    // Row 0 is the newest entry because getSearchHistoryMap reverses storage
                    // order, so reloading puts the latest search into the fields.
                    if (i == 0 && reload) {
                        dep_city.setText(cities[0]);
                        arr_city.setText(cities[1]);
                        // During initView no view model is set yet, so the view model's stations
                        // are only updated when one exists.
                        if (binding != null && binding.getViewModel() != null) {
                            binding.getViewModel().depStation = getDepStation();
                            binding.getViewModel().arrStation = getArrStation();
                        }
                    }
                    historyView.setClickable(true);
                    historyView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.HISTORY.getName(), null,
                                    TrainSpmHome.HISTORY.getSpm());
                            selectHistory(index);
                        }
                    });
                }
            }

            binding.historyContainer.addView(historyView);
        }

        // The clear link is appended after the rows only when at least one row was added.
        if (hasHistory) {
            TextView clearHistory = new TextView(getContext());
            clearHistory.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.search_padding), 0, 0, 0);
            clearHistory.setText("清除历史");
            clearHistory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            clearHistory.setTextColor(Color.parseColor("#00A2FF"));

            clearHistory.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.DELETEHISTORY.getName(), null,
                            TrainSpmHome.DELETEHISTORY.getSpm());
                    // History is cleared first and then rebuilt with reload off, which leaves an
                    // empty container, hides the history layout and keeps the station fields
                    // unchanged.
                    clearHistory();
                    refreshHistory(false);
                }
            });
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = Utils.dip2px(getContext(), 40);
            clearHistory.setLayoutParams(layoutParams);

            binding.historyContainer.addView(clearHistory);
        }

        // The whole history section is hidden when there are no rows, for example after clearing.
        binding.historyLayout.setVisibility(hasHistory ? VISIBLE : GONE);
    }

    /**
     * Moves the chosen entry to the newest position and reloads, so the chosen pair is written
     * into the station fields. Example: stored "A---B,C---D," shows C---D as row 0; tapping row 1
     * saves "C---D,A---B," and reload fills A and B.
     */
    private void selectHistory(int index) {
        List<Map<String, String>> list = getSearchHistoryMap();
        String history;
        String[] cities;

        // The list is re-read from preferences, so an index that is out of range because storage
        // changed is ignored.
        if (CollectionUtils.isNotEmpty(list) && index < list.size()) {
            history = list.get(index).get(SEARCH_LATELY_CITY);
            if (history != null) {
                cities = history.split("---");

                if (cities.length > 1 && depFlipper != null && arrFlipper != null) {
                    setSearchHistory(cities[0] + "---" + cities[1]);
                    refreshHistory(true);
                }
            }
        }
    }

    /**
     * Opens the bus page with an empty bundle; openFlightPage does the same for the flight page.
     */
    private void openBusPage() {
        Bundle bundle = new Bundle();
        OpenPageData openPageData = OpenPageManager.newOpenData("bus_main", bundle);
        binding.getViewModel().getEventCenter().openPage(openPageData);
    }

    private void openFlightPage() {
        Bundle bundle = new Bundle();
        OpenPageData openPageData = OpenPageManager.newOpenData("flight_home", bundle);
        binding.getViewModel().getEventCenter().openPage(openPageData);
    }

    /**
     * Swaps the two station fields on screen by sliding each flipper into the other's place while
     * it fades out and back in. Neither text is changed, so flipped is toggled to keep
     * getDepStation and getArrStation returning the right names.
     */
    private void switchStations() {
        TextView depView = (TextView) depFlipper.getCurrentView();
        TextView arrView = (TextView) arrFlipper.getCurrentView();
        int depDx, arrDx;
        int depDy, arrDy;
        // flipCount parity tells which way the fields currently sit: even means not swapped, so
        // this swap puts them into the swapped layout and aligns the departure text right and the
        // arrival text left.
        if (flipCount % 2 == 0) {
            flipped = true;
            depDx = depFlipper.getLeft();
            arrDx = arrFlipper.getLeft();
            depView.setGravity(Gravity.RIGHT);
            setViewGravity(depView, Gravity.RIGHT);
            arrView.setGravity(Gravity.LEFT);
            setViewGravity(arrView, Gravity.LEFT);
            // Start x values put each flipper so its text edge lines up before the slide. Example:
            // departure left 0, flipper width 300, text width 100 gives a start of -200.
            depDy = (depDx - depFlipper.getWidth() + depView.getWidth());
            arrDy = (arrDx + arrFlipper.getWidth() - arrView.getWidth());
        } else {
            flipped = false;
            depDx = arrFlipper.getLeft();
            arrDx = depFlipper.getLeft();
            depView.setGravity(Gravity.LEFT);
            arrView.setGravity(Gravity.RIGHT);
            setViewGravity(depView, Gravity.LEFT);
            setViewGravity(arrView, Gravity.RIGHT);
            depDy = (depDx + arrFlipper.getWidth() - arrView.getWidth());
            arrDy = arrDx - depFlipper.getWidth() + depView.getWidth();
        }

        // The "x" property is the view's left plus its translation, so each flipper ends at the
        // other flipper's recorded left edge while its layout position stays the same.
        ObjectAnimator depXAnim = ObjectAnimator.ofFloat(depFlipper, "x", depDy, arrDx);
        // Alpha runs 1, 0, 0, 1 over 300 ms, so the flipper is invisible through the middle of the
        // slide and the gravity change done before the animation is not seen jumping.
        ObjectAnimator depAlphaAnim = ObjectAnimator.ofFloat(depFlipper, "alpha", 1, 0, 0, 1);
        AnimatorSet depAnimatorSet = new AnimatorSet();
        depAnimatorSet.playTogether(depXAnim, depAlphaAnim);
        depAnimatorSet.setDuration(300);
        depAnimatorSet.start();

        ObjectAnimator arrXAnim = ObjectAnimator.ofFloat(arrFlipper, "x", arrDy, depDx);
        ObjectAnimator arrAlphaAnim = ObjectAnimator.ofFloat(arrFlipper, "alpha", 1, 0, 0, 1);
        AnimatorSet arrAnimatorSet = new AnimatorSet();
        arrAnimatorSet.playTogether(arrXAnim, arrAlphaAnim);
        arrAnimatorSet.setDuration(300);
        arrAnimatorSet.start();

        // Rotates the swap circle from 0 to 180 degrees on an even count and from 180 to 360 on an
        // odd one, so consecutive swaps keep turning the same way.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        if (flipCount % 2 == 1) {
            rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(300);
        binding.switchCircle.startAnimation(rotateAnimation);
        // Incremented only after both branches have used the old parity; the rotation choice above
        // also relies on the old value.
        flipCount++;

        // The view model's stations must be re-read after the flag flips, because the swap changed
        // which flipper counts as departure.
        binding.getViewModel().depStation = getDepStation();
        binding.getViewModel().arrStation = getArrStation();
    }

    /**
     * The children of a ViewFlipper carry FrameLayout layout parameters, so the cast holds for the
     * current views passed in by switchStations.
     */
    private void setViewGravity(View view, int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Ignores any view model that is not a TrainSearchCardViewModel. For one that is, it sets the
     * starting date, wires every click handler and observer that needs the view model, fills
     * default stations and copies the stations and date into the view model.
     */
    @Override
    public <T extends ViewModel> void setViewModel(T viewModel) {
        if (viewModel instanceof TrainSearchCardViewModel) {
            final TrainSearchCardViewModel vm = (TrainSearchCardViewModel) viewModel;
            binding.setViewModel(vm);
            // The date shown at first comes from storage or defaults to tomorrow; see
            // getDefaultDate.
            departDate = getDefaultDate();
            vm.setDepDate(departDate, formatDateText(departDate), DateTool.getDisplayDate(getContext(), departDate));
            binding.busTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBusPage();
                }
            });
            binding.flightTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFlightPage();
                }
            });
            binding.submitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.SEARCH.getName(), null,
                            TrainSpmHome.SEARCH.getSpm());
                    // With the student filter on, a date outside the student date ranges stops the
                    // search and shows an alert built from the view model's student calendar text.
                    if (binding.switchFilterStudent.isChecked() && !DateTool.isWithinDateRanges(departDate)) {
                        binding.getViewModel().getEventCenter().showAlert("", binding.getViewModel().getStudentCalendarText() + "。\n请更改出发日期", "知道了", null, null, null);
                    } else {
                        // The date and history are saved before the prefetch, and the prefetch is
                        // started before the list page opens, so the list page can pick up the
                        // request already in flight.
                        storageDepartDate();
                        setSearchHistory(getDepStation() + "---" + getArrStation());
                        refreshHistory(false);
                        prefetchTrainList();
                        openTrainList();
                    }
                }
            });
            // Each flipper opens the city picker for the station it currently shows: when swapped,
            // the departure flipper shows the arrival station, so it asks for "arr".
            binding.departureFlipper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flipped) {//未调换
                        openCitySelection(getDepStation(), "dep");
                    } else {
                        openCitySelection(getArrStation(), "arr");
                    }
                }
            });
            binding.arrivalFlipper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flipped) {//未调换
                        openCitySelection(getArrStation(), "arr");
                    } else {
                        openCitySelection(getDepStation(), "dep");
                    }
                }
            });
            binding.dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().uploadClickProps(v, TrainSpmHome.CALENDAR.getName(), null,
                            TrainSpmHome.CALENDAR.getSpm());
                    openCalendar();
                }
            });

            // Another component can ask for a history rebuild through this event; reload is off so
            // the station fields keep their current text.
            vm.getEventCenter().getEvent("REFRESH_HISTORY").observe(vm.getLifecycle(),
                    new Observer() {
                        @Override
                        public void onChanged(@Nullable Object o) {
                            refreshHistory(false);
                        }
                    });

            vm.args.observe(vm.getLifecycle(), new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle bundle) {
                    updateFromBundle(bundle);
                }

                // Applies station names and a date passed in from outside. Only non-empty values
                // replace the current text, but the view model's stations are re-read whenever a
                // bundle arrives.
                public void updateFromBundle(@Nullable Bundle bundle) {
                    if (bundle != null) {
                        TextView arrTv;
                        TextView depTv;
                        if (!flipped) {
                            arrTv = (TextView) arrFlipper.getCurrentView();
                            depTv = (TextView) depFlipper.getCurrentView();
                        } else {
                            arrTv = (TextView) depFlipper.getCurrentView();
                            depTv = (TextView) arrFlipper.getCurrentView();
                        }
                        if (!TextUtils.isEmpty(bundle.getString("arr_location"))) {
                            String text = bundle.getString("arr_location");
                            arrTv.setText(text);
                        }

                        if (!TextUtils.isEmpty(bundle.getString("dep_location"))) {
                            String text = bundle.getString("dep_location");
                            depTv.setText(text);
                        }

                        binding.getViewModel().depStation = getDepStation();
                        binding.getViewModel().arrStation = getArrStation();

                        // A passed-in date replaces departDate and is pushed to the view model in
                        // the same three forms the calendar result uses.
                        if (!TextUtils.isEmpty(bundle.getString("dep_date"))) {
                            String text = bundle.getString("dep_date");
                            departDate = text;
                            binding.getViewModel().setDepDate(departDate, formatDateText(departDate), DateTool.getDisplayDate(getContext(), departDate));
                        }
                    }
                }
            });

            if (TextUtils.isEmpty(getDepStation()) || TextUtils.isEmpty(getArrStation())) {
                //还没设置默认值，设置一下
                getLocation();
            }

            // Copies whatever is now in the fields into the view model, whether the text came from
            // history in initView or from getLocation above.
            vm.depStation = getDepStation();
            vm.arrStation = getArrStation();
            vm.depDate = departDate;
            vm.busTipsStr.observe(vm.getLifecycle(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String busTipsStr) {
                    updateBusTipsMargin(busTipsStr);
                }

                // Pulls the bus tip text further left as it gets longer: more than 8 counted
                // characters gives -30dp, 5 to 8 gives -20dp, and 4 or fewer gives -8dp.
                public void updateBusTipsMargin(@Nullable String busTipsStr) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.busTipsText.getLayoutParams();
                    if (StringUtils.getCharCount(busTipsStr) > 8) {
                        layoutParams.leftMargin = Utils.dip2px(getContext(), -30);
                    } else if (StringUtils.getCharCount(busTipsStr) > 4) {
                        layoutParams.leftMargin = Utils.dip2px(getContext(), -20);
                    } else {
                        layoutParams.leftMargin = Utils.dip2px(getContext(), -8);
                    }
                    binding.busTipsText.setLayoutParams(layoutParams);
                }
            });
            vm.flightTipsStr.observe(vm.getLifecycle(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String flightTipsStr) {
                    updateFlightTipsMargin(flightTipsStr);
                }

                // Same as the bus tip but with a higher middle bound: 6 counted characters give
                // -20dp here, while 5 give -8dp, where the bus tip would give -20dp.
                public void updateFlightTipsMargin(@Nullable String flightTipsStr) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.airplaneTipsText.getLayoutParams();
                    if (StringUtils.getCharCount(flightTipsStr) > 8) {
                        layoutParams.leftMargin = Utils.dip2px(getContext(), -30);
                    } else if (StringUtils.getCharCount(flightTipsStr) > 5) {
                        layoutParams.leftMargin = Utils.dip2px(getContext(), -20);
                    } else {
                        layoutParams.leftMargin = Utils.dip2px(getContext(), -8);
                    }
                    binding.airplaneTipsText.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * An empty date is never saved, so the stored date from an earlier search is kept.
     */
    public void storageDepartDate() {
        if (!TextUtils.isEmpty(departDate)) {
            Preferences.getInstance(getContext()).setTrainSearchDate(departDate);
        }
    }

    /**
     * Starts a background request for the train list so the list page can reuse the response
     * instead of waiting for a new one.
     */
    private void prefetchTrainList() {
        if (trainListRequest != null) {
            // The request key joins arrival, departure and date in that order, with a 2-second
            // timeout and no forced refresh.
            PrefetchPolicy policy = new MemoryPrefetchPolicy.Builder().setForceRefresh(false).setTimeoutMillis(2000L).setRequestKey(getArrStation() + getDepStation() + departDate).build();
            trainListRequest.setArrLocation(getArrStation()).setDepLocation(getDepStation()).setDepDate(departDate).setPrefetchPolicy(policy);
            PrefetchManager.getInstance().prefetchRaw(trainListRequest, TrainStationToStationQueryNet.TrainListResponse.class);
        }
    }

    /**
     * Hands the list page the stations, date, both filter states and the view model's student
     * calendar switch and text.
     */
    private void openTrainList() {
        Bundle bundle = new Bundle();
        bundle.putString("arr_location", getArrStation());
        bundle.putString("dep_location", getDepStation());
        bundle.putString("dep_date", departDate);
        boolean only_gdc = binding.switchFilter.isChecked();
        bundle.putBoolean("filter_only_gdc", only_gdc);
        bundle.putBoolean("filter_only_student", binding.switchFilterStudent.isChecked());
        bundle.putInt("STUDENT_CALENDAR_SWITCH", binding.getViewModel().getStudentCalendarSwitch());
        bundle.putString("STUDENT_CALENDAR_TEXT", binding.getViewModel().getStudentCalendarText());
        OpenPageData openPageData = OpenPageManager.newOpenData("train_list", bundle);
        binding.getViewModel().getEventCenter().openPage(openPageData);
    }

    /**
     * 取存储当中的默认日期
     */
    private String getDefaultDate() {
        String returnDate;
        try {
            String todayStr = DateTool.getToday();

            String dateOnStorage = Preferences.getInstance(getContext()).getTrainSearchDate();
            // The stored date is kept only when the comparison of today against it is not
            // positive; an empty value also falls back to tomorrow.
            if (TextUtils.isEmpty(dateOnStorage) || DateUtil.compareTime("yyyy-MM-dd", todayStr, dateOnStorage) > 0) {
                //no usable date in storage, use the default date
                returnDate = DateTool.getTomorrow();

            } else {
                //use the stored date
                returnDate = dateOnStorage;
            }
        } catch (Exception e) {
            // Any failure while reading or comparing dates also falls back to tomorrow, so the
            // card always starts with a date.
            returnDate = DateTool.getTomorrow();
        }

        return returnDate;
    }

    /**
     * Opens the station picker for one field. The request code records which field to fill: 0 for
     * "dep", compared without case, and 1 for any other type.
     */
    private void openCitySelection(String currentCity, String cityType) {
        Bundle bundle = new Bundle();
        bundle.putString("biz_name", "train");
        bundle.putString("bundle_current_city", currentCity);

        OpenPageData openPageData = new OpenPageData();
        openPageData.action = 3;
        openPageData.bundle = bundle;
        openPageData.pageName = "train_city_selection";

        if ("dep".equalsIgnoreCase(cityType)) {
            openPageData.requestCode = 0;
        } else {
            openPageData.requestCode = 1;
        }

        // The result arrives through the event centre's live data and is observed on the view
        // model's lifecycle.
        binding.getViewModel().getEventCenter().openPageForResult(openPageData).observe(binding.getViewModel().getLifecycle(), new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                handleResult(openPageData);
            }

            // Writes the picked station name into the flipper that currently shows the requested
            // station, then re-reads both stations into the view model; a result without an intent
            // or a name changes nothing.
            public void handleResult(@Nullable OpenPageData openPageData) {
                if (openPageData != null && openPageData.intent != null) {
                    if (!TextUtils.isEmpty(openPageData.intent.getStringExtra("station_name"))) {
                        int requestCode = openPageData.requestCode;
                        TextView target = null;
                        // The request code is mapped back through flipped, just like the click
                        // handlers, so a swapped card fills the flipper now showing the departure
                        // station.
                        if (requestCode == 0 && depFlipper != null && arrFlipper != null) {
                            if (!flipped) {
                                target = (TextView) depFlipper.getCurrentView();
                            } else {
                                target = (TextView) arrFlipper.getCurrentView();
                            }
                        } else if (requestCode == 1 && arrFlipper != null && depFlipper != null) {
                            if (!flipped) {
                                target = (TextView) arrFlipper.getCurrentView();
                            } else {
                                target = (TextView) depFlipper.getCurrentView();
                            }
                        }
                        if (target != null) {
                            target.setText(openPageData.intent.getStringExtra("station_name"));
                            binding.getViewModel().depStation = getDepStation();
                            binding.getViewModel().arrStation = getArrStation();
                        }
                    }

                }
            }
        });
    }

    /**
     * Logical arrival station: the arrival flipper's text, or the departure flipper's text while
     * swapped. getDepStation mirrors this.
     */
    private String getArrStation() {
        if (!flipped) {
            return getArrStationText();
        } else {
            return getDepStationText();
        }
    }

    /**
     * Returns "" when the flipper or its current child is missing, so callers get text, never
     * null.
     */
    private String getArrStationText() {
        if (arrFlipper != null) {
            TextView arrView = (TextView) arrFlipper.getCurrentView();
            if (arrView != null) {
                return arrView.getText().toString();
            }
        }
        return "";
    }

    private String getDepStation() {
        if (!flipped) {
            return getDepStationText();
        } else {
            return getArrStationText();
        }
    }

    private String getDepStationText() {
        if (depFlipper != null) {
            TextView depView = (TextView) depFlipper.getCurrentView();
            if (depView != null) {
                return depView.getText().toString();
            }
        }
        return "";
    }

    /**
     * 记录搜索记录
     *
     * @param str 历史记录
     */
    public void setSearchHistory(String str) {
        // Adds an entry as the newest in the stored history: any copy of the same entry is
        // dropped, the entry goes to the tail and only the newest four are kept. Example:
        // "A---B,C---D," plus "A---B" becomes "C---D,A---B,".
        if (str == null || str.equals("")) {
            return;
        }
        String longHistory = Preferences.getInstance(getContext()).getSearchHistory();
        List<String> historyList = new ArrayList<String>();
        // split drops the trailing empty piece left by the final comma, so histories holds only
        // real entries.
        if (!"".equals(longHistory)) {
            String[] histories = longHistory.split(",");
            for (String history : histories) {
                if (!str.equals(history)) {
                    historyList.add(history);
                }
            }

            historyList.add(str);//put this one to the tail

            // Trimming is only needed here, since the empty-storage branch below always saves a
            // single entry.
            if (historyList.size() > 4) {
                historyList = trimHistory(historyList);
            }
            String result = joinHistory(historyList);
            Preferences.getInstance(getContext()).saveSearchHistory(result);
        } else {
            historyList.add(str);
            String result = joinHistory(historyList);
            Preferences.getInstance(getContext()).saveSearchHistory(result);
        }
    }

    /**
     * Every entry, including the last, is followed by a comma, so the saved string always ends in
     * ",".
     */
    private String joinHistory(List<String> history) {
        StringBuilder sb = new StringBuilder();
        for (String str : history) {
            sb.append(str).append(",");
        }
        return sb.toString();
    }

    /**
     * 截取最近4次搜索
     */
    private List<String> trimHistory(List<String> historyList) {
        // Removes the oldest entries from the head until four remain. Example: a size of 6 runs
        // the loop for i = 2 and 1, removing two entries.
        for (int i = historyList.size() - 4; i > 0; i--) {
            historyList.remove(0);
        }
        return historyList;
    }

    /**
     * 删除最近搜索
     */
    public void clearHistory() {
        // Saving an empty string is what makes getSearchHistoryMap return an empty list.
        Preferences.getInstance(getContext()).saveSearchHistory("");
    }


    /**
     * 获取搜索记录
     */
    public List<Map<String, String>> getSearchHistoryMap() {
        // Turns the stored history into one single-key map per entry, newest first, since
        // setSearchHistory appends the newest at the tail; empty storage gives an empty list.
        String longHistory = Preferences.getInstance(getContext()).getSearchHistory();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (!"".equals(longHistory)) {
            String[] histories = longHistory.split(",");
            // With one entry there is nothing to reverse, so it is added directly.
            if (histories.length < 2) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(SEARCH_LATELY_CITY, histories[0]);
                list.add(map);
            } else {
                // Walks the entries from last to first so that index 0 is the most recent search.
                for (int i = histories.length - 1; i > -1; i--) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(SEARCH_LATELY_CITY, histories[i]);
                    list.add(map);
                }
            }
        }
        return list;
    }

    /**
     * 开启日历页面
     */
    private void openCalendar() {
        // A positive correction time replaces the device clock for both range ends. Otherwise the
        // local time is used. The range spans CommonDefine.tipsDay days from that start.
        long ctime = TrainApplication.getCorrectionTimeMillis();
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        if (ctime > 0) {
            min.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
            max.setTimeInMillis(TrainApplication.getCorrectionTimeMillis());
        }
        max.add(Calendar.DAY_OF_MONTH, CommonDefine.tipsDay);
        Bundle bundle = new Bundle();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Holiday day info from the train Utils class is passed along so the calendar can mark
        // those days.
        List<HashMap<String, String>> mlist = com.taobao.trip.train.utils.Utils.getHolidayCalendarList();
        CalendarDayInfo calendarDayInfos = new CalendarDayInfo();
        calendarDayInfos.setDayInfos(mlist);
        bundle.putSerializable("calendar_day_infos", calendarDayInfos);
        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
        bundle.putSerializable("calendar_date_start", min.getTime());
        bundle.putSerializable("calendar_date_end", max.getTime());
        bundle.putSerializable("selected_text", "出发");

        try {
            // The current departure date is preselected; if it cannot be parsed as "yyyy-MM-dd",
            // the current time is preselected instead.
            bundle.putSerializable("calendar_single_start", formatter.parse(departDate));
        } catch (Exception e) {
            bundle.putSerializable("calendar_single_start", new Date());
        }
        bundle.putString("calendar_title", "出发日期");
        // A holiday bar message takes priority; the student calendar text is shown as the top tip
        // only when there is none and the student switch equals 1.
        if (CommonDefine.holidayBarMessage != null) {
            bundle.putString("calendar_top_tips", CommonDefine.holidayBarMessage);
            bundle.putString("calendar_top_tips_date", CommonDefine.holidayScrollDate);
        } else {
            if (binding.getViewModel().getStudentCalendarSwitch() == 1) {
                bundle.putString("calendar_top_tips", binding.getViewModel().getStudentCalendarText());
                bundle.putBoolean("calendar_top_tips_show", true);
            }
        }
        OpenPageData openPageData = OpenPageManager.newOpenData("train_calendar", bundle, 2);
        binding.getViewModel().getEventCenter().openPageForResult(openPageData).observe(binding.getViewModel().getLifecycle(), new Observer<OpenPageData>() {
            @Override
            public void onChanged(@Nullable OpenPageData openPageData) {
                handleCalendarResult(openPageData);
            }

            // A non-empty picked date replaces departDate and updates the view model; a cancelled
            // or empty result keeps the old date.
            public void handleCalendarResult(@Nullable OpenPageData result) {
                if (result != null && result.intent != null) {
                    if (!TextUtils.isEmpty(result.intent.getStringExtra("calendar_single"))) {
                        departDate = result.intent.getStringExtra("calendar_single");
                        binding.getViewModel().setDepDate(departDate, formatDateText(departDate), DateTool.getDisplayDate(getContext(), departDate));
                    }
                }
            }
        });
    }

    /**
     * Builds the "MM月dd日" label from a "yyyy-MM-dd" date by joining the month and day parts with
     * those characters, keeping any leading zeros; an empty date gives "".
     */
    private String formatDateText(@NonNull String date) {
        return TextUtils.isEmpty(date) ? "" : date.split("-").length >= 2 ? date.split("-")[1] + "月" + date.split("-")[2] + "日" : "";
    }

}
