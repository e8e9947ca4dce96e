/*
 * Display state for one prompt-card row: a left and right action, whether each side and its arrow
 * show, and the row index.
 */
package com.taobao.trip.train.traindetail.HeaderCard.PromptCard;

import android.arch.lifecycle.LifecycleOwner;

import com.taobao.trip.train.utils.EventCenter.ZenvelixEventCenter;
import com.taobao.trip.train.ui.login.vm.BaseViewModel;
import com.taobao.trip.train.traindetail.respository.TrainNoDetailNet;

public class PromptCardItemViewModel extends BaseViewModel {

    /**
     * Arrow flags are true only when that side's action has a non-empty target.
     */
    public boolean leftShow, leftArrowShow, rightShow, rightArrowShow;

    public TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine left;

    public TrainNoDetailNet.Response.TrainNoDetailBean.ActionDefine right;

    public int pos;

    public PromptCardItemViewModel(LifecycleOwner owner, ZenvelixEventCenter eventCenter) {
        super(owner, eventCenter);
    }
}
