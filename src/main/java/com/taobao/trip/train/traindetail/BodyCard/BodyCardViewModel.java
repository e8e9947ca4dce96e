/*
 * Turns a train-detail response, plus an optional cross-station item, into bindable state for the
 * detail body card: departure date, top and bottom yellow tips, calendar-bar visibility and a list
 * of per-seat view models. `renderWithData` creates one `SeatViewModel` per seat module and
 * resolves each module's order button into an action definition, whose fields are copied onto that
 * seat. The owned `SellRemindViewModel` is built with the same lifecycle owner and event center
 * and is rendered from the same bean. As a calendar listener, date changes write to `depDate`, and
 * the other callbacks publish "OPEN_CALENDAR_PAGE" or "UT_CLICK" events on the shared event
 * center.
 */
package com.taobao.trip.train.traindetail.BodyCard;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.traindetail.utils.UtConfig;

import java.util.ArrayList;

public class BodyCardViewModel extends BaseViewModel implements CalendarView.CalendarViewListener {

    private static final String TAG = BodyCardViewModel.class.getSimpleName();
    public ObservableField<String> text = new ObservableField("text");
    /**
     * Starts true; `renderWithData` sets it false whenever a cross-station item is passed.
     */
    public ObservableBoolean showCalendarBar = new ObservableBoolean(true);
    public MutableLiveData<TrainNoDetailNet.Response.TrainNoDetailBean.StyleText> topYellowText = new MutableLiveData();
    public MutableLiveData<TrainNoDetailNet.Response.TrainNoDetailBean.StyleText> bottomYellowText = new MutableLiveData();
    public MutableLiveData<ArrayList<SeatViewModel>> seatLists = new MutableLiveData();
    public MutableLiveData<String> depDate = new MutableLiveData();
    public MutableLiveData<String> errorCode = new MutableLiveData();
    public String errorMsg;
    public int studentCalendarSwitch;
    public String studentCalendarText;
    public SellRemindViewModel sellRemindViewModel;

    public BodyCardViewModel(@NonNull LifecycleOwner owner, @NonNull ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
        // Shares this view model's lifecycle owner and event center, so the child's observers and
        // events use the same channels.
        sellRemindViewModel = new SellRemindViewModel(owner,eventCenter);
    }

    /**
     * Either argument may be null; `seatLists` is always replaced, with an empty list when the
     * bean or its seat modules are null.
     */
    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean trainNoDetailBean, TrainCrossStationData.TrainCrossStationDataItem crossStationDataItem) {
        ArrayList<SeatViewModel> seatViewModels = new ArrayList<>();
        if (trainNoDetailBean != null) {
            if (trainNoDetailBean.getBaseInfoModule() != null) {
                // Only written when base info exists, so otherwise `depDate` keeps its last value,
                // such as a date set by `onDateChange`.
                depDate.setValue(trainNoDetailBean.getBaseInfoModule().departDate);
            }
            // A cross-station item's warm tips take precedence over the response's own top tip,
            // wrapped in a fresh `StyleText` with only its text set.
            if (crossStationDataItem != null) {
                TrainNoDetailNet.Response.TrainNoDetailBean.StyleText styleText = new TrainNoDetailNet.Response.TrainNoDetailBean.StyleText();
                styleText.text = crossStationDataItem.getWarmTips();
                topYellowText.setValue(styleText);
            } else {
                topYellowText.setValue(trainNoDetailBean.getTopYellowTips());
            }
            bottomYellowText.setValue(trainNoDetailBean.getBottomYellowTips());
            sellRemindViewModel.renderWithData(trainNoDetailBean);
            if (trainNoDetailBean.getSeatsModules() != null) {
                ArrayList<TrainNoDetailNet.Response.TrainNoDetailBean.SeatModule> seatModules = trainNoDetailBean.getSeatsModules();
                for (int i = 0; i < seatModules.size(); i++) {
                    // Each seat gets a new view model bound to the same lifecycle and event center
                    // as this card.
                    SeatViewModel seatViewModel = new SeatViewModel(getLifecycle(), getEventCenter());
                    seatViewModel.renderWithData(seatModules.get(i));
                    if (seatModules.get(i).orderButton != null) {
                        // The button refers to an action by id; the action's text, type and id are
                        // copied onto the seat, and the whole definition is kept for later use.
                        TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine actionDefine = trainNoDetailBean.getActionById(seatModules.get(i).orderButton.actionId);
                        seatViewModel.btnText.set(actionDefine.text);
                        seatViewModel.btnType = actionDefine.type;
                        seatViewModel.btnId = actionDefine.id;
                        seatViewModel.actionDefine = actionDefine;
                    } else {
                        // Seats without an order button get an empty label rather than a stale or
                        // null one.
                        seatViewModel.btnText.set("");
                    }
                    seatViewModels.add(seatViewModel);
                }
            }
        } else {
            // Without a bean, the cross-station warm tip can still be shown, but the bottom tip is
            // always cleared.
            if (crossStationDataItem != null) {
                TrainNoDetailNet.Response.TrainNoDetailBean.StyleText styleText = new TrainNoDetailNet.Response.TrainNoDetailBean.StyleText();
                styleText.text = crossStationDataItem.getWarmTips();
                topYellowText.setValue(styleText);
            } else {
                topYellowText.setValue(null);
            }
            bottomYellowText.setValue(null);
        }
        // Depends only on the cross-station item, not on the bean: the calendar bar shows just for
        // a plain train detail.
        if (crossStationDataItem == null) {
            showCalendarBar.set(true);
        } else {
            showCalendarBar.set(false);
        }
        // Published last, after every seat view model is fully configured, so observers never see
        // a partly built list.
        seatLists.setValue(seatViewModels);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDateChange(String date) {
        // The date picked in the calendar view goes into the same `LiveData` that `renderWithData`
        // fills from the response.
        depDate.setValue(date);
    }

    @Override
    public void openCalendarPage() {
        // The event value is this view model itself, so the receiver has the card at hand when
        // handling the calendar request.
        getEventCenter().getEvent("OPEN_CALENDAR_PAGE").setValue(this);
    }

    @Override
    public void preClick() {
        // The three click callbacks differ only in `spmD`; `ctlName` is always `spmC`, an
        // underscore, then `spmD`, for example "chageDate_yesterday".
        UtConfig utConfig = new UtConfig();
        utConfig.ctlName = "chageDate_yesterday";
        utConfig.spmC = "chageDate";
        utConfig.spmD = "yesterday";
        getEventCenter().getEvent("UT_CLICK").setValue(utConfig);
    }

    @Override
    public void nextClick() {
        UtConfig utConfig = new UtConfig();
        utConfig.ctlName = "chageDate_tomorrow";
        utConfig.spmC = "chageDate";
        utConfig.spmD = "tomorrow";
        getEventCenter().getEvent("UT_CLICK").setValue(utConfig);
    }

    @Override
    public void centerClick() {
        UtConfig utConfig = new UtConfig();
        utConfig.ctlName = "chageDate_calendar";
        utConfig.spmC = "chageDate";
        utConfig.spmD = "calendar";
        getEventCenter().getEvent("UT_CLICK").setValue(utConfig);
    }

}
