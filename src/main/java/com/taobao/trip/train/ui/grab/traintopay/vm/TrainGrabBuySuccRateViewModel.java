/*
 * Keeps an estimated ticket-grab success rate in step with the user's booking choices and exposes
 * it to data binding. Listeners set up in the constructor on the shared event center react to
 * changes in cross-station suggestions, insurance speed and no-seat acceptance. Each listener
 * updates the stored request parameters and asks the repository for a new rate. The first request
 * attaches a single inner observer to the repository's result LiveData. That observer turns
 * loading, failure, cancel and finish into the tip text, the status flag and the rate string, and
 * republishes the rate as a number on "success_rate_change". Dates, trains, seat types and
 * passenger count come only from the setters and are read at every request, so they need to be set
 * before the first event or explicit request.
 */
package com.taobao.trip.train.ui.grab.traintopay.vm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.model.TrainGrabStationSuggestData;
import com.taobao.trip.train.netrequest.TrainGrabSuccessRateNet;
import com.taobao.trip.train.ui.grab.traintopay.model.TrainGrabDesInfoModel;
import com.taobao.trip.train.ui.grab.traintopay.repository.TrainGrabSuccessRateRepository;
import com.taobao.trip.train.ui.login.repository.BaseResultObserver;
import com.taobao.trip.train.ui.login.repository.Resource;

import java.util.ArrayList;

public class TrainGrabBuySuccRateViewModel extends BaseViewModel {

    public ObservableField<String> rate = new ObservableField<>("");
    public ObservableBoolean mIsShowSeeRateInfoBtn = new ObservableBoolean(false);//显示成功率查看信息
    public ObservableField<String> mSuccessRateTips = new ObservableField<>("购票成功率可能变化，当前预估仅作为参考");
    // 0: 加载中, 1: 失败, 2: 成功
    public ObservableInt mViewStatus = new ObservableInt(0);

    /**
     * Filled only by the "show_success_rate_have_data" event and kept after a null event hides the
     * button.
     */
    public ObservableField<TrainGrabDesInfoModel> mTrianGrabSuccessRateInfo = new ObservableField<>();

    /**
     * Last value from "insure_change", reused when cross-station or seat events trigger a request.
     */
    private int insurespeed;//保险
    /**
     * Number of selected suggestion items, not train codes; stays 0 until the first selection
     * event.
     */
    private int crossStationNumbers = 0;
    /**
     * Comma-joined entries of the form from_to_trainCode, one entry per train code of each
     * selected suggestion.
     */
    private String crossTrains;//拼车次(车次列表)
    private String mDepDates;
    private String mTrains;
    /**
     * Comma-separated seat type codes; the no-seat events add or remove code 17 here before
     * re-requesting.
     */
    private String mSeatTypes;
    private int passengerNum;
    private TrainGrabSuccessRateRepository mTrainGrabSuccessRateRepository;
    /**
     * Created lazily on the first request so the result LiveData gets exactly one observer.
     */
    private TrainGrabSuccessRateObserver mSuccessRateObserver;

    public TrainGrabBuySuccRateViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
        // The repository is bound to the owner's lifecycle.
        mTrainGrabSuccessRateRepository = new TrainGrabSuccessRateRepository(owner.getLifecycle());
        getEventCenter().getEvent("sel_suggest_change").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem> selectedCrossStations = null;
                // If the payload is not an ArrayList the cast throws and is swallowed, so the list
                // stays null, crossTrains is cleared and zero cross stations are sent.
                try {
                    selectedCrossStations = (ArrayList<TrainGrabStationSuggestData.TrainGrabStationSuggestItem>) o;
                } catch (Exception e) {
                }
                StringBuffer buffer = new StringBuffer();
                if (CollectionUtils.isNotEmpty(selectedCrossStations)) {
                    // Example: one item from A to B with codes [G1, G2] gives "A_B_G1,A_B_G2";
                    // items with a null or empty code list add nothing.
                    for (int i = 0; i < selectedCrossStations.size(); i++) {
                        if (selectedCrossStations.get(i).trainCode != null && selectedCrossStations.get(i).trainCode.size() > 0) {
                            for (int j = 0; j < selectedCrossStations.get(i).trainCode.size(); j++) {
                                // The comma goes in only between entries, so there is never a
                                // leading or trailing comma.
                                if (buffer.length() > 0) {
                                    buffer.append(",");
                                }
                                buffer.append(selectedCrossStations.get(i).ticketFromStation);
                                buffer.append("_");
                                buffer.append(selectedCrossStations.get(i).ticketToStation);
                                buffer.append("_");
                                buffer.append(selectedCrossStations.get(i).trainCode.get(j));
                            }
                        }
                    }
                }
                crossTrains = buffer.toString();
                // One item with three train codes still counts as one cross station.
                Integer crossStationNumb = selectedCrossStations != null ? selectedCrossStations.size() : 0;
                crossStationNumbers = crossStationNumb;
                requestSuccessRate(insurespeed, crossStationNumb);
            }
        });

        getEventCenter().getEvent("insure_change").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The new speed is stored before the request so later requests started by other
                // events keep using it.
                Integer insurespeed = (Integer) o;
                TrainGrabBuySuccRateViewModel.this.insurespeed = insurespeed;
                requestSuccessRate(insurespeed, crossStationNumbers);
            }
        });
        // All three no-seat events are handled the same way: true adds seat code 17 once, false
        // removes it.
        getEventCenter().getEvent("accecpt_non_seat_change").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                boolean isSelected = (boolean) o;
                if (isSelected) {
                    addNoSeat(mSeatTypes);
                } else {
                    removeNoSeat(mSeatTypes);
                }
            }
        });

        getEventCenter().getEvent("accecpt_gdc_non_seat_change").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                boolean isSelected = (boolean) o;
                if (isSelected) {
                    addNoSeat(mSeatTypes);
                } else {
                    removeNoSeat(mSeatTypes);
                }
            }
        });
        getEventCenter().getEvent("accecpt_normal_non_seat_change").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                boolean isSelected = (boolean) o;
                if (isSelected) {
                    addNoSeat(mSeatTypes);
                } else {
                    removeNoSeat(mSeatTypes);
                }
            }
        });

        getEventCenter().getEvent("show_success_rate_have_data").observe(owner, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                // A non-null payload shows the info button and stores the model; null only hides
                // the button.
                if (object != null) {
                    mIsShowSeeRateInfoBtn.set(true);
                    TrainGrabDesInfoModel trainGrabDesInfoModel = (TrainGrabDesInfoModel) object;
                    mTrianGrabSuccessRateInfo.set(trainGrabDesInfoModel);
                } else {
                    mIsShowSeeRateInfoBtn.set(false);
                }
            }
        });
    }

    public void setDepDates(String mDepDates) {
        this.mDepDates = mDepDates;
    }

    public void setTrains(String mTrains) {
        this.mTrains = mTrains;
    }

    public void setSeatTypes(String mSeatTypes) {
        this.mSeatTypes = mSeatTypes;
    }

    public String getSeatTypes() {
        return this.mSeatTypes;
    }

    public int getPassengerNum() {
        return this.passengerNum;
    }

    public void setPassengerNum(int num) {
        this.passengerNum = num;
    }

    // 座席类型 17 为无座
    private void removeNoSeat(String seatTypes) {
        // Forms are tried in order: ",17" turns "12,17" into "12", then "17," turns "17,12" into
        // "12", then a bare "17" is removed; only the first matching form is replaced.
        if (!TextUtils.isEmpty(seatTypes)) {
            if (seatTypes.contains(",17")) {
                seatTypes = seatTypes.replace(",17", "");
            } else if (seatTypes.contains("17,")) {
                seatTypes = seatTypes.replace("17,", "");
            } else if (seatTypes.contains("17")) {
                seatTypes = seatTypes.replace("17", "");
            }
        }
        // The seat types are written back and the rate is re-requested even when no 17 was found
        // or the input was empty.
        mSeatTypes = seatTypes;
        requestSuccessRate();
    }

    private void addNoSeat(String seatTypes) {
        if (!TextUtils.isEmpty(seatTypes)) {
            // Entries are compared exactly, so if 17 is already present the method returns with no
            // request; "12,13" becomes "12,13,17".
            String[] seats = seatTypes.split(",");
            if (seats != null && seats.length > 0) {
                for (int i = 0; i < seats.length; i++) {
                    if (seats[i].equals("17")) {
                        return;
                    }
                }
                mSeatTypes = seatTypes + ",17";
                requestSuccessRate();
            }
        }
    }

    public void requestSuccessRate() {
        // Reuses the stored insurance speed and cross-station count.
        requestSuccessRate(insurespeed, crossStationNumbers);
    }

    /**
     * The arguments are used for this call only and are not written back, so callers store them in
     * the fields first.
     */
    public void requestSuccessRate(int insurespeed, int crossStationNumbers) {
        // The train list sent is mTrains with crossTrains appended after a comma, e.g. "G1" and
        // "A_B_G2" give "G1,A_B_G2".
        StringBuffer tickTmp = new StringBuffer(mTrains);
        if (!TextUtils.isEmpty(crossTrains)) {
            tickTmp.append(",");
            tickTmp.append(crossTrains);
        }
        mTrainGrabSuccessRateRepository.requestSuccessRate(mDepDates, tickTmp.toString(), mSeatTypes, passengerNum, insurespeed, crossStationNumbers);
        // The observer is attached after the first request is issued and never again, because the
        // field stays set.
        if (mSuccessRateObserver == null) {
            mSuccessRateObserver = new TrainGrabSuccessRateObserver();
            mTrainGrabSuccessRateRepository.getResultLiveData().observe(getLifecycle(), mSuccessRateObserver);
        }
    }

    private class TrainGrabSuccessRateObserver extends BaseResultObserver<FusionMessage> {
        @Override
        protected void onStart() {
            // Every new load resets the tip to the default text and sets the status to 0
            // (loading).
            super.onStart();
            mSuccessRateTips.set("购票成功率可能变化，当前预估仅作为参考");
            mViewStatus.set(0);
        }

        @Override
        protected void onFailed(Resource<FusionMessage> resource) {
            super.onFailed(resource);
            mSuccessRateTips.set("当前系统繁忙，暂无成功率数据，请刷新重试");
            mViewStatus.set(1);
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            mSuccessRateTips.set("当前系统繁忙，暂无成功率数据，请刷新重试");
            mViewStatus.set(1);
        }

        @Override
        protected void onFinish(Resource<FusionMessage> resource) {
            // A null resource marks the request failed without changing the tip.
            if (resource == null) {
                mViewStatus.set(1);
                return;
            }
            TrainGrabSuccessRateNet.Response response = (TrainGrabSuccessRateNet.Response) resource.data.getResponseData();
            TrainGrabSuccessRateNet.GrabSuccessRateData data = response.getData();
            if (data != null) {
                String textRate = data.succRateStr;
                if (!TextUtils.isEmpty(textRate)) {
                    // "85%" becomes "85", which binds as text and is parsed to 85.0 for the rate
                    // event.
                    String rate = textRate.replaceAll("%", "");
                    TrainGrabBuySuccRateViewModel.this.rate.set(rate);
                    getEventCenter().getEvent("success_rate_change").setValue(Double.valueOf(rate));
                    mSuccessRateTips.set("购票成功率可能变化，当前预估仅作为参考");
                    mViewStatus.set(2);
                } else {
                    mViewStatus.set(1);
                }
            } else {
                mViewStatus.set(1);
            }
        }
    }
}
