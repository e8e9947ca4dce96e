/*
 * Drives the train-detail header: it owns three child view models and decides which cards are
 * visible. renderWithData takes the detail response and an optional cross-station item. It stores
 * the base info module and rebuilds the booking-info request from it, then renders either the
 * normal card or the cross card, followed by the prompt card. overGrabTime, getBaseInfoModule and
 * the request getter all read state set here, so their results reflect the most recent render.
 */
package com.taobao.trip.train.traindetail.HeaderCard;

import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.netrequest.TrainBookableAgentNet;
import com.taobao.trip.train.traindetail.HeaderCard.CrossCard.CrossCardViewModel;
import com.taobao.trip.train.traindetail.HeaderCard.NormalCard.NormalCardViewModel;
import com.taobao.trip.train.traindetail.HeaderCard.PromptCard.PromptCardViewModel;
import com.taobao.trip.train.traindetail.model.TrainCrossStationData;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;
import com.taobao.trip.train.utils.DateTool;
import com.taobao.trip.train.utils.TextViewUtils;

public class HeaderCardViewModel extends BaseViewModel {

    public ObservableField<Boolean> showCrossCard = new ObservableField<>(false);
    public ObservableField<Boolean> showPromptCard = new ObservableField<>(true);
    public NormalCardViewModel normalCardViewModel;
    public PromptCardViewModel promptCardViewModel;
    public CrossCardViewModel crossCardViewModel;
    private TrainBookableAgentNet.TrainBookInfoThomasRequest mTrainBookInfoThomasRequest;
    private TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule baseInfoModule;
    private boolean busyTrain;

    public HeaderCardViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
        normalCardViewModel = new NormalCardViewModel(owner, eventCenter);
        promptCardViewModel = new PromptCardViewModel(owner, eventCenter);
        crossCardViewModel = new CrossCardViewModel(owner, eventCenter);
        // Gives the request getter a non-null request with no fields set until the first render
        // that has a base info module.
        mTrainBookInfoThomasRequest = new TrainBookableAgentNet.TrainBookInfoThomasRequest();
        // Both flags start hidden, and this false overrides the true initializer of
        // showPromptCard, so the prompt card stays hidden until prompts are found.
        showCrossCard.set(false);
        showPromptCard.set(false);
    }

    /**
     * The request is replaced rather than updated, so a caller holding the previous instance keeps
     * the old values; trainType becomes a string through concatenation.
     */
    private void makeBookInfoRequest(TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule baseInfoModule) {
        mTrainBookInfoThomasRequest = new TrainBookableAgentNet.TrainBookInfoThomasRequest();
        mTrainBookInfoThomasRequest.setDepStation(baseInfoModule.departStation);
        mTrainBookInfoThomasRequest.setArrStation(baseInfoModule.arriveStation);
        mTrainBookInfoThomasRequest.setDepartTime(baseInfoModule.departDateTime);
        mTrainBookInfoThomasRequest.setTrainNo(baseInfoModule.trainNo);
        mTrainBookInfoThomasRequest.setTrainType("" + baseInfoModule.trainType);
    }

    public TrainBookableAgentNet.TrainBookInfoThomasRequest getmTrainBookInfoThomasRequest() {
        return mTrainBookInfoThomasRequest;
    }

    /**
     * This is false until a base info module has been rendered. After that it is the negation of
     * DateTool.isLaterThanMinutesBefore on the grab deadline.
     */
    public boolean overGrabTime() {
        return baseInfoModule != null && !DateTool.isLaterThanMinutesBefore(baseInfoModule.grabDeadlineTime, 0);
    }

    public TrainNoDetailNet.Response.TrainNoDetailBean.BaseInfoModule getBaseInfoModule() {
        return baseInfoModule;
    }

    public void renderWithData(TrainNoDetailNet.Response.TrainNoDetailBean uData,
            TrainCrossStationData.TrainCrossStationDataItem item) {

        // This is overwritten on every call, so a null response clears the module and makes
        // overGrabTime false. busyTrain and the booking request keep their values from the last
        // non-null module.
        this.baseInfoModule = uData != null ? uData.getBaseInfoModule() : null;
        if (baseInfoModule != null) {
            this.busyTrain = baseInfoModule.busyTrain;
            makeBookInfoRequest(baseInfoModule);
        }
        // There are three outcomes: no cross item plus a base module renders the normal card; any
        // cross item shows the cross card instead and leaves the normal card untouched; with
        // neither, card visibility stays as it was.
        if (item == null && uData != null && uData.getBaseInfoModule() != null) {
            normalCardViewModel.renderWithData(baseInfoModule);
            showCrossCard.set(false);
            // An offLine value of 0 with failure text shows an alert whose only button raises the
            // go-back event.
            if (baseInfoModule != null && baseInfoModule.offLine == 0 && !TextUtils.isEmpty(baseInfoModule.offLineFailText)) {

                getEventCenter().showAlert("", TextViewUtils.wrapColoredText(baseInfoModule.offLineFailText,
                        "F6A200"), "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getEventCenter().getGoBackEvent().setValue(true);
                    }
                }, null, null);
            }
        } else if (item != null) {
            showCrossCard.set(true);
            crossCardViewModel.renderWithData(item);

        }
        // Prompt visibility changes only when the response carries at least one prompt module;
        // otherwise showPromptCard keeps its previous value.
        if (uData != null && uData.getPromptBoxModule() != null && uData.getPromptBoxModule().promptInfoModules != null &&
                uData.getPromptBoxModule().promptInfoModules.size() > 0) {
            promptCardViewModel.renderWithData(uData);
            // Visibility follows the list the prompt card built, not the raw modules, so an empty
            // built list hides the card.
            if (CollectionUtils.isNotEmpty(promptCardViewModel.promptLists.getValue())) {
                showPromptCard.set(true);
            } else {
                showPromptCard.set(false);
            }
        }

    }

    public boolean isBusyTrain() {
        return busyTrain;
    }

}
